/*
 * Package-private button listener that dismisses its dialog, whichever button was pressed.
 */
package com.cyvotia.app388023.util;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
  private Callback callback = null;

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
  }
}
