/*
 * Returns one more than the largest child id of a ViewGroup, so children 3 and 7 give 8, and no
 * children or only ids below 1 give 1. A plain View gives Integer.MAX_VALUE.
 */
package com.cyvotia.app388023.util;

import android.view.View;
import android.view.ViewGroup;

public final class ViewIds {
  public static int getNextChildId(final View view) {
    int maxChildId = Integer.MAX_VALUE;
    if (view instanceof ViewGroup) {
      final ViewGroup vg = (ViewGroup) view;
      final int childCount = vg.getChildCount();
      maxChildId = 0;
      for (int i = 0; i < childCount; i++) {
        final int childId = vg.getChildAt(i).getId();
        maxChildId = (childId > maxChildId) ? childId : maxChildId;
      }
      // A child already at Integer.MAX_VALUE keeps the result there instead of overflowing.
      maxChildId = (maxChildId < Integer.MAX_VALUE) ? maxChildId + 1 : maxChildId;
    }

    return maxChildId;
  }

}
