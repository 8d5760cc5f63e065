/*
 * Loads the app's properties and its JSON configuration during module setup, then exposes both.
 * The configuration comes from the bundled config.json. When the config.live.enabled property is
 * set, it is replaced by one fetched remotely, using the splash URL and display name read from the
 * bundled copy. tearDown clears both, so the next setUp loads them again.
 */
package com.cyvotia.app388023.log;

import android.content.Context;

import com.cyvotia.app388023.config.AppConfig;
import com.cyvotia.app388023.config.AppProperties;
import com.cyvotia.app388023.config.AssetConfigSource;
import com.cyvotia.app388023.config.RemoteConfigSource;
import com.cyvotia.app388023.downloader.FallbackDownloader;
import com.cyvotia.app388023.downloader.HttpDownloader;
import com.cyvotia.app388023.downloader.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigModule extends BaseModule
{
    private AppConfig config;
    private AppProperties properties;
    private FallbackDownloader remoteDownloader;
    
    @Override
    protected final boolean setUp(final Context context) throws IOException, JSONException {
        // Guards against reloading when setUp runs again while both values are still held.
        if (config == null || properties == null) {
            properties = AppProperties.getInstance();
            properties.load(context);
            // The asset copy is always loaded first, since the remote source is built from its
            // values.
            config = new AssetConfigSource("config.json").loadConfig(context);
            if (properties.getBoolean("config.live.enabled")) {
                final String splashUrl = config.getSplashUrl();
                final String displayName = config.getDisplayName();
                final RemoteConfigSource remoteConfigSource = new RemoteConfigSource("config.json", splashUrl, displayName);
                remoteConfigSource.initialize(context);
                remoteDownloader = new FallbackDownloader(new HttpDownloader(context), new UrlDownloader(context));
                remoteDownloader.init(context);
                remoteConfigSource.setFetcher(remoteDownloader);
                // The maximum age comes from config.max.life, or -1 when unset. The remote result
                // replaces the asset config.
                remoteConfigSource.setMaxAgeMinutes(properties.getLong("config.max.life", -1L));
                config = remoteConfigSource.loadConfig(context);
            }
        }
        return true;
    }
    
    @Override
    protected final void tearDown(final Context context) {
        properties = null;
        config = null;
        if (remoteDownloader != null) {
            remoteDownloader.shutdown(context);
        }
    }
    
    public final AppConfig getConfig() {
        return config;
    }
    
    public final AppProperties getProperties() {
        return properties;
    }
}
