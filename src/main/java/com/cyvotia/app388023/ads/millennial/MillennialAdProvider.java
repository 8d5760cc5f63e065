/*
 * Builds a Millennial Media ad view sized from app properties and the screen width, then requests
 * an ad when bound. createView reads its settings through SystemManager and packs them into a
 * MillennialAdConfig, whose getters feed the MMAdView constructor. bind casts the view back and
 * calls callForAd.
 */
package com.cyvotia.app388023.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.ads.AdProvider;
import com.cyvotia.app388023.ads.LoadListener;
import com.cyvotia.app388023.config.AppProperties;
import com.cyvotia.app388023.util.DensityUtils;
import com.cyvotia.app388023.util.ViewIds;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public final class MillennialAdProvider implements AdProvider {

    @Override
    public View createView(Activity activity, View container) {
        MillennialAdConfig config = new MillennialAdConfig();

        AppProperties appProperties = SystemManager.getInstance().getConfigModule().getProperties();

        // Defaults apply when the properties lack these keys: ad type MMBannerAdBottom and a
        // height of 53 dp.
        String adType = appProperties.getProperty("ads.millennial.type", "MMBannerAdBottom");
        int adHeight = appProperties.getInt("ads.raw.height", 53);

        config.setApid(SystemManager.getInstance().getConfigModule().getConfig().getAdTag());
        config.setAdType(adType);

        config.markReady();


        final Hashtable headers = new Hashtable();
        headers.put("width", String.valueOf(SystemManager.getInstance().getDisplayModule().getDisplayMetrics().widthPixels));
        // Width is the full screen width in pixels. Height converts the dp setting to pixels for
        // this screen's density, so the default of 53 dp becomes a larger pixel count on denser
        // screens.
        headers.put("height", String.valueOf(DensityUtils.dpToPixels(adHeight)));
        config.setHeaders(headers);

        final MMAdView mmAdView = new MMAdView(activity, config.getApid(), config.getAdType(), config.getAdId(), config.getHeaders());
        // Gives the view an id from ViewIds.getNextChildId for the container passed in.
        mmAdView.setId(ViewIds.getNextChildId(container));

        return mmAdView;

    }


    @Override
    public void bind(View view, LoadListener callback) {
        // The cast requires the view that createView returned; any other view type throws
        // ClassCastException.
        MMAdView mmAdView = (MMAdView) view;
        mmAdView.callForAd();
        
        // The callback fires right after callForAd is issued, without waiting for an ad to arrive.
        if (callback != null)
            callback.onLoaded();
    }


}
