package com.cyvotia.app388023.messagepostage;

import android.view.View;

/**
 * An event listener for a button to add an attachment picture.
 * 
 */
final class AttachmentClickListener implements View.OnClickListener {

	/**
	 * The activity this view belongs to.
	 */
	private MessagePostageActivity activity;

	/**
	 * Constructs a new event listener for the provided activity.
	 * 
	 * @param activity
	 *            refers to the activity where the view belongs to.
	 */
	AttachmentClickListener(MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The choice dialog is built once in onCreateDialog and reused on later clicks.
		this.activity.showDialog(MessagePostageActivity.ATTACHMENT_CHOICE_DIALOG);
	}

}
