// Stand-in for the Flurry analytics agent (the served versions no longer take the API key at
// session start): it logs the session start, the session end and each error; nothing is sent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

    public static void onStartSession(Context context, String apiKey) {
        Log.i("Analytics", "session start " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.i("Analytics", "session end");
    }

    public static void onError(String errorId, String message, String errorClass) {
        Log.i("Analytics", "error " + errorClass + ": " + errorId);
    }
}
