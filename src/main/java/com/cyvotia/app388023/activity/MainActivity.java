/*
 * Main screen. onCreate initializes the system and database modules, applies the configured
 * header, and wires the sliding section drawer and its refresh icon. It also adds an ad if ads are
 * enabled and sets listeners on the album grid and the feed list. It then shows progress and
 * navigates to the navigation module's current entry, or to the home module if there is none. Each
 * lifecycle callback forwards to SystemManager and the database module inside its own try, so a
 * failure is only reported. refreshContent reloads the current feed.
 */
package com.cyvotia.app388023.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.album.listener.AlbumItemClickListener;
import com.cyvotia.app388023.config.AppConfig;
import com.cyvotia.app388023.config.ModuleInfo;
import com.cyvotia.app388023.feed.FeedManager;
import com.cyvotia.app388023.feed.listener.ItemClickListener;
import com.cyvotia.app388023.feed.handler2.FeedLoadHandler;
import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.log.NavigationModule;
import com.cyvotia.app388023.log.ViewSwitcherModule;
import com.cyvotia.app388023.history.HistoryEntry;
import com.cyvotia.app388023.section.SectionClickListener;
import com.cyvotia.app388023.section.SectionListBinder;
import com.cyvotia.app388023.ui.CustomImageView;
import com.cyvotia.app388023.util.AirplaneModeUtils;
import com.cyvotia.app388023.util.DialogUtils;
import com.cyvotia.app388023.util.StringUtils;

import java.util.Map;

public class MainActivity extends BaseActivity {
	/**
	 * Set only when ads are enabled. onDestroy detaches it and destroys it if it is a WebView.
	 */
	View adView;
	/**
	 * The drawer's slider_text view, which message 10099 updates.
	 */
	private TextView statusText;
	
	/**
	 * Stores the view's on-screen bounds, widened by 4 pixels on each side.
	 */
	static void updateImageBounds(CustomImageView view, Rect rect) {
		view.getGlobalVisibleRect(rect);
		// A negative inset grows the rect. For example, (10,20,50,60) becomes (6,16,54,64).
		rect.inset(-4, -4);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.main);
			SystemManager.getInstance().initialize(this);
			SystemManager.getInstance().getDatabaseModule().initialize(this);
			
			AppConfig config = SystemManager.getInstance().getConfigModule().getConfig();
			config.getHeader().applyHeader(this, config.getAppHost());
			
