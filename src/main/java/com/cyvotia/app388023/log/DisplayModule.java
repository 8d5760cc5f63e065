/*
 * Captures the default display's metrics and the context's resources once during setup and hands
 * them out afterwards; both getters return null until initialize has run setUp.
 */
package com.cyvotia.app388023.log;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class DisplayModule extends BaseModule {
    private DisplayMetrics displayMetrics;
    private Resources resources;

    @Override
    protected final boolean setUp(final Context context) {

        // Display metrics
        this.displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Fills the metrics object in place with the default display's size and density.
        display.getMetrics(this.displayMetrics);

        // Display resources
        this.resources = context.getResources();
        return true;
    }

    public final DisplayMetrics getDisplayMetrics() {


        return this.displayMetrics;
    }

    public final Resources getResources() {


        return this.resources;
    }
}
