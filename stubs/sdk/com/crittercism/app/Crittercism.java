// Stand-in for the Crittercism crash reporter (an SDK no registry serves): init only logs the ids
// it is given; nothing is sent.
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

public final class Crittercism {

    public static void init(Context context, String appId, String key, String secret) {
        Log.i("Crittercism", "init " + appId + " " + key);
    }
}
