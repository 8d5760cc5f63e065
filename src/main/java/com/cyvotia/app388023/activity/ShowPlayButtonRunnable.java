/*
 * Runs on the UI thread for a pause event: shows the play button and hides the pause button.
 */
package com.cyvotia.app388023.activity;

import android.view.View;

final class ShowPlayButtonRunnable implements Runnable {

	private AudioPlayerCallback owner;

	ShowPlayButtonRunnable(AudioPlayerCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.playButton.setVisibility(View.VISIBLE);
		owner.pauseButton.setVisibility(View.GONE);
	}

}
