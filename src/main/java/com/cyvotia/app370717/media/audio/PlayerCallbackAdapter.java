/*
 * Hands each event from the audio service to the controller's listener. The listener is read at
 * every call, so a null one just drops the event. Seek-complete and release events are swallowed
 * here.
 */
package com.cyvotia.app370717.media.audio;

import com.cyvotia.aidl.IAudioServiceCallbackStub;

/**
 * This class will adapt events raised by the player to the listener that's 
 * attached to the AudioController.
 */
final class PlayerCallbackAdapter extends IAudioServiceCallbackStub
{
	private AudioController controller = null;
	
	PlayerCallbackAdapter (AudioController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void onStarted()
	{
		if (controller.listener != null)
			controller.listener.onStarted();
	}
	
	@Override
	public final void onSeekCompleted()
	{
	}

	@Override
	public final void onResumed()
	{
		if (controller.listener != null)
			controller.listener.onResumed();
	}
	
	@Override
	public final void onReleased()
	{
	}
	
	@Override
	public final void onProgress (float progress)
	{
		if (controller.listener != null)
			controller.listener.onProgress(progress);
	}
	
	@Override
	public final void onPrepared()
	{
		if (controller.listener != null)
			controller.listener.onPrepared();
	}
	
	@Override
	public final void onPaused()
	{
		if (controller.listener != null)
			controller.listener.onPaused();
	}
	
	@Override
	public final void onError (String errorMessage)
	{
		// The message comes from the service's reportError, which passes getMessage and so may be
		// null.
		if (controller.listener != null)
			controller.listener.onError(errorMessage);
	}
	
	@Override
	public final void onCompleted()
	{
		if (controller.listener != null)
			controller.listener.onCompleted();
	}
	
	@Override
	public final void onBufferUpdate (float bufferProgress)
	{
		// Only the highest fraction is kept on the controller, yet every value reaches the
		// listener: with 0.6 kept, an incoming 0.4 leaves 0.6 stored and still sends 0.4.
		if (bufferProgress > controller.bufferProgress)
			controller.bufferProgress = bufferProgress;
		
		if (controller.listener != null)
			controller.listener.onBufferUpdate(bufferProgress);
	}
}
