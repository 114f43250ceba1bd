/*
 * Fills TagActivity's two view fields by looking up each required view by resource id in the given
 * source and casting it. unbind sets both fields back to null, so the activity stops holding the
 * views.
 */
package com.ralvaro.android.view.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class TagActivity$$ViewBinder<T extends com.ralvaro.android.view.activity.TagActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689827, "field 'lv_feed'");
    target.lv_feed = finder.castView(view, 2131689827, "field 'lv_feed'");
    view = finder.findRequiredView(source, 2131689828, "field 'pb_loading'");
    target.pb_loading = finder.castView(view, 2131689828, "field 'pb_loading'");
  }

  @Override public void unbind(T target) {
    target.lv_feed = null;
    target.pb_loading = null;
  }
}
