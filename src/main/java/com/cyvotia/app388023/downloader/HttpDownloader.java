/*
 * Fetches URLs with the Apache HTTP client over a connection pool kept in a static field, so every
 * instance shares the manager built by the most recent init. init must run before connect: it
 * builds the shared params and the pool, reading both timeouts from configuration with 10000 ms as
 * the default, and shutdown closes the pool. connect issues a GET and maps the HTTP result to a
 * status code. On a 200 within the size limit, it hands back the open body stream for
 * BaseDownloader.download to copy and close.
 */
package com.cyvotia.app388023.downloader;

import android.content.Context;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.callback.ProgressCallback;
import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.log.TrackerModule;
import com.cyvotia.app388023.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.DefaultedHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpDownloader extends BaseDownloader
{
    /**
     * Base parameters shared by every client this instance creates; null until init runs.
     */
    private HttpParams params;

    /**
     * Static, so a later init on any instance replaces the pool the others use, and shutdown on
     * any instance closes it for all of them.
     */
    private static ThreadSafeClientConnManager connManager;


    public HttpDownloader( Context context )
    {
        super( context );
    }

    @Override
    public final void init( Context context )
    {
        params = new BasicHttpParams();
        params.setParameter( CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1 );

        int connectionTimeout = SystemManager.getInstance().getConfigModule().getProperties().getInt( "net.connection.timeout", 10000 );
        int dataTimeout = SystemManager.getInstance().getConfigModule().getProperties().getInt( "net.data.timeout", 10000 );
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register( new Scheme( "http", PlainSocketFactory.getSocketFactory(), 80 ) );
        // Registering feed next to http lets requests for feed URLs go over a plain socket on port
        // 80.
        schemeRegistry.register( new Scheme( "feed", PlainSocketFactory.getSocketFactory(), 80 ) );
        schemeRegistry.register( new Scheme( "https", SSLSocketFactory.getSocketFactory(), 443 ) );

        connManager = new ThreadSafeClientConnManager( params, schemeRegistry );

        // These are set after the manager is built, but on the params object each
        // DefaultHttpClient reads through, so they still apply to requests.
        HttpConnectionParams.setConnectionTimeout( params, connectionTimeout );
        HttpConnectionParams.setSoTimeout( params, dataTimeout );
    }

    @Override
    public final void shutdown( Context context )
    {
        if ( connManager != null )
        {
            connManager.shutdown();
        }
    }

    @Override
    public final Response connect( String url, ProgressCallback callback )
    {
        Response result = new Response();

        try
        {
            // A new client is created per call, sharing the pooled connection manager. Its own
            // params sit over the shared ones, so a proxy set below applies to this call only.
            HttpClient httpClient = new DefaultHttpClient( connManager, new DefaultedHttpParams( new BasicHttpParams(), params ) );

            // A proxy is used only when the platform reports a default proxy host; its port comes
            // from the same source.
            if ( !StringUtils.isEmpty( android.net.Proxy.getDefaultHost() ) )
            {
                HttpHost proxy = new HttpHost( android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort() );
                TrackerModule.getTracker().info( "Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]" );
                httpClient.getParams().setParameter( ConnRoutePNames.DEFAULT_PROXY, proxy );
            }

            HttpGet get = new HttpGet( url );
            if ( callback != null )
            {
                callback.onProgress( context.getString( R.string.net_connecting ) );
            }

            TrackerModule.getTracker().debug( this.getClass().getSimpleName() + " Executing http get [" + url + "]" );
            // Asks the server for RSS, RDF or Atom feed types.
            get.addHeader( "Accept", "application/rss+xml,application/rdf+xml,application/atom+xml" );
            HttpResponse response = httpClient.execute( get );
            int statusCode = response.getStatusLine().getStatusCode();
            TrackerModule.getTracker().debug( "Got http response [" + statusCode + "]" );

            if ( statusCode == HttpStatus.SC_OK )
            {
                long size = response.getEntity().getContentLength();
                // A declared length of -1, meaning unknown, never exceeds a positive limit, so
                // such bodies pass here and are bounded only while download reads them; a declared
                // 6291456 bytes against the 5242880 default is refused before reading.
                if ( size > getMaxSize() )
                {
                    result.status = 268439568;
                }
                else
                {
                    result.status = 16777217;
                    result.contentLength = size;

                    result.stream = response.getEntity().getContent();
                }
            }
            else if ( statusCode == HttpStatus.SC_NOT_FOUND )
            {
                // Same status that the FileNotFoundException catch gives. This status and the
                // generic one for other codes both pass FallbackDownloader's failure test, so
                // either leads to its fallback.
                result.status = 268435457;
            }
            else
            {
                result.status = 268435712;
            }

            // A response whose content is not handed on is read out here, so that its pooled
            // connection is freed for the next request.
            if ( result.stream == null )
            {
                EntityUtils.consume( response.getEntity() );
            }
        }
        catch ( OutOfMemoryError e )
        {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch;
            // FallbackDownloader does not retry this status.
            result.status = 268435472;

            ErrorLogger.logWarning( "Out of memory loading image from " + url, e );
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
            // Takes the I/O failures not matched by the narrower catches above, which Java
            // requires to come before this one.
            ErrorLogger.logWarning( "Connection failure " + url, e );

            result.status = 268435473;
        }

        return result;
    }
}
