package com.cyvotia.app388023.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app388023.ads.LoadListener;

/**
 * Attaches the ad view to the UI once it is loaded
 *
 */
final class AdViewAttacher implements LoadListener {
	private PhoneGapTabActivity activity;
	private LinearLayout adMarker;
	
	/**
	 * 
	 * @param activity PhoneGapTabActivity
	 * @param adMarker associated LinearLayout marker
	 */
	AdViewAttacher(PhoneGapTabActivity activity, LinearLayout adMarker) {
		this.activity=activity;
		this.adMarker=adMarker; 
	}
	
	/**
	 * Called once the ad view is loaded
	 */
	@Override
	public void onLoaded() {
		// Adds whatever adView the activity holds at load time. The marker becomes visible only
		// after the view is attached.
		adMarker.addView(activity.adView);
		adMarker.setVisibility(View.VISIBLE);
	}

}
