package com.rensatix.android.global;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Runs on its own thread. Creates the GCM instance lazily, registers, and stores the id with the
 * current version code.
 */
class RegistrationRunnable implements Runnable {
    final AlertManager outer;

    RegistrationRunnable(AlertManager outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // On failure registrationId stays null, so the next getRegistrationId call tries again.
        try {
            if (this.outer.gcm == null) {
                this.outer.gcm = GoogleCloudMessaging.getInstance(this.outer.context);
            }

            this.outer.registrationId = this.outer.gcm.register("YOUR_GCM_SENDER_ID");
            this.outer.storeRegistrationId(this.outer.registrationId);
        } catch (IOException ex) {
            // Registration failures are ignored
        }
    }
}
