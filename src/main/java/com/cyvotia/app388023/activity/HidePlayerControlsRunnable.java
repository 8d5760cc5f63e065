/*
 * Runs on the UI thread once audio is prepared: hides the spinner and play button, shows the pause
 * button, then starts playback on the activity's controller.
 */
package com.cyvotia.app388023.activity;

import android.view.View;

final class HidePlayerControlsRunnable implements Runnable {

	private AudioPlayerCallback	owner;

	HidePlayerControlsRunnable(AudioPlayerCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.progressBar.setVisibility(View.GONE);
		owner.playButton.setVisibility(View.GONE);
		owner.pauseButton.setVisibility(View.VISIBLE);
		owner.activity.audioPlayer.play();
	}

}
