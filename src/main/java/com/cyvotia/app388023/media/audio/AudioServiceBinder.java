/*
 * Runs one MediaPlayer on behalf of bound clients and keeps all playback state in fields of the
 * owning AudioService, which its methods read and write directly. The expected order is init to
 * set the URLs, prepare to build a new player for currentUrl and load it asynchronously, then play
 * once the service has passed onPrepared to the callback. play also posts a notification and
 * starts the progress poller; release drops the player and halts the poller. Failures go to
 * service.reportError, which logs them and forwards the message to the registered callback.
 * seekTo, getDuration, isPlaying, play and resume also call prepare on failure to rebuild the
 * player.
 */
package com.cyvotia.app388023.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.aidl.AudioServiceStub;
import com.cyvotia.aidl.PlayerStateCallback;
import com.cyvotia.app388023.R;
import com.cyvotia.app388023.activity.FeedLaunchActivity;
import com.cyvotia.app388023.activity.MainActivity;
import com.cyvotia.app388023.log.TrackerModule;
import com.cyvotia.app388023.util.StringUtils;

/**
 * Implements the AIDL interface exposed to clients of the AudioService.
 *
 */
final class AudioServiceBinder extends AudioServiceStub {

	final AudioService service;

	AudioServiceBinder(final AudioService service) {
		this.service = service;
		
	}

	/**
	 * Implements the AIDL declared method to initialize
	 * the service.
	 */
	@Override
	public final void init(String url, String currentUrl, String title, String entryUrl) {
		try {
			TrackerModule.getTracker().info("MediaPlayerService init for " + entryUrl);
			// only set the previous url if there is already a current one
			if (!StringUtils.isEmpty(service.currentUrl)) {
				service.previousUrl = service.currentUrl;
			}
			// init only records values and never touches the player, so prepare must follow before
			// the new URL plays. Example: a first init with A leaves previousUrl unset and
			// currentUrl A; a later init with B gives previousUrl A and currentUrl B.
			service.currentUrl = currentUrl;
			service.url = url;
			service.entryUrl = entryUrl;
			service.title = title;
			

		} catch (Exception e) {
			service.reportError(e);
		}
	}

	/**
	 * This is the previous url that was passed in to this Service
	 * If no previous url, then just return the current url
	 */
	@Override
	public final String getPlayingUrl() {
		// play copies currentUrl into previousUrl, so after a play both match. After an init of a
		// new URL that has not yet been played, this still returns the old URL.
		return (!StringUtils.isEmpty(service.previousUrl) ? service.previousUrl : service.currentUrl);
	}
	
	
	@Override
	public final void seekTo(int loc) {
		try {
			if (service.mediaPlayer != null) {
				
				service.mediaPlayer.seekTo(loc);
			}
		} catch (Exception e) {
			// The player is rebuilt before the error is reported, and the requested position is
			// not applied to the new player.
			prepare();
			service.reportError(e);
		}
	}
	
	@Override
	public final int getDuration() {
		try {
			if (service.mediaPlayer != null) {
				
				return service.mediaPlayer.getDuration();
			}
		} catch (IllegalStateException ise) {
			// An IllegalStateException discards the current player through prepare, and 0 is
			// returned, the same as when there is no player.
			prepare();
		}
		return 0;
	}
	
	@Override
	public final float getBufferedFraction() {
		// This is the highest fraction the service has forwarded, and prepare and release reset it
		// to 0.
		return service.bufferedFraction;
	}
	
	@Override
	public final boolean isPlaying() {
		boolean playing = false;
		try {
			if (service.mediaPlayer != null) {
				playing = service.mediaPlayer.isPlaying();
			}
		} catch (IllegalStateException ise) {
			prepare();
		}
		
		return playing;
	}
	
	@Override
	public final void prepare() {
		try {
			if (service.mediaPlayer != null) {
				// release frees the old player, halts any poller and sends onStop to the callback
				// before the new player is built.
				release();
			}
			// Reset so that onBufferingUpdate forwards increases from zero again for the new
			// stream.
			service.bufferedFraction = 0f;
			service.mediaPlayer = new MediaPlayer();
			service.mediaPlayer.setOnPreparedListener(service);
			service.mediaPlayer.setOnBufferingUpdateListener(service);
			service.mediaPlayer.setOnSeekCompleteListener(service);
			service.mediaPlayer.setOnCompletionListener(service);
			service.mediaPlayer.setDataSource(service, Uri.parse(service.currentUrl));
			// prepareAsync returns at once, and readiness arrives later through the service's
			// onPrepared. Until then, start on this player fails, which play handles by reporting
			// the error and calling prepare.
			service.mediaPlayer.prepareAsync();
		
		} catch (Exception e) {
			service.reportError(e);
		}
	}
	
	@Override
	public final void startProgressUpdates() {
		startProgressPoller();
	}
	
	@Override
	public final void stopProgressUpdates() {
		if (service.progressPoller != null) {
			service.progressPoller.halt();
			service.progressPoller = null;
		}
	}
	
