/*
 * Holds the download loop shared by concrete downloaders. download calls the subclass's connect
 * and returns early with that status unless it tests as success. It then copies the body into the
 * caller's output in bufferSize chunks, reports progress text to an optional callback, and stops
 * once more than maxSize bytes have been read. The input stream is closed here, while the output
 * is only flushed and stays open for the caller.
 */
package com.cyvotia.app388023.downloader;

import android.content.Context;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.callback.ProgressCallback;
import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.log.TrackerModule;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class BaseDownloader implements Downloader
{
    protected Context context;
    // 5mb default max doc size
    private long maxSize = 5 * 1024 * 1024;
    private int bufferSize = 4 * 1024;

    private final NumberFormat percentFormat = new DecimalFormat( "##0" );
    /**
     * Neither format shows fraction digits: 2048 of 4096 bytes prints as 50, and 1536000 bytes,
     * divided by 1024 to 1500, prints as 1,500KB.
     */
    private final NumberFormat sizeFormat = new DecimalFormat( "##,##0KB" );

    public BaseDownloader( Context context )
    {
        this.context = context;
    }

    @Override
    public final int download( String url, OutputStream output, ProgressCallback callback )
    {
        InputStream stream = null;
        try
        {
            // Any status that fails the success test below is returned unchanged, and no stream is
            // read.
            Response response = connect( url, callback );
            // status codes of the form 0x01xxxxxx mean success
            if ( ( response.status & 0x11000000 ) != 16777216 )
            {
                if ( callback != null )
                {
                    callback.onProgress( context.getString( R.string.net_error ) );
                }
                return response.status;
            }

            stream = response.stream;
            if ( callback != null )
            {
                callback.onProgress( context.getString( R.string.net_downloading ) );
            }

            // Starting result, kept unless the size limit is crossed; it equals the success code
            // that HttpDownloader and UrlDownloader set in connect.
            int result = 16777217;

            // The buffered wrapper replaces stream, so the finally block closes it, and through it
            // the connection's stream.
            stream = new BufferedInputStream( stream, bufferSize );
            byte[] buffer = new byte[bufferSize];
            int bytesRead;
            long progress = 0;
            // contentLength stays -1 when the connector leaves it unset, as UrlDownloader does, so
            // progress is then shown in kilobytes instead of percent.
            long total = response.contentLength;

            // read returns -1 at end of stream; zero-length reads are skipped by the inner test,
            // and the loop reads again.
            while ( ( bytesRead = stream.read( buffer, 0, buffer.length ) ) >= 0 )
            {
                if ( bytesRead > 0 )
                {
                    TrackerModule.getTracker().debug( "Read [" + bytesRead + "] bytes" );
                    progress += bytesRead;

                    if ( callback != null )
                    {
                        if ( total > 0 )
                        {
                            StringBuilder sb = new StringBuilder();
                            sb.append( context.getString( R.string.net_downloading ) );
                            sb.append( percentFormat.format( ( ( float ) progress / ( float ) total ) * 100f ) );
                            sb.append( "%" );

                            callback.onProgress( sb.toString() );
                        }
                        else
                        {
                            StringBuilder sb = new StringBuilder();
                            sb.append( context.getString( R.string.net_downloading ) );

                            sb.append( sizeFormat.format( ( float ) progress / 1024f ) );

                            callback.onProgress( sb.toString() );
                        }
                    }

                    // The check runs before the write, so the chunk that crosses the limit is
                    // dropped and output keeps only the bytes before it; a maxSize of zero or less
                    // disables the check.
                    if ( maxSize > 0 && progress > maxSize )
                    {
                        // resource too large
                        result = 268439568;
                        break;
                    }

                    TrackerModule.getTracker().debug( "Writing [" + bytesRead + "] bytes" );
                    output.write( buffer, 0, bytesRead );
                }
            }

            // Reached both at end of stream and after the size break, so buffered output is pushed
            // out in either case.
            output.flush();

            return result;
        }
        catch ( IOException e )
        {
            // Read and write failures become a status code; other runtime exceptions propagate to
            // the caller, and FallbackDownloader catches those.
            ErrorLogger.report( e );
            return 268435473;
        }
        finally
        {
            // stream is still null when download returned before taking it; a close error is
            // reported but does not change the returned status.
            if ( stream != null )
            {
                try
                {
                    stream.close();
                }
                catch ( IOException e )
                {
                    ErrorLogger.report( e );
                }
            }
        }
    }

    @Override
    public abstract Response connect( String url, ProgressCallback callback );

    public final long getMaxSize()
    {
        return maxSize;
    }

    /**
     * HttpDownloader.connect also reads this limit, to refuse a response by its declared length
     * before any bytes are read.
     */
    public final void setMaxSize( long maxSize )
    {
        this.maxSize = maxSize;
    }
}
