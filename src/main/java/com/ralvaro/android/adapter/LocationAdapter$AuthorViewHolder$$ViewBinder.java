/*
 * Finds the name text view and follow button of a LocationAdapter.AuthorViewHolder by resource id
 * and assigns them to its fields; unbind sets both fields back to null.
 */
package com.ralvaro.android.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ralvaro.android.R;

public class LocationAdapter$AuthorViewHolder$$ViewBinder<T extends LocationAdapter.AuthorViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error when the id is missing from the row, and the quoted field
    // name appears in that error.
    view = (View) finder.findRequiredView(source, R.id.tv_basic_location_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_basic_location_name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.btn_basic_location_follow, "field 'follow'");
    target.follow = finder.castView(view, R.id.btn_basic_location_follow, "field 'follow'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.follow = null;
  }
}
