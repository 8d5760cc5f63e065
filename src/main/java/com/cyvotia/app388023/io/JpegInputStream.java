/*
 * Wraps a stream so that skip keeps going until it reaches the count. Reads and every other call
 * pass straight through FilterInputStream.
 */
package com.cyvotia.app388023.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a JPEG stream for BitmapFactory: skip goes on reading until it has skipped every byte
 * asked for or the stream ends, since a network stream may skip fewer.
 */
public final class JpegInputStream extends FilterInputStream {

    public JpegInputStream(final InputStream in) {
        super(in);
    }

    @Override
    public final long skip(final long n) throws IOException {
        long total = 0;
        while (total < n) {
            long skipped = in.skip(n - total);
            // A skip of zero bytes may mean a stalled stream rather than its end. Reading one byte
            // tells the two apart, and a return of -1 ends the loop with a short total.
            if (skipped == 0) {
                if (read() < 0) {
                    break;
                }
                skipped = 1;
            }
            total += skipped;
        }
        // The total falls short of n only at end of stream. An n of zero or less returns 0 without
        // touching the stream.
        return total;
    }
}
