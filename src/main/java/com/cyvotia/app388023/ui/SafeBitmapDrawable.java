package com.cyvotia.app388023.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * A slighly safer {@link BitmapDrawable} that handles a recycled bitmap gracefully.
 */
public class SafeBitmapDrawable extends BitmapDrawable {

    // notice the private bitmap... hidden from subclasses
    private Bitmap bitmap;

    public SafeBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        // This reference is kept so draw() and isRecycled() can test the bitmap given here.
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing a recycled bitmap throws, so a null or recycled bitmap simply draws nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            super.draw(canvas);
        }
    }

    /**
     * Utility method to determine if bitmap is recycled.
     *
     * @return <code>true</code> if bitmap is null or recycled.
     */
    public final boolean isRecycled() {
        return bitmap == null || bitmap.isRecycled();
    }
}
