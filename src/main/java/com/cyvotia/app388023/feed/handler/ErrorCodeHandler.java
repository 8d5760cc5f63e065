/*
 * Shows the error view for a failed feed load. The result code from the message bundle is turned
 * into text through ErrorMessages, the refresh button replaces the progress bar, and the error
 * view is shown tagged with the bundle's view id and section.
 */
package com.cyvotia.app388023.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.activity.BaseActivity;
import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.cache.ErrorMessages;
import com.cyvotia.app388023.message.MessageHandler;

public final class ErrorCodeHandler implements MessageHandler {
	@Override
	public final void handleMessage(BaseActivity activity, Message message) {
		TextView title = (TextView) activity.findViewById(R.id.slider_text);
		TextView messageText = (TextView) activity.findViewById(R.id.error_text);
		// Missing keys read as 0 for the ints and null for the section string.
		int code = message.getData().getInt("result");
		int id = message.getData().getInt("view");
		String section = message.getData().getString("section");

		messageText.setText(ErrorMessages.getMessage(activity, code));
		title.setText("Aw Snap!");

		View refresh = activity.findViewById(R.id.slider_refresh);
		View progress = activity.findViewById(R.id.slider_progress);

		progress.setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);
		SystemManager.getInstance().getViewSwitcherModule().showViewWithTag(R.id.errorview, Integer.valueOf(id), section);
	}
}
