/*
 * Finds the required RecyclerView and warning views by id in the given source and casts them into
 * lv_results and tv_warning. unbind clears both fields. These ids differ from the other search
 * binders because this fragment inflates fragment_search_feed.
 */
package com.ralvaro.android.search;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

@SuppressWarnings("unchecked")
public class FeedSearchFragment$$ViewBinder<T extends FeedSearchFragment>
    implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689922, "field 'lv_results'");
    target.lv_results = finder.castView(view, 2131689922, "field 'lv_results'");
    view = finder.findRequiredView(source, 2131689923, "field 'tv_warning'");
    target.tv_warning = finder.castView(view, 2131689923, "field 'tv_warning'");
  }

  @Override public void unbind(T target) {
    target.lv_results = null;
    target.tv_warning = null;
  }
}
