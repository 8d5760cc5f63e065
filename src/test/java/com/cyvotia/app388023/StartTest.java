package com.cyvotia.app388023;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app388023.activity.MainActivity;
import com.cyvotia.app388023.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void shutdown() throws Exception {
        Host.shutdown();
    }

    @Test
    public void splashPreloadsTheHomeFeedAndOpensTheMainScreen() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity main = Host.follow(splash);
        assertTrue(main instanceof MainActivity);
        ListView list = main.findViewById(R.id.feedview);
        assertTrue(Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6, 15000));
        assertEquals("News", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
    }
}
