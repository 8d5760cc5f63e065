/*
 * Load callback like ActivityMessenger but holding a plain Context. Errors are reported, and a
 * result posts message 10005 to the handler only when that context is a BaseActivity.
 */
package com.cyvotia.app388023.album.messenger;

import android.content.Context;

import com.cyvotia.app388023.activity.BaseActivity;
import com.cyvotia.app388023.callback.LoadCallback;
import com.cyvotia.app388023.error.ErrorLogger;

public final class ContextMessenger implements LoadCallback {

	private Context	context;

	public ContextMessenger(Context context) {
		this.context = context;
	}

	@Override
	public void onProgress(String status) {}

	@Override
	public void onError(Exception ex, Integer status) {
		ErrorLogger.report(ex);
	}

	@Override
	public void onResult(Object content, Integer status) {
		// For any other context the result is dropped without notice.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).getHandler().sendEmptyMessage(
				10005);
		}
	}

	@Override
	public void onResultCode(Object content, Integer status) {}

}
