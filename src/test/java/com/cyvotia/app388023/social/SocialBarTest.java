package com.cyvotia.app388023.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotia.app388023.AppTestCase;
import com.cyvotia.app388023.R;
import com.cyvotia.app388023.activity.EntryTest;
import com.cyvotia.app388023.config.TestConfigs;

import org.junit.Test;

public class SocialBarTest extends AppTestCase {

    static View root(android.app.Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void withSocialKeysTheEntryIsBuiltThroughTheActionBar() throws Exception {
        android.app.Activity entry = EntryTest.tapEntry(0);
        LinearLayout bar = (LinearLayout) root(entry);
        assertTrue(bar.getChildAt(0).findViewById(R.id.feed_entry_webview) != null);
        assertEquals("Share http://localhost:8377/news/park", ((TextView) bar.getChildAt(1)).getText().toString());
    }

    @Test
    public void withoutThemTheEntryHasItsPlainLayout() throws Exception {
        TestConfigs.load().setSocialConsumerKey(null);
        android.app.Activity entry = EntryTest.tapEntry(0);
        assertTrue(root(entry).findViewById(R.id.web_ad_marker).getParent() == root(entry));
    }
}
