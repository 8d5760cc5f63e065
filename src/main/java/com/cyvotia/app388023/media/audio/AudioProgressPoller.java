package com.cyvotia.app388023.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app388023.media.MediaPlayerPoller;

/**
 * Polls the player at a fixed interval and
 * updates any progress listeners to reflect current
 * progress.
 *
 */
final class AudioProgressPoller extends MediaPlayerPoller {

	private AudioServiceBinder binder;

	AudioProgressPoller(final AudioServiceBinder binder, final MediaPlayer player) {
		super(player);
		this.binder = binder;
		
	}

	@Override
	public final void onProgress(float pct) {
		// Runs on the poller thread. A failed remote call is reported to the client and polling
		// continues.
		if (binder.service.callback != null) {
			try {
				binder.service.callback.onProgress(pct);
			} catch (Exception e) {
				binder.service.reportError(e);
			}
		}
	}

}
