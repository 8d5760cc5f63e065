package com.cyvotia.app388023.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.media.audio.AudioController;

/**
 * Initialises the managers, then builds an intent for WebViewActivity that carries this intent's
 * extras.
 */
public class FeedLaunchActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.loading_screen);
			getWindow().setWindowAnimations(0);
			SystemManager.getInstance().initialize(this);
			SystemManager.getInstance().getDatabaseModule().initialize(this);
			
			Intent i = new Intent(this, WebViewActivity.class);
			i.putExtras(getIntent().getExtras());
			i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			
			// if the intent has no entry_url, then we use the id as one
			String id = getIntent().getExtras().getString("id");
			String entryUrl = getIntent().getExtras().getString("entry_url");
			if (entryUrl == null && id != null)
				i.putExtra("entry_url", id);			
			
			String url = getIntent().getExtras().getString("url"); 
			// The WebViewActivity intent is handed to the feed callback instead of being
			// started here.
			SystemManager.getInstance().getFeedModule().getFeedStore().requestFeed(url, new FeedLaunchCallback(this, i));	
		} catch (Exception ex) {
			ErrorLogger.report(ex);
			// Any setup failure also releases the audio player; a failure during that release is
			// reported and swallowed.
			try {  // Attempt to release the audio player.
				AudioController audioPlayer = new AudioController();			
				audioPlayer.bindToService();
				audioPlayer.releasePlayer();
				audioPlayer.unbindFromService();
			} catch (Exception relEx) {
				ErrorLogger.report(relEx);
			}
		}
	}
}
