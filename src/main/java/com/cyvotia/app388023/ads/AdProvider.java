/*
 * Contract for ad sources: build an ad view for a container, then start loading it and signal a
 * listener.
 */
package com.cyvotia.app388023.ads;

import android.app.Activity;
import android.view.View;

public interface AdProvider {
    View createView(Activity activity, View container);
    void bind(View ad, LoadListener callback);
}
