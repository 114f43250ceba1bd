package com.ralvaro.android.view.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvaro.android.R;

public class FrgDiscover$$ViewBinder<T extends com.ralvaro.android.view.fragment.FrgDiscover> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Required: a missing view fails here, with the message naming the field and method.
    view = finder.findRequiredView(source, R.id.frg_discover_fab, "field 'mCategoryButton' and method 'fabClicked'");
    target.mCategoryButton = finder.castView(view, R.id.frg_discover_fab, "field 'mCategoryButton'");
    // Rapid repeat taps are suppressed, so the category dialog opens once per tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.fabClicked();
        }
      });
    target.bg_category = finder.castView(finder.findRequiredView(source, R.id.frg_discover_categorybg, "field 'bg_category'"), R.id.frg_discover_categorybg, "field 'bg_category'");
    target.tv_category = finder.castView(finder.findRequiredView(source, R.id.frg_discover_category, "field 'tv_category'"), R.id.frg_discover_category, "field 'tv_category'");
    target.lv_discover = finder.castView(finder.findRequiredView(source, R.id.frg_discover_lv, "field 'lv_discover'"), R.id.frg_discover_lv, "field 'lv_discover'");
    target.pb_loading = finder.castView(finder.findRequiredView(source, R.id.frg_discover_loading, "field 'pb_loading'"), R.id.frg_discover_loading, "field 'pb_loading'");
  }

  /**
   * Only the view fields are cleared; listeners already set on the views stay.
   */
  @Override public void unbind(T target) {
    target.mCategoryButton = null;
    target.bg_category = null;
    target.tv_category = null;
    target.lv_discover = null;
    target.pb_loading = null;
  }
}
