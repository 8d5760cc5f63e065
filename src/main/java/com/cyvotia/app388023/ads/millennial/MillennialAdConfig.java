/*
 * Mutable settings for one Millennial Media ad request: placement id, ad type, ad id and request
 * headers, read back when the ad view is built.
 */
package com.cyvotia.app388023.ads.millennial;

import java.util.Hashtable;

public final class MillennialAdConfig {
    private String apid;
    private String adType;
    /**
     * Stays -1 because no setter exists, and this value is passed as the ad id to the MMAdView
     * constructor.
     */
    private int adId = -1;
    private boolean ready = false;
    /**
     * Raw Hashtable. MillennialAdProvider stores the width and height in it as strings.
     */
    private Hashtable headers;

    public final String getApid() {
        return apid;
    }

    public final void setApid(String apid) {
        this.apid = apid;
    }

    public final String getAdType() {
        return adType;
    }

    public final void setAdType(String adType) {
        this.adType = adType;
    }

    public final int getAdId() {
        return adId;
    }

    public final Hashtable getHeaders() {
        return headers;
    }

    public final void setHeaders(Hashtable headers) {
        this.headers = headers;
    }

    public final void markReady() {
        this.ready = true;
    }
}
