/*
 * Loads up to 20 of the newest tweets from one user's timeline on a background thread and drops
 * those whose text starts with "@". It then posts the remaining list to the UI thread, where
 * TimelineListUpdater binds it to the list view. A Twitter error is logged, and in that case the
 * list view is not updated.
 */
package com.rensatix.android.global;

import android.util.Log;
import android.widget.ListView;

import java.util.List;

import twitter4j.Paging;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

class TimelineFetcher implements Runnable {
    final NewsActivity activity;
    final String userName;
    final ListView listView;

    TimelineFetcher(NewsActivity activityIn, String userNameIn, ListView listViewIn) {
        this.activity = activityIn;
        this.userName = userNameIn;
        this.listView = listViewIn;
    }

    @Override
    public void run() {
        ConfigurationBuilder cb = new ConfigurationBuilder();
        cb.setDebugEnabled(true)
            .setOAuthConsumerKey("YOUR_CONSUMER_KEY")
            .setOAuthConsumerSecret("YOUR_CONSUMER_SECRET")
            .setOAuthAccessToken("YOUR_ACCESS_TOKEN")
            .setOAuthAccessTokenSecret("YOUR_ACCESS_TOKEN_SECRET");
        TwitterFactory tf = new TwitterFactory(cb.build());
        Twitter twitter = tf.getInstance();

        try {
            // Paging(1, 20) requests the first page with 20 tweets per page.
            List<Status> statuses = twitter.getUserTimeline(this.userName, new Paging(1, 20));

            for(int i=0; i < statuses.size(); i++) {
                Status s = statuses.get(i);
                Log.e("debug", "@" + s.getUser().getScreenName() + ":" + s.getText());

                // For [A, @B, C], removing index 1 moves C to index 1, and stepping i back makes
                // the loop check C next.
                if(s.getText().startsWith("@")) {
                    Log.e("debug", "removing status: " + s.getText());
                    statuses.remove(i);
                    // The next status has moved into this index
                    i--;
                }
            }

            // View changes must happen on the UI thread, so the binding is posted there.
            activity.runOnUiThread(new TimelineListUpdater(this, statuses));
        } catch (TwitterException ex) {
            Log.e("debug", "TwitterException", ex);
        }
    }

}
