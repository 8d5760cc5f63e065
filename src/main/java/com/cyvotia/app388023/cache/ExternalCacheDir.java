/*
 * Resolves the cache directory from the platform's external cache location on the first call and
 * keeps it in the inherited cacheDir field, so later calls return it without any checks. When
 * external storage is not mounted, or the platform returns no directory, it defers to the
 * SdCardCacheDir logic.
 */
package com.cyvotia.app388023.cache;

import android.content.Context;

import com.cyvotia.app388023.log.TrackerModule;
import com.cyvotia.app388023.util.StorageUtils;

import java.io.File;

public final class ExternalCacheDir extends SdCardCacheDir
{
    @Override
    public File getCacheDir( Context context )
    {
        if ( cacheDir == null )
        {
            if ( StorageUtils.isExternalStorageMounted() )
            {
                // The platform call can return null, which the checks below handle.
                cacheDir = context.getExternalCacheDir();
                if ( cacheDir == null || !cacheDir.exists() )
                {
                    if ( cacheDir != null && !cacheDir.mkdirs() )
                    {
                        TrackerModule.getTracker().warn( "Failed to create cache path [" + cacheDir + "]" );
                        cacheDir = super.getCacheDir( context );
                        return cacheDir;
                    }

                    if ( cacheDir == null )
                    {
                        // cacheDir is still null here, so the parent builds its own path under
                        // external storage.
                        cacheDir = super.getCacheDir( context );
                    }
                }
            }
            else
            {
                cacheDir = super.getCacheDir( context );
            }
        }

        return cacheDir;
    }
}
