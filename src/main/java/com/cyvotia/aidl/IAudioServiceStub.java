package com.cyvotia.aidl;

import android.os.Binder;
import android.os.IBinder;

/**
 * In-process binder for IAudioService. The service runs in the app's own process, so the binder
 * handed to the client is the implementation itself and calls are made directly, unmarshalled.
 */
public abstract class IAudioServiceStub extends Binder implements IAudioService
{
	public static IAudioService asInterface(IBinder binder)
	{
		return (IAudioService) binder;
	}
}
