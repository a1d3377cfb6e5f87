/*
 * Runs on the UI thread and installs a TweetAdapter over the fetched statuses on the fetcher's
 * list view.
 */
package com.rensatix.android.global;

import java.util.List;

import twitter4j.Status;

class TimelineListUpdater implements Runnable {
    final TimelineFetcher fetcher;
    final List<Status> statuses;

    TimelineListUpdater(TimelineFetcher fetcherIn, List<Status> statusesIn) {
        this.fetcher = fetcherIn;
        this.statuses = statusesIn;
    }

    public void run() {
        fetcher.listView.setAdapter(new TweetAdapter(this, fetcher.activity, R.layout.tweet, statuses));
    }
}
