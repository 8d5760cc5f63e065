/*
 * Callback an ad provider fires once its ad is done loading, so the caller can proceed.
 */
package com.cyvotia.app388023.ads;

public interface LoadListener {
    public void onLoaded();
}
