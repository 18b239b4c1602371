package com.cyvotia.app370717.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app370717.media.MediaProgressThread;

/**
 * This thread will keep up to date on the 
 * progress of the media player and send the percentage complete to the client callback.
 */
	
final class ProgressReporter extends MediaProgressThread 
{
	private AudioServiceBinder binder;
	
	ProgressReporter (AudioServiceBinder binder, MediaPlayer mediaPlayer)
	{
		super (mediaPlayer);
		this.binder = binder;
	}
	
	@Override
	public final void onProgress (float progress)
	{
		// The callback is read through the binder on each update, so a callback that is replaced
		// or cleared later is respected.
		if (binder.service.clientCallback != null)
    	{
			try
			{
				binder.service.clientCallback.onProgress(progress);
			}
			catch (Exception ex)
			{
				// Any failure, including a remote one, goes through reportError, which also tries
				// to notify the client.
				binder.service.reportError(ex);
			}
    	}
	}
	

}
