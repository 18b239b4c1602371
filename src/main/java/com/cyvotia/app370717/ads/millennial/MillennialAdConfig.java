/*
 * Plain holder for the arguments an MMAdView is built with: apid, ad type, refresh interval,
 * params table and ready flag. The constructor fixes refreshInterval at -1, which no setter
 * changes, and leaves ready false until markReady. apid, adType and params stay null until set.
 */
package com.cyvotia.app370717.ads.millennial;

import java.util.Hashtable;

public final class MillennialAdConfig {
	private String apid;
	private String adType;
	private int refreshInterval;
	private Hashtable params;
	private boolean ready;

	public MillennialAdConfig() {
		this.refreshInterval = -1;
		this.ready = false;
	}
	
	public final String getApid() {
		return this.apid;
	}
	
	public final void setApid(String apid) {
		this.apid = apid;
	}
	
	public final String getAdType() {
		return this.adType;
	}
	
	public final void setAdType(String type) {
		this.adType = type;
	}
	
	public final int getRefreshInterval() {
		return this.refreshInterval;
	}

	public final Hashtable getParams() {
		return this.params;
	}
	
	public final void setParams(Hashtable p) {
		this.params = p;
	}
	
	public final boolean getReady() {
		return this.ready;
	}
	
	public final void markReady() {
		this.ready = true;
	}
}
