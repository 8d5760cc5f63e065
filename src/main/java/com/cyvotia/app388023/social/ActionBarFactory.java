package com.cyvotia.app388023.social;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.config.AppConfig;
import com.cyvotia.app388023.util.StringUtils;
import com.socialize.ui.SocializeUI;
import com.socialize.ui.actionbar.ActionBarOptions;

public final class ActionBarFactory
{
    /**
     * Wraps the layout in a Socialize action bar when social features are on and credentials are
     * set; otherwise, or on any exception, inflates the layout alone. A null url throws inside the
     * try and so falls back as well.
     */
    public static View createActionBar(final Activity activity, final int layoutId, final String url) {
        View actionBar;
        try
        {
            final AppConfig config = SystemManager.getInstance().getConfigModule().getConfig();
            if (config.isSocialEnabled()) {
                String processedUrl = url;
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    processedUrl = "http://" + url;
                final String socializeConsumerKey = config.getSocialConsumerKey();
                final String socializeConsumerSecret = config.getSocialConsumerSecret();
                final String thirdPartyKey = config.getThirdPartyKey();
                // Key and secret are both required; the Facebook app id is optional.
                if (!StringUtils.isEmpty(socializeConsumerKey) && !StringUtils.isEmpty(socializeConsumerSecret)) {
                    SocializeUI.getInstance().setSocializeCredentials(socializeConsumerKey, socializeConsumerSecret);
                    if (!StringUtils.isEmpty(thirdPartyKey))
                        SocializeUI.getInstance().setFacebookAppId(thirdPartyKey);
                    final ActionBarOptions actionBarOptions = new ActionBarOptions();
                    actionBarOptions.setAddScrollView(false);
                    actionBar = SocializeUI.getInstance().showActionBar(activity, layoutId, processedUrl, actionBarOptions, null);
                    return actionBar;
                }
            }
        }
        catch (final Exception ex)
        {
            // Only printed; control falls through to the plain layout below.
            ex.printStackTrace();
        }
        // fall back to the plain layout without a social action bar
        actionBar = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
        return actionBar;
    }
}
