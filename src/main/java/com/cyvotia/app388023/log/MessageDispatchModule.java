/*
 * Maps Android message codes to handlers and runs the matching one for an activity. setUp builds
 * two renderers, one for feeds that receives image-load callbacks and one for albums. It registers
 * a loaded handler and a refresh handler for each, plus handlers for error codes, toasts and
 * missing connections.
 */
package com.cyvotia.app388023.log;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.activity.BaseActivity;
import com.cyvotia.app388023.feed.FeedEntryRenderer;
import com.cyvotia.app388023.feed.handler.AdapterRefreshHandler;
import com.cyvotia.app388023.feed.handler.ErrorCodeHandler;
import com.cyvotia.app388023.feed.handler.FeedLoadedHandler;
import com.cyvotia.app388023.feed.handler.NoConnectionHandler;
import com.cyvotia.app388023.feed.handler.ToastMessageHandler;
import com.cyvotia.app388023.album.ThumbnailBuilder;
import com.cyvotia.app388023.album.messenger.ContextMessenger;
import com.cyvotia.app388023.image.listener.ImageLoadListener;
import com.cyvotia.app388023.message.MessageHandler;

import java.util.Map;
import java.util.TreeMap;

public final class MessageDispatchModule extends BaseModule
{
    private Map handlers;
    
    @Override
    protected final boolean setUp(final Context context) {
        handlers = new TreeMap();
        // ImageLoadListener posts 10004 when an image arrives, which reaches the feed renderer's
        // refresh handler registered below.
        final ImageLoadListener imageLoadListener = new ImageLoadListener(context);
        final ContextMessenger contextMessenger = new ContextMessenger(context);
        final FeedEntryRenderer feedEntryRenderer = new FeedEntryRenderer(context, imageLoadListener);
        final ThumbnailBuilder renderer = new ThumbnailBuilder(context, contextMessenger);
        handlers.put(10001, new FeedLoadedHandler(feedEntryRenderer, R.id.feedview));
        handlers.put(10003, new FeedLoadedHandler(renderer, R.id.albumview));
        handlers.put(10004, new AdapterRefreshHandler(feedEntryRenderer));
        handlers.put(10005, new AdapterRefreshHandler(renderer));
        handlers.put(10006, new ErrorCodeHandler());
        handlers.put(10007, new ToastMessageHandler());
        handlers.put(10008, new NoConnectionHandler());
        return true;
    }
    
    public final boolean dispatch(final BaseActivity baseActivity, final Message message) {
        boolean handled = false;
        if (handlers != null) {
            // message.what is boxed to an Integer key. Codes not registered here, such as 10002,
            // make dispatch return false, as does calling it before setUp.
            final MessageHandler messageHandler = (MessageHandler)handlers.get(message.what);
            if (messageHandler != null) {
                messageHandler.handleMessage(baseActivity, message);
                handled = true;
            }
        }
        return handled;
    }
}
