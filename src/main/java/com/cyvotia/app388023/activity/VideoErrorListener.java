/*
 * On a media player error, dismisses the progress dialog and shows the video error message over
 * the activity.
 */
package com.cyvotia.app388023.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.util.DialogUtils;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	private ProgressDialog dialog;
	private VideoViewActivityNew activity;

	VideoErrorListener(VideoViewActivityNew activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		dialog.dismiss();
		DialogUtils.showErrorDialog(activity, activity.getText(R.string.video_error_message));
		// Returning true tells MediaPlayer the error is handled, so the completion listener is not
		// called for it.
		return true;
	}
}
