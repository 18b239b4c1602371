/*
 * On every broadcast it receives, records a connection state in the shared NetworkStateModule. The
 * state is AIRPLANE_MODE when airplane mode is on and CONNECTED otherwise. The intent's own
 * contents are not read.
 */
package com.cyvotia.app370717.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.lifecycle.ConnectionState;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.lifecycle.NetworkStateModule;
import com.cyvotia.app370717.util.NetworkUtils;

public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkStateModule networkState = AppManager.getInstance().getNetworkStateModule();
        if (NetworkUtils.isAirplaneModeOn(context)) {
            EventModule.getEventLogger().info("Airplane mode on");
            networkState.setState(ConnectionState.AIRPLANE_MODE);
        } else {
            // Every broadcast received while airplane mode is off leads here, whatever it reports.
            networkState.setState(ConnectionState.CONNECTED);
        }
    }
}
