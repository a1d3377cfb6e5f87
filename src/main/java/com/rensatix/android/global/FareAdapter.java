/*
 * Adapter that renders a list of LabelValue pairs into two-line rows inflated from R.layout.row.
 * The top line is filled from the label and the bottom line from the value. Rows are recycled
 * through convertView, so each call must set visibility and height for both lines and must not
 * rely on the state the row had before.
 */
package com.rensatix.android.global;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rensatix.android.global.nearest.LabelValue;

import java.util.ArrayList;

class FareAdapter extends ArrayAdapter {

    final FaresActivity activity;

    /**
     * objects is kept both by the superclass and in items. getView reads from items, so every
     * entry must be a LabelValue for the cast to succeed.
     */
    public FareAdapter(FaresActivity activity, Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.activity = activity;
        this.items = objects;
    }

    private ArrayList items;

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A new row is inflated only when there is no view to recycle.
        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.row, null);
        }
        LabelValue lv = (LabelValue) items.get(position);
        if (lv != null) {
            TextView top = (TextView) v.findViewById(R.id.toptext);
            TextView bottom = (TextView) v.findViewById(R.id.bottomtext);
            if (top != null) {

                // Text of one character or less hides the line. GONE plus zero height removes its
                // space; a recycled row shows the line again with its height unbounded.
                if(lv.getLabel().length() > 1) {
                    top.setText(lv.getLabel());
                    top.setVisibility(View.VISIBLE);
                    top.setMaxHeight(Integer.MAX_VALUE);
                } else {
                    top.setVisibility(View.GONE);
                    top.setHeight(0);
                }


            }
            if (bottom != null) {

                // The value follows the same rule as the label. For example, a value of "5" (one
                // character) hides the bottom line, while "$5" shows it.
                if(lv.getValue().length() > 1) {
                    bottom.setText(lv.getValue());
                    bottom.setVisibility(View.VISIBLE);
                    bottom.setMaxHeight(Integer.MAX_VALUE);
                } else {
                    bottom.setVisibility(View.GONE);
                    bottom.setHeight(0);
                }
            }
        }
        return v;
    }
}
