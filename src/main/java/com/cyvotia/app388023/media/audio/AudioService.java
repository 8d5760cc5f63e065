package com.cyvotia.app388023.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.aidl.AudioServiceStub;
import com.cyvotia.aidl.PlayerStateCallback;
import com.cyvotia.app388023.R;
import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.log.TrackerModule;
import com.cyvotia.app388023.media.MediaPlayerPoller;

/**
 * Used to allow audio to continue to play while the user is interacting
 * with other items in the device.
 * <p>
 * Use {@link AudioController} to control this service.
 *
 */
public class AudioService extends Service implements MediaPlayer.OnBufferingUpdateListener,
							MediaPlayer.OnCompletionListener,
							MediaPlayer.OnPreparedListener,
							MediaPlayer.OnSeekCompleteListener {

	/**
	 * The string resource id doubles as the notification id, so cancelNotification() removes the
	 * notification the binder posts under it.
	 */
	int notificationId = R.string.audio_service_started;
 
	/**
	 * Use this to manage notifications
	 */
	NotificationManager notificationManager;
	
	MediaPlayer mediaPlayer;
	float bufferedFraction = 0f;
	PlayerStateCallback callback;
	
	/**
	 * The url that was passed to the service when
	 * it was initialized.
	 */
	String url;
	
	/**
	 * Current url that we're playing.
	 */
	String currentUrl;
	
	/**
	 * Previous url that we were playing
	 * @see AudioServiceBinder#getPlayingUrl()
	 */
	String previousUrl;
	
	String title;
	/**
	 * The url of the entry that initiated the play
	 */
	String entryUrl;

	MediaPlayerPoller progressPoller;

	/**
	 * Handed to every client in onBind. It works directly on this service's fields.
	 */
	private final AudioServiceStub binder = new AudioServiceBinder(this);
	
	
	/**
	 * Client will call start on the service intent.
	 */
	@Override
	public int onStartCommand(Intent intent, int startFlags, int startId) {
		TrackerModule.getTracker().info("MediaPlayerService onStartCommand");
		// Sticky: the system recreates the service if its process is killed.
		return START_STICKY;
	}
	
	
	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		TrackerModule.getTracker().info("MediaPlayerService onDestroy");
		if (progressPoller != null) {
			progressPoller.halt();
		}
		if (mediaPlayer != null) {
			try {
				// Release errors are reported rather than thrown, so the notification is still
				// cancelled.
				mediaPlayer.release();
			} catch (Exception e) {
				reportError(e);
			}
		}
		cancelNotification();
	
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (callback != null) {
			try {
				callback.onPrepared();
			} catch (RemoteException e) {
				reportError(e);
			}
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (callback != null) {
			// Only increases are forwarded. percent runs 0 to 100 and is kept and sent as a
			// fraction, e.g. 45 becomes 0.45.
			if (bufferedFraction < percent / 100f) {
				try {
					bufferedFraction = percent / 100f;
					callback.onBuffer(((float)percent / 100f));
				} catch (RemoteException e) {					
					reportError(e);
				}
			}
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (callback != null) {
			try {
				callback.onSeekComplete();
			} catch (RemoteException e) {
				reportError(e);
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (callback != null) {
			try {
				callback.onCompletion();
			} catch (RemoteException e) {
				reportError(e);
			}
		}
	}

	/**
	 * Use this to report an error back to the client
	 * @param e the error to report
	 */
	final void reportError(Exception e) {
		// Logged locally first. The client then gets only the message text, which can be null.
		ErrorLogger.report(e);
		if (callback != null) {
			try {
				callback.onError(e.getMessage());
			} catch (RemoteException re) {
				ErrorLogger.report(re);
			}
		}
	}

	final void cancelNotification() {
		notificationManager.cancel(notificationId);
	}

}
