/*
 * Carries a connect result: status code, open body stream, and length (-1 when unknown).
 */
package com.cyvotia.app388023.downloader;

import java.io.InputStream;

public final class Response
{
    public int status;
    public InputStream stream;
    public long contentLength = -1;
}
