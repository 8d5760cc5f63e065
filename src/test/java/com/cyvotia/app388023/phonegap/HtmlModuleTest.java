package com.cyvotia.app388023.phonegap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app388023.AppTestCase;
import com.cyvotia.app388023.Host;
import com.cyvotia.app388023.R;
import com.cyvotia.app388023.activity.MainActivity;
import com.cyvotia.app388023.config.TestConfigs;
import com.cyvotia.app388023.feed.SectionsTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

@Config(shadows = HtmlModuleTest.EmbeddedActivities.class)
public class HtmlModuleTest extends AppTestCase {

    /** The host's part that Robolectric lacks: an activity group runs the activity it starts inside itself. */
    @Implements(LocalActivityManager.class)
    public static class EmbeddedActivities {
        static Activity last;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            last = Robolectric.buildActivity(type, intent).create().start().resume().get();
            return last.getWindow();
        }
    }

    @Test
    public void theHtmlModuleShowsItsSectionsAdAndTheBundledWebApp() throws Exception {
        MainActivity main = Host.main();
        SectionsTest.tap(main, 3);
        PhoneGapTabActivity html = (PhoneGapTabActivity) Host.start(shadowOf(main).getNextStartedActivity());
        assertEquals("Guide", ((TextView) html.findViewById(R.id.slider_text)).getText().toString());
        assertEquals(1, ((LinearLayout) html.findViewById(R.id.ad_marker)).getChildCount());

        // The tab host starts the tab's activity group, as Android's would.
        Intent tab = Shadow.<ShadowTabHost.ShadowTabSpec>extract(shadowOf(html.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        Robolectric.buildActivity(PhoneGapActivityGroup.class, tab).setup();
        Activity page = EmbeddedActivities.last;
        assertTrue(page instanceof PhoneGapActivity);
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());

        ListView sections = html.findViewById(R.id.section_list);
        assertEquals(5, sections.getAdapter().getCount());
        sections.performItemClick(null, 1, 1);
        assertEquals(1, shadowOf(html).getResultCode());
        assertTrue(html.isFinishing());
    }

    @Test
    public void theScreenClosesBeforeItsWebAdHasLoaded() throws Exception {
        TestConfigs.adType("custom");
        MainActivity main = Host.main();
        SectionsTest.tap(main, 3);
        ActivityController<PhoneGapTabActivity> html =
                Robolectric.buildActivity(PhoneGapTabActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        assertEquals(0, ((LinearLayout) html.get().findViewById(R.id.ad_marker)).getChildCount());
        html.pause().stop().destroy();
        assertTrue(html.get().isDestroyed());
    }
}
