/*
 * Copies each new NumberPicker value into the creator's minutes, which the Create button reads
 * later. i2 is the new value and i is the old one.
 */
package com.rensatix.android.global;

import android.widget.NumberPicker;

class MinutesPickerListener implements NumberPicker.OnValueChangeListener {

    final NotificationCreator creator;

    MinutesPickerListener(NotificationCreator creator) {
        this.creator = creator;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i2) {
        creator.minutes = i2;
    }
}
