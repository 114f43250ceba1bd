/*
 * Attaches the fragment's five view fields to views found in the inflated layout and sends clicks
 * on the category button to fabClicked, while unbind clears those same five fields. Each lookup
 * passes one resource id to both findRequiredView and castView, so a layout without that id fails
 * at bind time instead of leaving a null field.
 */
package com.ralvaro.android.view.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class FrgDiscover$$ViewBinder<T extends com.ralvaro.android.view.fragment.FrgDiscover> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689896, "field 'mCategoryButton' and method 'fabClicked'");
    target.mCategoryButton = finder.castView(view, 2131689896, "field 'mCategoryButton'");
    // The debounced listener calls fabClicked on the target captured when bind ran.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.fabClicked();
        }
      });
    target.bg_category = finder.castView((View) finder.findRequiredView(source, 2131689894, "field 'bg_category'"), 2131689894, "field 'bg_category'");
    target.tv_category = finder.castView((View) finder.findRequiredView(source, 2131689895, "field 'tv_category'"), 2131689895, "field 'tv_category'");
    target.lv_discover = finder.castView((View) finder.findRequiredView(source, 2131689893, "field 'lv_discover'"), 2131689893, "field 'lv_discover'");
    target.pb_loading = finder.castView((View) finder.findRequiredView(source, 2131689897, "field 'pb_loading'"), 2131689897, "field 'pb_loading'");
  }

  /**
   * Only the fields are cleared here; the click listener stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.mCategoryButton = null;
    target.bg_category = null;
    target.tv_category = null;
    target.lv_discover = null;
    target.pb_loading = null;
  }
}
