/*
 * Declares the calls a client makes on the audio service. They cover setting it up with page,
 * media, title and entry urls, controlling playback, reading duration, buffer and playing state,
 * and attaching an event callback. Every call may throw RemoteException.
 */
package com.cyvotia.aidl;

import android.os.RemoteException;

/**
 * The audio service's interface, as AudioController calls it and AudioServiceBinder implements it.
 */
public interface IAudioService
{
	void init(String pageUrl, String mediaUrl, String title, String entryUrl) throws RemoteException;

	String getMediaUrl() throws RemoteException;

	void seekTo(int position) throws RemoteException;

	int getDuration() throws RemoteException;

	float getBufferProgress() throws RemoteException;

	boolean isPlaying() throws RemoteException;

	void prepare() throws RemoteException;

	void startProgress() throws RemoteException;

	void stopProgress() throws RemoteException;

	void play() throws RemoteException;

	void pause() throws RemoteException;

	void resume() throws RemoteException;

	void release() throws RemoteException;

	void setCallback(IAudioServiceCallback callback) throws RemoteException;

	void clearCallback() throws RemoteException;
}
