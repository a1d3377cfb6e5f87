/*
 * Binds each tweet to a row of the news list, showing its text and its creation time in the
 * device's long date format and time format.
 */
package com.rensatix.android.global;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import twitter4j.Status;

class TweetAdapter extends ArrayAdapter<Status> {
    final TimelineListUpdater updater;

    TweetAdapter(TimelineListUpdater updaterIn, Context context, int resource, List<Status> objects) {
        super(context, resource, objects);
        this.updater = updaterIn;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is passed in, and inflates a new row otherwise.
        if (convertView == null) {
            convertView = updater.fetcher.activity.getLayoutInflater().inflate(R.layout.tweet, parent, false);
            if (convertView == null)
                return null;
        }

        // Reads by position from the same list the adapter was built with.
        Status s = updater.statuses.get(position);
        TextView textBox = (TextView)convertView.findViewById(R.id.tweet_text);
        TextView dateBox = (TextView)convertView.findViewById(R.id.tweet_date);
        textBox.setText(s.getText());
        Date d = s.getCreatedAt();
        // Date and time are formatted separately using the device's settings, then joined with ",
        // " between them.
        dateBox.setText(DateFormat.getLongDateFormat(updater.fetcher.activity.getApplicationContext()).format(d) + ", " + DateFormat.getTimeFormat(updater.fetcher.activity.getApplicationContext()).format(d));

        return convertView;
    }
}
