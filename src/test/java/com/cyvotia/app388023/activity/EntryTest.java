/*
 * Robolectric tests of the entry screen. Each test uses tapEntry to click a row of the home feed
 * in the main activity and follow the activity that row started. It then checks either the HTML
 * loaded into the entry's web view or the intent the entry starts next. page reads only the data
 * passed to the web view's last loadDataWithBaseURL call, so it sees the page once the entry has
 * rendered. Test positions index rows of the feed the host serves, so a reordered feed changes
 * what each test opens.
 */
package com.cyvotia.app388023.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app388023.AppTestCase;
import com.cyvotia.app388023.Host;
import com.cyvotia.app388023.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class EntryTest extends AppTestCase {

    /** Taps the row of the home feed and follows to the screen it opens. */
    public static Activity tapEntry(int position) throws Exception {
        MainActivity main = Host.main();
        ListView list = main.findViewById(R.id.feedview);
        // A null view is enough to fire the list's item-click listener, and the position is passed
        // again as the row id.
        list.performItemClick(null, position, position);
        return Host.follow(main);
    }

    static String page(WebViewActivity entry) {
        // If the web view was never loaded with data, the shadow has no last load to return, and
        // reading its data fails.
        return shadowOf((WebView) entry.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void anEntryOpensWithItsHeaderContentStylesAndMediaButtons() throws Exception {
        WebViewActivity entry = (WebViewActivity) tapEntry(0);
        String page = page(entry);
        assertTrue(page.contains("<p id='cyvotia-header-title'>Council approves the new park</p>"));
        assertTrue(page.contains("<p id='cyvotia-header-author'>Ada Reporter</p>"));
        assertTrue(page.contains("color:rgb(20,20,20)"));
        assertTrue(page.contains(".UIButton-audio"));
        assertTrue(page.contains("#cyvotia-header-title{font-weight:bold}"));
        assertTrue(page.contains("The council voted for a park by the river."));
        // This entry has no audio, so no play-audio link may appear, even though the audio button
        // style is always part of the stylesheet.
        assertTrue(!page.contains("playaudio://"));
    }

    @Test
    public void aYouTubeLinkGoesToTheViewingApp() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=cyvotia"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.videos";
        app.activityInfo.name = "Player";
        // Registering a resolver for exactly this view intent lets the package manager find an app
        // for the video link; without it the entry would have nowhere to send the link.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, app);
        // Row 5 carries the video link, and the entry starts the viewer as soon as it opens, with
        // no tap in the web view.
        WebViewActivity entry = (WebViewActivity) tapEntry(5);
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(Uri.parse("http://www.youtube.com/watch?v=cyvotia"), next.getData());
    }

    @Test
    public void aMapOnlyEntryOpensTheMap() throws Exception {
        // Row 4 has only a location, so the entry goes straight to the map and passes the
        // coordinates as string extras.
        WebViewActivity entry = (WebViewActivity) tapEntry(4);
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("51.5033", next.getStringExtra("lat"));
        assertEquals("-0.1195", next.getStringExtra("long"));
    }

    @Test
    public void shareSendsTitleUrlAndAppNameAndLinkWithoutAViewerShowsAnError() throws Exception {
        WebViewActivity entry = (WebViewActivity) tapEntry(0);
        shadowOf(entry).clickMenuItem(R.id.mnu_share);
        Intent chooser = shadowOf(entry).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Council approves the new park http://localhost:8377/news/park (shared from CyvotiaNews)",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // No resolver is registered for the article link in this test, so opening it must end in
        // the error dialog rather than a started activity.
        shadowOf(entry).clickMenuItem(R.id.mnu_link);
        assertEquals("No application can open this link: http://localhost:8377/news/park",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Back from an entry explicitly starts the main activity, so that activity is the next
        // started one rather than a plain finish.
        entry.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }
}
