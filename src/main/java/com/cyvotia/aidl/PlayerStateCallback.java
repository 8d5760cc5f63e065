/*
 * Declares the callbacks a registered client receives. Buffering and playback progress come as
 * float fractions, and each state change gets its own call. Seek completion and errors, with a
 * message, are reported too. Any of them may throw RemoteException.
 */
package com.cyvotia.aidl;

import android.os.RemoteException;

/**
 * Player events the audio service reports to its client, as aidl would declare them.
 */
public interface PlayerStateCallback {

    void onBuffer(float fraction) throws RemoteException;

    void onCompletion() throws RemoteException;

    void onError(String message) throws RemoteException;

    void onPause() throws RemoteException;

    void onPlay() throws RemoteException;

    void onPrepared() throws RemoteException;

    void onProgress(float fraction) throws RemoteException;

    void onResume() throws RemoteException;

    void onSeekComplete() throws RemoteException;

    void onStop() throws RemoteException;
}
