package com.cyvotia.aidl;

import android.os.Binder;

/**
 * The client side of PlayerStateCallback, handed to the service in the same process.
 */
public abstract class PlayerStateCallbackStub extends Binder implements PlayerStateCallback {
}
