/*
 * Lazily builds a cache directory under external storage, creating it when absent, and keeps the
 * result in cacheDir so later calls return it unchanged. When storage is not mounted, or the
 * directory cannot be made, it defers to BaseCacheDir's version.
 */
package com.cyvotia.app388023.cache;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app388023.log.TrackerModule;
import com.cyvotia.app388023.util.StorageUtils;

import java.io.File;

public class SdCardCacheDir extends BaseCacheDir
{
    /**
     * Null means not yet resolved; ExternalCacheDir shares this field and fills it first.
     */
    protected File cacheDir = null;

    @Override
    public File getCacheDir( Context context )
    {
        if ( cacheDir == null )
        {
            if ( StorageUtils.isExternalStorageMounted() )
            {
                // For a package name p this gives <storage root>/Android/data/p/cache/.
                cacheDir = new File( Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/cache/" );
                if ( !cacheDir.exists() )
                {
                    if ( !cacheDir.mkdirs() )
                    {
                        TrackerModule.getTracker().warn( "Failed to create cache path [" + cacheDir + "]" );
                        cacheDir = super.getCacheDir( context );
                        return cacheDir;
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