	@Override
	public final void play() {

		try {

			
			if (service.mediaPlayer != null) {
			
				
				service.mediaPlayer.start();
				// The old notification is removed, then a fresh one is posted under the same
				// notificationId.
				service.cancelNotification();
				int icon = android.R.drawable.ic_media_play;
				CharSequence tickerText = service.getText(R.string.audio_service_started);
				long when = System.currentTimeMillis();
			    
			    // The PendingIntent to launch our activity if the user selects this notification
			    Intent intent = null;
			    // With an entry URL, the notification opens FeedLaunchActivity with "url" and
			    // "entry_url" extras; otherwise it opens MainActivity.
			    if (!StringUtils.isEmpty(service.entryUrl)) {
			    	intent = new Intent(service, FeedLaunchActivity.class);	
				    Bundle extras = new Bundle();
	    			extras.putString("url", service.url);
	    			extras.putString("entry_url", service.entryUrl);
	    	    	TrackerModule.getTracker().info("Audio Service setting notification for entry [" + extras.toString() + "]");
	    			intent.putExtras(extras);
			    } else {
				    intent = new Intent(service, MainActivity.class);
			    }
			    
			    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			    // FLAG_CANCEL_CURRENT replaces any earlier pending intent, so the extras match the
			    // entry now playing.
			    PendingIntent contentIntent = PendingIntent.getActivity(service, 0, 
			            intent, PendingIntent.FLAG_CANCEL_CURRENT);
			    
			    
			    Notification notification = new Notification.Builder(service).setSmallIcon(icon).setTicker(tickerText).setWhen(when)
			            .setContentTitle(service.title).setContentText(service.getText(R.string.audio_service_hint)).setContentIntent(contentIntent).build();
	
			    service.notificationManager.notify(service.notificationId, notification);

			    if (service.callback != null) {
			    	service.callback.onPlay();
			    }
	
				// This records the URL that getPlayingUrl returns from now on.
				service.previousUrl = service.currentUrl;

			    startProgressPoller();
			}
			
		} catch (Exception e) {			
			service.reportError(e);
			// The error is reported first, and then the player is rebuilt so the client can call
			// play again.
			prepare();
		}
	}
	
	private final void startProgressPoller() {
		// A new poller is made only when none exists or the old one has stopped, and only when
		// there is a player. This keeps a single thread polling at a time.
		if ((service.progressPoller == null || !service.progressPoller.isRunning()) && service.mediaPlayer != null) {
			// Each poller holds the player it was given. release halts the poller before prepare
			// replaces that player.
			service.progressPoller = new AudioProgressPoller(this, service.mediaPlayer);
			service.progressPoller.start();
		}
	}
	
	@Override
	public final void pause() {
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.pause();
				service.cancelNotification();
				if (service.callback != null) {
					service.callback.onPause();
				}
			}
		} catch (Exception e) {
			service.reportError(e);
		}
	}
	
	@Override
	public final void resume() throws RemoteException {
		try {
			if (service.mediaPlayer != null) {				
				// Unlike play, resume neither updates previousUrl nor starts the poller, and it
				// sends onResume to the callback instead of onPlay.
				service.mediaPlayer.start();
				service.cancelNotification();
				int icon = android.R.drawable.ic_media_play;
				CharSequence tickerText = service.getText(R.string.audio_service_started);
				long when = System.currentTimeMillis();
		    
			    // The PendingIntent to launch our activity if the user selects this notification
			    Intent intent = null;
			    if (!StringUtils.isEmpty(service.entryUrl)) {
			    	intent = new Intent(service, FeedLaunchActivity.class);	
				    Bundle extras = new Bundle();
	    			extras.putString("url", service.url);
	    			extras.putString("entry_url", service.entryUrl);
	    	    	TrackerModule.getTracker().info("Audio Service setting notification for entry [" + extras.toString() + "]");
	    			intent.putExtras(extras);
			    } else {
				    intent = new Intent(service, MainActivity.class);
			    }
		    
			    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			    PendingIntent contentIntent = PendingIntent.getActivity(service, 0, 
			            intent, PendingIntent.FLAG_CANCEL_CURRENT);
		    
			    Notification notification = new Notification.Builder(service).setSmallIcon(icon).setTicker(tickerText).setWhen(when)
				            .setContentTitle(service.title).setContentText(service.getText(R.string.audio_service_hint)).setContentIntent(contentIntent).build();

			    service.notificationManager.notify(service.notificationId, notification);

			    if (service.callback != null) {
			    	service.callback.onResume();
			    }
			
			
			}
		} catch (Exception e) {
			// Reported and rebuilt as play() does, so the client can try again.
			service.reportError(e);
			prepare();
		}
	}
	
	@Override
	public final void release() {
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.release();
				// A released player can't be used again, so later calls find no player.
				service.mediaPlayer = null;
				service.cancelNotification();
				if (service.callback != null) {
					service.callback.onStop();
				}
				if (service.progressPoller != null) {
					service.progressPoller.halt();
					service.progressPoller = null;
				}
			}
			// The fraction is reset even when there is no player.
			service.bufferedFraction = 0f;
		} catch (Exception e) {
			service.reportError(e);
		}
	}
	
	@Override
	public final void registerCallback(PlayerStateCallback callback) {
		// The service holds only one callback, so a new registration replaces the old one. After
		// unregisterCallback, service events are dropped.
		service.callback = callback;
	}
	
	@Override
	public final void unregisterCallback() {
		service.callback = null;
	}

}
