/*
 * True only when external storage is mounted read-write; a read-only mount reports false.
 */
package com.cyvotia.app388023.util;

import android.os.Environment;

public final class StorageUtils {
  public static final boolean isExternalStorageMounted() {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }
}
