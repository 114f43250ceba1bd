/*
 * Binds the five views of a contact list row to the fields of a ContactAdapter.ContactViewHolder
 * and nulls them on unbind. Each view is looked up by its layout id in the source and cast to the
 * field's type.
 */
package com.ralvaro.android.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ralvaro.android.R;

public class ContactAdapter$ContactViewHolder$$ViewBinder<T extends ContactAdapter.ContactViewHolder> implements ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail with an error naming the field, so the li_contact
   * layout must contain all five ids.
   */
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contact_item_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.contact_item_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.contact_item_unread, "field 'tv_count'");
    target.tv_count = finder.castView(view, R.id.contact_item_unread, "field 'tv_count'");
    view = finder.findRequiredView(source, R.id.contact_item_last_time, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.contact_item_last_time, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.contact_item_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.contact_item_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.contact_item_last_msg, "field 'tv_lastMsg'");
    target.tv_lastMsg = finder.castView(view, R.id.contact_item_last_msg, "field 'tv_lastMsg'");
  }

  /**
   * Drops the references to the row's views.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.tv_count = null;
    target.tv_date = null;
    target.tv_name = null;
    target.tv_lastMsg = null;
  }
}
