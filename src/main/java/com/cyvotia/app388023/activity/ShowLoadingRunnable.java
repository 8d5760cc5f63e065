/*
 * Runs on the UI thread for a resume event: hides the spinner and play button and shows the pause
 * button.
 */
package com.cyvotia.app388023.activity;

import android.view.View;

final class ShowLoadingRunnable implements Runnable {

	private AudioPlayerCallback owner;

	ShowLoadingRunnable(AudioPlayerCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.progressBar.setVisibility(View.GONE);
		owner.playButton.setVisibility(View.GONE);
		owner.pauseButton.setVisibility(View.VISIBLE);
	}

}
