/*
 * Exercises how FeedLoadHandler turns a load result into the messages it posts to its activity.
 * Recorder is a bare activity that keeps a copy of every message it handles. outcome clears those
 * copies, hands the handler an empty feed with a status, and lets the main loop run for 50 ms so
 * the posted messages arrive. The second test uses the real main screen to check that a failing
 * load with error reporting on steps the navigation history back.
 */
package com.cyvotia.app388023.feed.handler2;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.cyvotia.app388023.AppTestCase;
import com.cyvotia.app388023.Host;
import com.cyvotia.app388023.R;
import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.activity.BaseActivity;
import com.cyvotia.app388023.activity.MainActivity;
import com.cyvotia.app388023.config.TestConfigs;
import com.cyvotia.app388023.feed.SectionsTest;
import com.cyvotia.app388023.feed.components.Feed;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FeedLoadHandlerTest extends AppTestCase {

    /** An activity that keeps the messages it gets. */
    public static class Recorder extends BaseActivity {
        final List<Message> messages = new ArrayList<Message>();

        @Override
        protected void handleMessage(Message msg) {
            // A Message is recycled once handling returns, so its fields are copied into a fresh
            // one before it is kept.
            Message copy = Message.obtain();
            copy.copyFrom(msg);
            messages.add(copy);
        }
    }

    static List<Message> outcome(FeedLoadHandler handler, Recorder recorder, Integer status) throws Exception {
        recorder.messages.clear();
        handler.onResult(new Feed(), status);
        // The condition never holds; the call only runs the loop for 50 ms so that queued messages
        // are handled.
        Host.await(() -> false, 50);
        return recorder.messages;
    }

    @Test
    public void statusCodesPickTheMessageSent() throws Exception {
        TestConfigs.load();
        Recorder recorder = Robolectric.buildActivity(Recorder.class).setup().get();
        FeedLoadHandler handler = new FeedLoadHandler(recorder, "http://f", "News", R.id.feedview, 10001, 10006, false);

        // This status yields two messages. The first is the done code given to the constructor,
        // with the URL and R.id.slider as section_view instead of the view id passed in. The
        // second is 10099, with the section name as its text.
        List<Message> loaded = outcome(handler, recorder, 0x01000011);
        assertEquals(2, loaded.size());
        assertEquals(10001, loaded.get(0).what);
        assertEquals("http://f", loaded.get(0).getData().getString("url"));
        assertEquals(R.id.slider, loaded.get(0).getData().getInt("section_view"));
        assertEquals(10099, loaded.get(1).what);
        assertEquals("News", loaded.get(1).getData().getString("text"));

        // Each other status picks a different what. For this failure status only the failure code
        // given to the constructor is sent, and it carries the raw status under result.
        assertEquals(10008, outcome(handler, recorder, 0x10001110).get(0).what);
        List<Message> failed = outcome(handler, recorder, 0x10000001);
        assertEquals(1, failed.size());
        assertEquals(10006, failed.get(0).what);
        assertEquals(0x10000001, failed.get(0).getData().getInt("result"));

        recorder.messages.clear();
        // onError posts two messages: first one whose text is Error, then the failure code with a
        // connection-failed text.
        handler.onError(new Exception("down"), 0x10000011);
        Host.await(() -> false, 50);
        assertEquals("Error", recorder.messages.get(0).getData().getString("text"));
        assertEquals(10006, recorder.messages.get(1).what);
        assertEquals("The connection failed", recorder.messages.get(1).getData().getString("text"));

        // After cancel the handler posts nothing for a later result.
        handler.cancel();
        assertEquals(0, outcome(handler, recorder, 0x01000001).size());
    }

    @Test
    public void aFailedLoadThatReportsErrorsDropsItsHistoryStep() throws Exception {
        MainActivity main = Host.main();
        SectionsTest.tap(main, 1);
        assertEquals("Updates", SystemManager.getInstance().getNavigationModule().getCurrent().label);
        // The last argument turns error reporting on. A failing status then removes the step that
        // tap added, so the current label goes back to the start section.
        new FeedLoadHandler(main, "http://f", "Updates", R.id.feedview, 10001, 10006, true).onResult(null, 0x10000001);
        assertEquals("News", SystemManager.getInstance().getNavigationModule().getCurrent().label);
    }
}
