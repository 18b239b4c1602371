/*
 * Network states the app tracks; NetworkStateModule starts at CONNECTED.
 */
package com.cyvotia.app370717.lifecycle;

public enum ConnectionState {
	CONNECTED,	AIRPLANE_MODE;
}
