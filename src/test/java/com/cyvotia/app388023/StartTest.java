/*
 * Checks how the app starts: the default path from splash to a filled main screen, a blank build
 * key that skips the splash, a login setting that routes to the login screen, and the test-only
 * empty activity. Configuration is changed through TestConfigs before the splash is built, because
 * the splash reads it on creation.
 */
package com.cyvotia.app388023;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cyvotia.app388023.activity.EmptyActivity;
import com.cyvotia.app388023.activity.MainActivity;
import com.cyvotia.app388023.activity.SplashActivity;
import com.cyvotia.app388023.config.TestConfigs;
import com.cyvotia.app388023.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {

    @Test
    public void splashPreloadsTheHomeFeedAndOpensTheMainScreenWithTheLiveConfig() throws Exception {
        MainActivity main = Host.main();
        // Six rows, the "News" section and the live title are what the local backend's home feed
        // and live config produce.
        assertEquals(6, ((android.widget.ListView) main.findViewById(R.id.feedview)).getAdapter().getCount());
        assertEquals("News", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
        assertEquals("Cyvotia News (live)", ((TextView) main.findViewById(R.id.titletext)).getText().toString());
    }

    @Test
    public void aBlankBuildPkSkipsTheSplash() throws Exception {
        // A blank build key makes the splash hand straight over to MainActivity without showing
        // its own layout. The started intent is already queued after setup, so no waiting is
        // needed.
        TestConfigs.buildPk("");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(splash.findViewById(R.id.titletext));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginOnOpensTheLoginScreenWithTheLoginUrl() throws Exception {
        // With login on, the first screen after the splash is LoginActivity, given the local
        // backend's login url as an extra.
        TestConfigs.login(true);
        Activity login = Host.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertTrue(login instanceof LoginActivity);
        assertEquals("http://localhost:8377/login", login.getIntent().getStringExtra("com.cyvotia.app388023.UiExtra.URL"));
    }

    @Test
    public void emptyActivityShowsTheTestLayout() {
        Activity empty = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        assertNotNull(empty.findViewById(android.R.id.content));
        // The layout's first child, under the content frame, is a TextView carrying the fixed test
        // text.
        assertEquals("For tests only", ((TextView) ((android.view.ViewGroup) empty.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }
}
