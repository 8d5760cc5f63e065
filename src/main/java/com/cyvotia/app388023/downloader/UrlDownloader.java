/*
 * Fetches a URL through the platform's URLConnection, with 20000 ms connect and read timeouts, and
 * returns its input stream in a successful Response for BaseDownloader.download to copy and close.
 * It sets no content length, so the length stays -1 and progress is reported in kilobytes. It
 * checks no HTTP status itself. init and shutdown do nothing, since no shared state is kept.
 */
package com.cyvotia.app388023.downloader;

import android.content.Context;

import com.cyvotia.app388023.callback.ProgressCallback;
import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.log.TrackerModule;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

public final class UrlDownloader extends BaseDownloader
{
    private int connectTimeout = 20000;
    private int readTimeout = 20000;

    public UrlDownloader( Context context )
    {
        super( context );
    }

    @Override
    public final void init( Context context )
    {
    }

    @Override
    public final void shutdown( Context context )
    {
    }

    @Override
    public final Response connect( String url, ProgressCallback callback )
    {
        Response result = new Response();

        try
        {
            TrackerModule.getTracker().info( "Opening URL [" + url + "]" );
            URL urlObj = new URL( url );
            URLConnection connection = urlObj.openConnection();
            connection.setConnectTimeout( connectTimeout );
            connection.setReadTimeout( readTimeout );

            // getInputStream is what actually connects, so connection and not-found errors surface
            // here and reach the catches below; for HTTP, a 404 response makes it throw
            // FileNotFoundException.
            result.stream = connection.getInputStream();

            // Set only after the stream is obtained, so any exception leaves the success code
            // unset and one of the catches assigns the status.
            result.status = 16777217;
        }
        catch ( MalformedURLException e )
        {
            ErrorLogger.logWarning( "Invalid URL " + url, e );

            result.status = 268439553;
        }
        catch ( ConnectTimeoutException e )
        {
            ErrorLogger.logWarning( "Connection timeout " + url, e );

            result.status = 268439552;
        }
        catch ( FileNotFoundException e )
        {
            ErrorLogger.logWarning( "Resource not found " + url, e );

            result.status = 268435457;
        }
        catch ( IOException e )
        {
            ErrorLogger.logWarning( "Connection failure " + url, e );

            result.status = 268435473;
        }
        return result;
    }
}
