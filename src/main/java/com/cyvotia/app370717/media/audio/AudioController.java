package com.cyvotia.app370717.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.aidl.IAudioService;
import com.cyvotia.aidl.IAudioServiceCallbackStub;
import com.cyvotia.app370717.error.ErrorReporter;

/**
 * This is the easy way to access AudioService.
 * It is a client of the service that will connect to AudioService
 * via AIDL, and get all the events from it in a simple way to consume. 
 */
public final class AudioController
{
	private Intent serviceIntent = null;
	private Context context;
	IAudioService remoteService = null;
	private ServiceConnection serviceConnection = new AudioServiceConnection (this);
	private boolean bound = false;
	AudioListener listener = null;
	String mediaUrl;
	private String pageUrl, title, entryUrl, cachedMediaUrl;
	
	float bufferProgress = 0;
	private boolean sessionActive = false;
	/**
	 * Created once with the controller, so the same adapter is attached again on every reconnect.
	 */
	final IAudioServiceCallbackStub callbackAdapter = new PlayerCallbackAdapter (this);
	
	
	/**
	 * Returns the media url, asking the service when connected.
	 */
	public final String getMediaUrl()
	{
		//if the remote media url exists, dig that up.
		if (remoteService != null)
		{
			try
			{
				return remoteService.getMediaUrl();
			}
			catch (RemoteException remoteEx)
			{
				ErrorReporter.report(remoteEx);
			}
		}
		
		// Falls back to the url given to initialize when there is no connection or the remote call
		// fails.
		return cachedMediaUrl;
	}
	

	public final void initialize (Context context, String pageUrl, String title, String entryUrl, String mediaUrl, AudioListener listener)
    {
    	this.context = context;
    	this.listener = listener;
    	    	
    	this.mediaUrl = mediaUrl;
    	this.pageUrl = pageUrl;
    	this.title = title;
    	// Kept apart so getMediaUrl has a value before the service connects.
    	cachedMediaUrl = mediaUrl;
    	this.entryUrl = entryUrl;
    	    	
    	serviceIntent = new Intent (context, AudioService.class);			
		
		//start and bind to the service.  The service may already be started...
		context.startService (serviceIntent);
    	
    	//bind to an interface
		this.context = context;
		// sessionActive becomes true only when bindService succeeds. remoteService is still null
		// until onServiceConnected runs.
		if (!bindToService())
		{
			if (listener != null)
    			listener.onError ("Failed to bind to audio service");
		}
		else
			sessionActive = true;
    }
	
	/**
	 * Call this periodically, to get the progress of the buffer.
	 */
	public final float getBufferProgress()
	{
		try
		{
			if (remoteService != null)
			{
				// Returns the service's raw 0-100 value, unlike the 0-1 fraction sent to
				// onBufferUpdate. Returns 0 when not connected or when the call fails.
				return remoteService.getBufferProgress();
			}
		}
		catch (Exception ex)
		{
			ErrorReporter.report(ex);
		}

		return 0;
	}
	
	public final int getDuration()
	{
		try
		{
			if (remoteService != null)
				return remoteService.getDuration();
		}
		catch (Exception ex)
		{
			ErrorReporter.report(ex);
		}
			
		return 0;
	}
	
	public final boolean isPlaying()
	{
		try
		{
			if (remoteService != null)
			{
				return remoteService.isPlaying();
			}
		}
		catch (Exception ex)
		{
			ErrorReporter.report(ex);
		}

		return false;
	}
	
	/**
	 * Use this if, for instance, your screen goes in the background so you still want to keep
	 * the progress notifications coming.
	 */
	public final void startProgress()
	{
		try
		{
			if (remoteService != null)
				remoteService.startProgress();
		}
		catch (Exception ex)
		{
			ErrorReporter.report(ex);
		}
	}
	
	public final void stopProgress()
	{
		try
		{
			if (remoteService != null)
				remoteService.stopProgress();
		}
		catch (Exception ex)
		{
			ErrorReporter.report(ex);
		}
	}
    
    
	public final void prepare()
    {
    	try
    	{
    		// remoteService is null until connected. The resulting exception is caught, reported
    		// and passed to the listener.
    		remoteService.prepare();
    	}
    	catch (Exception ex)
    	{
    		ErrorReporter.report(ex);
    		
    		if (listener != null)
    			listener.onError (ex.getMessage());
    	}
    }
    
    public final void play()
    {
    	try
    	{
    		// Failures, including having no connection, are only reported. The listener is not
    		// told.
    		remoteService.play();
    	}
    	catch (Exception ex)
    	{
    		ErrorReporter.report(ex);
    		
    	}    	
    }
    
    /**
     * Sending a stop will let us hide the notification / dispose the mediaplayer.
     */
    public final void releasePlayer()
    {
    	// Prevents a second release. The flag is cleared even when the remote call fails.
    	if (sessionActive)
    	{
	    	try
	    	{
	    	    remoteService.release();
	    	}
	    	catch (Exception ex)
	    	{
	    		ErrorReporter.report(ex);
	    	}
	    	
	    	sessionActive = false;
    	}
    }
    
    /**
     * Releases service resources if they're not already released.  Stops the service
     * if it's not playing.  Unbinds from the service.
     * Call this if you've navigated away from that screen to stop the service.
     */
    public final void shutdown()
    {
    	//only stop the service when nothing is playing
    	if (!isPlaying())    			
    	{
    		// A service that is playing is left running so audio continues. Only the binding is
    		// dropped.
    		releasePlayer();
    		
	    	context.stopService (serviceIntent);
    	}
    	
    	unbindFromService();	
    }
    
    public final void pause()
    {
    	try
    	{
    	    remoteService.pause();
    	}
    	catch (Exception ex)
    	{
    		ErrorReporter.report(ex);
    	}
    }
    
    public final void seekTo (int position)
    {
    	try
    	{
    	    remoteService.seekTo(position);
    	}
    	catch (Exception ex)
    	{
    		ErrorReporter.report(ex);
    	}
    }
    
    /**
     * This is to dictate the general session configuration to the service so it can
     * fire event and display stuff to them.
     */
    final void pushSessionInfo()
    {
    	try
    	{
    		// Runs on every connect, so a reconnect sends the values from initialize again.
    		remoteService.init(pageUrl, mediaUrl, title, entryUrl);
    	}
    	catch (Exception ex)
    	{
    		ErrorReporter.report(ex);
    	}	
    }
    
    public final boolean bindToService()
    {
    	// The result decides whether unbindFromService will unbind later.
    	bound = context.bindService(serviceIntent, serviceConnection,
                Context.BIND_AUTO_CREATE);
    	
    	return bound;
    }
    
    public final void unbindFromService()
    {
        if (bound) {
            // Detach our existing connection.
        	// Only a controller with media attached a callback (see AudioServiceConnection).
        	if (remoteService != null && mediaUrl != null)
        	{
        		try {
        			// Cleared before unbinding so the service stops calling into this controller.
        			remoteService.clearCallback();
        		}
        		catch (Exception ex)
        		{
        			ErrorReporter.report(ex);
        		}
        	}
            context.unbindService(serviceConnection);
            bound = false;
        }
    }
    
}
