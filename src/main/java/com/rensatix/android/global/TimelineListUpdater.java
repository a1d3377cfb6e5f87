package com.rensatix.android.global;

import java.util.List;

import twitter4j.Status;

/**
 * Runs on the UI thread and replaces the list view's adapter with one over the fetched statuses.
 */
class TimelineListUpdater implements Runnable {
    final TimelineFetcher updater;
    final List<Status> statuses;

    TimelineListUpdater(TimelineFetcher updaterIn, List<Status> statusesIn) {
        this.updater = updaterIn;
        this.statuses = statusesIn;
    }

    public void run() {
        updater.listView.setAdapter(new TweetAdapter(this, updater.activity, R.layout.tweet, statuses));
    }
}
