/*
 * Shows a fixed banner image from the app's resources. Nothing is fetched, so bind reports
 * completion at once.
 */
package com.cyvotia.app388023.ads.banner;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.ads.AdProvider;
import com.cyvotia.app388023.ads.LoadListener;

public final class ImageBannerProvider implements AdProvider {
    @Override
    public View createView(Activity activity, View container) {
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.banner);
        return imageView;
    }

    @Override
    public void bind(View image, LoadListener listener) {
        // A null listener is allowed. When one is given, it is called synchronously inside bind
        // because there is nothing to wait for.
        if (listener != null) {
            listener.onLoaded();
        }
    }
}
