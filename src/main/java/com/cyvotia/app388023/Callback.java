package com.cyvotia.app388023;

/**
 * Listener for work that signals its completion, or its failure with an error code.
 */
public interface Callback {

    void onFailure(int errorCode);

    void onFinished();
}
