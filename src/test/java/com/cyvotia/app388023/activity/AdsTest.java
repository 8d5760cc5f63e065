/*
 * Tests how the configured ad type decides what fills the banner on the main and entry screens.
 * The default debug banner shows an image and pushes the main content up. A custom tag shows a
 * WebView once its page has finished or failed. Millennial shows its own view, and no ad type
 * leaves the banner empty and gone.
 */
package com.cyvotia.app388023.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotia.app388023.AppTestCase;
import com.cyvotia.app388023.Host;
import com.cyvotia.app388023.R;
import com.cyvotia.app388023.config.TestConfigs;
import com.millennialmedia.android.MMAdView;

import org.junit.Test;

public class AdsTest extends AppTestCase {

    /**
     * The main screen's ad container, shared by the tests below.
     */
    static LinearLayout banner(MainActivity main) {
        return main.findViewById(R.id.ad_marker);
    }

    @Test
    public void theDebugBannerShowsUnderTheMainContentAndOnTheEntryScreen() throws Exception {
        MainActivity main = Host.main();
        assertEquals(View.VISIBLE, banner(main).getVisibility());
        assertTrue(banner(main).getChildAt(0) instanceof ImageView);
        // The expected margin truncates each dimension on its own, so density 1.5 gives 60 + 75 =
        // 135.
        float density = main.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams content = (FrameLayout.LayoutParams) main.findViewById(R.id.main_content_flipper).getLayoutParams();
        assertEquals((int) (40 * density) + (int) (50 * density), content.bottomMargin);

        // EntryTest.tapEntry opens the first feed row's entry screen.
        WebViewActivity entry = (WebViewActivity) EntryTest.tapEntry(0);
        LinearLayout entryBanner = entry.findViewById(R.id.web_ad_marker);
        assertEquals(View.VISIBLE, entryBanner.getVisibility());
        assertTrue(entryBanner.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void theCustomAdTagShowsOnceItsPageHasLoaded() throws Exception {
        TestConfigs.adType("custom");
        MainActivity main = Host.main();
        WebView ad = (WebView) main.adView;
        assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(ad).getLastLoadedUrl());
        // The custom ad WebView is not attached until its page reports back, so the banner starts
        // empty.
        assertEquals(0, banner(main).getChildCount());
        // Robolectric's WebView loads nothing, so the page-finished callback is driven by hand.
        shadowOf(ad).getWebViewClient().onPageFinished(ad, shadowOf(ad).getLastLoadedUrl());
        assertEquals(ad, banner(main).getChildAt(0));
        assertEquals(View.VISIBLE, banner(main).getVisibility());
        // A second scenario needs a fresh host in the same test. AppTestCase's @After then shuts
        // down this second boot.
        Host.shutdown();

        Host.boot();
        TestConfigs.adType("custom");
        MainActivity failed = Host.main();
        WebView unloaded = (WebView) failed.adView;
        // A load error attaches the ad view as well, so a failed page still occupies the banner.
        shadowOf(unloaded).getWebViewClient().onReceivedError(unloaded, -2, "no page", shadowOf(unloaded).getLastLoadedUrl());
        assertEquals(unloaded, banner(failed).getChildAt(0));
    }

    @Test
    public void millennialShowsItsViewAndNoAdTypeShowsNoAd() throws Exception {
        TestConfigs.adType("millennial");
        MainActivity main = Host.main();
        MMAdView ad = (MMAdView) banner(main).getChildAt(0);
        // The ad view's text carries the configured apid, which shows the apid reached it.
        assertEquals("Ad cyvotia-apid", ((TextView) ad).getText().toString());
        Host.shutdown();

        Host.boot();
        // With no ad type, no ad view is made and the banner is empty and GONE.
        TestConfigs.adType(null);
        MainActivity plain = Host.main();
        assertNull(plain.adView);
        assertEquals(0, banner(plain).getChildCount());
        assertEquals(View.GONE, banner(plain).getVisibility());
    }
}
