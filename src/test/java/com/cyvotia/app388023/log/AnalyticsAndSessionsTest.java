/*
 * Checks crash reporting and analytics logging at app start, and how session records are saved and
 * sent. logs reads back the messages Robolectric captured for a log tag, which is how calls into
 * the reporting libraries are observed. sessionFiles counts the files in the app's files directory
 * that SessionFileFilter accepts, treating a missing listing as zero. The session test spans three
 * boots and depends on their order.
 */
package com.cyvotia.app388023.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.telephony.TelephonyManager;

import backend.LocalBackend;

import com.cyvotia.app388023.AppTestCase;
import com.cyvotia.app388023.Host;
import com.cyvotia.app388023.activity.MainActivity;
import com.cyvotia.app388023.config.TestConfigs;
import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.session.SessionFileFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsAndSessionsTest extends AppTestCase {

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static int sessionFiles() {
        File[] files = RuntimeEnvironment.getApplication().getFilesDir().listFiles(new SessionFileFilter());
        return files == null ? 0 : files.length;
    }

    @Test
    public void crashReportingStartsWithTheAppAndErrorsReachAnalyticsOnlyInASession() throws Exception {
        MainActivity main = Host.main();
        assertTrue(logs("Crittercism").contains("init cyvotia-crash-reports cyvotia-crash-key"));
        assertTrue(logs("Analytics").contains("session start CYVOTIA-ANALYTICS"));
        ErrorLogger.report(new IllegalStateException("inside"));
        assertTrue(logs("Analytics").contains("error IllegalStateException: inside"));

        // Stopping the activity ends the analytics session, so an error reported after this point
        // must not reach analytics.
        new Instrumentation().callActivityOnStop(main);
        assertTrue(logs("Analytics").contains("session end"));
        ErrorLogger.report(new IllegalStateException("outside"));
        assertTrue(!logs("Analytics").contains("error IllegalStateException: outside"));
    }

    @Test
    public void eachStartRecordsASessionKeptUntilTheSessionApiAcceptsIt() throws Exception {
        int sent = LocalBackend.sessions.size();
        // With the splash URL set to a missing path, the session record is still on disk after a
        // second and the backend count has not changed.
        TestConfigs.splashUrl("http://localhost:8377/nowhere");
        Host.main();
        Host.await(() -> false, 1000);
        assertEquals(1, sessionFiles());
        assertEquals(sent, LocalBackend.sessions.size());
        Host.shutdown();

        Host.boot();
        Host.main();
        // On the next boot both the stored record and the new one are sent, so the count rises by
        // two and the file is removed.
        assertTrue(Host.await(() -> LocalBackend.sessions.size() == sent + 2 && sessionFiles() == 0, 10000));
        // The first record sent is the stored one: the device id and the application id joined by
        // a slash.
        assertEquals("device-388023/388023", LocalBackend.sessions.get(sent));
        Host.shutdown();

        Host.boot();
        // A device id that contains a space is sent as given.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("device 388023");
        Host.main();
        assertTrue(Host.await(() -> LocalBackend.sessions.contains("device 388023/388023") && sessionFiles() == 0, 10000));
    }
}
