/*
 * Loads the configuration from a server, keeps a copy in the app's files directory, and falls back
 * to the bundled asset. setFetcher and initialize must run before loadConfig, since openStream
 * uses the fetcher, cachePath and remoteUrl. openStream prefers a fresh cache file, then the
 * download, and falls back to the asset on a failed status or any exception. store then overwrites
 * the cache with whatever JSON was parsed.
 */
package com.cyvotia.app388023.config;

import android.content.Context;
import android.net.Uri;

import com.cyvotia.app388023.cache.ErrorMessages;
import com.cyvotia.app388023.downloader.Downloader;
import com.cyvotia.app388023.downloader.Response;
import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.log.TrackerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public final class RemoteConfigSource extends AssetConfigSource {

	private Downloader fetcher;
	private String cachePath;
	/**
	 * At -1, or any value not above zero, the cache is never read, though store still writes it.
	 */
	private long maxAgeMinutes = -1;
	private String urlRoot;
	private String buildId;
	private String remoteUrl;

	public RemoteConfigSource(final String name, final String urlRoot, final String buildId) {
		super(name);

		this.urlRoot  = urlRoot;
		this.buildId  = buildId;
	}

	@Override
	public final void initialize(final Context context) {
		super.initialize(context);

		cachePath = context.getFilesDir()
			+ System.getProperty("file.separator")
			+ this.getAssetName();

		// Joins urlRoot, the config.url.root path from app.conf (or this default) and the
		// URL-encoded build id.
		remoteUrl = urlRoot
			+ AppProperties.getInstance().
				getProperty("config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build=")
			+ Uri.encode(buildId);
	}

	@Override
	public final InputStream openStream(final Context context) throws IOException {
		InputStream result;

		try {
			TrackerModule.getTracker().debug("Checking local file path for config: " + cachePath);
			File cacheFile = new File(cachePath);
			// The cache counts as fresh when its age is below maxAgeMinutes * 60,000 ms, so a
			// value of 30 allows up to 1,800,000 ms.
			if (cacheFile.exists() &&
			    this.maxAgeMinutes > 0 &&
			    System.currentTimeMillis() - cacheFile.lastModified() <
			        this.maxAgeMinutes * 60 * 1000) {
				TrackerModule.getTracker().debug("Using local file path for config: " + cachePath);
				result = new FileInputStream(cacheFile);
			} else {
				TrackerModule.getTracker().debug("Checking remote file path for config: " + remoteUrl);
				final Response resp = fetcher.connect(remoteUrl, null);
				if ((resp.status & 0x11000000) == 0x01000000) {
					TrackerModule.getTracker().debug("Using remote file path for config: " + remoteUrl);
					result = resp.stream;
				} else {
					TrackerModule.getTracker().warn(
							"Live config download failed with result [" + ErrorMessages.getMessage(resp.status) +
							"], reverting to default");
					// Falls back to the bundled asset; exceptions below, including a null fetcher,
					// take the same path.
					result = super.openStream(context);
				}
			}
		} catch(Exception e) {
			ErrorLogger.report(e);
			result = super.openStream(context);
		}

		return result;
	}

	@Override
	public final void store(Context context, InputStream stream, JSONObject json)
			throws IOException {
		// The parent closes the stream before the JSON is written.
		super.store(context, stream, json);

		if (json != null) {
			FileOutputStream cache = null;

			try {
				cache = new FileOutputStream(cachePath);
				// The file is rewritten even when the JSON came from the cache or the asset, which
				// also resets its modification time and so its freshness.
				cache.write(json.toString().getBytes());
				cache.flush();
			} finally {
				if (cache != null) {
					 cache.close();
				}
			}
		}
	}

	public final void setFetcher(final Downloader fetcher) {
		this.fetcher = fetcher;
	}

	public final void setMaxAgeMinutes(final long maxAgeMinutes) {
		this.maxAgeMinutes = maxAgeMinutes;
	}

}
