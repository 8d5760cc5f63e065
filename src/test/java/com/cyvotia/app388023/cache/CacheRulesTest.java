/*
 * Tests of the cache rules: expiry after a time to live, least-recently-used eviction by entry
 * count or by bytes, a cap on load attempts, and saving a cache to a store file and reading it
 * back. Each test first initializes the SystemManager modules. loader builds a CacheableLoader
 * whose factory turns each key into an ImageCacheRef for that URL. stored gets or creates the ref
 * for a key and writes a file of the given size at the ref's file location, which is how entries
 * gain bytes for the capacity rule.
 */
package com.cyvotia.app388023.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import backend.LocalBackend;

import com.cyvotia.app388023.AppTestCase;
import com.cyvotia.app388023.Host;
import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.cache.base.CacheableLoader;
import com.cyvotia.app388023.cache.store.DefaultCacheStore;
import com.cyvotia.app388023.callback.LoadCallback;
import com.cyvotia.app388023.image.cache.ImageCache;
import com.cyvotia.app388023.image.cache.ImageCacheFactory;
import com.cyvotia.app388023.image.cache.ImageCacheRef;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CacheRulesTest extends AppTestCase {
    private Application app;

    @Before
    public void modules() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SystemManager.getInstance().initialize(app);
    }

    private CacheableLoader loader(int maxSize) {
        CacheableLoader loader = new CacheableLoader(app, 1, maxSize);
        // Keys are cast to String, so a key of any other type would fail here with a
        // ClassCastException.
        loader.setFactory(key -> {
            ImageCacheRef ref = new ImageCacheRef();
            ref.setUrl((String) key);
            return ref;
        });
        // configure is called only after the factory is set.
        loader.configure(app);
        return loader;
    }

    private File stored(CacheBase cache, String key, int bytes) throws Exception {
        // getRef adds the key if it is new, so this call both creates the entry and gives it a
        // file.
        File file = ((ImageCacheRef) cache.getRef(key)).getFile(app);
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    @Test
    public void entriesExpireAfterTheirTtlAndLoseTheirFiles() throws Exception {
        CacheableLoader cache = loader(10);
        cache.setDefaultTtl(100);
        File file = stored(cache, "http://x/a.png", 10);
        assertTrue(cache.get("http://x/a.png") != null);
        // Sleeping past the 100 ms time to live makes the next get treat the entry as expired,
        // which also deletes its file.
        Thread.sleep(150);
        assertNull(cache.get("http://x/a.png"));
        assertFalse(file.exists());
    }

    @Test
    public void theLeastRecentlyUsedEntriesGoPastTheCountOrByteCapacity() throws Exception {
        CacheableLoader cache = loader(2);
        File a = stored(cache, "a", 10);
        stored(cache, "b", 10);
        // Reading a makes it recent, so b is the least recently used when c arrives, and the count
        // limit of 2 evicts b.
        cache.get("a");
        stored(cache, "c", 10);
        assertEquals(new java.util.HashSet<Object>(java.util.Arrays.asList("a", "c")), cache.getKeys());
        // Evicting b leaves a's file in place.
        assertTrue(a.exists());

        CacheableLoader bytes = loader(0);
        bytes.setMaxCapacityBytes(150);
        File first = stored(bytes, "d", 100);
        stored(bytes, "e", 100);
        // d and e hold 200 bytes against a 150-byte cap. Adding f triggers the trim, and the
        // oldest entry, d, goes along with its file while e stays.
        bytes.getRef("f");
        assertFalse(bytes.getKeys().contains("d"));
        assertFalse(first.exists());
        assertTrue(bytes.getKeys().contains("e"));
    }

    @Test
    public void loadingStopsOnceTheAttemptsAreUsedUp() throws Exception {
        ImageCache cache = SystemManager.getInstance().getImageModule().getImageCache();
        cache.setMaxAttempts(2);
        String missing = "http://localhost:8377/feeds/images/gone.png";
        int[] results = {0};
        LoadCallback counter = new LoadCallback() {
            public void onResult(Object item, Integer status) { results[0]++; }
            public void onResultCode(Object item, Integer status) {}
            public void onError(Exception e, Integer status) {}
            public void onProgress(String status) {}
        };
        for (int i = 1; i <= 3; i++) {
            int expected = i;
            cache.request(missing, counter);
            // Each request must report once before the next is sent, so the counter can be matched
            // to the loop index.
            assertTrue(Host.await(() -> results[0] == expected, 10000));
        }
        // Backend hits are counted after the third request. The fourth must report at once, since
        // results is checked without waiting, and it must add no request.
        int asked = Collections.frequency(LocalBackend.requests, "/feeds/images/gone.png");
        cache.request(missing, counter);
        assertEquals(4, results[0]);
        // A predicate that is never true turns await into a fixed 200 ms pause, giving any stray
        // fetch time to show up.
        Host.await(() -> false, 200);
        assertEquals(asked, Collections.frequency(LocalBackend.requests, "/feeds/images/gone.png"));
    }

    @Test
    public void theStoreFileIsReadBackIntoTheCache() throws Exception {
        ImageCache cache = new ImageCache(app);
        cache.setFactory(new ImageCacheFactory(cache));
        cache.configure(app);
        ((ImageCacheRef) cache.getRef("http://x/one.png")).setResult(0x01000001);
        cache.getRef("http://x/two.png");
        new DefaultCacheStore("test.cache").saveCache(app, cache);

        ImageCache restored = new ImageCache(app);
        // The restored cache gets no factory, so its keys and results can only come from the store
        // file.
        restored.configure(app);
        new DefaultCacheStore("test.cache").loadCache(app, restored);
        assertEquals(cache.getKeys(), restored.getKeys());
        assertEquals(0x01000001, ((ImageCacheRef) restored.get("http://x/one.png")).getResult());
    }
}
