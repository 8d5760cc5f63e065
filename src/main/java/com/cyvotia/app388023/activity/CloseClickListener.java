/*
 * Close button handler for the audio bar: slides the bar out through hideAudioPlayer, and only
 * while the bar is showing.
 */
package com.cyvotia.app388023.activity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	private WebViewActivity activity;

	CloseClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.audioVisible) {
			activity.hideAudioPlayer();
		}
	}
}
