/*
 * A mutable int status that ResponseLoader.load fills from the download and parse steps.
 */
package com.cyvotia.app370717.loader;

public interface StatusHolder {

	public int getStatus ();
	
	public void setStatus (int status);
	
	

}
