/*
 * Contract for an app module: initialize and release bracket its life, the four hooks receive
 * start, stop, pause and resume events with a context, and isAvailable reports whether it can be
 * used.
 */
package com.cyvotia.app388023.log;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public interface Module {
    void initialize(Context context) throws IOException, ClassNotFoundException,
                                            IllegalAccessException, InstantiationException, JSONException;

    void release(Context context) throws IOException;

    void onStart(Context context);

    void onStop(Context context);

    void onPause(Context context);

    void onResume(Context context);

    boolean isAvailable();
}
