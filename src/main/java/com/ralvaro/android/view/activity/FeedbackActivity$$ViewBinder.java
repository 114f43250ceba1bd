/*
 * Looks up the feedback screen's spinner, send button and message field in the given source and
 * stores them in the target activity. Debounced clicks on the send button are routed to
 * sendClicked. unbind clears the three fields.
 */
package com.ralvaro.android.view.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689665, "field 'mSpinner'");
    target.mSpinner = finder.castView(view, 2131689665, "field 'mSpinner'");
    // The same view is reused for the click listener below, so the listener is attached to the
    // send button itself.
    view = finder.findRequiredView(source, 2131689668, "field 'btn_send' and method 'sendClicked'");
    target.btn_send = finder.castView(view, 2131689668, "field 'btn_send'");
    // Debouncing drops clicks that arrive in quick succession, which keeps a double tap from
    // sending the feedback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendClicked();
      }
    });
    view = finder.findRequiredView(source, 2131689667, "field 'et_message'");
    target.et_message = finder.castView(view, 2131689667, "field 'et_message'");
  }

  /**
   * Only the field references are cleared; the click listener stays on the button view.
   */
  @Override public void unbind(T target) {
    target.mSpinner = null;
    target.btn_send = null;
    target.et_message = null;
  }
}
