package com.cyvotia.app388023.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class UrlLauncher {

    /**
     * Forwards the specified URL to the default application for it.
     *
     * @param context the context from which to forward the URL
     * @param url the URL to forward
     * @return whether the URL was forwarded
     */
    public static boolean openUrl(final Context context, final String url) {
        boolean routed;
        final Intent routeIntent = resolveViewIntent(context, url);
        // Resolving first avoids the ActivityNotFoundException startActivity throws when nothing
        // handles the URL.
        if (routeIntent != null) {
            context.startActivity(routeIntent);
            routed = true;
        }
        else {
            routed = false;
        }
        return routed;
    }

    /**
     * Builds a view intent for the specified URL.
     *
     * @return the intent, or null if no activity can handle it
     */
    public static Intent resolveViewIntent(final Context context, final String urlString) {
        final Uri uri = Uri.parse(urlString);
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        // resolveActivity returns null when no installed activity matches.
        return intent.resolveActivity(context.getPackageManager()) == null ? null : intent;
    }
}
