/*
 * Response object that ImageDecoder fills with the decoded bitmap. Status flags are kept by
 * DefaultStatusHolder, and ImageCacheRef reads both.
 */
package com.cyvotia.app388023.image.decoder;

import android.graphics.Bitmap;

import com.cyvotia.app388023.loader.DefaultStatusHolder;

public final class DecodedImage extends DefaultStatusHolder
{
    private Bitmap bitmap;
    
    public final Bitmap getBitmap() {
        return this.bitmap;
    }
    
    public final void setBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
