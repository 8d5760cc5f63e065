// Stand-in for the analytics class com.a.a.e (an analytics SDK no registry serves): it logs the
// session start, the session end and each error; nothing is sent.
package com.a.a;

import android.content.Context;
import android.util.Log;

public final class e {

    public static void a(Context context, String apiKey) {
        Log.i("Analytics", "session start " + apiKey);
    }

    public static void a(Context context) {
        Log.i("Analytics", "session end");
    }

    public static void a(String message, String stackTrace, String errorClass) {
        Log.i("Analytics", "error " + errorClass + ": " + message);
    }
}
