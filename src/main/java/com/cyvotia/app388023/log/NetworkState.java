/*
 * States a network state module reports: connected, airplane mode, or disconnected.
 */
package com.cyvotia.app388023.log;

public enum NetworkState {
    CONNECTED,
    AIRPLANE_MODE,
    DISCONNECTED
}
