/*
 * Thin wrapper over android.util.Base64 that encodes without line wrapping and decodes with
 * default flags.
 */
package com.cyvotia.app388023.util;

import android.util.Base64;

/**
 * Base64 without line breaks, so each encoded value fits on one line of a store file.
 */
public final class Base64Codec {
  public static final byte[] encode(final byte[] data) {
    return Base64.encode(data, Base64.NO_WRAP);
  }

  public static final String encodeToString(final byte[] data) {
    return Base64.encodeToString(data, Base64.NO_WRAP);
  }

  public static final byte[] decode(final String text) {
    return Base64.decode(text, Base64.DEFAULT);
  }

  public static final String decodeToString(final String text) {
    // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
    return new String(decode(text));
  }
}
