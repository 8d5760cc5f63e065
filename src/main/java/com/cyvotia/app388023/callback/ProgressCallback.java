/*
 * Single-method sink for status text, shared by loaders and by LoadCallback.
 */
package com.cyvotia.app388023.callback;

/**
 * Receives status text while content is fetched or stored.
 */
public interface ProgressCallback {

    void onProgress(String status);
}
