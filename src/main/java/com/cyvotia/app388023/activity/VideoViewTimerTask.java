/*
 * Timer task that fires on the timer's thread and posts UpdateVideoViewRunnable to the activity's
 * UI thread, which calls hideControls.
 */
package com.cyvotia.app388023.activity;

import java.util.TimerTask;

final class VideoViewTimerTask extends TimerTask {

	final VideoViewActivityNew activity;

	VideoViewTimerTask(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new UpdateVideoViewRunnable(this));
	}

}
