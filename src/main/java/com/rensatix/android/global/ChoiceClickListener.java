package com.rensatix.android.global;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {
	/** The reporter that receives the selected choice. */
	final FeedbackReporter owner;
	
	/**
	 * Initializes a click listener for dialog choices.
	 * @param feedbackReporter The reporter that receives the selected choice.
	 */
	ChoiceClickListener(FeedbackReporter feedbackReporter) {
		this.owner = feedbackReporter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the clicked index is recorded, and each later click overwrites it.
		this.owner.selectedIndex = which;
	}
}
