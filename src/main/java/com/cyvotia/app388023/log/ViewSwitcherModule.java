/*
 * Switches the main content ViewFlipper between its child views with fade animations, and maps
 * content type names to view ids. setUp needs an Activity whose layout has the flipper. showView
 * looks the flipper up again if it was missing at setup.
 */
package com.cyvotia.app388023.log;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app388023.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewSwitcherModule extends BaseModule
{
    /**
     * Maps content type to view id; negative values are activity codes that NavigationModule
     * handles.
     */
    private static final Map viewIds;
    private Activity activity;
    private ViewFlipper flipper;
    
    @Override
    protected final boolean setUp(final Context context) {
        boolean ready = true;
        if (context instanceof Activity) {
            activity = (Activity)context;
            flipper = (ViewFlipper)activity.findViewById(R.id.main_content_flipper);
            if (flipper == null) {
                ready = false;
            }
            else {
                flipper.setInAnimation(context, android.R.anim.fade_in);
                flipper.setOutAnimation(context, android.R.anim.fade_out);
            }
        }
        else {
            ready = false;
        }
        return ready;
    }
    
    public final View showView(final int id) {
        // Passing null makes the varargs array itself null, so no tag is set.
        return this.showViewWithTag(id, null);
    }
    
    public final View showViewWithTag(final int id, final Object... tags) {
        this.ensureFlipper();
        final View viewById = this.flipper.findViewById(id);
        // When tags are given, the whole array is stored as the view's tag.
        if (tags != null)
            viewById.setTag(tags);
        // The view is shown by its index among the flipper's children.
        final int indexOfChild = this.flipper.indexOfChild(viewById);
        TrackerModule.getTracker().info("Showing view " + id + " at index " + indexOfChild);
        this.flipper.setDisplayedChild(indexOfChild);
        return viewById;
    }
    
    public static int viewIdFor(final String type) {
        int viewId;
        // Null or unknown types fall back to the feed view. For example, viewIdFor("video") gives
        // R.id.feedview and viewIdFor("html") gives -100.
        if (type == null || !ViewSwitcherModule.viewIds.containsKey(type))
            viewId = R.id.feedview;
        else
            viewId = ((Integer)ViewSwitcherModule.viewIds.get(type));
        return viewId;
    }
    
    private void ensureFlipper() {
        if (flipper == null && activity != null)
            flipper = (ViewFlipper)activity.findViewById(R.id.main_content_flipper);
    }
    
    static {
        viewIds = new TreeMap();
        ViewSwitcherModule.viewIds.put("album", R.id.albumview);
        ViewSwitcherModule.viewIds.put("rss", R.id.feedview);
        // negative ids are not flipper children but open separate activities
        ViewSwitcherModule.viewIds.put("message", -101);
        ViewSwitcherModule.viewIds.put("html", -100);
    }
}
