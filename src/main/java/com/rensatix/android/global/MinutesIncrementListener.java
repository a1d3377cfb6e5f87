/*
 * Plus button for pre-Honeycomb notification dialogs: it raises the creator's minute count by one,
 * up to 10 to match the NumberPicker's maximum, and redraws the label.
 */
package com.rensatix.android.global;

import android.view.View;
import android.widget.TextView;

class MinutesIncrementListener implements View.OnClickListener {
    final NotificationCreator creator;
    final TextView label;

    MinutesIncrementListener(NotificationCreator creator, TextView label) {
        this.creator = creator;
        this.label = label;
    }

    public void onClick(View view) {
        // At 10, the click changes nothing.
        if(creator.minutes < 10) {
            creator.minutes++;
            label.setText(" " + creator.minutes + " ");
        }
    }
}
