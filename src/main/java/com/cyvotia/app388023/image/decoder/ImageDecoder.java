/*
 * Turns a downloaded stream into a Bitmap for an image cache entry and records the outcome as
 * flags on a DecodedImage created by createResponse. The Downloader given to the constructor is
 * passed on to ContentLoader.
 */
package com.cyvotia.app388023.image.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app388023.loader.ContentLoader;
import com.cyvotia.app388023.loader.Request;
import com.cyvotia.app388023.loader.StatusHolder;
import com.cyvotia.app388023.downloader.Downloader;
import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.image.cache.ImageCacheRef;
import com.cyvotia.app388023.io.JpegInputStream;

import java.io.InputStream;

public final class ImageDecoder extends ContentLoader
{
    @Override
    public final void parse(final StatusHolder statusHolder, final Request request, final InputStream inputStream) {
        final DecodedImage decodedImage = (DecodedImage)statusHolder;
        // The request must be an ImageCacheRef with a URL. Lowercasing makes the check ignore
        // case: photo.JPG matches, but photo.jpeg does not, since it ends in jpeg.
        final String url = ((ImageCacheRef)request).getUrl().toLowerCase();
        try {
            Bitmap bitmap;
            if (url.endsWith("jpg")) {
                bitmap = BitmapFactory.decodeStream(new JpegInputStream(inputStream));
            }
            else {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
            if (bitmap != null) {
                decodedImage.setBitmap(bitmap);
                // On failure only flags are set, and the response's bitmap stays unset.
                decodedImage.setFlags(16777217);
            }
            else {
                // stream could not be decoded into a bitmap
                decodedImage.setFlags(268435457);
            }
        }
        catch (OutOfMemoryError outOfMemoryError) {
            // Running out of memory during decode is reported and flagged instead of rethrown;
            // other errors propagate.
            ErrorLogger.report(outOfMemoryError);
            decodedImage.setFlags(268435472);
        }
    }
    
    @Override
    public final StatusHolder createResponse() {
        return new DecodedImage();
    }
    
    public ImageDecoder(final Downloader downloader) {
        super(downloader);
    }
}
