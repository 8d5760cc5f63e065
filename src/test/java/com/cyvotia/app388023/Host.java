/*
 * Stands in for Android and the device around the app. boot starts the local backend and sets up
 * permissions and the device id. shutdown releases the app's modules. await pumps the main looper
 * until a condition holds, and follow and start chain activities the way the system would, so a
 * test can walk from the splash screen to any screen.
 */
package com.cyvotia.app388023;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.cyvotia.app388023.activity.MainActivity;
import com.cyvotia.app388023.activity.SplashActivity;

import backend.LocalBackend;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, for the tests and the start: what Android and the device do around the app.
 */
public final class Host {

    /** Starts the local backend, grants the install-time permissions and gives the device an id. */
    public static Application boot() throws Exception {
        // Started before anything else, so the app's first requests find the local backend
        // running.
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // Grants the permissions through the shadow, so the app's permission checks pass without
        // prompts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Gives TelephonyManager.getDeviceId a fixed value for the app to read.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("device-388023");
        return app;
    }

    /** Releases the app's modules, as the process ending would. */
    public static void shutdown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Releases the database module first, while SystemManager still holds it, and then the
        // manager.
        SystemManager.getInstance().getDatabaseModule().release(app);
        SystemManager.getInstance().release(app);
    }

    /** Lets the main looper run until the condition holds; false when it never did. */
    public static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        // The deadline is wall-clock time; example: with 15000 the loop polls about every 20 ms
        // for up to 15 seconds.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Idling runs every task queued on the main looper, such as results posted back from
            // background work, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Waits for the activity to start another, then starts that one as Android would. */
    public static Activity follow(Activity from) throws InterruptedException {
        // A one-element array lets the lambda hand back the intent it found, since a captured
        // local must be effectively final.
        Intent[] next = new Intent[1];
        // Robolectric's getNextStartedActivity takes the intent off its queue, so each call
        // returns the next started intent or null.
        if (!await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 15000)) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        return start(next[0]);
    }

    /** Starts the app from its launcher and follows it to the main screen with its home feed. */
    public static MainActivity main() throws Exception {
        // Walks the same path as AppStart without printing. The wait result is not checked, so
        // this also returns when the feed never fills.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (!(activity instanceof MainActivity)) {
            activity = follow(activity);
        }
        ListView list = activity.findViewById(R.id.feedview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 15000);
        return (MainActivity) activity;
    }

    public static Activity start(Intent intent) {
        try {
            // The intent must name a component whose class is an Activity, or asSubclass throws
            // ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start and resume, so it is on screen like
            // one started by the system.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
