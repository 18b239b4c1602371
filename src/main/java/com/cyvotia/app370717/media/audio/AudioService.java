/*
 * Hosts the MediaPlayer and the single client callback for audio playback. AudioServiceBinder is
 * returned from every bind and drives the player through the package-private fields below. The
 * player's prepared, buffering, seek and completion events come back here and are forwarded to
 * that callback. Errors go both to ErrorReporter and to the client through reportError.
 * START_STICKY asks the system to recreate the service after it is killed, and onDestroy releases
 * any player and removes the playback notification.
 */
package com.cyvotia.app370717.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.aidl.IAudioServiceCallback;
import com.cyvotia.aidl.IAudioServiceStub;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.media.MediaProgressThread;

public class AudioService extends Service
		implements MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, 
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener{

    //This is the unique identification number;
    int notificationId = R.string.audio_service_started;
    /**
     * Set in onCreate; cancelNotification depends on it being there.
     */
    NotificationManager notificationManager;
    MediaPlayer mediaPlayer;
    MediaProgressThread progressThread;
    /**
     * Null when no client is attached, and then every player event is dropped.
     */
    IAudioServiceCallback clientCallback;
    String mediaUrl;
    String pageUrl;
    String entryUrl;
    String title;
    String previousUrl;
    
    
    //keep track of buffer progress.
    float bufferProgress = 0;
    
    @Override
    public int onStartCommand (Intent intent, int flags, int startId)
    {
    	EventModule.getEventLogger().info("MediaPlayerService onStartCommand");
    	return START_STICKY;
    }
    
    @Override
    public void onCreate() {
    	notificationManager = (NotificationManager) this.getSystemService (Context.NOTIFICATION_SERVICE);
    }
    
    @Override
    public void onDestroy() {
    	EventModule.getEventLogger().info("MediaPlayerService onDestroy");
    	if (mediaPlayer != null)
    	{
    		try
    		{
    			mediaPlayer.release();
    		}
    		catch (Exception ex)
    		{
    			reportError(ex);
    		}
    	}
    	//clean up the notifications
    	cancelNotification();
    }

    private final IAudioServiceStub _binder = new AudioServiceBinder (this);
    

    @Override
    public IBinder onBind(Intent intent) {
        return _binder;
    }
    
    /**
     * Fired when MediaPlayer object is ready.
     */
	public void onPrepared (MediaPlayer mp)
	{
		//raise the event in the client
		
		if (clientCallback != null)
		{
			try
			{
				clientCallback.onPrepared();
			}
			catch (RemoteException remoteEx)
			{
				reportError (remoteEx);
			}
		}
	}
	
	/**
	 * Fired on buffer progress.
	 */
	public void onBufferingUpdate (MediaPlayer mp, int percent)
	{
		if (clientCallback != null)
		{
			// Only rising values pass. The value is stored as 0 to 100 while the client gets a 0
			// to 1 fraction: with 40 stored, a 55 is stored and sent as 0.55, and a later 50 is
			// dropped.
			if (bufferProgress < percent)
			{
				bufferProgress = percent;
				try
				{
					clientCallback.onBufferUpdate ((float)percent / 100);
				}
				catch (RemoteException remEx)
				{
					reportError (remEx);
				}
			}
		}
	}
	
	public void onSeekComplete (MediaPlayer mp)
	{
		if (clientCallback != null)
		{
			try
			{
				clientCallback.onSeekCompleted();
			}
			catch (RemoteException remoteEx)
			{
				reportError (remoteEx);
			}
		}
	}
	
	public void onCompletion (MediaPlayer mp)
	{
		if (clientCallback != null)
		{
			try
			{
				clientCallback.onCompleted();
			}
			catch (RemoteException remoteEx)
			{
				reportError (remoteEx);
			}
		}
	}
	
	final void reportError (Exception ex)
    {
		com.cyvotia.app370717.error.ErrorReporter.report(ex);
		
    	// A failing client callback is only logged, so reporting never loops back into itself.
    	if (clientCallback != null)
    	{
    		try
    		{
    			clientCallback.onError(ex.getMessage());
    		}
    		catch (RemoteException remoteEx)
    		{
    			com.cyvotia.app370717.error.ErrorReporter.report (remoteEx);
    		}
    	}
    }

	final void cancelNotification()
    {
    	// Uses the same id as the notify call that posts the playback notification, so this
    	// removes that notification.
    	notificationManager.cancel (notificationId);
    }
	
}
