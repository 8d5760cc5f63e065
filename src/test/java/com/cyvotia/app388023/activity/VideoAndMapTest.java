/*
 * Tests for the screens an entry hands off to: the video player and the map. linkFrom opens a feed
 * row and passes a custom-scheme link to the web view's client, as if the page had followed it. It
 * returns the intent the entry then starts, and each test builds the target activity from that
 * intent. The Geocoder shadow registered through @Config replaces the platform lookup for the
 * whole class. It answers for one exact coordinate pair and returns an empty list otherwise.
 */
package com.cyvotia.app388023.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app388023.AppTestCase;
import com.cyvotia.app388023.R;
import com.cyvotia.app388023.map.ItemOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@Config(shadows = VideoAndMapTest.AddressService.class)
public class VideoAndMapTest extends AppTestCase {

    /** The host's geocoding service: it knows the address of the road works. */
    @Implements(Geocoder.class)
    public static class AddressService {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.UK);
            address.setFeatureName("Main Street");
            address.setLocality("London");
            // The comparison is exact, so only coordinates that parse to these same doubles get
            // the address; any other point yields an empty list, not null.
            return latitude == 51.5074 && longitude == -0.1278 ? Collections.singletonList(address) : Collections.<Address>emptyList();
        }
    }

    static Intent linkFrom(int position, String link) throws Exception {
        WebViewActivity entry = (WebViewActivity) EntryTest.tapEntry(position);
        WebView web = entry.findViewById(R.id.feed_entry_webview);
        // Only the scheme of the link counts: the rest is a placeholder, and the media URL or
        // coordinates come from the entry itself.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        return shadowOf(entry).getNextStartedActivity();
    }

    static int icon(ImageButton button) {
        // Reads the resource id the button's current drawable was created from, so icon swaps can
        // be compared with R.drawable ids.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theVideoPlaysAfterLoadingTogglesAndHidesItsControls() throws Exception {
        Intent intent = linkFrom(2, "playvideo://this-does-not-matter");
        assertEquals("http://localhost:8377/media/market.mp4", intent.getStringExtra("url"));
        // setup runs create, start and resume, so the loading dialog is already showing when this
        // returns.
        VideoViewActivityNew video = Robolectric.buildActivity(VideoViewActivityNew.class, intent).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        VideoView surface = video.findViewById(R.id.video_surface);
        // Robolectric never prepares real media, so the test fires the prepared callback itself,
        // passing a null player.
        shadowOf(surface).getOnPreparedListener().onPrepared(null);
        // The prepared flag and the dialog change asynchronously, so the test polls for up to five
        // seconds instead of checking at once.
        assertTrue(com.cyvotia.app388023.Host.await(() -> video.prepared && !loading.isShowing(), 5000));
        ImageButton play = video.findViewById(R.id.btn_video_play);
        // After preparing, playback is on, so the button shows the pause icon; each click flips
        // the icon between play and pause.
        assertEquals(R.drawable.pause_icon, icon(play));
        play.performClick();
        assertEquals(R.drawable.play_icon, icon(play));
        play.performClick();
        assertEquals(R.drawable.pause_icon, icon(play));
        SeekBar seekBar = video.findViewById(R.id.video_progress);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        // While the user drags, the progress poller thread is expected to sit in an untimed wait;
        // once the drag stops it goes back to a timed wait between polls.
        assertTrue(com.cyvotia.app388023.Host.await(() -> video.progressPoller.getState() == Thread.State.WAITING, 3000));
        seekBar.setProgress(seekBar.getMax() / 2);
        drag.onStopTrackingTouch(seekBar);
        assertTrue(com.cyvotia.app388023.Host.await(() -> video.progressPoller.getState() == Thread.State.TIMED_WAITING, 3000));

        // The controls hide on their own after a delay, and the eight-second wait bounds that
        // delay.
        assertTrue(com.cyvotia.app388023.Host.await(() -> !video.controlsVisible, 8000));
        // A touch on the surface brings the controls back synchronously, which is why no await
        // follows.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(video.controlsVisible);

        // Firing the error callback must show the generic playback error dialog.
        shadowOf(surface).getOnErrorListener().onError(null, 1, 0);
        assertEquals("The video could not be played.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theMapMarksTheEntryAndFindsItsAddress() throws Exception {
        Intent intent = linkFrom(3, "showmap://this-does-not-matter");
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
        MapView view = map.findViewById(R.id.feed_map_view);
        // The map's first overlay holds the entry's marker at index 0.
        OverlayItem marker = ((ItemOverlay) view.getOverlays().get(0)).getItem(0);
        // GeoPoint stores microdegrees, so the entry's degrees appear here multiplied by one
        // million.
        assertEquals(51507400, marker.getPoint().getLatitudeE6());
        assertEquals(-127800, marker.getPoint().getLongitudeE6());
        assertEquals("Road works on Main Street", marker.getTitle());
        // The map is centred on the marker.
        assertEquals(marker.getPoint(), view.getController().getCenter());

        // Find address goes through the geocoder shadow above and sends the address parts as the
        // query of a geo URI.
        shadowOf(map).clickMenuItem(R.id.mnu_find_address);
        Intent geo = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        assertEquals(Uri.parse("geo:0,0?q=Main Street London"), geo.getData());
        // Launching the geo query leaves the map activity open.
        assertFalse(map.isFinishing());
    }
}
