package com.cyvotia.app388023.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.aidl.AudioServiceInterface;
import com.cyvotia.aidl.PlayerStateCallbackStub;
import com.cyvotia.app388023.error.ErrorLogger;

/**
 * Client side controller for the {@link AudioService}. Binds to the
 * service and forwards playback commands to it.
 * 
 */
public final class AudioController {

    private Context context;

    /**
     * Playback and progress notification listener
     */
    PlaybackListener listener;

    /**
     * Used for starting/stopping the audio service
     */
    private Intent serviceIntent = null;

    /**
     * Stores the state of the service once connection is established.
     */
    AudioServiceInterface service = null;

    /**
     * Tells us we've successfully bound, needed in order to call
     * unbind from service.
     *
     */
    private boolean bound = false;

    private String url;
    private String currentUrl;
    private String title;

    /**
     * Stored here so that we can get this
     * even when we don't have a service running.
     */
    private String fallbackUrl;

    private String entryUrl;

    float bufferedFraction = 0f;

    private boolean serviceStarted = false;

    private ServiceConnection connection = new AudioServiceConnection(
            this);

    /**
     * One callback object lives as long as the controller and is registered again on each new
     * connection.
     */
    final PlayerStateCallbackStub callback = new PlaybackListenerAdapter(this);

    /**
     * Returns the url that is playing, or from which the service last played.
     * If there is not MediaPlayerService being bound to at the moment, it
     * will return the last url that we know we've passed into the Service.
     */
    public final String getPlayingUrl() {
        // Asks the service when connected. With no connection or on a remote failure it returns
        // the currentUrl last passed to start().
        if (service != null) {
            try {
                return service.getPlayingUrl();
            } catch (RemoteException e) {
                ErrorLogger.report(e);
            }
        }
        return fallbackUrl;
    }


    /**
     * Used to initialize the service.  Call this before calling any other
     * media management methods for this class.
     * <p>
     * Make sure that the host Activity implements onStop() 
     * in order to release the player.
     * 
     * @param url this is the main url that leads to this stream.  It can be the url of the feed, but also doesn't have to be.
     * @param title to display in the status bar and media player
     * @param entryUrl the url of the entry. If empty, the notification opens the main activity.
     * @param currentUrl the url of the audio to play.
     * @param listener optional: This represents a listener that will handle event notifications of the playback status
     */
    public final void start(final Context context, final String url, final String title, 
            final String entryUrl, final String currentUrl, final PlaybackListener listener) {

        this.context = context;
        this.listener = listener;
        this.currentUrl = currentUrl;
        this.url = url;
        this.title = title;
        // Kept so getPlayingUrl() has an answer when no service is connected.
        this.fallbackUrl = this.currentUrl;
        this.entryUrl = entryUrl;

        // Start our own service
        serviceIntent = new Intent(context, AudioService.class);
        // Starting as well as binding keeps the service running after unbind, so audio can
        // continue while the user is elsewhere.
        context.startService(serviceIntent);

        // bindService only requests a connection, and init happens later in onServiceConnected.
        // serviceStarted means the request succeeded, not that the service is connected.
        if (!bindToService()) {
            if (listener != null) {
                listener.onError("Failed to bind to audio service");
            }
        } else {
            serviceStarted = true;
        }



    }

    /**
     * Returns the currently computed buffered fraction
     */
    public final float getBufferedFraction() {
        // Returns 0 when unbound or on failure.
        try {
            if (service != null) {
                return service.getBufferedFraction();
            }
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
        return 0f;
    }

    /**
     * 0 means unbound, no player, or an error. Callers cannot tell these apart.
     */
    public final int getDuration() {
        try {
            if (service != null) {
                return service.getDuration();
            }
        } catch (Exception e) {
            ErrorLogger.report(e);

        }
        return 0;
    }

    public final boolean isPlaying() {
        boolean playing = false;
        try {
            if (service != null) {
                playing = service.isPlaying();
            }
        } catch (Exception e) {
            ErrorLogger.report(e);

        }
        return playing;
    }

    /**
     * Use this to start progress updates.
     * Calls {@link AudioServiceInterface#startProgressUpdates()}
     */
    public final void startProgressUpdates() {
        try {
            if (service != null) {
                service.startProgressUpdates();
            }
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }

    /**
     * Use this to stop progress updates.
     * Calls {@link AudioServiceInterface#stopProgressUpdates()}
     */
    public final void stopProgressUpdates() {
        try {
            if (service != null) {
                service.stopProgressUpdates();
            }
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }

    /**
     * No null check: before connection the call throws, and the exception is caught, logged and
     * passed to the listener.
     */
    public final void prepare() {
        try {
            service.prepare();
        } catch (Exception e) {
            ErrorLogger.report(e);
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        }
    }

    /**
     * Relies on the same catch when unconnected. Unlike prepare(), failures are only logged.
     */
    public final void play() {
        try {
            service.play();
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }

    public final void releasePlayer() {
        // Verify that we have indeed connected before trying to release.
        if (serviceStarted) {
            try {
                service.release();
            } catch (Exception e) {
                ErrorLogger.report(e);
            }
            serviceStarted = false;
        }
    }

    public final void shutdown() {
        // Allow if someone is paused.
        if (!isPlaying()) {
            releasePlayer();
            context.stopService(serviceIntent);
        }
        unbindFromService();
    }

    public final void pause() {
        try {
            service.pause();
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }

    public final void seekTo(int loc) {
        try {
            service.seekTo(loc);
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }

    /**
     * Called from onServiceConnected with the values saved by start().
     */
    final void initService() {
        try {
            service.init(url, currentUrl, title, entryUrl);
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }

    public final boolean bindToService() {
        // BIND_AUTO_CREATE creates the service if needed. bound records success so unbindService
        // is only called after a successful bind.
        bound = context.bindService(serviceIntent, connection,
                Context.BIND_AUTO_CREATE);
        return bound;
    }

    public final void unbindFromService() {
        if (bound) {
            // The callback is unregistered before unbinding so the service stops calling into this
            // controller.
            if (service != null) {
                try {
                    // Detach our existing connection.
                    service.unregisterCallback();
                } catch (Exception e) {
                    ErrorLogger.report(e);
                }
            }
            // Unbinding does not stop a started service. shutdown() stops it separately.
            context.unbindService(connection);
            bound = false;
        }
    }


}
