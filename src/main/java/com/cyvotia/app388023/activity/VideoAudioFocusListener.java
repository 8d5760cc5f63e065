/*
 * Playback listener that reacts only to stop events: on onStop it pauses the activity's audio
 * player if that player is playing, and every other event is left empty.
 */
package com.cyvotia.app388023.activity;

import com.cyvotia.app388023.media.audio.PlaybackListener;

final class VideoAudioFocusListener implements PlaybackListener {
	private VideoViewActivityNew activity;
	
	VideoAudioFocusListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion() {}

	@Override
	public void onError(String s) {}

	@Override
	public void onPause() {}

	@Override
	public void onPlay() {}

	@Override
	public void onBuffering(float percent) {}

	@Override
	public void onPrepared() {}

	@Override
	public void onProgress(float percent) {}

	@Override
	public void onResume() {}

	@Override
	public void onStop() {
		// The isPlaying check keeps pause from being called on a player that is not playing.
		if (activity.audioPlayer.isPlaying()) {
			activity.audioPlayer.pause();
		}
	}
}
