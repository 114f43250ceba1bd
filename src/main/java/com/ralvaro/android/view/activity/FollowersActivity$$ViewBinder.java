/*
 * Binds the followers screen's list, empty-state text, header text and progress bar into the
 * target activity. It also wires a debounced click on a dismiss view to dismissClicked. unbind
 * nulls the four stored fields. The dismiss view is never stored in a field, so unbind has nothing
 * of it to clear.
 */
package com.ralvaro.android.view.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class FollowersActivity$$ViewBinder<T extends FollowersActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689696, "field 'lv_followers'");
    target.lv_followers = finder.castView(view, 2131689696, "field 'lv_followers'");
    view = finder.findRequiredView(source, 2131689695, "field 'tv_nocontent'");
    target.tv_nocontent = finder.castView(view, 2131689695, "field 'tv_nocontent'");
    view = finder.findRequiredView(source, 2131689693, "field 'tv_header'");
    target.tv_header = finder.castView(view, 2131689693, "field 'tv_header'");
    view = finder.findRequiredView(source, 2131689694, "field 'pb_loading'");
    target.pb_loading = finder.castView(view, 2131689694, "field 'pb_loading'");
    // This binding is method-only, so the view is used just to attach the listener and is not
    // kept.
    view = finder.findRequiredView(source, 2131689692, "method 'dismissClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissClicked();
      }
    });
  }

  /**
   * The listener on the dismiss view is left in place; only the stored references are dropped.
   */
  @Override public void unbind(T target) {
    target.lv_followers = null;
    target.tv_nocontent = null;
    target.tv_header = null;
    target.pb_loading = null;
  }
}
