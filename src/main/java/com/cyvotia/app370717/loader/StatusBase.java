/*
 * Holds one int status that stays 0x10000000 until setStatus replaces it.
 */
package com.cyvotia.app370717.loader;

public abstract class StatusBase implements StatusHolder {

	private int status = 0x10000000;

	@Override
	public final int getStatus () {
		return status;
	}

	@Override
	public final void setStatus (int status) {
		this.status = status;
	}

}
