/*
 * Load callback handed to the ads module's showAd: once the ad has loaded, it appends the
 * activity's adView to the container and only then makes the container visible.
 */
package com.cyvotia.app388023.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app388023.ads.LoadListener;

final class AddAdViewListener implements LoadListener {

	private WebViewActivity activity;
	private LinearLayout	adContainer;

	AddAdViewListener(WebViewActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.adContainer = layout;
	}

	@Override
	public final void onLoaded() {
		adContainer.addView(activity.adView);
		adContainer.setVisibility(View.VISIBLE);
	}

}
