/*
 * Shows the error view for a load made without network access. Fixed no-connection text goes into
 * both the title and the message, the refresh button is shown in place of the progress bar, and
 * the view is tagged with the bundle's view id and section.
 */
package com.cyvotia.app388023.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.activity.BaseActivity;
import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.message.MessageHandler;

public final class NoConnectionHandler implements MessageHandler {
	@Override
	public final void handleMessage(BaseActivity activity, Message message) {
		// All four views are looked up on the activity and must exist there.
		TextView title = (TextView) activity.findViewById(R.id.slider_text);
		TextView messageText = (TextView) activity.findViewById(R.id.error_text);
		int id = message.getData().getInt("view");
		String section = message.getData().getString("section");

		messageText.setText("No Internet Connection");
		title.setText("No Internet Connection");

		View refresh = activity.findViewById(R.id.slider_refresh);
		View progress = activity.findViewById(R.id.slider_progress);

		progress.setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);
		SystemManager.getInstance().getViewSwitcherModule().showViewWithTag(R.id.errorview, Integer.valueOf(id), section);
	}
}
