/*
 * Fills an AuthorViewHolder's avatar, name and follow fields. bind finds each required view in the
 * source by its resource id and casts it to the field's type. The description string names the
 * field if a view can't be found. unbind sets all three fields back to null so the holder stops
 * holding the views.
 */
package com.ralvaro.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

@SuppressWarnings("ALL")
public class AuthorAdapter$AuthorViewHolder$$ViewBinder<T extends AuthorAdapter.AuthorViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689943, "field 'avatar'");
    target.avatar = finder.castView(view, 2131689943, "field 'avatar'");
    view = finder.findRequiredView(source, 2131689945, "field 'name'");
    target.name = finder.castView(view, 2131689945, "field 'name'");
    view = finder.findRequiredView(source, 2131689944, "field 'follow'");
    target.follow = finder.castView(view, 2131689944, "field 'follow'");
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.follow = null;
  }
}
