/*
 * Finds the required list and warning views by id in the given source and casts them into
 * lv_results and tv_warning. unbind clears both fields. The ids match the Author and Location
 * binders, which share the same layout.
 */
package com.ralvaro.android.search;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

@SuppressWarnings("unchecked")
public class TagSearchFragment$$ViewBinder<T extends TagSearchFragment>
    implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689924, "field 'lv_results'");
    target.lv_results = finder.castView(view, 2131689924, "field 'lv_results'");
    view = finder.findRequiredView(source, 2131689925, "field 'tv_warning'");
    target.tv_warning = finder.castView(view, 2131689925, "field 'tv_warning'");
  }

  @Override public void unbind(T target) {
    target.lv_results = null;
    target.tv_warning = null;
  }
}