			final LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_marker);
			View sliderText = findViewById(R.id.slider_text);
			CustomImageView sliderRefresh = ((CustomImageView) findViewById(R.id.slider_refresh));
			final SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);
			// One Rect instance is shared by all four listeners below, so a change made through
			// one of them is seen by the others.
			final Rect imageBounds = new Rect();
			
			sliderRefresh.setOnLayoutListener(new SliderLayoutListener(this, sliderRefresh, imageBounds));
			slider.setOnTouchListener(new RefreshTouchListener(this, imageBounds));
			slider.setOnDrawerOpenListener(new DrawerOpenListener(this, sliderRefresh, imageBounds));
			slider.setOnDrawerCloseListener(new DrawerCloseListener(this, sliderRefresh, imageBounds));
			
			// slider_text must be a TextView, or this cast throws. The catch below then reports it
			// and skips the rest of setup.
			statusText = (TextView) sliderText; 
			
			/**
			 * Setup ad if desired
			 */
			if (SystemManager.getInstance().getAdsModule().isAdsEnabled()) {
				// adView is assigned only in this branch.
				adView = SystemManager.getInstance().getAdsModule().createAdView(this, adLayout);				
				AdBannerLayoutListener bannerListener = new AdBannerLayoutListener(this, adLayout);				
				SystemManager.getInstance().getAdsModule().showAd(adView, bannerListener);				
			}
			
			final GridView albums = (GridView) findViewById(R.id.albumview);
			albums.setOnItemClickListener(new AlbumItemClickListener(this));
			
			final ListView feeds = (ListView) findViewById(R.id.feedview);
			feeds.setOnItemClickListener(new ItemClickListener(this));
			
			// The section listener gets adView even when it is still null because ads are off.
			SectionListBinder.bindSectionList(this, new SectionClickListener(this, adView));
			
			// Progress is shown before navigation starts, and refreshContent does the same before
			// it fetches.
			showProgress();
			
			// Resumes the navigation module's current item if there is one; otherwise starts at the
			// config's home module.
			if (SystemManager.getInstance().getNavigationModule().getCurrent() != null) {
				NavigationModule nav = SystemManager.getInstance().getNavigationModule();
				HistoryEntry item = SystemManager.getInstance().getNavigationModule().getCurrent();
				// Resuming reuses the stored entry's key, label and view level.
				nav.navigateTo(this, item.key, item.label, item.level);

			} else {
				ModuleInfo homeModule = SystemManager.getInstance().getConfigModule().getConfig().getHomeModule();
				
				// For the home module, the level is derived from its type through viewIdFor.
				int level = ViewSwitcherModule.viewIdFor(homeModule.getType());
				SystemManager.getInstance().getNavigationModule().navigateTo(this, homeModule.getUrl(), homeModule.getName(), level);
			}
		} catch (Exception ex) {
			// Any setup failure is reported, and the screen is left as far as setup got.
			ErrorLogger.report(ex);
		}
	}
	
	@Override
	protected final void handleMessage(Message msg) {
		// 10099 carries status text under "text"; empty or null text leaves the current status.
		// Every other message goes to the message dispatch module.
		if (msg.what == 10099) {
			String text = msg.getData().getString("text");
			if(!StringUtils.isEmpty(text)){
				statusText.setText(text);
			}
		} else {
			SystemManager.getInstance().getMessageDispatchModule().dispatch(this, msg);
		}
	}	
	
	@Override
	protected void onDestroy() 
	{
		try {
			// A failure in either release call is reported, and the ad cleanup below still runs.
			SystemManager.getInstance().getDatabaseModule().release(this);
			SystemManager.getInstance().release(this);
		} catch (Exception ex) {
			ErrorLogger.report(ex);
		}

		if (adView != null) {
    		ViewGroup adContainer = (ViewGroup) adView.getParent();
    		// The ad is removed from its container before a WebView ad is destroyed.
    		adContainer.removeView(adView);
    		
    		if (adView instanceof WebView) {
    			((WebView) adView).destroy();
			}
    			
    		// Cleared so that refreshContent's null check no longer re-shows a destroyed ad.
    		adView = null;
    	}
    	
	    super.onDestroy();
	}

	@Override
	protected void onPause() {
		try {
			// onResume, onStart and onStop follow the same pattern: forward to SystemManager and
			// then the database module, report any failure, and always call the superclass
			// afterward.
			SystemManager.getInstance().onPause(this);
			SystemManager.getInstance().getDatabaseModule().onPause(this);
		} catch (Exception ex) {
			ErrorLogger.report(ex);
		}
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			SystemManager.getInstance().onResume(this);
			SystemManager.getInstance().getDatabaseModule().onResume(this);
		} catch (Exception ex) {
			ErrorLogger.report(ex);
		}	
		
		super.onResume();
	}
	
	@Override
	protected void onStart(){
	    try {
	    	SystemManager.getInstance().onStart(this);
	    	SystemManager.getInstance().getDatabaseModule().onStart(this);
	    } catch (Exception ex) {
	    	ErrorLogger.report(ex);
	    }
	    
	    super.onStart();
	}

	@Override
	protected void onStop(){
	    try {
	    	SystemManager.getInstance().onStop(this);
	    	SystemManager.getInstance().getDatabaseModule().onStop(this);
	    } catch (Exception ex) {
	    	ErrorLogger.report(ex);
	    }
	    
	    super.onStop();
	}
	
	@Override
	public void onBackPressed() {
	   SlidingDrawer menuSlider = (SlidingDrawer)findViewById(R.id.slider);
	   if (menuSlider != null && menuSlider.isOpened()) {
					// Closing an open drawer does not consume the press, so back navigation below
					// is still attempted.
					menuSlider.animateClose();
	   }
	
	   // The default back behaviour runs only when the navigation module's navigate returns false.
	   if (!SystemManager.getInstance().getNavigationModule().navigate(this)) {
		   super.onBackPressed();     
	   }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu, menu); 
		
		return(true);
	}

	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		// Every transition requested on this activity is replaced with no animation, whatever
		// animations the caller passes.
		super.overridePendingTransition(0,0);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// For unknown items this stays false, and super is not consulted.
		boolean handled = false;
		
		switch (item.getItemId()) {
			case R.id.mnu_refresh:
				refreshContent();
				handled = true;
				break;
			
			case R.id.mnu_sections:
				SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);
				if (slider != null)
					slider.animateOpen();
				// Counted as handled even when the drawer view is missing.
				handled = true;
				break;
		}
		
	    return(handled);
	}
	
	final void refreshContent() {
		// Without a network nothing is fetched, and an error dialog is shown instead.
		if(AirplaneModeUtils.isNetworkAvailable(this)){
			showProgress();
			
			String currentKey = null;
			String currentLabel = null;
			// Uses the same fallback as onCreate: the current navigation entry, or else the home
			// module's URL and name.
			if (SystemManager.getInstance().getNavigationModule().getCurrent() != null) {
				currentKey = SystemManager.getInstance().getNavigationModule().getCurrent().key;
				currentLabel = SystemManager.getInstance().getNavigationModule().getCurrent().label;
			} else {
				AppConfig config = SystemManager.getInstance().getConfigModule().getConfig();
				ModuleInfo homeModule = config.getHomeModule();
				currentKey = homeModule.getUrl();
				currentLabel = homeModule.getName();
			}
			
			Map<String, ModuleInfo> modules = SystemManager.getInstance().getConfigModule().getConfig().getModules();
			// The current key doubles as the key into the configured module map.
			ModuleInfo mod = modules.get(currentKey);
			
			// album view
			FeedLoadHandler handler = null;
			// Album modules load into albumview with 10003, and all other types load into feedview
			// with 10001. Both pass 10007 and false.
			if (mod.getType().equals("album")) {
				handler = new FeedLoadHandler(this, currentKey, currentLabel, R.id.albumview, 10003, 10007, false);
			} else {
				handler = new FeedLoadHandler(this, currentKey, currentLabel, R.id.feedview, 10001, 10007, false);
			}
			
			FeedManager.getInstance().fetchFeed(this, currentKey, handler);
			if (adView != null)
				SystemManager.getInstance().getAdsModule().showAd(adView, null);
		} else {
			DialogUtils.showErrorDialog(this, "No Internet Connection");
		}
	}
	
	private final void showProgress(){
		View title = findViewById(R.id.slider_refresh);
		View progress = findViewById(R.id.slider_progress);
		progress.setVisibility(View.VISIBLE);
		// GONE rather than INVISIBLE, so the hidden refresh icon takes no space while the progress
		// view shows.
		title.setVisibility(View.GONE);
	}
}
