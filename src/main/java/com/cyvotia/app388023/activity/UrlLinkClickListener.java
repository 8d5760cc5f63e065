/*
 * Opens a tapped URL through UrlLauncher and, when openUrl returns false, shows an error dialog
 * with the url_link_error_message text.
 */
package com.cyvotia.app388023.activity;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.link.UrlHandler;
import com.cyvotia.app388023.link.UrlLauncher;
import com.cyvotia.app388023.util.DialogUtils;

final class UrlLinkClickListener implements UrlHandler {
	private WebViewActivity activity;

	UrlLinkClickListener(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handle(String urlString) {
		if (!UrlLauncher.openUrl(activity, urlString)) {
			DialogUtils.showErrorDialog(
				activity, 
				activity.getString(R.string.url_link_error_message));
		}
	}
}
