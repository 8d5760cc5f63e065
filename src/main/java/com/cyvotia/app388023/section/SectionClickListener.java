/*
 * Handles taps on the section menu: it closes the sliding drawer if present, shows the ad again
 * when one exists, then opens the tapped section. The base openSection navigates the activity to
 * the section's URL, and subclasses override it to act differently.
 */
package com.cyvotia.app388023.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.activity.BaseActivity;
import com.cyvotia.app388023.config.ModuleInfo;
import com.cyvotia.app388023.log.ViewSwitcherModule;

import java.util.ArrayList;
import java.util.List;

public class SectionClickListener implements AdapterView.OnItemClickListener {

	protected Activity	activity;
	private List				items;
	private View adView;

	public SectionClickListener(Activity activity, View adView) {
		this.activity = activity;
		// Built from the same module map as SectionAdapter, so a tapped position picks the same
		// section the row showed.
		items = new ArrayList(SystemManager.getInstance().getConfigModule().getConfig()
					.getModules().values());
		this.adView=adView;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		SlidingDrawer menu = (SlidingDrawer) activity.findViewById(R.id.slider);
		if (menu != null) {
			menu.close();
		}
		
		if(adView!=null)
			SystemManager.getInstance().getAdsModule().showAd(adView,null);
		openSection((ModuleInfo) items.get(position), position);
	}

	protected void openSection(ModuleInfo section, int position) {

		// The section type picks the view id handed to navigation.
		int viewSwitcher = ViewSwitcherModule.viewIdFor(section.getType());

		// The cast needs the activity to be a BaseActivity whenever this base version runs.
		SystemManager.getInstance().getNavigationModule()
			.navigateTo((BaseActivity) activity, section.getUrl(), section.getName(), viewSwitcher);
	}
}
