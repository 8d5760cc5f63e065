/*
 * Each helper initializes the config module from the test application, takes the AppConfig it
 * holds and sets one field. Code that reads the config afterwards, such as an activity started
 * later, then sees the changed value instead of the one from config.json.
 */
package com.cyvotia.app388023.config;

import com.cyvotia.app388023.SystemManager;

import org.robolectric.RuntimeEnvironment;

/**
 * Loads the app's config ahead of its start and changes it, as a different config.json would.
 */
public final class TestConfigs {

    public static AppConfig load() throws Exception {
        SystemManager.getInstance().getConfigModule().initialize(RuntimeEnvironment.getApplication());
        return SystemManager.getInstance().getConfigModule().getConfig();
    }

    public static void login(boolean on) throws Exception {
        load().setLogin(on);
    }

    public static void adType(String type) throws Exception {
        load().setAdType(type);
    }

    public static void buildPk(String pk) throws Exception {
        load().setBuildPk(pk);
    }

    public static void splashUrl(String url) throws Exception {
        load().setSplashUrl(url);
    }
}
