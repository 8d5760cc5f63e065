/*
 * An ImageView that calls a registered listener after each layout pass and records the view's
 * edges whenever the layout changed. Without a listener it behaves like a plain ImageView.
 */
package com.cyvotia.app388023.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    /**
     * Holds the left, top, right and bottom edges from the last layout that reported a change.
     */
    private final Rect bounds;
    private OnLayoutListener listener;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bounds = new Rect();
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bounds = new Rect();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        // The bounds are updated only while a listener is set, so changes made before registration
        // are not recorded.
        if (listener != null) {
            if (changed) {
                bounds.left = left;
                bounds.top = top;
                bounds.right = right;
                bounds.bottom = bottom;
            }

            // The listener runs after every layout, including passes where changed is false.
            listener.onLayout();
        }
    }

    public final void setOnLayoutListener(OnLayoutListener listener) {
        this.listener = listener;
    }

    public interface OnLayoutListener {

        void onLayout();
    }
}
