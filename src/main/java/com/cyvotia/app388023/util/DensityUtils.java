/*
 * Converts dp to pixels by density, truncating the result; for example, 3 dp at 1.5 gives 4. Zero
 * skips the density lookup.
 */
package com.cyvotia.app388023.util;

import com.cyvotia.app388023.SystemManager;

public final class DensityUtils {
  public static int dpToPixels(final int dp) {
    if (dp != 0) {
      final float density = SystemManager.getInstance().getDisplayModule().getDisplayMetrics().density;
      return (int) (dp * density);
    } else {
      return dp;
    }
  }
}
