/*
 * Screen that hosts PhoneGapActivityGroup in a single tab and titles its slider with the section
 * name from the intent extras. It attaches an ad when ads are enabled and binds the section list,
 * so a tap ends this screen with the chosen position. The ad view is created in onCreate, added to
 * the layout by AdViewAttacher once it loads, and torn down in onDestroy.
 */
package com.cyvotia.app388023.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.section.SectionListBinder;

public class PhoneGapTabActivity extends TabActivity {
	/**
	 * Package-visible so AdViewAttacher can add it to the layout; it stays null when ads are
	 * disabled.
	 */
	View adView;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        // Android requires window features to be requested before content is set, hence before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phonegap_view);
        
        getWindow().setWindowAnimations(0);
        
        Bundle extras = getIntent().getExtras();
    	String sectionName = extras.getString("section");
    	if (sectionName != null) {
    		TextView sliderTitle = (TextView) findViewById(R.id.slider_text);
    		sliderTitle.setText(sectionName);
    	}
        TabHost tabHost = getTabHost();
        Intent groupIntent = new Intent().setClass(this, PhoneGapActivityGroup.class);
        // The tab's group, and through it PhoneGapActivity, gets the same extras this screen
        // received.
        groupIntent.putExtras(getIntent().getExtras());
        TabSpec groupTab = tabHost
            .newTabSpec("PhoneGapActivityGroup")
            .setIndicator("PhoneGapActivityGroup",
                          getResources().getDrawable(R.drawable.icon))
            .setContent(groupIntent);
        tabHost.addTab(groupTab);
        
        tabHost.setCurrentTab(0);
        
        LinearLayout adMarker=(LinearLayout)findViewById(R.id.ad_marker);

        if(SystemManager.getInstance().getAdsModule().isAdsEnabled()) {
        	adView = SystemManager.getInstance().getAdsModule().createAdView(this, adMarker);
        	AdViewAttacher attacher = new AdViewAttacher(this,adMarker);
        	// The attacher adds the ad view to adMarker and makes the marker visible only after
        	// the ad loads.
        	SystemManager.getInstance().getAdsModule().showAd(adView,attacher);
        }
        
        // adView may be null here, in which case section taps skip showing the ad again.
        SectionListBinder.bindSectionList(this, new PhoneGapSectionListener(this,adView));
	}
    
    @Override
	protected void onDestroy() {
		if (adView != null) {
			// The ad has no parent until it has loaded and been attached.
			ViewGroup parent = (ViewGroup) adView.getParent();
			if (parent != null) {
				parent.removeView(adView);
			}
			// A WebView-based ad is destroyed explicitly after being detached.
			if (adView instanceof WebView) {
				((WebView) adView).destroy();
			}
			adView = null;
		}
		super.onDestroy();
	}
    
    @Override
    public void onBackPressed() {
    	// Back ends the screen without a closing animation instead of running the default back
    	// handling.
    	finish();
    	overridePendingTransition(0, 0);
    }
    
    

	
}
