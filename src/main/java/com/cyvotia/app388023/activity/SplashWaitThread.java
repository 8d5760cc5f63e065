/*
 * Polls every 100 ms until timeoutMillis has passed since the activity's startTime or the activity
 * sets minTimeElapsed. If the wait ended by timeout, it clears the feed store, marks the callback
 * timed out and moves to the next screen itself.
 */
package com.cyvotia.app388023.activity;

import com.cyvotia.app388023.SystemManager;

final class SplashWaitThread extends Thread {
	private SplashActivity activity;
	private int timeoutMillis;
	private SplashCompletionCallback callback;

	public SplashWaitThread(SplashActivity activity, int timeoutMillis,
			SplashCompletionCallback callback) {
		this.activity = activity;
		this.timeoutMillis = timeoutMillis;
		this.callback = callback;
	}

	@Override
	public void run() {
		long currentTime = System.currentTimeMillis();
		// Example: with timeoutMillis 5000 and 1000 ms already gone since startTime, the loop
		// sleeps about 40 times.
		while (currentTime - activity.startTime < timeoutMillis
				&& !activity.minTimeElapsed) {
			// An interrupt is swallowed, so the loop keeps waiting until one of its conditions
			// holds.
			try {
				Thread.sleep(100);
				currentTime = System.currentTimeMillis();
			} catch (InterruptedException e) {
			}
		}
		// On timeout, clears the feed requests and sets timedOut so a late load completion does
		// not navigate again.
		if (!activity.minTimeElapsed) {
			SystemManager.getInstance().getFeedModule().getFeedStore().clear();
			callback.timedOut = true;
			activity.goToNextScreen();
		}
	}
}
