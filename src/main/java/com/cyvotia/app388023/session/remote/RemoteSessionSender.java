/*
 * Sends a session report as one HTTP GET to a URL built from the app config. prepareUrl must run
 * before send: it sets the URL, or it turns the sender off when the session.enabled property is
 * false or the splash URL is blank. send returns false only for a non-200 reply, so the caller can
 * queue the session again, and it returns true when the sender is off.
 */
package com.cyvotia.app388023.session.remote;

import android.net.Uri;

import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.config.AppConfig;
import com.cyvotia.app388023.log.TrackerModule;
import com.cyvotia.app388023.session.SessionTransport;
import com.cyvotia.app388023.util.Md5HexUtils;
import com.cyvotia.app388023.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

public final class RemoteSessionSender implements SessionTransport {

    /**
     * Starts true, and only prepareUrl can set it to false.
     */
    private boolean enabled;
    private String url;

    public RemoteSessionSender() {
        enabled = true;
    }

    public final void prepareUrl() {

        AppConfig appConfig = SystemManager.getInstance().getConfigModule().getConfig();
        
        // check for app config setting
        if (SystemManager.getInstance().getConfigModule().getProperties().getBoolean("session.enabled") &&
                !StringUtils.isBlankOrNullString(appConfig.getSplashUrl())) {

            String udid = appConfig.getDeviceId();
            int appPk = appConfig.getAppPk();
            String version = appConfig.getDisplayName();

            // The key is the uppercase MD5 hex of the fixed prefix followed by the device id and
            // app number. For example, udid "abc" with appPk 12 hashes the prefix plus "abc12".
            String hashkey = Md5HexUtils.md5Hex("YOUR_SESSION_SALT" + udid + appPk).toUpperCase();
            // The path defaults to /analytics/log_application_download when session.url.root is
            // not set. Query values are URL-encoded.
            url = appConfig.getSplashUrl() + SystemManager.getInstance().getConfigModule().getProperties().getProperty("session.url.root",
                    "/analytics/log_application_download") + "?udid=" + Uri.encode(udid) + "&app=" + appPk
                    + "&build=" + Uri.encode(version) + "&k=" + hashkey;
        } else {
            // could not prepare the url, so lets mark ourself not enabled
            enabled = false;
        }
    }

    @Override
    public final boolean send() throws IOException {
        // When the sender is off, nothing is sent and true is returned, so the caller treats the
        // session as handled.
        if (enabled) {

            DefaultHttpClient httpClient = null;
            try {
                httpClient = new DefaultHttpClient();
                TrackerModule.getTracker().info("Calling session api [" + url + "]");
                HttpGet httpget = new HttpGet(url);
                HttpResponse response = httpClient.execute(httpget);
                Integer code = response.getStatusLine().getStatusCode();
                // Any status other than 200 returns false, including other 2xx codes. Failures
                // inside execute propagate as IOException.
                if (code != HttpStatus.SC_OK) {
                    TrackerModule.getTracker().warn("Session api responded with [" + code + "].  Session will be queued");
                    return false;
                }
            } finally {
                // The client is created for each call, and its connection manager is shut down on
                // every exit path.
                httpClient.getConnectionManager().shutdown();
            }
        }

        return true;
    }
}
