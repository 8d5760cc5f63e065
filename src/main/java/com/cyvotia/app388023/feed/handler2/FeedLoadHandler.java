/*
 * Turns load callbacks into Messages posted to the activity's Handler. A result message carries
 * the URL, the section, two view ids and the raw status. A successful load also posts a 10099 text
 * message with a title, and progress text uses that same code. After cancel, results and progress
 * are dropped, but onError still posts.
 */
package com.cyvotia.app388023.feed.handler2;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.activity.BaseActivity;
import com.cyvotia.app388023.callback.LoadCallback;
import com.cyvotia.app388023.cache.ErrorMessages;
import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.feed.components.Feed;
import com.cyvotia.app388023.log.TrackerModule;
import com.cyvotia.app388023.util.StringUtils;

public final class FeedLoadHandler implements LoadCallback {
  private String url;
  private String section;
  private BaseActivity activity;
  private boolean cancelled = false;
  private int view;
  private int sliderId;
  private int emptyWhat;
  private int errorWhat;
  private boolean reportErrors;

  public FeedLoadHandler(final BaseActivity activity, final String url, final String section,
                         final int view, final int emptyWhat, final int errorWhat, final boolean reportErrors) {
    this.activity = activity;
    this.section = section;
    this.url = url;
    this.view = view;
    // The section view id is fixed to R.id.slider rather than taken from a parameter.
    this.sliderId = R.id.slider;
    this.emptyWhat = emptyWhat;
    this.errorWhat = errorWhat;
    this.reportErrors = reportErrors;
  }

  public final void cancel() {
    this.cancelled = true;
  }

  @Override
  public final void onResult(final Object result, final Integer status) {
    final Feed feed = (Feed) result;
    if (!cancelled) {
      // Default message code. One exact status switches it to 10008, and the success test below
      // replaces either with emptyWhat. A null status throws NullPointerException when it is
      // unboxed.
      int what = 10006;
      if (status == 268439824) {
        what = 10008;
      }

      // Success means that of the bits 0x11000000 exactly 0x01000000 (16777216) is set. For
      // example, 16777217 masks to 0x01000000 and passes, while 268439824 masks to 0x10000000, so
      // it is logged and keeps 10008.
      if ((status & 0x11000000) == 16777216) {
        what = emptyWhat;
      } else {
        TrackerModule.getTracker().info("Feed load failed with error [" + ErrorMessages.getMessage(status) + "]");
        if (reportErrors) {
          SystemManager.getInstance().getNavigationModule().hasTarget();
        }
      }

      final Bundle resultData = new Bundle();
      resultData.putString("url", url);
      resultData.putString("section", section);
      resultData.putInt("view", view);
      resultData.putInt("section_view", sliderId);
      resultData.putInt("result", status);
      final Message resultMessage = new Message();
      resultMessage.setData(resultData);
      resultMessage.what = what;
      activity.getHandler().sendMessage(resultMessage);

      if ((status & 0x11000000) == 16777216) {
        final Bundle bundle = new Bundle();
        // With an empty or blank section the feed's own title is shown, so feed must be non-null
        // in that case.
        bundle.putString("text", StringUtils.isEmpty(section) ? feed.getTitle() : section);
        final Message msg = new Message();
        msg.setData(bundle);
        msg.what = 10099;
        activity.getHandler().sendMessage(msg);
      }
    }
  }

  @Override
  public final void onResultCode(final Object result, final Integer status) {
  }

  @Override
  public final void onProgress(final String msg) {
    if (!cancelled) {
      final Bundle bundle = new Bundle();
      bundle.putString("text", msg);
      final Message message = new Message();
      message.setData(bundle);
      message.what = 10099;
      activity.getHandler().sendMessage(message);
    }
  }

  @Override
  public final void onError(final Exception e, final Integer status) {
    // Posts an "Error" progress text first; that post is skipped when cancelled, but the error
    // message below is not.
    onProgress("Error");
    ErrorLogger.report(e);
    final Message msg = new Message();
    msg.what = errorWhat;

    final Bundle bundle = new Bundle();
    // The text is looked up from the status through the activity, while result keeps the raw code.
    bundle.putString("text", ErrorMessages.getMessage(activity, status));
    bundle.putInt("result", status);
    msg.setData(bundle);
    activity.getHandler().sendMessage(msg);
  }
}
