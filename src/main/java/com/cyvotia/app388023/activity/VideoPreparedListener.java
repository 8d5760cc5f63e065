/*
 * Holds the activity, seek bar and buffering dialog that VideoBufferListener and its runnables
 * reach through parent; when the media player is prepared it creates that poller and starts it.
 */
package com.cyvotia.app388023.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoViewActivityNew activity;
	final SeekBar seekBar;
	final ProgressDialog dialog;
	
	VideoPreparedListener(VideoViewActivityNew activity, SeekBar seekBar, ProgressDialog dialog) {
		this.activity = activity;
		this.seekBar = seekBar;
		this.dialog = dialog;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {	
		// Stored on the activity so VideoSeekBarListener can pause and resume the same poller.
		activity.progressPoller = new VideoBufferListener(this, activity.videoView);
		activity.progressPoller.start();
	}
}
