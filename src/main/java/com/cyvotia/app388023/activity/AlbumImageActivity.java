/*
 * Shows one full-screen album image with its caption, taken from the "url" and "caption" intent
 * extras. onCreate builds the view, creates the display callback and a messenger, then asks the
 * shared image cache for the URL with that messenger as listener. handleMessage passes message
 * 10002 to the display callback. onDestroy recycles the image whenever a display callback exists.
 */
package com.cyvotia.app388023.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.social.ActionBarFactory;
import com.cyvotia.app388023.album.image.ImageLoadCallback;
import com.cyvotia.app388023.album.messenger.ActivityMessenger;
import com.cyvotia.app388023.log.TrackerModule;

public class AlbumImageActivity extends BaseActivity {
	private ImageLoadCallback imageDisplay;
	private ActivityMessenger loadListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// getExtras returns null when the launching intent has no extras, and then the next line
		// throws.
		Bundle extras = getIntent().getExtras();
		String imgUrl = extras.getString("url");
		String imgTitle = extras.getString("caption");

		View v = ActionBarFactory.createActionBar(this, R.layout.album_image_view, imgUrl);  
	    setContentView(v);
	    
		ViewFlipper vf = (ViewFlipper) findViewById(R.id.album_content_flipper);
		ImageView imgView = (ImageView)findViewById(R.id.album_image);
		TextView caption = (TextView)findViewById(R.id.album_caption);
	    vf.setDisplayedChild(0);
	    
	    // dispose of an earlier image before a new one is loaded
	    if (imageDisplay != null) {
	    	TrackerModule.getTracker().info("Disposing image");
	    	// recycleImage is a static call, so it does not act on the imageDisplay instance that
	    	// was checked.
	    	ImageLoadCallback.recycleImage();
	    }
	    
	    // The callback is created before the cache request so that handleMessage has a target when
	    // the reply arrives.
	    imageDisplay = new ImageLoadCallback(vf, imgView, caption, imgUrl, imgTitle);
		loadListener = new ActivityMessenger(this);
		SystemManager.getInstance().getImageModule().getImageCache().request(imgUrl, this.loadListener);
	}
	
	@Override
	protected final void handleMessage(Message msg) {
		// Only code 10002 is handled, and every other message is ignored.
		switch (msg.what) {			
			case 10002:
				imageDisplay.handleMessage(this, msg);
				break;
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		if (imageDisplay != null) {
			TrackerModule.getTracker().info("Disposing image");
	    	ImageLoadCallback.recycleImage();
		}
		
		super.onDestroy();
	}
}
