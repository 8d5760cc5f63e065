/*
 * Declares every call a client can make on the audio service. The calls report the current stream,
 * how much of it is buffered, its duration and whether it is playing. They also start and stop
 * progress reports, drive playback from init and prepare through play, pause, resume and seekTo to
 * release, and register one PlayerStateCallback for events. Every call may throw RemoteException.
 */
package com.cyvotia.aidl;

import android.os.RemoteException;

/**
 * The audio service's interface, as aidl would declare it.
 */
public interface AudioServiceInterface {

    String getPlayingUrl() throws RemoteException;

    float getBufferedFraction() throws RemoteException;

    int getDuration() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void startProgressUpdates() throws RemoteException;

    void stopProgressUpdates() throws RemoteException;

    void prepare() throws RemoteException;

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    void release() throws RemoteException;

    void seekTo(int position) throws RemoteException;

    void init(String url, String currentUrl, String title, String entryUrl) throws RemoteException;

    void registerCallback(PlayerStateCallback callback) throws RemoteException;

    void unregisterCallback() throws RemoteException;
}
