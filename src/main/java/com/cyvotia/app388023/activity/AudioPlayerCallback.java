/*
 * Receives playback events from the audio controller and turns them into changes to
 * WebViewActivity's audio bar. Progress and buffering are scaled to seek-bar units and posted to
 * the activity's handler as messages 10001 and 10002, which handleMessage applies. Every other
 * event posts one of the small Runnable classes through runOnUiThread, so view changes run on the
 * UI thread whichever thread raises the event. The four fields are package-visible so those
 * runnables can reach the views.
 */
package com.cyvotia.app388023.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.media.audio.PlaybackListener;

final class AudioPlayerCallback implements PlaybackListener {

	final WebViewActivity	activity;
	final ProgressBar		progressBar;
	final ImageView			playButton;
	final ImageView			pauseButton;

	AudioPlayerCallback(WebViewActivity activity, ProgressBar progressBar,
			ImageView playButton, ImageView pauseButton) {
		this.activity = activity;
		this.progressBar = progressBar;
		this.playButton = playButton;
		this.pauseButton = pauseButton;
	}

	@Override
	public final void onBuffering(float percentComplete) {
		// Scales the fraction to the seek bar's range and rounds up: with a max of 100 and 0.423
		// buffered, progress is 43. handleMessage puts it on the secondary progress.
		int progress = (int) Math.ceil((activity.seekBar.getMax() * percentComplete));
		final Message seekMsg = Message.obtain();
		seekMsg.what = 10002;
		seekMsg.getData().putInt("progress", progress);
		activity.getHandler().sendMessage(seekMsg);
	}

	@Override
	public final void onCompletion() {
		activity.runOnUiThread(new ShowPauseButtonRunnable(this));
	}

	@Override
	public final void onError(String errorMessage) {
		ErrorLogger.report(new Exception(errorMessage));
		activity.runOnUiThread(new AudioErrorRunnable(this));
	}

	@Override
	public final void onPause() {
		activity.runOnUiThread(new ShowPlayButtonRunnable(this));
	}

	@Override
	public final void onPlay() {
		activity.runOnUiThread(new ShowSpinnerRunnable(this));
	}

	@Override
	public final void onPrepared() {
		activity.runOnUiThread(new HidePlayerControlsRunnable(this));
	}

	@Override
	public final void onProgress(float percentComplete) {
		// Skipped while the user drags the thumb, so playback updates don't pull it away mid-drag;
		// SeekBarListener sets and clears this flag.
		if (!activity.seeking) {
			final int progress = (int) Math.ceil((activity.seekBar.getMax() * percentComplete));
			final Message seekMsg = Message.obtain();
			seekMsg.what = 10001;
			seekMsg.getData().putInt("progress", progress);
			activity.getHandler().sendMessage(seekMsg);
		}
	}

	@Override
	public final void onResume() {
		activity.runOnUiThread(new ShowLoadingRunnable(this));
	}

	@Override
	public final void onStop() {
		activity.runOnUiThread(new ResumeAudioRunnable(this));
	}

}
