/*
 * WebViewClient that calls the ad listener exactly once, on the first page finish or the first
 * load error. Every link the page navigates to is sent to an external activity instead of being
 * loaded in place.
 */
package com.cyvotia.app388023.ads.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app388023.ads.LoadListener;

final class AdWebViewClient extends WebViewClient {

    /**
     * Guards against repeat callbacks, since onPageFinished and onReceivedError can each fire, and
     * either can fire more than once.
     */
    private boolean loaded = false;
	private final LoadListener listener;
	private final Context context;

	public AdWebViewClient(LoadListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true cancels navigation inside the web view. The ad page stays in place while
		// ACTION_VIEW hands the URL to another app.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(i);
		return true;
	}

    @Override
    public void onPageFinished(WebView view, String url) {
		if (!loaded) {
			loaded = true;
			listener.onLoaded();
		}	
	}

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (!loaded) {
			// Ad failed to load, but we are onward anyway
			loaded = true;
			listener.onLoaded();
		}
	}
}
