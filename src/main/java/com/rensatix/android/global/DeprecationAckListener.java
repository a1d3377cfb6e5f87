/*
 * Closes a deprecation notice on any button and records in shared preferences that the message was
 * shown.
 */
package com.rensatix.android.global;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class DeprecationAckListener implements DialogInterface.OnClickListener {
    final DialogManager owner;
    final SharedPreferences preferences;

    DeprecationAckListener(DialogManager owner, SharedPreferences preferences) {
        this.owner = owner;
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("deprecationMessageDisplayed", true);
        // commit writes synchronously on the calling thread, so the flag is saved before onClick
        // returns.
        editor.commit();
    }
}
