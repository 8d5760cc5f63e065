package com.cyvotia.app388023.media.audio;

/**
 * Implement this if you want to provide an implementation to
 * handle the various phases of playback.
 *
 */
public interface PlaybackListener {

	/**
	 * Called from onServiceConnected. Good time to enable any Buttons so connection is ready to operate
	 */
	void onStop();
	/**
	 * Called from PlayerStateCallback.onBuffer
	 */
	void onBuffering(float bufferFraction);
	/**
	 * Called from PlayerStateCallback.onError
	 */
	void onError(String errorMessage);
	/**
	 * Called from PlayerStateCallback.onProgress
	 */
	void onProgress(float progressFraction);
	/**
	 * Called from PlayerStateCallback.onPlay
	 */
	void onPlay();
	/**
	 * Called from PlayerStateCallback.onPause
	 */
	void onPause();
	/**
	 * Called from PlayerStateCallback.onResume
	 */
	void onResume();
	/**
	 * Called from PlayerStateCallback.onPrepared
	 */
	void onPrepared();
	/**
	 * Called from PlayerStateCallback.onCompletion
	 */
	void onCompletion();
	

}
