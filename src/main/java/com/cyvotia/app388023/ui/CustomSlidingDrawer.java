/*
 * A SlidingDrawer that logs every touch on itself and then passes the touch to the normal drawer
 * handling. Interception is unchanged.
 */
package com.cyvotia.app388023.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app388023.log.TrackerModule;

public class CustomSlidingDrawer extends SlidingDrawer {

    public CustomSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        return super.onInterceptTouchEvent(event);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed and logged; SlidingDrawer's own onTouchEvent drags and taps
        // the drawer open or closed.
        TrackerModule.getTracker().info("CustomSlidingDrawer touched");
        super.onTouchEvent(event);
        // Returning true even when the base class returns false keeps the later events of the same
        // gesture coming to this view.
        return true;
    }
}
