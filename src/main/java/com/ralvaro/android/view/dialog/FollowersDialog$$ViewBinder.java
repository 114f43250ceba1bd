/*
 * Links FollowersDialog's annotated fields and its collapse click to views found in the given
 * source, and clears those fields again on unbind. Each required lookup raises an error that names
 * the quoted field or method when the view is absent.
 */
package com.ralvaro.android.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FollowersDialog$$ViewBinder<T extends com.ralvaro.android.view.dialog.FollowersDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689859, "field 'tv_header'");
    target.tv_header = finder.castView(view, 2131689859, "field 'tv_header'");
    view = finder.findRequiredView(source, 2131689862, "field 'lv_followers'");
    target.lv_followers = finder.castView(view, 2131689862, "field 'lv_followers'");
    view = finder.findRequiredView(source, 2131689861, "field 'pb_loading'");
    target.pb_loading = finder.castView(view, 2131689861, "field 'pb_loading'");
    // The dismiss view gets a debouncing listener, so rapid repeat taps call dismissClicked only
    // once.
    view = finder.findRequiredView(source, 2131689860, "method 'dismissClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.dismissClicked();
      }
    });
  }

  /**
   * Only the three fields are nulled; the click listener stays attached to the dismiss view.
   */
  @Override public void unbind(T target) {
    target.tv_header = null;
    target.lv_followers = null;
    target.pb_loading = null;
  }
}
