/*
 * Holds the current connection state: CONNECTED until load checks airplane mode, and afterwards
 * whatever load or setState set last.
 */
package com.cyvotia.app370717.lifecycle;

import android.content.Context;

import com.cyvotia.app370717.util.NetworkUtils;

public final class NetworkStateModule extends LifecycleModule {
	private ConnectionState state = ConnectionState.CONNECTED; // assumed connected

	@Override
	protected final boolean load(Context context) {
		if(NetworkUtils.isAirplaneModeOn(context)) {
			this.state = ConnectionState.AIRPLANE_MODE;
		} else {
			// Set explicitly so that a reload after airplane mode ends returns to CONNECTED.
			this.state = ConnectionState.CONNECTED;
		}

		return true;
	}

	public final ConnectionState getState() {
		return this.state;
	}

	public final void setState(ConnectionState state) {
		this.state = state;
	}
}
