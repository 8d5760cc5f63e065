package com.cyvotia.app388023.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.aidl.AudioServiceStub;
import com.cyvotia.app388023.error.ErrorLogger;

final class AudioServiceConnection implements
		ServiceConnection {

	private AudioController controller;

	AudioServiceConnection(AudioController controller) {
		this.controller = controller;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		try {
			// This is called when the connection with the service has been
			// established, giving us the service object we can use to
			// interact with the service.  We are communicating with our
			// service through an IDL interface, so get a client-side
			// representation of that from the raw service object.
			controller.service = AudioServiceStub.asInterface(service);
			// controller.service must be assigned first, because initService() calls through it.
			controller.service.registerCallback(controller.callback);
			controller.initService();
			// Tell the user we've stopped
			if (controller.listener != null) {
				// onStop serves as the ready signal, matching PlaybackListener's description of
				// onStop.
				controller.listener.onStop();
			}
		} catch (Exception e) {
			// Any failure is only logged, and the listener is not told.
			ErrorLogger.report(e);
		}
	}

	/**
	 * Once cleared, guarded controller calls return defaults. Unguarded ones throw and are caught
	 * and logged.
	 */
	@Override
	public final void onServiceDisconnected(ComponentName className) {
		// This is called when the connection with the service has been
		// unexpectedly disconnected -- that is, its process crashed.
		controller.service = null;
	}

}
