package com.cyvotia.app388023.media.video;

import android.widget.VideoView;

/**
 * Abstract Poller for VideoView instances. 
 * <p>
 * Extend this and implement the onProgress() method.
 * <p>
 * <b>Important:</b> onProgress() and onBufferUpdate() are called on this poller's own thread.
 * 
 */
public abstract  class VideoProgressPoller extends Thread {

	/**
	 * @see #halt()
	 */
	private boolean running = false;	
	private VideoView videoView;
	/**
	 * How long to sleep between polls
	 */
	private long pollIntervalMs = 500;
	private int duration;
	private int lastPosition = -1;
	private int lastBufferPercent = -1;
	
	/**
	 * @see #pause()
	 * @see #resume()
	 */
	private boolean paused = false;
	
	public VideoProgressPoller(VideoView videoView) {
		this.videoView = videoView;
		// Duration is read once at construction, and progress fractions divide by this value.
		this.duration = videoView.getDuration();
		setDaemon(true);
	}
	
	@Override
	public void run() {
		this.running = true;
		while (running) {
			
		
			if (videoView.isPlaying()) {
				int pos = videoView.getCurrentPosition();
				// only send updates if we've had a change.
				if (lastPosition != pos) {
					// e.g. position 15000 of duration 60000 gives 0.25.
					onProgress((float)pos / (float)duration);
					lastPosition = pos;
				}
				
				
				
			} 
			// Buffer percentage is checked on every pass, playing or not, and is reported only
			// when it changes.
			int buff = videoView.getBufferPercentage();
			if (lastBufferPercent != buff) {
				onBufferUpdate(buff);
				lastBufferPercent = buff;
			}
			synchronized (this) {
				// Checked under the lock so a halt() or resumePoller() call is not lost before
				// waiting.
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
	 * Pause this poller
	 */
	public final void pause() {
		// Takes effect at the next wait, so the current pass still runs.
		paused = true;
	}
	
	/**
	 * Resume this poller
	 */
	public final synchronized void resumePoller() {
		// Clearing the flag and notifying wakes a poller that is waiting with no timeout while
		// paused.
		paused = false;
		notifyAll();
	}
	
	/**
	 * Call this to halt this Runnable
	 */
	public final synchronized void halt() {
		this.running = false;
		notifyAll();
	}

	
	/**
	 * Subclass must provide an implementation
	 * @param pct % of progress.
	 */
	public abstract void onProgress(float pct);
	
	public abstract void onBufferUpdate(float pct);
	
}
