/*
 * Moves the app between its screens and keeps a back history. navigateTo records the target and
 * shows it. navigate pops the last history entry and shows it again without recording it, so going
 * back does not push it anew. The target's level chooses the action: the feed and album views load
 * content through FeedManager, two negative codes start separate activities, and any other level
 * is handed to the view switcher. current tracks the last target recorded or popped.
 */
package com.cyvotia.app388023.log;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.activity.BaseActivity;
import com.cyvotia.app388023.feed.FeedManager;
import com.cyvotia.app388023.history.HistoryEntry;
import com.cyvotia.app388023.history.HistoryStack;
import com.cyvotia.app388023.messagepostage.MessagePostageActivity;
import com.cyvotia.app388023.phonegap.PhoneGapTabActivity;

public final class NavigationModule extends BaseModule
{
    private HistoryStack history;
    private HistoryEntry current;
    
    @Override
    protected final boolean setUp(final Context context) {
        history = new HistoryStack();
        return true;
    }
    
    public final boolean navigate(final BaseActivity baseActivity) {
        // Returns false when setUp has not run or the history is empty.
        boolean navigated = false;
        if (history != null) {
            final HistoryEntry navigation;
            if ((navigation = history.pop()) != null) {
                current = navigation;
                dispatchTarget(baseActivity, navigation.key, navigation.label, navigation.level, false);
                navigated = true;
            }
        }
        return navigated;
    }
    
    public final boolean hasTarget() {
        // Pops the top entry into current without showing anything, so that entry is no longer
        // available to a later navigate call.
        boolean popped = false;
        if (history != null) {
            final HistoryEntry navigation;
            if ((navigation = history.pop()) != null) {
                current = navigation;
                popped = true;
            }
        }
        return popped;
    }
    
    public final void navigateTo(final BaseActivity baseActivity, final String key, final String label, final int level) {
        // Requires setUp to have created the history, since recording pushes onto it.
        dispatchTarget(baseActivity, key, label, level, true);
    }
    
    /**
     * level is a view id or a negative activity code. record puts the target in the history and
     * is passed on to the feed loaders.
     */
    private void dispatchTarget(final BaseActivity baseActivity, final String key, final String label, final int level, final boolean record) {
        // activity targets (-101, -100) are not recorded in the history
        if (record && level != -101 && level != -100)
            current = history.push(key, label, level);
        switch (level) {
            default: {
                // Any level not matched below, including negative codes other than -100 and -101,
                // is passed to ViewSwitcherModule.showView.
                SystemManager.getInstance().getViewSwitcherModule().showView(level);
                break;
            }
            case R.id.feedview: {
                // record is forwarded unchanged; on a back navigation it is false.
                FeedManager.getInstance().loadFeed(baseActivity, key, label, record);
                break;
            }
            case R.id.albumview: {
                FeedManager.loadAlbum(baseActivity, key, label, record);
                break;
            }
            case -100: {
                // ViewSwitcherModule maps html targets to -100. The label travels as the section
                // extra.
                final Intent intent = new Intent(baseActivity, PhoneGapTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                final Bundle extras = new Bundle();
                extras.putString("section", label);
                intent.putExtras(extras);
                baseActivity.startActivity(intent);
                break;
            }
            case -101: {
                // ViewSwitcherModule maps message targets to -101. The key is passed as the URL
                // extra.
                final Intent intent = new Intent(baseActivity, MessagePostageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("com.cyvotia.app388023.UiExtra.URL", key);
                baseActivity.startActivity(intent);
                break;
            }
        }
    }
    
    public final HistoryEntry getCurrent() {
        return current;
    }
}
