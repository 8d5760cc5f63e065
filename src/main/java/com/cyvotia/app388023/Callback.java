package com.cyvotia.app388023;

/**
 * Listener for work that reports progress values and then signals completion.
 */
public interface Callback {

    void onProgress(int progress);

    void onFinished();
}
