/*
 * Stand-in for Google Play Services' GoogleCloudMessaging: registration gives this app
 * instance an ID that a server sends messages to, and each message arrives as a broadcast
 * whose type this class tells.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	/** The type of a message sent by a server. */
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	/** The action of a message broadcast. */
	private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private static GoogleCloudMessaging instance;

	private final Context context;
	/** The registration ID, made on the first registration. */
	private String registrationId;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	/**
	 * Get the instance of this app.
	 * @param context The context.
	 * @return The instance.
	 */
	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Register this app instance for messages from the senders.
	 * @param senderIds The IDs of the senders allowed to send messages.
	 * @return The registration ID.
	 * @throws IOException If the registration failed.
	 */
	public synchronized String register(String... senderIds) throws IOException {
		if (registrationId == null) {
			registrationId = context.getPackageName() + ":" + UUID.randomUUID();
		}
		return registrationId;
	}

	/**
	 * Tell the type of a message broadcast.
	 * @param intent The intent received.
	 * @return The message type, {@link #MESSAGE_TYPE_MESSAGE} for a server's message, or null
	 *         if the intent is not a message.
	 */
	public String getMessageType(Intent intent) {
		if (!ACTION_RECEIVE.equals(intent.getAction())) {
			return null;
		}
		String messageType = intent.getStringExtra("message_type");
		return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
	}
}
