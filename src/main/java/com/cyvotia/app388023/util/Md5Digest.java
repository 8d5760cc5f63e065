/*
 * Hashes a string with MD5 into 32 lowercase hex digits, using one static MessageDigest. If
 * creating it failed at class load, each call retries; on failure the input string is returned
 * unchanged.
 */
package com.cyvotia.app388023.util;

import com.cyvotia.app388023.error.ErrorLogger;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Digest {
  private static MessageDigest digest = null;

  static {
    try {
      digest = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      ErrorLogger.report(e);
    }
  }

  public static String md5(final String name) {
    try {
      if (digest == null) {
        digest = MessageDigest.getInstance("MD5");
      }
      final byte[] hash = digest.digest(name.getBytes());
      final BigInteger bi = new BigInteger(1, hash);
      String hexHash = bi.toString(16);
      // BigInteger drops leading zero digits, so a hash starting with byte 0x0f prints 31 digits
      // and gets one 0 added.
      while (hexHash.length() < 32) {
        hexHash = "0" + hexHash;
      }
      return hexHash;
    } catch (NoSuchAlgorithmException e) {
      ErrorLogger.report(e);
    }
    return name;
  }
}
