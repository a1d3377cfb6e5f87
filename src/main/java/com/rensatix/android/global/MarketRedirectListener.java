package com.rensatix.android.global;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

class MarketRedirectListener implements DialogInterface.OnClickListener {
    final DialogManager owner;
    final URL fallbackUrl;
    final Activity activity;

    MarketRedirectListener(DialogManager owner, URL url, Activity activity) {
        this.owner = owner;
        this.fallbackUrl = url;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String packageName = owner.context.getPackageName();

        try {
            owner.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // When the fallback is null, or opening it throws, no page opens and the exception is
            // swallowed.
            if (fallbackUrl != null) {
                try {
                    owner.context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(fallbackUrl.toString())));
                } catch (Exception ignored) {}
            }
        }

        // Runs on every path, so the screen closes whether or not a store page was opened.
        activity.finish();
    }
}
