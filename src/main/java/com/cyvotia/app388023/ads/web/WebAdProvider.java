/*
 * Shows an ad page bundled in the app assets inside a WebView with JavaScript enabled. bind
 * installs AdWebViewClient to relay load completion, then loads the page.
 */
package com.cyvotia.app388023.ads.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app388023.ads.AdProvider;
import com.cyvotia.app388023.ads.LoadListener;

import java.security.InvalidParameterException;

public final class WebAdProvider implements AdProvider {
    @Override
    public View createView(final Activity activity, View container) {
        if (activity == null) {
            throw new InvalidParameterException();
        }
		
		WebView webView = new WebView(activity);
		
		// Enable JavaScript for the ad's web view.
		webView.getSettings().setJavaScriptEnabled(true);
		 
		return webView;
    }

    @Override
    public void bind(View ad, LoadListener callback) {
        final WebView webView = (WebView) ad;

        // A null view passes the cast above and is rejected here.
        if (webView == null) {
            throw new InvalidParameterException();
        }

		// With a null callback no client is installed, so nothing is notified when the page loads.
		if (callback != null) {
			webView.setWebViewClient(new AdWebViewClient(callback, webView.getContext()));
		}

        // The client is set before loadUrl so that the first page events reach it.
        webView.loadUrl("file:///android_asset/custom_ad_tag.html");
    }

}
