package com.cyvotia.app388023.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.log.NetworkState;
import com.cyvotia.app388023.log.NetworkStateModule;
import com.cyvotia.app388023.log.TrackerModule;
import com.cyvotia.app388023.util.AirplaneModeUtils;

public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        NetworkStateModule networkStateModule = SystemManager.getInstance().getListenerManager();

        // Every broadcast maps to one of two states: airplane mode when it is on, otherwise
        // CONNECTED. The intent's extras are never read.
        if (AirplaneModeUtils.isAirplaneModeOn(context)) {
            TrackerModule.getTracker().info("Airplane mode on");
            networkStateModule.setState(NetworkState.AIRPLANE_MODE);
        } else {
            networkStateModule.setState(NetworkState.CONNECTED);
        }
    }

}
