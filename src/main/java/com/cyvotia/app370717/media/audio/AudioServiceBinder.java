package com.cyvotia.app370717.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.aidl.IAudioServiceCallback;
import com.cyvotia.aidl.IAudioServiceStub;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.activity.FeedLaunchActivity;
import com.cyvotia.app370717.activity.MainActivity;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.util.StringUtils;

/**
 * This is a back-connector.  So it will fire events to the
 * main AudioService so it can manage the state of the session, as well
 * as implement error reporting.
 * 
 * This is the IPC implementation of the audio service interface.
 * It works on the AudioService object's player and state, and reports back to the
 * attached client callback.
 *
 */
	
final class AudioServiceBinder
extends IAudioServiceStub
{
	final AudioService service;
	
	AudioServiceBinder (AudioService service)
	{
		this.service = service;
	}
	
	@Override
	public final void init(String pageUrl, String mediaUrl, String title, String entryUrl)
	{
		try
		{
			EventModule.getEventLogger().info("MediaPlayerService init for " + entryUrl);
			// Only a non-blank current url becomes previousUrl, so the first init leaves
			// previousUrl unset.
			if (!StringUtils.isBlank(service.mediaUrl))
			{
				//now they're asking for a new one, take the old one and cache that off.
				service.previousUrl = service.mediaUrl;
			}
			service.mediaUrl = mediaUrl;
			
			service.pageUrl = pageUrl;
			service.entryUrl = entryUrl;
			service.title = title;
		}
		catch (Exception ex)
		{
			service.reportError(ex);
		}
	}
	
	/**
	 * play sets previousUrl to mediaUrl. After a later init with a new url, this still returns the
	 * last played url until play runs again.
	 */
	@Override
	public final String getMediaUrl()
	{
		//prefer the previous url when there is one
		return (!StringUtils.isBlank(service.previousUrl) ? service.previousUrl : service.mediaUrl);
	}
	
	
	@Override
	public final void seekTo (int position)
	{
		try
		{
			if (service.mediaPlayer != null)
			{
				service.mediaPlayer.seekTo(position);
			}
		}
		catch (Exception ex)
		{	
			// A failed seek rebuilds the player with a fresh asynchronous prepare of mediaUrl,
			// then reports the error.
			prepare();
			service.reportError(ex);
		}
	}
	
	@Override
	public final int getDuration()
	{
		if (service.mediaPlayer != null)
		{
			try
			{
				return service.mediaPlayer.getDuration();
			}
			catch (IllegalStateException illegEx)
			{
				// The player cannot answer in its current state, so it is rebuilt and 0 is
				// returned.
				prepare();
			}
		}
		
		return 0;
	}
	
	@Override
	public final float getBufferProgress()
	{
		return service.bufferProgress;
	}
	
	@Override
	public final boolean isPlaying()
	{
		try
		{
			if (service.mediaPlayer != null)
				return service.mediaPlayer.isPlaying();
		}
		catch (IllegalStateException ex)
		{
			prepare();				
		}
		
		return false;
	}
	
	@Override
	public final void prepare()
	{
		try
		{
			if (service.mediaPlayer != null)
			{
				// The existing player is released first. This also cancels the notification and
				// drops the progress thread.
				release();				
			}
			
			//reset our buffer progress
			service.bufferProgress = 0;
			
			
			// Listeners are set before prepareAsync so that onPrepared is not missed.
			service.mediaPlayer = new MediaPlayer();
			service.mediaPlayer.setOnPreparedListener(service);
			service.mediaPlayer.setOnBufferingUpdateListener(service);
			service.mediaPlayer.setOnSeekCompleteListener(service);
			service.mediaPlayer.setOnCompletionListener(service);
			
			service.mediaPlayer.setDataSource(service, Uri.parse(service.mediaUrl));
			// Returns at once. Readiness arrives through AudioService.onPrepared. A failure to set
			// the source is reported and leaves the new player unprepared.
			service.mediaPlayer.prepareAsync();
		}
		catch (Exception ex)
		{
			service.reportError(ex);
		}
	}
	
	@Override
	public final void startProgress()
	{
		ensureProgressTracking();
	}
	
	@Override
	public final void stopProgress()
	{
		if (service.progressThread != null)
		{
			service.progressThread.stopPolling();
			// The reference is dropped after stopping, so the next ensureProgressTracking starts a
			// new ProgressReporter.
			service.progressThread = null;
		}
	}
	
	@Override
	public final void play()
	{
		try
		{
			if (service.mediaPlayer != null)
			{
				service.mediaPlayer.start();
				
				//set the notification
	        	Notification notification;
	        	CharSequence text;
	        	Intent intent;
	        	
	        	// Cancelled first, so the same notification id is posted again with the current
	        	// title and target.
	        	service.cancelNotification();
	        	text = service.getText (R.string.audio_service_started);
	        	
	        	// Set the info for the views that show in the notification panel.
	        	if (!StringUtils.isBlank(service.entryUrl))
	        	{
	        		// With an entry url, the notification reopens that entry through
	        		// FeedLaunchActivity. Otherwise it opens MainActivity.
	        		intent = new Intent (service, FeedLaunchActivity.class);
	    			
	    			Bundle bundle = new Bundle();
	    			bundle.putString("url", service.pageUrl);
	    			bundle.putString("entry_url", service.entryUrl);
	    			EventModule.getEventLogger().info("Audio Service setting notification for entry [" + bundle.toString() + "]");
	    			intent.putExtras(bundle);
	        	}
	        	else
	        	{
	        		intent = new Intent (service, MainActivity.class);
	        	}
	        	
	        	// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for request code 0, so
	        	// extras from an earlier entry are not reused.
	        	PendingIntent contentIntent = PendingIntent.getActivity(service, 0,
	        	        intent, PendingIntent.FLAG_CANCEL_CURRENT 
	        	        | 0x10000);
	        	notification = new Notification.Builder (service).setSmallIcon (android.R.drawable.ic_media_play).setTicker (text).setWhen (System.currentTimeMillis())
	        	        .setContentTitle (service.title).setContentText (service.getText (R.string.audio_service_hint)).setContentIntent (contentIntent).build();

		        // Send the notification.
		        service.notificationManager.notify(service.notificationId, notification);
				
		        if (service.clientCallback != null)
		        {
		        	// A failing client is reported; it does not stop the playback that has started.
		        	try
		        	{
			        	service.clientCallback.onStarted();
		        	}
		        	catch (Exception ex)
		        	{
		        		service.reportError(ex);
		        	}
		        }
		        
		        // Marks this url as the one played, which getMediaUrl then prefers.
		        service.previousUrl = service.mediaUrl;
		        
		        
				//set up our monitor to ping us as we move forward
		        ensureProgressTracking();
			}
		}
		catch (Exception ex)
		{
			// The error is reported first and then the player is rebuilt. Playback does not
			// restart on its own.
			service.reportError(ex);
			//try to fix it by preparing the player again
			prepare();
		}
	}
	
	private final void ensureProgressTracking()
	{
		// The existing thread is reused when isRunning returns true. Otherwise a new
		// ProgressReporter starts, but only if a player exists.
		if (service.progressThread == null || !service.progressThread.isRunning())
		{
			if (service.mediaPlayer != null)
			{
				service.progressThread = new ProgressReporter (this, service.mediaPlayer);
				service.progressThread.start();
			}
		}
	}
	
	@Override
	public final void pause()
	{
		try
		{
			if (service.mediaPlayer != null)
			{
				service.mediaPlayer.pause();
				service.cancelNotification();
				
				if (service.clientCallback != null)
				{
					service.clientCallback.onPaused();
				}
			}
		}
		catch (Exception ex)
		{
			service.reportError(ex);
		}
	}
	
	
	/**
	 * Unlike play, this catches no exceptions, so they reach the remote caller. It leaves
	 * previousUrl and progress tracking unchanged.
	 */
	@Override
	public final void resume() throws RemoteException
	{
		if (service.mediaPlayer != null)
		{
			service.mediaPlayer.start();

			//set the notification
        	Notification notification;
        	CharSequence text;
        	Intent intent;
        	
        	service.cancelNotification();
        	text = service.getText (R.string.audio_service_started);
        	
        	// Set the info for the views that show in the notification panel.
        	if (!StringUtils.isBlank(service.entryUrl))
        	{
        		intent = new Intent (service, FeedLaunchActivity.class);
    			
    			Bundle bundle = new Bundle();
    			bundle.putString("url", service.pageUrl);
    			bundle.putString("entry_url", service.entryUrl);
    			EventModule.getEventLogger().info("Audio Service setting notification for entry [" + bundle.toString() + "]");
    			intent.putExtras(bundle);
        	}
        	else
        	{
        		intent = new Intent (service, MainActivity.class);
        	}
        	
        	PendingIntent contentIntent = PendingIntent.getActivity(service, 0,
        	        intent, PendingIntent.FLAG_CANCEL_CURRENT 
        	        | 0x10000);
        	notification = new Notification.Builder (service).setSmallIcon (android.R.drawable.ic_media_play).setTicker (text).setWhen (System.currentTimeMillis())
        	        .setContentTitle (service.title).setContentText (service.getText (R.string.audio_service_hint)).setContentIntent (contentIntent).build();

	        // Send the notification.
	        service.notificationManager.notify(service.notificationId, notification);

	        if (service.clientCallback != null)
	        {
	        	service.clientCallback.onResumed();
	        }
		}
	}
	
	@Override
	public final void release()
	{
		try
		{
			if (service.mediaPlayer != null)
			{
				// The client hears onReleased only after the player is released. Progress polling
				// is dropped only when a player existed.
				service.mediaPlayer.release();
				// Dropped so that later calls find no player instead of a released one.
				service.mediaPlayer = null;
				service.cancelNotification();
				
				if (service.clientCallback != null)
				{
					// A failing client is reported; the clean-up below still runs.
					try
					{
						service.clientCallback.onReleased();
					}
					catch (Exception ex)
					{
						service.reportError(ex);
					}
				}
				
				//clean up the progress thread
				if (service.progressThread != null)
				{
					service.progressThread.stopPolling();
					service.progressThread = null;
				}
			}
			
			// Reset even when there is no player, so later buffer updates start over from 0.
			service.bufferProgress = 0;
		}
		catch (Exception ex)
		{
			service.reportError(ex);
		}
	}
	
	@Override
	public final void setCallback (IAudioServiceCallback callbackClient)
    {
    	// Only one client callback is kept. A new one replaces the old one.
    	service.clientCallback = callbackClient;
    }
    
	@Override
    public final void clearCallback()
    {
    	service.clientCallback = null;
    }
}
