/*
 * Runs the app under Robolectric from its splash screen and follows each started activity until
 * the main screen appears, printing each screen's name. It then waits for the feed list to fill
 * and prints the title, the status text and one line per entry. Host does the device's part before
 * and after the run.
 */
package com.cyvotia.app388023;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app388023.activity.MainActivity;
import com.cyvotia.app388023.activity.SplashActivity;
import com.cyvotia.app388023.feed.components.Entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app from its launcher activity as a device would, with the local backend,
 * and prints what each screen shows. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Booting first means the backend, permissions and device id exist before any app code
        // runs.
        Host.boot();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        // Follows each activity's next started intent; follow throws if a screen starts nothing
        // within 15 seconds.
        while (!(activity instanceof MainActivity)) {
            activity = Host.follow(activity);
            System.out.println("Screen: " + activity.getClass().getSimpleName());
        }
        ListView list = activity.findViewById(R.id.feedview);
        // The wait result is not checked, so a feed that stays empty still prints the title and
        // status with no rows.
        Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 15000);
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.titletext)).getText());
        System.out.println("Status: " + ((TextView) activity.findViewById(R.id.slider_text)).getText());
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Entity entry = (Entity) list.getAdapter().getItem(i);
            // Example line: "Row 1: Some title (Some author)"; the bracketed author is left off
            // when it is null.
            System.out.println("Row " + (i + 1) + ": " + entry.getTitle()
                    + (entry.getAuthorName() != null ? " (" + entry.getAuthorName() + ")" : ""));
        }
        Host.shutdown();
    }
}
