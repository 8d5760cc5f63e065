// Stand-in for Socialize's UI entry point (a social SDK no registry serves): showActionBar puts a
// plain bar naming the shared url under the screen's layout; no sharing service is reached.
package com.socialize.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.socialize.ui.actionbar.ActionBarOptions;

public class SocializeUI {
    private static final SocializeUI instance = new SocializeUI();
    private String consumerKey;
    private String consumerSecret;
    private String facebookAppId;

    public static SocializeUI getInstance() {
        return instance;
    }

    public void setSocializeCredentials(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    public void setFacebookAppId(String facebookAppId) {
        this.facebookAppId = facebookAppId;
    }

    public View showActionBar(Activity activity, int layout, String entityKey, ActionBarOptions options, Object listener) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(LayoutInflater.from(activity).inflate(layout, root, false),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView bar = new TextView(activity);
        bar.setText("Share " + entityKey);
        root.addView(bar);
        return root;
    }
}
