package com.cyvotia.app388023.log;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.ads.AdProvider;
import com.cyvotia.app388023.ads.LoadListener;
import com.cyvotia.app388023.ads.banner.ImageBannerProvider;
import com.cyvotia.app388023.ads.millennial.MillennialAdProvider;
import com.cyvotia.app388023.ads.web.WebAdProvider;
import com.cyvotia.app388023.util.AirplaneModeUtils;
import com.cyvotia.app388023.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Maps provider names from the settings to ad providers and decides at setup whether ads are
 * shown.
 */
public final class AdsModule extends BaseModule {
    /**
     * Keys must equal the provider names used in the settings: "debug", "millennial" or "custom".
     */
    private final Map adProviders = new TreeMap();
    private boolean adsEnabled = true;

    /**
     * Retrieves the provider registered under the specified name.
     *
     * @param parameter the name of the provider to retrieve
     * @return the provider registered under the specified name, or null
     */
    private AdProvider getProvider(final String parameter) {
        return (AdProvider) adProviders.get(parameter);
    }

    /**
     * Binds the configured ad provider to the specified view, if there is one.
     *
     * @param adView the view to bind
     * @param listener the listener to notify
     */
    public final void showAd(final View adView, final LoadListener listener) {
        // Does nothing when no provider is registered under the configured name; isAdsEnabled is
        // not checked here.
        AdProvider ap = getProvider(SystemManager.getInstance().getConfigModule().getConfig().getAdType());
        if (ap != null) {
            ap.bind(adView, listener);
        }
    }

    /**
     * Creates an ad view through the configured ad provider, or an empty view if there is none.
     *
     * @param context the context for which the view will be created
     * @param rootView an existing root view
     * @return the created view
     */
    public final View createAdView(final Activity context, final View rootView) {
        AdProvider ap = getProvider(SystemManager.getInstance().getConfigModule().getConfig().getAdType());
        // Callers always get a non-null view; with no provider it is an empty placeholder.
        return ap != null ? ap.createView(context, rootView) : new View(context);
    }

    /**
     * Retrieves whether ads are enabled.
     *
     * @return whether ads are enabled
     */
    public final boolean isAdsEnabled() {
        // True until setUp runs.
        return this.adsEnabled;
    }

    @Override
    protected final boolean setUp(final Context context) {
        this.adProviders.put("debug", new ImageBannerProvider());
        this.adProviders.put("millennial", new MillennialAdProvider());
        this.adProviders.put("custom", new WebAdProvider());

        // All three must hold: the property is on, a provider name is set, and the connection is
        // usable. Evaluated once per setUp.
        this.adsEnabled =
            SystemManager.getInstance().getConfigModule().getProperties().getBoolean("ads.enabled") &&
            !StringUtils.isBlankOrNullString(SystemManager.getInstance().getConfigModule().getConfig().getAdType()) &&
            AirplaneModeUtils.isNetworkAvailable(context);

        return true;
    }
}
