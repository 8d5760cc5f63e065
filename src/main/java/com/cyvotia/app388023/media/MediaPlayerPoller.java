package com.cyvotia.app388023.media;

import android.media.MediaPlayer;

import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.log.TrackerModule;

/**
 * Abstract Poller for MediaPlayer instances. 
 * <p>
 * Extend this and implement the onProgress() method.
 * <p>
 * <b>Important:</b> onProgress() is called on this poller's own thread.
 *
 */
public abstract  class MediaPlayerPoller extends Thread {

	/**
	 * @see #halt()
	 */
	private boolean running = false;	
	private MediaPlayer player;
	
	/**
	 * How long to sleep between polls
	 */
	private long pollIntervalMs = 500;
	private int duration;
	private int lastPosition = -1;
	
	/**
	 * When set, the poller waits until notified instead of polling
	 */
	private boolean paused = false;
	
	public MediaPlayerPoller(MediaPlayer player) {
			this.player = player;
			// Duration is read once here, and every progress fraction divides by this value.
			this.duration = player.getDuration();
			setDaemon(true);
	}
	
	/**
	 * Call this to halt this Runnable
	 */
	public final synchronized void halt() {
		this.running = false;
		notifyAll();
	}
	
	public final boolean isRunning() {
		return running;
	}
	
	@Override
	public void run() {
		this.running = true;
		while (running) {
			try {
					if (player.isPlaying()) {
						int pos = player.getCurrentPosition();
						// only send updates if we've had a change.
						if (lastPosition != pos) {
							// show the position...
							TrackerModule.getTracker().debug("MediaPlayer current position is " + pos);
							// Fraction of the duration, e.g. 30000 ms of 120000 ms gives 0.25. A
							// duration of 0 gives Infinity or NaN rather than an exception.
							onProgress((float)pos / (float)duration);
							lastPosition = pos;
						}
					}
					
				
			} catch (IllegalStateException ise) {
				// An IllegalStateException ends polling. Any other exception is reported and
				// polling continues.
				ErrorLogger.report(ise);
				this.running = false;
			} catch (Exception e) {
				ErrorLogger.report(e);
			}
			
			synchronized (this) {
				// Re-checked under the lock so a halt() that ran after the loop test is not missed
				// before waiting.
				if (running) {
					try {
						if (paused) 
							wait();
						else
							wait(pollIntervalMs);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

	
	/**
	 * Subclass must provide an implementation
	 * @param pct % of progress.
	 */
	public abstract void onProgress(float pct);
	
}
