/*
 * Load callback for the splash screen that sends message 10001 to the activity's handler when
 * loading finishes, unless the wait thread has already timed out; errors are only reported.
 */
package com.cyvotia.app388023.activity;

import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.callback.LoadCallback;

final class SplashCompletionCallback implements LoadCallback {
	private SplashActivity activity;
	/**
	 * Set to true by SplashWaitThread when its wait runs out, so a result arriving later sends no
	 * second message.
	 */
	boolean timedOut;

	SplashCompletionCallback(SplashActivity activity) {
		this.activity = activity;
		timedOut = false;
	}
	
	@Override
	public void onResultCode(Object ref, Integer status) {

	}
	
	@Override
	public void onResult(Object ref, Integer status) {
		if (!timedOut) {
			activity.getHandler().sendEmptyMessage(10001);
		}
	}
	
	@Override
	public void onProgress(String message) {
	
	}
	
	@Override
	public void onError(Exception e, Integer status) {
		ErrorLogger.report(e);
	}
}
