/*
 * isEmpty counts whitespace-only text as empty; isBlankOrNullString also accepts the word null in
 * any case, e.g. " NULL ".
 */
package com.cyvotia.app388023.util;

public final class StringUtils {
  public static final boolean isEmpty(final String str) {
    return (str == null || str.trim().length() == 0);
  }

  public static final boolean isBlankOrNullString(final String text) {
    return isEmpty(text) ? true : text.trim().equalsIgnoreCase("null");
  }
}
