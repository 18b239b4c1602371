package com.cyvotia.aidl;

import android.os.Binder;

/**
 * In-process binder for IAudioServiceCallback; the service calls the client's implementation
 * directly.
 */
public abstract class IAudioServiceCallbackStub extends Binder implements IAudioServiceCallback
{
}
