/*
 * Chains two downloaders. Each call goes to the primary first and, when the resulting status tests
 * as a failure other than two excluded codes, repeats the call on the fallback and returns the
 * fallback's result. Exceptions from the primary are reported and treated as a failure, while
 * exceptions from the fallback are not caught. init and shutdown are passed to both, primary
 * first.
 */
package com.cyvotia.app388023.downloader;

import android.content.Context;

import com.cyvotia.app388023.callback.ProgressCallback;
import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.log.TrackerModule;

import java.io.OutputStream;

public final class FallbackDownloader implements Downloader
{
    private Downloader primary;
    private Downloader fallback;


    public FallbackDownloader( Downloader primary, Downloader fallback )
    {
        this.primary = primary;
        this.fallback = fallback;
    }

    @Override
    public final int download( String url, OutputStream output, ProgressCallback callback )
    {
        int status;
        try
        {
            status = primary.download( url, output, callback );
        }
        catch ( Exception e )
        {
            ErrorLogger.report( e );
            // This is the same generic status that connect presets, and it passes the failure test
            // below, so a throwing primary always leads to the fallback.
            status = 268435712;
        }

        // fall back on any error except "too large" and "out of memory"
        if ( (0x11000000 & status) == 268435456 &&
                status != 268439568 &&
                status != 268435472)
        {
            TrackerModule.getTracker().warn( "Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]" );
            // The fallback writes to the same output, after any bytes the primary wrote before it
            // failed, and its status is returned without a further check.
            status = fallback.download( url, output, callback );
        }

        return status;
    }

    @Override
    public final Response connect( String url, ProgressCallback callback )
    {
        // Preset so that, when primary.connect throws, result still holds a failure status and the
        // fallback is tried.
        Response result = new Response();
        result.status = 268435712;
        try
        {
            result = primary.connect( url, callback );
        }
        catch ( Exception e )
        {
            ErrorLogger.report( e );
        }

        if ( ( result.status & 0x11000000 ) == 268435456 &&
                result.status != 268439568 &&
                result.status != 268435472 )
        {
            TrackerModule.getTracker().warn( "Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]" );
            result = fallback.connect( url, callback );
        }

        return result;
    }

    @Override
    public final void init( Context context )
    {
        primary.init( context );
        fallback.init( context );
    }

    @Override
    public final void shutdown( Context context )
    {
        primary.shutdown( context );
        fallback.shutdown( context );
    }
}
