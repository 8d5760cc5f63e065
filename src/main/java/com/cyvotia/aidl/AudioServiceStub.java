/*
 * Gives the service side a Binder that is also the interface, so an in-process client can use it
 * directly.
 */
package com.cyvotia.aidl;

import android.os.Binder;
import android.os.IBinder;

/**
 * The service side of AudioServiceInterface. The service runs in the app's process, so a client
 * gets the binder itself.
 */
public abstract class AudioServiceStub extends Binder implements AudioServiceInterface {

    /**
     * A binder that implements the interface is returned cast. Any other binder, or null, gives
     * null, since instanceof is false for both.
     */
    public static AudioServiceInterface asInterface(final IBinder binder) {
        return binder instanceof AudioServiceInterface ? (AudioServiceInterface) binder : null;
    }
}
