package com.cyvotia.app388023.messagepostage;

import android.view.View;

import com.cyvotia.app388023.Callback;
import com.cyvotia.app388023.util.AirplaneModeUtils;

/**
 * An event listener for a button that sends a message to the server.
 * 
 */
final class SubmitClickListener implements View.OnClickListener {

	/**
	 * Refers to an activity this listener belongs to.
	 */
	final MessagePostageActivity activity;

	/**
	 * Constructs a new listener for the specified activity.
	 * 
	 * @param activity
	 *            refers to an activity this listener belongs to.
	 */
	SubmitClickListener(MessagePostageActivity activity) {
		this.activity = activity;
	}

	/**
	 * URL, text and attachment are read at click time, so edits made while the task runs do not
	 * reach it.
	 */
	@Override
	public final void onClick(View v) {
		Callback callback = new SubmissionCallback(this);
		this.activity.showDialog(MessagePostageActivity.PROGRESS_DIALOG);
		String message = this.activity.messageEditor.getText().toString();
		// The constructor throws on blank text. The text watcher keeps this button disabled in
		// that case.
		SubmitTask task = new SubmitTask(this.activity.url, message,
				this.activity.attachmentFile, callback);
		// Must happen before execute, since the task uses its client in the background.
		if (this.activity.allowUntrustedSsl) {
			task.setHttpClient(AirplaneModeUtils.createSecureHttpClient());
		}
		task.execute();
	}

}
