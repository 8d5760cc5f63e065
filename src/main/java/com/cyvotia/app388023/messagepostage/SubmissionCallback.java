package com.cyvotia.app388023.messagepostage;

import android.view.View;

import com.cyvotia.app388023.Callback;

/**
 * An event listener for the {@link SubmitTask} reporting about a message
 * submission outcome.
 * 
 */
final class SubmissionCallback implements Callback {

	private SubmitClickListener submitter;

	/**
	 * Constructs a new callback for the specified message submitter.
	 * 
	 * @param submitter
	 *            refers to the instance of SubmitClickListener that has
	 *            instantiated this callback.
	 */
	SubmissionCallback(SubmitClickListener submitter) {
		this.submitter = submitter;
	}

	/**
	 * Runs on the UI thread, called from SubmitTask.onPostExecute.
	 */
	@Override
	public final void onFinished() {
		this.submitter.activity.removeDialog(MessagePostageActivity.PROGRESS_DIALOG);
		this.submitter.activity.showDialog(MessagePostageActivity.SUCCESS_DIALOG);
		// Clearing the text also triggers MessageTextWatcher, which disables the submit button.
		this.submitter.activity.messageEditor.setText("");
		this.submitter.activity.attachmentFile = null;
		this.submitter.activity.attachmentIndicator.setVisibility(View.GONE);
	}

	/**
	 * Reports a failure. errorCode is one of the activity's error constants.
	 */
	@Override
	public final void onFailure(int errorCode) {
		// Must be set before showDialog, because onCreateDialog reads it to pick the message.
		this.submitter.activity.errorType = errorCode;
		this.submitter.activity.removeDialog(MessagePostageActivity.PROGRESS_DIALOG);
		// Built anew, since the message depends on the error type.
		this.submitter.activity.removeDialog(MessagePostageActivity.ERROR_DIALOG);
		this.submitter.activity.showDialog(MessagePostageActivity.ERROR_DIALOG);
	}

}
