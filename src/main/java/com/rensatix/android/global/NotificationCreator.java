/*
 * Builds and shows the dialog for creating a notification at a stop. The minutes field is shared
 * state: it starts at 5 and is changed either by a NumberPicker or by plus/minus buttons,
 * depending on the API level. CreateClickListener reads it when the user confirms, together with
 * the first-bus radio button. An optional View on Map button is added when requested.
 */
package com.rensatix.android.global;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rensatix.android.global.model.Stop;

class NotificationCreator {

    final DialogManager owner;
    /**
     * Minute count passed to the alert; the dialog controls keep it within 1..10.
     */
    int minutes;

    public NotificationCreator(DialogManager owner) {
        this.owner = owner;
        minutes = 5;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showCreateDialog(final Stop stop, final AgencyInfo infoSource, final AlertManager alerts, boolean showView) {
        View layout = View.inflate(owner.context, R.layout.notification_creation_dialog, null);
        final RadioButton bus1Button = (RadioButton) layout.findViewById(R.id.firstBusButton);
        final RadioButton bus2Button = (RadioButton) layout.findViewById(R.id.secondBusButton);

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // below API 11, force the text to white and use plus/minus buttons instead of a NumberPicker
            bus1Button.setTextColor(Color.WHITE);
            bus2Button.setTextColor(Color.WHITE);

            TextView minutesText = (TextView) layout.findViewById(R.id.notification_creation_dialog_text_view);
            Button plus = (Button) layout.findViewById(R.id.notification_creation_dialog_plus_button);
            Button minus = (Button) layout.findViewById(R.id.notification_creation_dialog_minus_button);

            // The label shows the count between spaces, for example " 5 ".
            minutesText.setText(" " + minutes + " ");
            plus.setOnClickListener(new MinutesIncrementListener(this, minutesText));
            minus.setOnClickListener(new MinutesDecrementListener(this, minutesText));
        } else {
            NumberPicker min = (NumberPicker) layout.findViewById(R.id.numMinsNumberPicker);
            min.setMinValue(1);
            min.setMaxValue(10);
            // The picker starts at 5 to match the creator's initial minutes. Wrapping is off, so
            // scrolling past 10 does not jump back to 1.
            min.setValue(5);
            min.setWrapSelectorWheel(false);
            // keep the picker's input field from taking focus
            min.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            min.setOnValueChangedListener(new MinutesPickerListener(this));
        }

        // Only the first-bus radio is handed to the Create listener; its checked state alone tells
        // the two bus choices apart.
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.context)
                .setTitle("Create Notification")
                .setIcon(R.drawable.ic_action_alerts_and_states_add_alarm)
                .setView(layout)
                .setPositiveButton("Create", new CreateClickListener(this, alerts, stop, bus1Button))
                .setNegativeButton("Cancel", new CancelClickListener(this));

        // showView adds a neutral button that asks AgencyInfo to load this stop's data, as an
        // alternative to creating an alert.
        if(showView) {
            builder.setNeutralButton("View on Map", new ViewOnMapClickListener(this, infoSource, stop));
        }

        // The dialog goes through the owning DialogManager, and the screen view is recorded for
        // analytics.
        owner.showDialog(builder.create());
        Analytics.trackScreen(owner.context, Screen.NOTIFICATION_CREATOR);
    }
}
