package com.cyvotia.app388023.message;

import android.os.Message;

import com.cyvotia.app388023.activity.BaseActivity;

/**
 * Receives a message together with the activity it applies to.
 */
public interface MessageHandler {

    /**
     * Handle a message.
     *
     * @param activity base activity.
     * @param message message to handle.
     */
    void handleMessage(BaseActivity activity, Message message);
}
