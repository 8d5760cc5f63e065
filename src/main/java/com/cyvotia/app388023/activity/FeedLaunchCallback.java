package com.cyvotia.app388023.activity;

import android.content.Intent;

import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.callback.LoadCallback;

final class FeedLaunchCallback implements LoadCallback {
	private FeedLaunchActivity activity;
	private Intent intent;

	FeedLaunchCallback(FeedLaunchActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onResultCode(Object ref, Integer status) {

	}

	@Override
	public void onResult(Object ref, Integer status) {
		// Opens the target screen and closes this one once loading completes; zero transition
		// resources suppress the animation.
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}

	@Override
	public void onProgress(String message) {}

	@Override
	public void onError(Exception e, Integer status) {
		// The target screen still opens, as it does when there is no connection; it shows what
		// is stored or goes on to the main screen.
		ErrorLogger.report(e);
		onResult(null, status);
	}
}
