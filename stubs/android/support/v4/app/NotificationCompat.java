/*
 * Stand-in for the support library's NotificationCompat: its Builder and BigTextStyle hand on to
 * the framework notification builder and big text style. From API 26 the platform posts a
 * notification only on a channel, and the channel, not the notification, decides the sound: the
 * builder puts a notification with a sound on a channel made for that sound, and one without on a
 * silent channel, creating the channel when missing.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

public class NotificationCompat {
	public static class Builder {
		/** The ID of the silent channel. */
		private static final String CHANNEL_ID = "default";

		private final Context context;
		/** The framework builder that does the work. */
		private final Notification.Builder builder;
		/** The sound, or null for none. */
		private Uri sound;

		@SuppressWarnings("deprecation")
		public Builder(Context context) {
			this.context = context;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				this.builder = new Notification.Builder(context, CHANNEL_ID);
			} else {
				this.builder = new Notification.Builder(context);
			}
		}

		/**
		 * Set the small icon.
		 * @param icon The drawable resource of the icon.
		 * @return This builder.
		 */
		public Builder setSmallIcon(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		/**
		 * Set the priority, from -2 (minimum) to 2 (maximum).
		 * @param priority The priority.
		 * @return This builder.
		 */
		@SuppressWarnings("deprecation")
		public Builder setPriority(int priority) {
			builder.setPriority(priority);
			return this;
		}

		/**
		 * Set the title.
		 * @param title The title.
		 * @return This builder.
		 */
		public Builder setContentTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		/**
		 * Set the text.
		 * @param text The text.
		 * @return This builder.
		 */
		public Builder setContentText(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		/**
		 * Set the expanded style.
		 * @param style The big text style.
		 * @return This builder.
		 */
		public Builder setStyle(BigTextStyle style) {
			builder.setStyle(style.style);
			return this;
		}

		/**
		 * Set the sound played when the notification is posted.
		 * @param sound The sound URI.
		 * @return This builder.
		 */
		@SuppressWarnings("deprecation")
		public Builder setSound(Uri sound) {
			builder.setSound(sound);
			this.sound = sound;
			return this;
		}

		/**
		 * Set the intent sent when the notification is clicked.
		 * @param intent The intent.
		 * @return This builder.
		 */
		public Builder setContentIntent(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}

		/**
		 * Build the notification.
		 * @return The notification.
		 */
		public Notification build() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				String channelId = sound == null ? CHANNEL_ID : CHANNEL_ID + ":" + sound;
				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				if (manager.getNotificationChannel(channelId) == null) {
					NotificationChannel channel = new NotificationChannel(channelId, "Notifications", NotificationManager.IMPORTANCE_HIGH);
					channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
					manager.createNotificationChannel(channel);
				}
				builder.setChannelId(channelId);
			}
			return builder.build();
		}
	}

	public static class BigTextStyle {
		/** The framework style that does the work. */
		final Notification.BigTextStyle style = new Notification.BigTextStyle();

		/**
		 * Set the longer text shown when the notification is expanded.
		 * @param text The text.
		 * @return This style.
		 */
		public BigTextStyle bigText(CharSequence text) {
			style.bigText(text);
			return this;
		}
	}
}
