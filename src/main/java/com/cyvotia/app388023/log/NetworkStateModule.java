/*
 * Holds the current network state, seeded at setup from the airplane mode setting and changed
 * afterwards only through setState.
 */
package com.cyvotia.app388023.log;

import android.content.Context;

import com.cyvotia.app388023.util.AirplaneModeUtils;

public final class NetworkStateModule extends BaseModule {
    private NetworkState networkState = NetworkState.CONNECTED;

    @Override
    protected final boolean setUp(final Context context) {
        // Setup yields only AIRPLANE_MODE or CONNECTED; DISCONNECTED can be reached only through
        // setState.
        if (AirplaneModeUtils.isAirplaneModeOn(context)) {
            this.networkState = NetworkState.AIRPLANE_MODE;
        }
        else {
            this.networkState = NetworkState.CONNECTED;
        }
        return true;
    }

    public final NetworkState getState() {
        return this.networkState;
    }

    public final void setState(final NetworkState state) {

        this.networkState = state;
    }
}
