/*
 * Checks the message screen that drawer position 4 opens: composing, attaching a picture, posting
 * to the local backend and the dialog for each outcome. messages opens that screen. send types a
 * text, clicks submit and returns the message of the first alert that is not a ProgressDialog.
 * lastStored and part read back what the backend wrote. MediaStoreProvider answers the media
 * store's call method so the camera hand-over gets a content uri.
 */
package com.cyvotia.app388023.messagepostage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import backend.LocalBackend;

import com.cyvotia.app388023.AppTestCase;
import com.cyvotia.app388023.Host;
import com.cyvotia.app388023.R;
import com.cyvotia.app388023.activity.MainActivity;
import com.cyvotia.app388023.feed.SectionsTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MessageTest extends AppTestCase {

    /** The device's media store, as far as the camera hand-over asks it: it files pictures under a content uri. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Every call returns the same uri under EXTRA_STREAM, whatever method it names; the
            // other operations return nothing.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static MessagePostageActivity messages() throws Exception {
        MainActivity main = Host.main();
        SectionsTest.tap(main, 4);
        return (MessagePostageActivity) Host.start(shadowOf(main).getNextStartedActivity());
    }

    static String send(MessagePostageActivity activity, String text) throws Exception {
        activity.messageEditor.setText(text);
        activity.submitButton.performClick();
        // The progress dialog is the latest alert while the post runs, so waiting for another kind
        // makes sure the outcome dialog is the one read.
        Host.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 10000);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static File lastStored() {
        // The newest post is the one whose file name sorts last. At least one post must exist,
        // since posts[0] is read first.
        File[] posts = LocalBackend.MESSAGES.listFiles();
        File last = posts[0];
        for (File post : posts) {
            last = post.getName().compareTo(last.getName()) > 0 ? post : last;
        }
        return last;
    }

    static String part(File post, String name) throws Exception {
        // Each form field is stored as a file named after the field inside the post's directory.
        return new String(Files.readAllBytes(new File(post, name).toPath()));
    }

    @Test
    public void aMessageWithACameraPictureIsPostedAndTheFormCleared() throws Exception {
        MainActivity main = Host.main();
        SectionsTest.tap(main, 4);
        // The controller is kept so the screen can be recreated later with the same intent.
        ActivityController<MessagePostageActivity> screen =
                Robolectric.buildActivity(MessagePostageActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        MessagePostageActivity activity = screen.get();
        assertFalse(activity.submitButton.isEnabled());
        activity.messageEditor.setText("   ");
        assertFalse(activity.submitButton.isEnabled());

        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        activity.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        // Item 1 of the attachment dialog starts the intent that is answered below with RESULT_OK
        // after cameraFile has been filled.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        byte[] picture = Files.readAllBytes(new File("stubs/backend/www/feeds/images/photo1.png").toPath());
        activity.cameraFile.getParentFile().mkdirs();
        // The picture is written to cameraFile before the result is delivered, so the file exists
        // when the activity handles the camera result.
        Files.write(activity.cameraFile.toPath(), picture);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(View.VISIBLE, activity.attachmentIndicator.getVisibility());
        // The post below still carries the picture, which shows that the attachment survives
        // recreation of the activity.
        activity = screen.recreate().get();

        assertEquals("Your message was sent.", send(activity, "The bus stop sign is broken"));
        File post = lastStored();
        assertEquals("The bus stop sign is broken", part(post, "message"));
        // The device id, application id and application name are checked as separate stored parts
        // next to the typed message.
        assertEquals("device-388023", part(post, "device_id"));
        assertEquals("388023", part(post, "application_id"));
        assertEquals("Cyvotia News (live)", part(post, "application_name"));
        assertArrayEquals(picture, Files.readAllBytes(new File(post, "photo").toPath()));
        // After a successful post the form is reset: the text is empty, the button disabled and
        // the attachment indicator hidden.
        assertEquals("", activity.messageEditor.getText().toString());
        assertFalse(activity.submitButton.isEnabled());
        assertEquals(View.GONE, activity.attachmentIndicator.getVisibility());
    }

    @Test
    public void serverErrorsMissingPicturesAndUnreachableServersShowTheirDialogs() throws Exception {
        MessagePostageActivity activity = messages();
        activity.url = "http://localhost:8377/feeds/missing";
        assertEquals("The server answered with an error.", send(activity, "Hello"));
        activity.url = "http://localhost:8377/message";
        // A missing attachment file gives its own message instead of a server error.
        activity.attachmentFile = new File("no-such-picture.jpg");
        assertEquals("The picture to attach could not be found.", send(activity, "Hello"));
        activity.attachmentFile = null;
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        activity.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        // Item 0 is answered with a content uri as data, and after that the screen holds no
        // attachmentFile.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertNull(activity.attachmentFile);
        activity.url = "http://localhost:1/message";
        // After an unreachable server the button stays enabled, so the same text can be sent
        // again.
        assertEquals("The server could not be reached.", send(activity, "Hello"));
        assertTrue(activity.submitButton.isEnabled());
    }
}
