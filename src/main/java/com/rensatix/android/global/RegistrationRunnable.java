/*
 * Registers with GCM in the background. It creates the GCM instance on first use, then stores the
 * returned ID both on the manager and in preferences; after an I/O failure the ID stays null.
 */
package com.rensatix.android.global;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

class RegistrationRunnable implements Runnable {
    final AlertManager manager;

    RegistrationRunnable(AlertManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            if (this.manager.gcm == null) {
                this.manager.gcm = GoogleCloudMessaging.getInstance(this.manager.context);
            }

            this.manager.registrationId = this.manager.gcm.register("YOUR_GCM_SENDER_ID");
            this.manager.storeRegistrationId(this.manager.registrationId);
        } catch (IOException ex) {
            // Registration failures are ignored
        }
    }
}
