package com.cyvotia.app388023.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {

  /**
   * The English locale keeps day and month names in HTTP form whatever the device locale. The
   * display formats use the default locale.
   */
  public static final DateFormat httpDateFormat =
      new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
  /** RFC 3339, as Atom dates are, e.g. "2026-12-14T09:00:00Z". */
  public static final DateFormat atomDateFormat =
      new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH);
  public static final DateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy h:mm a");
  private static DateFormat timeFormat = new SimpleDateFormat("h:mm a");
  private static DateFormat dayTimeFormat = new SimpleDateFormat("MM/dd h:mm a");

}
