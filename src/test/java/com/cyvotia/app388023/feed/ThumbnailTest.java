/*
 * Checks that feed rows show their thumbnails once the image module holds them, and that the image
 * cache survives a restart. loaded asks the shared image cache for a URL's entry and counts it as
 * present only if that entry holds a drawable. mainWithImages binds the first six rows so their
 * thumbnails are requested, then waits for two known images. Both tests start from that state.
 */
package com.cyvotia.app388023.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import backend.LocalBackend;

import com.cyvotia.app388023.AppTestCase;
import com.cyvotia.app388023.Host;
import com.cyvotia.app388023.R;
import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.activity.MainActivity;
import com.cyvotia.app388023.image.cache.ImageCacheRef;

import org.junit.Test;

public class ThumbnailTest extends AppTestCase {
    static final String PARK = "http://localhost:8377/feeds/images/park.png";
    static final String DOT = "http://localhost:8377/feeds/images/dot.png";

    static boolean loaded(String url) {
        ImageCacheRef ref = (ImageCacheRef) SystemManager.getInstance().getImageModule().getImageCache().get(url);
        return ref != null && ref.getDrawable() != null;
    }

    static MainActivity mainWithImages() throws Exception {
        MainActivity main = Host.main();
        for (int i = 0; i < 6; i++) {
            FeedListTest.row(main, i);
        }
        assertTrue(Host.await(() -> loaded(PARK) && loaded(DOT), 15000));
        return main;
    }

    @Test
    public void rowsShowTheirThumbnailOnceDownloadedAndTooSmallOnesStayHidden() throws Exception {
        MainActivity main = mainWithImages();
        assertEquals(View.VISIBLE, FeedListTest.row(main, 0).findViewById(R.id.entryIcon).getVisibility());
        // Rows 3 and 5 stay GONE even though every download has finished.
        assertEquals(View.GONE, FeedListTest.row(main, 3).findViewById(R.id.entryIcon).getVisibility());
        assertEquals(View.GONE, FeedListTest.row(main, 5).findViewById(R.id.entryIcon).getVisibility());
    }

    @Test
    public void theCacheIndexIsReadBackAndCachedFilesServeTheNextStart() throws Exception {
        mainWithImages();
        Host.shutdown();
        // The request count is taken after shutdown and compared again at the end. If it is
        // unchanged, the second start served the thumbnail from its cached file and did not
        // download it again.
        int downloads = java.util.Collections.frequency(LocalBackend.requests, "/feeds/images/park.png");
        Host.boot();
        MainActivity main = Host.main();
        // The keys are already present before any row is bound, so they were read back from the
        // cache index at boot.
        assertTrue(SystemManager.getInstance().getImageModule().getImageCache().getKeys().contains(PARK));
        FeedListTest.row(main, 0);
        assertTrue(Host.await(() -> loaded(PARK), 15000));
        assertEquals(View.VISIBLE, FeedListTest.row(main, 0).findViewById(R.id.entryIcon).getVisibility());
        assertEquals(downloads, java.util.Collections.frequency(LocalBackend.requests, "/feeds/images/park.png"));
    }
}
