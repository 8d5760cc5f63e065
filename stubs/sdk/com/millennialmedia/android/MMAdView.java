// Stand-in for Millennial Media's ad view (an ad SDK no registry serves): it shows a plain
// banner with the ad placement id instead of fetching an ad.
package com.millennialmedia.android;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import java.util.Hashtable;

public class MMAdView extends TextView {
    private final String apid;

    public MMAdView(Activity activity, String apid, String adType, int adId, Hashtable metadata) {
        super(activity);
        this.apid = apid;
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
    }

    public void callForAd() {
        setText("Ad " + apid);
    }
}
