/*
 * Supplies Context.getCacheDir, the app-private cache directory, through the CacheDirProvider
 * contract.
 */
package com.cyvotia.app388023.cache;

import android.content.Context;

import java.io.File;

/**
 * The app's internal cache directory, used when external storage cannot be.
 */
public class BaseCacheDir implements CacheDirProvider
{
    @Override
    public File getCacheDir( Context context )
    {
        return context.getCacheDir();
    }
}
