/*
 * Lets one object receive both status text and a load's outcome. Every outcome call carries the
 * status as a boxed Integer.
 */
package com.cyvotia.app388023.callback;

/**
 * Receives the outcome of a load: onResult on the loading thread, onResultCode on the UI thread
 * once the load is over, onError when it failed, and status text through onProgress.
 */
public interface LoadCallback extends ProgressCallback {

    void onResult(Object result, Integer status);

    void onResultCode(Object result, Integer status);

    void onError(Exception error, Integer status);
}
