package com.cyvotia.app370717.media.audio;

/**
 * 
 * If OS plays the media, call startProgress so we
 * start tracking the progress of playback
 *
 */
public interface AudioListener {
	
	/**
	 * The audio has actually begun to play data.
	 */
	public void onStarted();

	public void onProgress (float percent);
	
	/**
	 * The message may be null when the exception carried none.
	 */
	public void onError (String error);
	
	public void onResumed();
	
	/**
	 * A 0-1 fraction, which the service converts from the player's 0-100 percentage.
	 */
	public void onBufferUpdate(float percent);
	
	public void onConnected();
	
	public void onPrepared();
	
	public void onPaused();
	
	public void onCompleted();
}
