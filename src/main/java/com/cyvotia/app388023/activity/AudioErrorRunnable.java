/*
 * Runs on the UI thread after a playback error: hides the owner's loading spinner, then shows an
 * error dialog over the owner's activity with the audio error text.
 */
package com.cyvotia.app388023.activity;

import android.view.View;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.util.DialogUtils;

final class AudioErrorRunnable implements Runnable {

	private AudioPlayerCallback	owner;

	AudioErrorRunnable(AudioPlayerCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.progressBar.setVisibility(View.GONE);
		DialogUtils.showErrorDialog(owner.activity, owner.activity.getText(R.string.audio_error_message));
	}

}
