/*
 * Looks up FrgFeed's four bound views in the given source through ButterKnife's Finder and assigns
 * them to its fields, then clears them again in unbind. Each findRequiredView call fails when the
 * id is absent from the layout, and castView checks that the view fits the field's type.
 */
package com.ralvaro.android.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvaro.android.R;
import com.software.shell.fab.ActionButton;

public class FrgFeed$$ViewBinder<T extends FrgFeed> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'pb_loading'");
    target.pb_loading = finder.castView(view, R.id.pb_loading, "field 'pb_loading'");
    view = finder.findRequiredView(source, R.id.lv_feed, "field 'lv_feed'");
    target.lv_feed = finder.castView(view, R.id.lv_feed, "field 'lv_feed'");
    view = finder.findRequiredView(source, R.id.srl_feed, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.srl_feed, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.fab_create_feed, "field 'fab_create' and method 'fabClicked'");
    target.fab_create = finder.castView(view, R.id.fab_create_feed, "field 'fab_create'");
    // The create button's clicks reach fabClicked through a debouncing listener, so repeat taps in
    // quick succession are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fabClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    // After unbind these fields are null and must not be used until bind runs again.
    target.pb_loading = null;
    target.lv_feed = null;
    target.swipeRefreshLayout = null;
    target.fab_create = null;
  }
}
