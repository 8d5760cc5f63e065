package com.cyvotia.app388023.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Passes received messages back to the BaseActivity to process.
 */
final class ActivityMessageHandler extends Handler {
	private BaseActivity activity;
	
	/**
	 * Messages are handled on the thread whose Looper was current when this handler was created.
	 */
	ActivityMessageHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.handleMessage(msg);
	}

}
