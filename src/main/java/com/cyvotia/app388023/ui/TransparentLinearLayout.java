/*
 * A LinearLayout whose background is drawn with an alpha value read from its XML attributes, where
 * 255 is fully opaque and 0 is invisible.
 */
package com.cyvotia.app388023.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app388023.ResourceIds;

/**
 * View that allows transparency of the background elements.
 */
public class TransparentLinearLayout extends LinearLayout {

    private int alpha = 255;

    public TransparentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // get properties from xml
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.resourceIds);
        // Reads the first attribute in the styled array and uses 255 when it is absent.
        alpha = typedArray.getInteger(0, 255);
        typedArray.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The alpha is reapplied before every child draw, so the background keeps the configured
        // alpha even if something else changed it.
        getBackground().setAlpha(alpha);
        super.dispatchDraw(canvas);
    }
}
