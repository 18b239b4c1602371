package com.cyvotia.app370717.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.aidl.IAudioServiceStub;

/**
 * This object is a ServiceConnection for android.
 * It hands the bound AudioService interface to the AudioController,
 * attaches the controller's callback and pushes the session information. 
 */
final class AudioServiceConnection implements ServiceConnection {
	
	private AudioController controller = null;
	
	AudioServiceConnection (AudioController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void onServiceConnected (ComponentName className, IBinder service)
    {
    	try
    	{
    		controller.remoteService = IAudioServiceStub.asInterface(service);
    		// A controller without media (the video screen's) leaves the playing entry's callback
    		// and session as they are.
    		if (controller.mediaUrl != null)
    		{
    			// The callback is attached before pushSessionInfo. That way an error raised by init
    			// can reach the client adapter.
    			controller.remoteService.setCallback(controller.callbackAdapter);

    			//fire the configuration info for our new session
    			controller.pushSessionInfo();
    		}
    		
    		if (controller.listener != null)
    			controller.listener.onConnected();    		
    	}
    	catch (Exception ex)
    	{
    		// Any failure here is only reported. The listener then never gets onConnected.
    		com.cyvotia.app370717.error.ErrorReporter.report(ex);
    	}
    	
    }

	@Override
    public final void onServiceDisconnected (ComponentName className)
    {    	
        // Only the proxy is dropped. The controller's bound flag stays true, so unbindFromService
        // still unbinds.
        controller.remoteService = null;
    }
}
