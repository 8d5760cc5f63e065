/*
 * Hashes a string with a new MD5 digest on each call and returns 32 lowercase hex digits, or an
 * empty string if MD5 is unavailable.
 */
package com.cyvotia.app388023.util;

import com.cyvotia.app388023.error.ErrorLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5HexUtils {
  public static final String md5Hex(final String text) {
    try {
      final StringBuilder hexString = new StringBuilder();
      final MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(text.getBytes());
      final byte[] hash = md.digest();

      for (int i = 0; i < hash.length; i++) {
        // The mask maps a signed byte into 0..255; for example, 0x0a gives "a", which is padded to
        // "0a" below.
        final String hex = Integer.toHexString(0xFF & hash[i]);
        if (hex.length() == 1) {
          hexString.append("0");
        }
        hexString.append(hex);
      }
      return hexString.toString();
    } catch (NoSuchAlgorithmException e) {
      ErrorLogger.report(e);
    }
    return "";
  }
}
