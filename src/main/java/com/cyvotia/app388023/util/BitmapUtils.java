/*
 * Bitmap helpers. One resizes a bitmap to a box given in dp, and the other decodes an image file.
 * scaleBitmap reads density from the shared display module and falls back to raw pixels when no
 * metrics are available.
 */
package com.cyvotia.app388023.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app388023.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {
  /**
   * Scales the bitmap to the given size in dp, shrinking one side to keep the
   * bitmap's aspect ratio.
   */
  public static final Bitmap scaleBitmap(final Bitmap bitmap, final int width, final int height) {
    int currentWidth = bitmap.getWidth();
    int currentHeight = bitmap.getHeight();
    float densityMultiplier = 1.0f;
    if (SystemManager.getInstance().getDisplayModule().getDisplayMetrics() != null) {
      densityMultiplier = SystemManager.getInstance().getDisplayModule().getDisplayMetrics().density;
      currentWidth = bitmap.getScaledWidth(SystemManager.getInstance().getDisplayModule().getDisplayMetrics());
      currentHeight = bitmap.getScaledHeight(SystemManager.getInstance().getDisplayModule().getDisplayMetrics());
    }

    int newWidth = (int) Math.ceil(width * densityMultiplier);
    int newHeight = (int) Math.ceil(height * densityMultiplier);
    // Only the shorter side shrinks. For example, a 100x100 dp box at density 2 with a 300x150
    // bitmap starts at 200x200 with ratio 2, and the height becomes 200/2 = 100, giving 200x100.
    final float ratio = (float) currentWidth / currentHeight;
    if (currentWidth > currentHeight) {
      newHeight = (int) (newHeight / ratio);
    } else if (currentHeight > currentWidth) {
      newWidth = (int) (newWidth * ratio);
    }
    return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
  }

  public static final Bitmap decodeFile(final File file) throws IOException {
    Bitmap bitmap = null;

    InputStream is = null;
    try {
      // A missing file returns null without throwing.
      if (file.exists()) {
        is = new FileInputStream(file);
        bitmap = BitmapFactory.decodeStream(is);
      }
    } finally {
      if (is != null) {
        is.close();
      }
    }

    return bitmap;
  }

}
