/*
 * Section list listener that, instead of navigating, ends the activity with the tapped position as
 * its result code, so the caller learns which section was picked.
 */
package com.cyvotia.app388023.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app388023.config.ModuleInfo;
import com.cyvotia.app388023.section.SectionClickListener;

public final class PhoneGapSectionListener extends SectionClickListener {

	public PhoneGapSectionListener(Activity activity, View adView) {
		super(activity,adView);
	}
	
	@Override
	protected void openSection(ModuleInfo section, int position) {
		activity.setResult(position);
		activity.finish();
		// Called after finish so the closing transition runs without animation.
		activity.overridePendingTransition(0, 0);
	}
	
}
