/*
 * Supplies the directory for cached files, given an application Context.
 */
package com.cyvotia.app388023.cache;

import android.content.Context;

import java.io.File;

public interface CacheDirProvider
{
    File getCacheDir( Context context );
}
