/*
 * When an ad finishes loading, puts the activity's ad view into the given layout, makes that
 * layout visible and raises the bottom margin of the main content flipper by 50 dp so the banner
 * sits below the content.
 */
package com.cyvotia.app388023.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.ads.LoadListener;
import com.cyvotia.app388023.util.DensityUtils;

final class AdBannerLayoutListener implements LoadListener {
	private LinearLayout layout;
	private MainActivity activity;

	AdBannerLayoutListener(MainActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}
	
	@Override
	public void onLoaded() {	
		layout.addView(activity.adView);
		layout.setVisibility(View.VISIBLE);
		
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.main_content_flipper);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
		// The margin is added to rather than set, so each onLoaded call adds another 50 dp; the
		// container's params must be FrameLayout.LayoutParams for the cast above to work.
		params.bottomMargin += DensityUtils.dpToPixels(50);
		container.setLayoutParams(params);
	}
}
