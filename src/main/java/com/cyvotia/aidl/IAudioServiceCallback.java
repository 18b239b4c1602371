/*
 * Lists the events the audio service reports back to its client: playback changes such as
 * prepared, started, paused, resumed, completed and released, plus progress, buffer updates and
 * errors. Each may throw RemoteException.
 */
package com.cyvotia.aidl;

import android.os.RemoteException;

/**
 * The events AudioService reports to its one attached client.
 */
public interface IAudioServiceCallback
{
	void onStarted() throws RemoteException;

	void onSeekCompleted() throws RemoteException;

	void onResumed() throws RemoteException;

	void onReleased() throws RemoteException;

	void onProgress(float progress) throws RemoteException;

	void onPrepared() throws RemoteException;

	void onPaused() throws RemoteException;

	void onError(String errorMessage) throws RemoteException;

	void onCompleted() throws RemoteException;

	void onBufferUpdate(float bufferProgress) throws RemoteException;
}
