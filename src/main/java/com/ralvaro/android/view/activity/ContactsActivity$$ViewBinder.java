/*
 * Looks up ContactsActivity's loading bar, contact list and empty-state text by id in the given
 * source and assigns them to the target's fields; unbind sets the same three fields back to null.
 */
package com.ralvaro.android.view.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ralvaro.android.R;

public class ContactsActivity$$ViewBinder<T extends ContactsActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'pb_loading'");
    target.pb_loading = finder.castView(view, R.id.pb_loading, "field 'pb_loading'");
    view = finder.findRequiredView(source, R.id.lv_contacts, "field 'lv_contacts'");
    target.lv_contacts = finder.castView(view, R.id.lv_contacts, "field 'lv_contacts'");
    view = finder.findRequiredView(source, R.id.tv_nocontent, "field 'tv_nocontent'");
    target.tv_nocontent = finder.castView(view, R.id.tv_nocontent, "field 'tv_nocontent'");
  }

  /**
   * The views themselves are left as they are; only the target's references are dropped.
   */
  @Override public void unbind(T target) {
    target.pb_loading = null;
    target.lv_contacts = null;
    target.tv_nocontent = null;
  }
}
