package com.rensatix.android.global;

import android.content.DialogInterface;

/**
 * Closes the dialog when any of its buttons is pressed, with no further effect.
 */
class ConfirmDismissListener implements DialogInterface.OnClickListener {
    final DialogManager owner;

    ConfirmDismissListener(DialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
