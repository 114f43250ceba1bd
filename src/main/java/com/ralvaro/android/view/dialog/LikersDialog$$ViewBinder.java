/*
 * Links LikersDialog's four view fields and its collapse click to views in the given source, and
 * nulls those fields on unbind. It looks up the same header, list, progress and collapse ids as
 * FollowersDialog's binder, plus a no-content text view, which fits both dialogs inflating the
 * same followers layout. Each required lookup raises an error naming what it was bound for.
 */
package com.ralvaro.android.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LikersDialog$$ViewBinder<T extends com.ralvaro.android.view.dialog.LikersDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689859, "field 'tv_header'");
    target.tv_header = finder.castView(view, 2131689859, "field 'tv_header'");
    view = finder.findRequiredView(source, 2131689862, "field 'lv_followers'");
    target.lv_followers = finder.castView(view, 2131689862, "field 'lv_followers'");
    view = finder.findRequiredView(source, 2131689861, "field 'pb_loading'");
    target.pb_loading = finder.castView(view, 2131689861, "field 'pb_loading'");
    view = finder.findRequiredView(source, 2131689863, "field 'tv_nocontent'");
    target.tv_nocontent = finder.castView(view, 2131689863, "field 'tv_nocontent'");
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
   * The dismiss view keeps its debouncing listener after unbind; only the four fields are cleared.
   */
  @Override public void unbind(T target) {
    target.tv_header = null;
    target.lv_followers = null;
    target.pb_loading = null;
    target.tv_nocontent = null;
  }
}
