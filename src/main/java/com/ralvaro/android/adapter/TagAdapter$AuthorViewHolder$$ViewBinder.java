/*
 * Looks up the row's name text and follow button by id and stores them in the holder;
 * findRequiredView fails at once if either is missing. unbind clears both fields so the holder no
 * longer keeps the views.
 */
package com.ralvaro.android.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class TagAdapter$AuthorViewHolder$$ViewBinder<T extends TagAdapter.AuthorViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689976, "field 'name'");
    target.name = finder.castView(view, 2131689976, "field 'name'");
    view = finder.findRequiredView(source, 2131689975, "field 'follow'");
    target.follow = finder.castView(view, 2131689975, "field 'follow'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.follow = null;
  }
}
