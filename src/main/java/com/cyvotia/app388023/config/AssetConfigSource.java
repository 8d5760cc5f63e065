/*
 * Reads the configuration JSON from a bundled asset with the given name. Nothing is cached, so
 * store only closes the stream.
 */
package com.cyvotia.app388023.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigSource extends ConfigLoader {

	private String assetName;

	public AssetConfigSource(final String assetName) {
		this.assetName = assetName;
	}

	@Override
	public InputStream openStream(final Context ctx) throws IOException {
		return ctx.getAssets().open(assetName);
	}

	@Override
	public void store(Context context, InputStream stream, JSONObject json)
			throws IOException {
		// The stream is null when openStream threw, so it is closed only when one was opened.
		if (stream != null) {
			stream.close();
		}
	}

	protected final String getAssetName() {
		return this.assetName;
	}
}
