/*
 * Shows a non-cancelable error dialog whose only OK button dismisses it. Any exception while
 * building or showing it is reported to ErrorLogger and not rethrown, so callers get no signal of
 * failure.
 */
package com.cyvotia.app388023.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.error.ErrorLogger;

public final class DialogUtils {
  public static final void showErrorDialog(final Context context, final CharSequence message) {
    try {
      final AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setMessage(message)
          .setTitle("Error")
          .setIcon(R.drawable.error)
          .setCancelable(false)
          .setPositiveButton("OK", new DismissClickListener());
      builder.create().show();
    } catch (Exception e) {
      ErrorLogger.report(e);
    }
  }
}
