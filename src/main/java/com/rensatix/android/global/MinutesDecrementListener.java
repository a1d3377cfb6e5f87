/*
 * Minus button for pre-Honeycomb notification dialogs: it lowers the creator's minute count by
 * one, never below 1, and shows the new value padded with spaces.
 */
package com.rensatix.android.global;

import android.view.View;
import android.widget.TextView;

class MinutesDecrementListener implements View.OnClickListener {

    final NotificationCreator creator;
    final TextView label;

    MinutesDecrementListener(NotificationCreator creator, TextView label) {
        this.creator = creator;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        // At 1, the click changes nothing.
        if(creator.minutes > 1) {
            creator.minutes--;
            label.setText(" " + creator.minutes + " ");
        }
    }
}
