/*
 * Reads key-value settings once from the app.conf asset into a Properties object and shares them
 * through one static instance. Until load succeeds every getter sees no keys and returns its
 * default, and the typed getters parse the raw text on each call.
 */
package com.cyvotia.app388023.config;

import android.content.Context;

import com.cyvotia.app388023.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AppProperties {

	private static final AppProperties instance = new AppProperties();

	private final Properties props;
	private boolean loaded;

	public AppProperties() {
		props  = new Properties();
		loaded = false;
	}

	public static final AppProperties getInstance() {
		return instance;
	}

	public final String getProperty(final String property, final String defaultvalue) {
		final String value = props.getProperty(property);
		// A value that StringUtils.isEmpty accepts is treated the same as a missing key.
		return StringUtils.isEmpty(value) ? defaultvalue : value;
	}

	public final String getRawProperty(final String property) {
		return props.getProperty(property);
	}

	/**
	 * A missing key gives 0; text that is not a number throws NumberFormatException here, as in
	 * getInt and getLong.
	 */
	public final float getFloat(final String property) {
		final String input = getRawProperty(property);
		float value;
		if (input == null) {
			value = 0;
		} else {
			value = Float.parseFloat(input);
		}

		return value;
	}

	public final int getInt(final String property, final int defaultvalue) {
		final String input = getRawProperty(property);
		int value;
		if (input == null) {
			value = defaultvalue;
		} else {
			value = Integer.parseInt(input);
		}

		return value;
	}

	public final long getLong(final String property, final long defaultvalue) {
		final String input = getRawProperty(property);
		long value;
		if (input == null) {
			value = defaultvalue;
		} else {
			value = Long.parseLong(input);
		}

		return value;
	}

	/**
	 * A missing key gives true, while any text other than "true" in any letter case gives false.
	 */
	public final boolean getBoolean(final String property) {
		final String input = getRawProperty(property);
		boolean value;
		if (input == null) {
			value = true;
		} else {
			value = Boolean.parseBoolean(input);
		}

		return value;
	}

	/**
	 * Synchronized so concurrent callers read the asset once; loaded is set only after props.load
	 * returns, so a failed open or read can be retried.
	 */
	public final synchronized void load(final Context context) throws IOException {
		if (!loaded) {
			InputStream stream = null;

			try {
				stream = context.getAssets().open("app.conf");
				props.load(stream);
			} finally {
				if (stream != null) {
					stream.close();
				}
			}

			loaded = true;
		}
	}
}
