package com.rensatix.android.global;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Continue button of the feedback chooser: starts an e-mail of the chosen type, headed by the
 * state information.
 */
class FeedbackContinueListener implements DialogInterface.OnClickListener {
    final FeedbackReporter reporter;

    FeedbackContinueListener(FeedbackReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_SUBJECT, reporter.feedbackTypes[reporter.selectedIndex]);
        email.putExtra(Intent.EXTRA_TEXT, reporter.buildStateInfo());
        reporter.owner.context.startActivity(email);
    }
}
