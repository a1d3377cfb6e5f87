/*
 * Handles a tap in an agency list dialog by closing the dialog and opening the agency at the
 * tapped position in the map activity.
 */
package com.rensatix.android.global;

import android.content.DialogInterface;

import com.rensatix.android.global.model.AgencyEntry;

import java.util.ArrayList;

class AgencySelectListener implements DialogInterface.OnClickListener {
    final DialogManager owner;
    final MapActivity activity;
    final ArrayList agencies;

    AgencySelectListener(DialogManager owner, MapActivity activity, ArrayList agencies) {
        this.owner = owner;
        this.activity = activity;
        this.agencies = agencies;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The which index must follow the order of the list the dialog was built from.
        AgencyEntry selection = (AgencyEntry) agencies.get(which);
        activity.openAgency(selection.agencyId);
    }
}
