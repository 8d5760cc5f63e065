/*
 * Load callback that reports errors and, on a result, posts an empty message with code 10002 to
 * the activity's handler. The result content and status are not passed on, and progress and result
 * codes are ignored.
 */
package com.cyvotia.app388023.album.messenger;

import com.cyvotia.app388023.activity.BaseActivity;
import com.cyvotia.app388023.callback.LoadCallback;
import com.cyvotia.app388023.error.ErrorLogger;

public final class ActivityMessenger implements LoadCallback {

	private BaseActivity	activity;

	public ActivityMessenger(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(String status) {}

	@Override
	public void onError(Exception ex, Integer status) {
		ErrorLogger.report(ex);
	}

	@Override
	public void onResult(Object content, Integer status) {
		activity.getHandler().sendEmptyMessage(10002);
	}

	@Override
	public void onResultCode(Object content, Integer status) {}

}
