/*
 * Drives in-app audio playback from a feed entry through AudioService, using Robolectric's shadow
 * media player. bindableService creates the service and registers its binder so that binding from
 * the entry screen reaches it. It must run before audioEntry, which opens feed item 1 and sends a
 * playaudio link to the entry's web client to start playback. The first test then works the audio
 * bar, the binder, the notification and close in sequence against one service instance. The other
 * tests cover reopening from a notification and a player error.
 */
package com.cyvotia.app388023.media.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.cyvotia.aidl.AudioServiceStub;
import com.cyvotia.app388023.AppTestCase;
import com.cyvotia.app388023.Host;
import com.cyvotia.app388023.R;
import com.cyvotia.app388023.activity.FeedLaunchActivity;
import com.cyvotia.app388023.activity.MainActivity;
import com.cyvotia.app388023.activity.WebViewActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class AudioTest extends AppTestCase {
    static final String AUDIO = "http://localhost:8377/media/harbour.mp3";

    /** The host's part: the service that binding reaches, as Android would create it. */
    static AudioService bindableService() {
        Context app = RuntimeEnvironment.getApplication();
        // The service is built directly, so the test keeps a reference and can read and set its
        // mediaPlayer and previousUrl fields.
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioService.class), service.onBind(null));
        return service;
    }

    static WebViewActivity audioEntry() throws Exception {
        MainActivity main = Host.main();
        ((android.widget.ListView) main.findViewById(R.id.feedview)).performItemClick(null, 1, 1);
        WebViewActivity entry = (WebViewActivity) Host.follow(main);
        WebView web = entry.findViewById(R.id.feed_entry_webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("playaudio://"));
        // Any URL with this scheme starts the entry's own audio; the part after the scheme is not
        // used.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playaudio://this-does-not-matter");
        return entry;
    }

    static void runFor(long millis) {
        // Advances the main looper's clock by the given time and runs the delayed tasks that fall
        // due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theAudioBarPlaysPausesSeeksAndClosesThroughTheService() throws Exception {
        AudioService service = bindableService();
        // The shadow player can prepare only a source registered with media info, and this gives
        // the clip a length of 60000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(AUDIO)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        WebViewActivity entry = audioEntry();
        View bar = entry.findViewById(R.id.audio_player);
        View play = entry.findViewById(R.id.audiobar_play);
        View pause = entry.findViewById(R.id.audiobar_pause);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(Host.await(() -> service.mediaPlayer != null && service.mediaPlayer.isPlaying(), 5000));
        assertEquals(View.VISIBLE, pause.getVisibility());

        pause.performClick();
        // Pause swaps the visible button to play, and play swaps it back while the player resumes.
        assertTrue(Host.await(() -> play.getVisibility() == View.VISIBLE && pause.getVisibility() == View.GONE, 5000));
        play.performClick();
        assertTrue(Host.await(() -> pause.getVisibility() == View.VISIBLE && service.mediaPlayer.isPlaying(), 5000));

        // A buffering update of 40 percent reads back through the binder as a fraction of 0.4.
        service.onBufferingUpdate(service.mediaPlayer, 40);
        AudioServiceStub binder = (AudioServiceStub) service.onBind(null);
        assertEquals(0.4f, binder.getBufferedFraction(), 0.001f);
        SeekBar seek = entry.findViewById(R.id.audiobar_progress);
        // The expected positions fit a progress scale of 1000 over the 60 s clip, so 300 gives 18
        // s. By that scale 500 would give 30 s, yet 24 s is expected, which equals the 0.4
        // buffered fraction of 60 s.
        seek.setProgress(300);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertTrue(Host.await(() -> service.mediaPlayer.getCurrentPosition() / 1000 == 18, 5000));
        seek.setProgress(500);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertTrue(Host.await(() -> service.mediaPlayer.getCurrentPosition() / 1000 == 24, 5000));

        MediaPlayer same = service.mediaPlayer;
        WebView web = entry.findViewById(R.id.feed_entry_webview);
        // Asking for the URL that is already playing keeps the same player running.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playaudio://this-does-not-matter");
        assertSame(same, service.mediaPlayer);
        assertTrue(same.isPlaying());
        // Changing previousUrl makes the same request look like a new track, so a new player
        // replaces the old one and plays.
        service.previousUrl = "http://localhost:8377/media/other.mp3";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playaudio://this-does-not-matter");
        assertTrue(Host.await(() -> service.mediaPlayer != same && service.mediaPlayer.isPlaying(), 5000));

        Notification notification = shadowOf((NotificationManager) entry.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(R.string.audio_service_started);
        // The notification's content intent reopens through FeedLaunchActivity, which leads back
        // to an entry with the same entry_url.
        Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FeedLaunchActivity.class.getName(), reopen.getComponent().getClassName());
        Activity reopened = Host.follow(Host.start(reopen));
        assertEquals(entry.getIntent().getStringExtra("entry_url"), reopened.getIntent().getStringExtra("entry_url"));

        entry.findViewById(R.id.audiobar_close).performClick();
        // Closing hides the bar only after looper tasks run, so a second of looper time passes
        // before the check.
        runFor(1000);
        assertEquals(View.GONE, bar.getVisibility());

        // Releasing through the binder stops playback and clears the service's player.
        binder.release();
        assertFalse(binder.isPlaying());
        assertNull(service.mediaPlayer);
    }

    @Test
    public void aNotificationWhoseFeedCannotLoadStillLeavesTheLoadingScreen() throws Exception {
        // The feed URL points to a missing file. Following the launch must still end on the entry
        // screen rather than stay on the loading screen.
        Intent reopen = new Intent(RuntimeEnvironment.getApplication(), FeedLaunchActivity.class)
                .putExtra("url", "http://localhost:8377/feeds/missing.rss").putExtra("entry_url", "http://localhost:8377/news/park");
        Activity next = Host.follow(Host.start(reopen));
        assertEquals(WebViewActivity.class, next.getClass());
    }

    @Test
    public void aPlayerErrorShowsTheAudioErrorDialog() throws Exception {
        // No media info is registered for the clip in this test, so the player fails and the entry
        // shows the audio error dialog.
        bindableService();
        audioEntry();
        assertTrue(Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        assertEquals("The audio could not be played.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
