/*
 * Turns the service's player-state callbacks into PlaybackListener calls on the controller. Each
 * method reads controller.listener at call time and does nothing when it is null. onSeekComplete
 * and onStop do nothing at all. onBuffer also records the highest buffered fraction on the
 * controller.
 */
package com.cyvotia.app388023.media.audio;

import com.cyvotia.aidl.PlayerStateCallbackStub;

/**
 * Receives {@link com.cyvotia.aidl.PlayerStateCallback} calls from the service
 * and routes them to the controller's PlaybackListener.
 *
 */
final class PlaybackListenerAdapter extends PlayerStateCallbackStub {
	
	private AudioController controller;

	PlaybackListenerAdapter(AudioController controller) {
		this.controller = controller;
	}

	@Override
	public final void onPlay() {
		if (controller.listener != null) {
			controller.listener.onPlay();
		}
	}

	@Override
	public final void onSeekComplete() {
		// not implemented
	}

	@Override
	public final void onResume() {
		if (controller.listener != null) {
			controller.listener.onResume();
		}
	}

	@Override
	public final void onStop() {
		// not implemented
	}

	@Override
	public final void onProgress(float progress) {
		if (controller.listener != null) {
			
			controller.listener.onProgress(progress);
		}
	}

	@Override
	public final void onPrepared() {
		if (controller.listener != null) {
			controller.listener.onPrepared();
		}
	}

	@Override
	public final void onPause() {
		if (controller.listener != null) {
			controller.listener.onPause();
		}
	}

	@Override
	public final void onError(String error) {
		if (controller.listener != null) {
			controller.listener.onError(error);
		}
	}

	@Override
	public final void onCompletion() {
		if (controller.listener != null) {
			controller.listener.onCompletion();
		}
	}

	@Override
	public final void onBuffer(float buffer) {
		// Only a larger value replaces the stored fraction. For example, 0.6 followed by 0.4 keeps
		// 0.6, but the listener still receives 0.4.
		if (buffer > controller.bufferedFraction) {
			controller.bufferedFraction = buffer;
		}
		if (controller.listener != null) {
			controller.listener.onBuffering(buffer);
		}
	}

}
