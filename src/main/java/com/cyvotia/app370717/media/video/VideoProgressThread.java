package com.cyvotia.app370717.media.video;

import android.widget.VideoView;

/**
 * This thread will allow us to keep checking and notify as we progress 
 * so a progress bar can show the progress.
 */
public abstract class VideoProgressThread extends Thread
{
	private VideoView videoView;
	// Set here and not in run, so a stopPolling that comes before run starts holds.
	private boolean running = true;
	private long pollInterval = 500;
	private int duration;
	private int lastPosition = -1;
	private int lastBuffer = -1;
	private boolean paused = false;
	
	public VideoProgressThread (VideoView v)
	{
		videoView = v;
		// The duration is read once, here. Every progress fraction is computed against this value.
		// A duration of 0 makes the float division give NaN or Infinity, not an exception.
		duration = videoView.getDuration();
		// A daemon thread, so a thread that is never stopped does not keep the process alive.
		setDaemon (true);
	}
	
	@Override
	public void run()
	{
		while(running)
		{
			if (videoView.isPlaying())
			{
				int pos = videoView.getCurrentPosition();
				if (lastPosition != pos)
				{
					// Progress is reported only when the position changes, as a fraction of the
					// duration. For example, 15000 of 60000 ms gives 0.25.
					onProgress((float)pos / duration);
					lastPosition = pos;
				}
			}
			int bufferPos = videoView.getBufferPercentage();
			if (lastBuffer != bufferPos)
			{
				onBufferUpdate(bufferPos);
				lastBuffer = bufferPos;
			}
			synchronized (this)
			{
				// Checked again under the lock. stopPolling sets running and notifies while
				// holding the same lock, so a stop that arrives after the loop test is not slept
				// through.
				if (running)
				{
					try
					{
						// While paused, the thread waits with no timeout until resumePolling or
						// stopPolling notifies. Otherwise it polls every pollInterval ms, which is
						// 500 by default.
						if (paused)
							this.wait();
						else
							this.wait (pollInterval);
					}
					catch (InterruptedException iex)
					{}
				}
			}
		}
	}
	
	/**
	 * Call this when the video view is paused
	 */
	public final void pausePolling()
	{
		paused = true;
	}
	
	/**
	 * Call this when the video starts playing again
	 */
	public final synchronized void resumePolling()
	{
		paused = false;
		this.notifyAll();
	}
	
	/**
	 * Call this when the video view is done.
	 */
	public final synchronized void stopPolling()
	{
		running = false;
		this.notifyAll();
	}
	
	/**
	 * This is a value between 0-1.0
	 * @param percentage
	 */
	public abstract void onProgress(float percentage);
	
	/**
	 * This is a value between 0 and 100;
	 * @param percentage
	 */
	public abstract void onBufferUpdate(float percentage);
}
