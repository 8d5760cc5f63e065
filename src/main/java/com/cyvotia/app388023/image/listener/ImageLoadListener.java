/*
 * Load callback handed to the feed renderer for image loads. Each finished load asks the activity
 * to refresh its feed list, and errors are reported.
 */
package com.cyvotia.app388023.image.listener;

import android.content.Context;

import com.cyvotia.app388023.activity.BaseActivity;
import com.cyvotia.app388023.callback.LoadCallback;
import com.cyvotia.app388023.error.ErrorLogger;

public final class ImageLoadListener implements LoadCallback
{
    private Context context;
    
    /**
     * MessageDispatchModule maps message 10004 to refreshing the feed adapter. Result and status
     * are ignored, and a context that is not a BaseActivity sends nothing.
     */
    @Override
    public final void onResult(final Object result, final Integer status) {
        if (context instanceof BaseActivity)
            ((BaseActivity)context).getHandler().sendEmptyMessage(10004);
    }
    
    @Override
    public final void onError(final Exception ex, final Integer status) {
        ErrorLogger.report(ex);
    }
    
    @Override
    public final void onProgress(final String status) {
    }
    
    @Override
    public final void onResultCode(final Object result, final Integer status) {
    }
    
    public ImageLoadListener(final Context context) {
        this.context = context;
    }
}
