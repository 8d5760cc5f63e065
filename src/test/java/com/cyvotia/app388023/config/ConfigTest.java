/*
 * Tests of where the app config comes from and how its JSON is parsed. live loads the app config,
 * deletes any kept copy and builds a RemoteConfigSource for a build name. That source fetches
 * through an HTTP downloader that falls back to a URL downloader, and it treats a kept copy
 * younger than 60 minutes as fresh. parse feeds a JSONObject to an AssetConfigSource through an
 * overridden openStream. This lets field rules be tested on edited copies of the bundled
 * config.json without touching files.
 */
package com.cyvotia.app388023.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.cyvotia.app388023.AppTestCase;
import com.cyvotia.app388023.downloader.FallbackDownloader;
import com.cyvotia.app388023.downloader.HttpDownloader;
import com.cyvotia.app388023.downloader.UrlDownloader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ConfigTest extends AppTestCase {
    private final Context context = RuntimeEnvironment.getApplication();

    private RemoteConfigSource live(String build) throws Exception {
        TestConfigs.load();
        // Deleting the kept copy makes the first load fetch, whatever an earlier test left in the
        // files dir.
        new File(context.getFilesDir(), "config.json").delete();
        RemoteConfigSource source = new RemoteConfigSource("config.json", "http://localhost:8377", build);
        source.initialize(context);
        FallbackDownloader fetcher = new FallbackDownloader(new HttpDownloader(context), new UrlDownloader(context));
        fetcher.init(context);
        source.setFetcher(fetcher);
        source.setMaxAgeMinutes(60);
        return source;
    }

    @Test
    public void liveConfigComesFromTheBackendAndIsKeptInTheFilesDir() throws Exception {
        assertEquals("Cyvotia News (live)", live("CyvotiaNews").loadConfig(context).getAppHost());
        // The fetched config is written to the files dir under the same name the source was given.
        String kept = new String(Files.readAllBytes(new File(context.getFilesDir(), "config.json").toPath()));
        assertEquals("Cyvotia News (live)", new JSONObject(kept).getString("cyvotia_host"));
    }

    @Test
    public void aFreshKeptCopyIsUsedWithoutARequest() throws Exception {
        RemoteConfigSource source = live("CyvotiaNews");
        JSONObject json = new JSONObject(new String(context.getAssets().open("config.json").readAllBytes()));
        json.put("cyvotia_host", "Kept copy");
        Files.write(new File(context.getFilesDir(), "config.json").toPath(), json.toString().getBytes());
        // With no fetcher set, the only source left is the fresh kept copy written just above.
        source.setFetcher(null);
        assertEquals("Kept copy", source.loadConfig(context).getAppHost());
    }

    @Test
    public void anUnknownBuildFallsBackToTheBundledConfig() throws Exception {
        // The backend has no config for this build, so the host name from the bundled asset is
        // returned.
        assertEquals("Cyvotia News", live("NoSuchBuild").loadConfig(context).getAppHost());
    }

    private static AppConfig parse(JSONObject json) throws Exception {
        return new AssetConfigSource("config.json") {
            @Override
            public InputStream openStream(Context c) {
                return new ByteArrayInputStream(json.toString().getBytes());
            }
        }.loadConfig(RuntimeEnvironment.getApplication());
    }

    @Test
    public void requiredFieldsAbortTheLoadAndOptionalOnesStayUnset() throws Exception {
        JSONObject json = new JSONObject(new String(context.getAssets().open("config.json").readAllBytes()));
        AppConfig full = parse(json);
        // The bundled config has five modules, with the news module as home.
        assertEquals(5, full.getModules().size());
        assertEquals("News", full.getHomeModule().getName());
        assertEquals("news.png", full.getHomeModule().getIcon());
        assertEquals("rgb(20,20,20)", full.getHeader().getRowTitleRgb());

        JSONObject configuration = json.getJSONObject("configuration");
        configuration.remove("ad_type");
        configuration.remove("login");
        json.getJSONObject("application").remove("socialize_enabled");
        // Removing the icon of the second module drops that module from the result, which is why
        // four modules remain below.
        json.getJSONArray("modules").getJSONObject(1).getJSONObject("fields").remove("icon");
        AppConfig partial = parse(json);
        // Missing optional fields fall back to defaults rather than failing the load: null ad
        // type, login off and social on.
        assertNull(partial.getAdType());
        assertFalse(partial.getLogin());
        assertTrue(partial.isSocialEnabled());
        assertEquals(4, partial.getModules().size());

        // build is required: without it, the load throws a JSONException.
        json.remove("build");
        try {
            parse(json);
            fail("a config without a build loaded");
        } catch (JSONException expected) {
        }
    }
}
