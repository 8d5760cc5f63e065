/*
 * Runs when a connectivity broadcast arrives and maps the device's current condition to one of
 * three network states. The state is stored in the shared network-state module that the
 * SystemManager singleton provides, so other code reads it from there.
 */
package com.cyvotia.app388023.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.log.NetworkState;
import com.cyvotia.app388023.log.NetworkStateModule;
import com.cyvotia.app388023.log.TrackerModule;
import com.cyvotia.app388023.util.AirplaneModeUtils;

public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        NetworkStateModule networkStateModule = SystemManager.getInstance().getNetworkStateModule();

        // Airplane mode when it is on, DISCONNECTED when the broadcast reports no connectivity,
        // otherwise CONNECTED.
        if (AirplaneModeUtils.isAirplaneModeOn(context)) {
            // Airplane mode is checked first, so it wins even when the broadcast also reports no
            // connectivity.
            TrackerModule.getTracker().info("Airplane mode on");
            networkStateModule.setState(NetworkState.AIRPLANE_MODE);
        } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            networkStateModule.setState(NetworkState.DISCONNECTED);
        } else {
            networkStateModule.setState(NetworkState.CONNECTED);
        }
    }

}
