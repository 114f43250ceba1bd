/*
 * Binds the activity's content container: bind looks up the required view by its resource id and
 * stores it in fl_content, and unbind clears that reference again.
 */
package com.ralvaro.android.view.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class CreateFeedActivity$$ViewBinder<T extends CreateFeedActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689656, "field 'fl_content'");
    target.fl_content = finder.castView(view, 2131689656, "field 'fl_content'");
  }

  @Override public void unbind(T target) {
    target.fl_content = null;
  }
}
