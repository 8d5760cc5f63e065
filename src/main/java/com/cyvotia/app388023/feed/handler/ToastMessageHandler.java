/*
 * Ends a load with an error dialog: the progress bar is hidden, the refresh button is shown, and
 * DialogUtils displays the bundle's text string, which is null when the key is absent.
 */
package com.cyvotia.app388023.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.activity.BaseActivity;
import com.cyvotia.app388023.util.DialogUtils;
import com.cyvotia.app388023.message.MessageHandler;

public final class ToastMessageHandler implements MessageHandler {
    @Override
	public final void handleMessage(BaseActivity activity, Message message) {
		View refresh = activity.findViewById(R.id.slider_refresh); // refresh
																	// button
		View progress = activity.findViewById(R.id.slider_progress); // progress bar

		progress.setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);

		DialogUtils.showErrorDialog(activity, message.getData().getString("text"));
	}
}
