/*
 * Tests of the home feed list, its error views and the network rules around fetching. Host.main
 * starts the main activity on the served feed. row builds a fresh row view from the adapter, and
 * titles reads the title of every adapter item. shownView reports which child of the content
 * flipper is showing, which is how the list, error and offline states are told apart. open
 * navigates the main activity to another feed URL. The backend records every request path in
 * LocalBackend.requests, so tests count fetches before and after an action to show whether one
 * happened.
 */
package com.cyvotia.app388023.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import backend.LocalBackend;

import com.cyvotia.app388023.AppTestCase;
import com.cyvotia.app388023.Host;
import com.cyvotia.app388023.R;
import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.activity.MainActivity;
import com.cyvotia.app388023.callback.LoadCallback;
import com.cyvotia.app388023.downloader.HttpDownloader;
import com.cyvotia.app388023.downloader.Response;
import com.cyvotia.app388023.downloader.UrlDownloader;
import com.cyvotia.app388023.feed.components.Entity;
import com.cyvotia.app388023.log.NetworkState;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class FeedListTest extends AppTestCase {

    static View row(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.feedview);
        // A null convertView makes the adapter inflate a new row, so the view reflects that
        // position's data, not a recycled row.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static List<String> titles(MainActivity main) {
        ListView list = main.findViewById(R.id.feedview);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((Entity) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    static int shownView(MainActivity main) {
        ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
        return flipper.getCurrentView().getId();
    }

    static void open(MainActivity main, String url, String name) {
        // The last argument is the list view the loaded feed is shown in, the same one the other
        // helpers read.
        SystemManager.getInstance().getNavigationModule().navigateTo(main, url, name, R.id.feedview);
    }

    @Test
    public void rowsShowTitleSummaryAuthorDateAndMediaIcons() throws Exception {
        MainActivity main = Host.main();
        assertEquals(R.id.feedview, shownView(main));
        View first = row(main, 0);
        assertEquals("Council approves the new park", text(first, R.id.entryTitle));
        assertEquals("The council voted for a park by the river.", text(first, R.id.entryDescription));
        assertEquals("Ada Reporter", text(first, R.id.authorName));
        // Only the day, month and year are fixed; whatever follows them is not checked.
        assertTrue(text(first, R.id.pubDate).startsWith("14 Dec 2026"));
        assertEquals(View.GONE, first.findViewById(R.id.entryAudioIcon).getVisibility());
        assertEquals(View.VISIBLE, row(main, 1).findViewById(R.id.entryAudioIcon).getVisibility());
        assertEquals(View.VISIBLE, row(main, 2).findViewById(R.id.entryMovieIcon).getVisibility());
        assertEquals(View.VISIBLE, row(main, 3).findViewById(R.id.entryGeoIcon).getVisibility());
        // Row 2 has no author, so its author view is gone rather than blank.
        assertEquals(View.GONE, row(main, 2).findViewById(R.id.authorName).getVisibility());
    }

    @Test
    public void aChangedFeedAddsNewEntriesAndHidesTheOnesThatLeft() throws Exception {
        // The feed is edited in a copy of the served directory, so the stubbed files stay
        // unchanged for other tests.
        Path copy = Files.createTempDirectory("www");
        Files.createDirectories(copy.resolve("feeds"));
        Path feed = copy.resolve("feeds/news.rss");
        Files.copy(new File(LocalBackend.root, "feeds/news.rss").toPath(), feed);
        LocalBackend.root = copy.toFile();
        try {
            MainActivity main = Host.main();
            String rss = new String(Files.readAllBytes(feed));
            int first = rss.indexOf("<item>");
            // Everything from the first item up to the second is replaced by one new item. This
            // removes the first entry and adds a new one, so the count stays at 6.
            rss = rss.substring(0, first) + "<item><title>Snow is coming</title><link>http://localhost:8377/news/snow</link>"
                    + "<pubDate>Tue, 15 Dec 2026 06:00:00 GMT</pubDate></item>" + rss.substring(rss.indexOf("<item>", first + 1));
            Files.write(feed, rss.getBytes());
            shadowOf(main).clickMenuItem(R.id.mnu_refresh);
            assertTrue(Host.await(() -> titles(main).contains("Snow is coming"), 15000));
            // An entry that is no longer in the feed is hidden after the refresh, not kept.
            assertFalse(titles(main).contains("Council approves the new park"));
            assertEquals(6, titles(main).size());
        } finally {
            // The backend root is reset even when an assertion fails, so later tests read the
            // stubbed files again.
            LocalBackend.root = new File("stubs/backend/www");
        }
    }

    @Test
    public void aMissingFeedShowsTheErrorViewWithItsMessage() throws Exception {
        MainActivity main = Host.main();
        open(main, "http://localhost:8377/feeds/missing.rss", "Missing");
        assertTrue(Host.await(() -> shownView(main) == R.id.errorview, 15000));
        // A missing feed shows the not-found message, which differs from the parse error in the
        // next test.
        assertEquals("The content could not be found", ((TextView) main.findViewById(R.id.error_text)).getText().toString());
    }

    @Test
    public void contentThatIsNotAFeedShowsTheParseError() throws Exception {
        MainActivity main = Host.main();
        // An image served at a feed URL is content that fails to parse as a feed.
        open(main, "http://localhost:8377/feeds/images/park.png", "Broken");
        assertTrue(Host.await(() -> shownView(main) == R.id.errorview, 15000));
        assertEquals("The content could not be read", ((TextView) main.findViewById(R.id.error_text)).getText().toString());
    }

    @Test
    public void theRefreshIconFetchesTheModuleAgain() throws Exception {
        MainActivity main = Host.main();
        int before = Collections.frequency(LocalBackend.requests, "/feeds/news.rss");
        View refresh = main.findViewById(R.id.slider_refresh);
        int[] at = new int[2];
        refresh.getLocationOnScreen(at);
        // The slider receives a touch at the centre of the refresh icon's on-screen position and
        // must route it to that icon.
        main.findViewById(R.id.slider).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                at[0] + refresh.getWidth() / 2, at[1] + refresh.getHeight() / 2, 0));
        assertTrue(Host.await(() -> Collections.frequency(LocalBackend.requests, "/feeds/news.rss") > before, 15000));
    }

    @Test
    public void refreshingOfflineShowsTheErrorDialogAndFetchesNothing() throws Exception {
        MainActivity main = Host.main();
        // Only the setting changes here and no broadcast is sent, yet the refresh must still see
        // that the device is offline.
        Settings.Global.putInt(main.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        int before = Collections.frequency(LocalBackend.requests, "/feeds/news.rss");
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        // A fixed pause, since there is nothing to poll for: the check is that no request appears.
        Host.await(() -> false, 500);
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(before, Collections.frequency(LocalBackend.requests, "/feeds/news.rss"));
    }

    @Test
    public void airplaneModeBroadcastsSetTheStateAndOfflineOnlyStoredFeedsOpen() throws Exception {
        MainActivity main = Host.main();
        Settings.Global.putInt(main.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        // The network state module changes on this broadcast, which is sent after the setting is
        // written.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        Host.await(() -> false, 200);
        assertEquals(NetworkState.AIRPLANE_MODE, SystemManager.getInstance().getNetworkStateModule().getState());

        int before = Collections.frequency(LocalBackend.requests, "/feeds/updates.atom");
        open(main, "http://localhost:8377/feeds/updates.atom", "Updates");
        // Offline, a feed that was never stored opens the error view and sends no request.
        assertTrue(Host.await(() -> shownView(main) == R.id.errorview, 15000));
        assertEquals("No Internet Connection", ((TextView) main.findViewById(R.id.error_text)).getText().toString());
        assertEquals(before, Collections.frequency(LocalBackend.requests, "/feeds/updates.atom"));

        open(main, "http://localhost:8377/feeds/news.rss", "News");
        // Host.main already fetched the home feed, so it opens offline from storage with all six
        // entries.
        assertTrue(Host.await(() -> shownView(main) == R.id.feedview, 15000));
        assertEquals(6, titles(main).size());

        Settings.Global.putInt(main.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        Host.await(() -> false, 200);
        assertEquals(NetworkState.CONNECTED, SystemManager.getInstance().getNetworkStateModule().getState());

        // A connectivity broadcast flagged as no connectivity moves the state to disconnected,
        // apart from airplane mode.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        Host.await(() -> false, 200);
        assertEquals(NetworkState.DISCONNECTED, SystemManager.getInstance().getNetworkStateModule().getState());
    }

    @Test
    public void aStoredFeedRequestCompletesOnTheUiThread() throws Exception {
        Host.main();
        Integer[] completed = {null};
        // Host.main has already stored the home feed, so this request can be answered from the
        // store.
        SystemManager.getInstance().getFeedModule().getFeedStore().requestFeed("http://localhost:8377/feeds/news.rss", new LoadCallback() {
            public void onResult(Object feed, Integer status) {}
            public void onResultCode(Object feed, Integer status) { completed[0] = status; }
            public void onError(Exception e, Integer status) {}
            public void onProgress(String status) {}
        });
        assertTrue(Host.await(() -> completed[0] != null, 10000));
        // Completion is expected through onResultCode with exactly this status.
        assertEquals(0x01000000, (int) completed[0]);
    }

    @Test
    public void theDownloadersDropAStaleProxyAndGiveUpOnASilentServer() throws Exception {
        SystemManager.getInstance().initialize(RuntimeEnvironment.getApplication());
        HttpDownloader http = new HttpDownloader(RuntimeEnvironment.getApplication());
        http.init(RuntimeEnvironment.getApplication());
        // The proxy settings are JVM-wide, so they are cleared in finally to let later connections
        // go direct.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "1");
        try {
            // The failed proxied attempt comes back as a status in the response, not as an
            // exception.
            assertEquals(268435473, http.connect("http://localhost:8377/feeds/news.rss", null).status);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        // With the proxy gone, the same URL connects directly; the stream is closed to release the
        // connection.
        Response direct = http.connect("http://localhost:8377/feeds/news.rss", null);
        assertEquals(16777217, direct.status);
        direct.stream.close();

        // A server socket that is bound but never answers; port 0 picks any free port.
        try (ServerSocket silent = new ServerSocket(0)) {
            // The connect runs on another thread so the test can bound it to 40 seconds; the
            // downloader must give up with its failure status before then.
            Future<Response> response = Executors.newSingleThreadExecutor().submit(() ->
                    new UrlDownloader(RuntimeEnvironment.getApplication()).connect("http://localhost:" + silent.getLocalPort() + "/", null));
            assertEquals(268435473, response.get(40, TimeUnit.SECONDS).status);
        }
    }
}
