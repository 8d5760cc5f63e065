/*
 * Sets up Crittercism crash reporting and Flurry analytics sessions. setUp caches the Flurry id
 * and passes the Crittercism id, key and secret from the configured properties to
 * Crittercism.init. onStart opens a Flurry session only when the flurry.enabled property is true,
 * and onStop closes it only if one was opened. logError forwards a throwable to Flurry only while
 * a session is open, so errors logged outside a start/stop pair are dropped.
 */
package com.cyvotia.app388023.log;

import android.content.Context;

import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.config.AppProperties;
import com.cyvotia.app388023.util.StackTraces;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

public final class AnalyticsModule extends BaseModule {
    private static final AnalyticsModule instance = new AnalyticsModule();
    private String flurryId = null;
    private boolean sessionStarted = false;

    /**
     * Reads the flag on every call, so a change to the properties takes effect at the next start,
     * stop or error; missing properties count as disabled.
     */
    private static boolean isFlurryEnabled() {
        AppProperties props = SystemManager.getInstance().getConfigModule().getProperties();
        return props != null ? props.getBoolean("flurry.enabled") : false;
    }

    @Override
    protected final boolean setUp(final Context context) {
        // Called for its side effect of caching the Flurry id before any session starts.
        getFlurryId();
        String crittercismId = SystemManager.getInstance().getConfigModule().getProperties().getRawProperty("crittercism.id");
        String crittercismKey = SystemManager.getInstance().getConfigModule().getProperties().getRawProperty("crittercism.key");
        String crittercismSecret = SystemManager.getInstance().getConfigModule().getProperties().getRawProperty("crittercism.secret");

        Crittercism.init(context.getApplicationContext(), crittercismId, crittercismKey, crittercismSecret);
        return true;
    }

    public final void logError(final Throwable ex) {
        if (isFlurryEnabled() && this.sessionStarted) {
            String message = ex.getMessage();
            // Falls back to the simple class name when the throwable has no message, e.g. a
            // message-less NullPointerException yields "NullPointerException".
            message = message == null ? ex.getClass().getSimpleName() : message;
            String stackTrace = StackTraces.stackTraceToString(ex);
            // Flurry error details are limited to 255 characters
            stackTrace = stackTrace != null && stackTrace.length() > 255 ?
                         stackTrace.substring(0, 255) :
                         stackTrace;
            FlurryAgent.onError(message, stackTrace, ex.getClass().getSimpleName());
        }
    }

    @Override
    public final void onStart(final Context context) {
        super.onStart(context);
        if (isFlurryEnabled()) {
            TrackerModule.getTracker().debug("Flurry start session");
            FlurryAgent.onStartSession(context, getFlurryId());
            this.sessionStarted = true;
        }
    }

    @Override
    public final void onStop(final Context context) {
        super.onStop(context);
        // Requiring sessionStarted keeps an onStop without a matching onStart from ending a
        // session that was never opened.
        if (isFlurryEnabled() && this.sessionStarted) {
            TrackerModule.getTracker().debug("Flurry end session");
            FlurryAgent.onEndSession(context);
            this.sessionStarted = false;
        }
    }

    private String getFlurryId() {
        if (this.flurryId == null) {
            this.flurryId = SystemManager.getInstance().getConfigModule().getProperties()
                                         .getRawProperty("flurry.id");
        }
        return this.flurryId;
    }
}
