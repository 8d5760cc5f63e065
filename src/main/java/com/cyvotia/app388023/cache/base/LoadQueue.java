/*
 * Runs load requests one at a time on a background daemon thread. enqueue adds a request to a
 * concurrent list and wakes the thread, which runs each request as a LoadTask and waits for it to
 * finish before taking the next.
 */
package com.cyvotia.app388023.cache.base;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class LoadQueue {
	ConcurrentLinkedQueue pending;
	LoadTask currentTask;
	boolean running = false;
	boolean stopped = false;
	private LoadQueueThread thread;

	public LoadQueue() {
		this.pending = new ConcurrentLinkedQueue();
	}

	public final boolean enqueue(LoadRequest request) {

		// Locks the thread object, so start() must have run before any request is enqueued.
		synchronized (this.thread) {
			boolean added = this.pending.add(request);
			this.thread.notifyAll();
			return added;
		}
	}

	public final void start() {

		// A restart first ends the old thread's loop, drops any pending requests and cancels the
		// task that is running.
		if (this.running) {
			synchronized (this.thread) {
				this.running = false;

				this.pending.clear();

				this.cancelCurrent();

				this.thread.notifyAll();
			}
		}

		this.thread = new LoadQueueThread(this);

		this.thread.setDaemon(true);
		this.thread.start();
	}

	public final boolean isStopped() {
		return stopped;
	}

	public final void cancelCurrent() {
		if (this.currentTask != null) {
			this.currentTask.cancel(true);
		}
	}

}
