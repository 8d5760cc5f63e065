/*
 * Base activity that removes the window title and creates one Handler in its constructor. Other
 * code gets that Handler through getHandler, and subclasses override the empty handleMessage hook.
 */
package com.cyvotia.app388023.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity {
	private Handler handler;	
	
	public BaseActivity() {
		handler = new ActivityMessageHandler(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to run before setContentView, so subclasses call super.onCreate
		// before they set content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	/**
	 * Override in a subclass to handle messages.
	 */
	protected void handleMessage(Message msg) {
	}
	
	public final Handler getHandler() {
		return handler;
	}
}
