/*
 * Contract for fetching a URL: connect opens it, and download copies its body into an output with
 * progress; init and shutdown bracket use.
 */
package com.cyvotia.app388023.downloader;

import android.content.Context;

import com.cyvotia.app388023.callback.ProgressCallback;

import java.io.OutputStream;

public interface Downloader
{
    int download( String url, OutputStream output, ProgressCallback callback );

    Response connect( String url, ProgressCallback callback );

    void init( Context context );

    void shutdown( Context context );
}
