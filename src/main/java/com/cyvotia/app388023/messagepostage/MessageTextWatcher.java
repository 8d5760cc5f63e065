package com.cyvotia.app388023.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A callback that listens to the events from the message text editing widget,
 * reflecting the user's input.
 * 
 */
final class MessageTextWatcher implements TextWatcher {

	/**
	 * Refers to an activity this watcher belongs to.
	 */
	private MessagePostageActivity activity;

	/**
	 * Constructs a new watcher for the specified activity.
	 * 
	 * @param activity
	 *            refers to an activity this watcher belongs to.
	 */
	MessageTextWatcher(MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String message = s.toString();
		// Whitespace-only text counts as empty. This matches the check in SubmitTask's
		// constructor, which would otherwise throw when the message is submitted.
		if (message == null || message.trim().length() == 0) {
			this.activity.submitButton.setEnabled(false);
		} else {
			this.activity.submitButton.setEnabled(true);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

}
