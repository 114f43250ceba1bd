/*
 * Wires a FollowingsActivity's views and click handlers. bind looks up each view by its numeric ID
 * in the source and casts it into the matching field on the target. For the three tab buttons and
 * the back control, it also attaches a click listener that calls the activity's handler method.
 * unbind nulls the nine view fields again but leaves the listeners on the views. The handlers read
 * these fields, so bind has to run before any of them.
 */
package com.ralvaro.android.view.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class FollowingsActivity$$ViewBinder<T extends FollowingsActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error when the view is absent, and the quoted text names the
    // binding in that error.
    view = finder.findRequiredView(source, 2131689699, "field 'tv_header'");
    target.tv_header = finder.castView(view, 2131689699, "field 'tv_header'");
    view = finder.findRequiredView(source, 2131689701, "field 'btn_authors' and method 'authorsClicked'");
    target.btn_authors = finder.castView(view, 2131689701, "field 'btn_authors'");
    // The single view local is reused, so each listener must be attached to the view just cast,
    // before the next lookup reassigns it; the debouncing listener collapses rapid repeated taps
    // into one call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.authorsClicked();
        }
      });
    view = finder.findRequiredView(source, 2131689703, "field 'btn_locations' and method 'locationsClicked'");
    target.btn_locations = finder.castView(view, 2131689703, "field 'btn_locations'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.locationsClicked();
        }
      });
    view = finder.findRequiredView(source, 2131689702, "field 'btn_tags' and method 'tagsClicked'");
    target.btn_tags = finder.castView(view, 2131689702, "field 'btn_tags'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.tagsClicked();
        }
      });
    view = finder.findRequiredView(source, 2131689707, "field 'lv_main'");
    target.lv_main = finder.castView(view, 2131689707, "field 'lv_main'");
    view = finder.findRequiredView(source, 2131689700, "field 'll_tabholder'");
    target.ll_tabholder = finder.castView(view, 2131689700, "field 'll_tabholder'");
    view = finder.findRequiredView(source, 2131689704, "field 'pb_loading'");
    target.pb_loading = finder.castView(view, 2131689704, "field 'pb_loading'");
    view = finder.findRequiredView(source, 2131689705, "field 'tv_nocontent'");
    target.tv_nocontent = finder.castView(view, 2131689705, "field 'tv_nocontent'");
    view = finder.findRequiredView(source, 2131689706, "field 'tv_security'");
    target.tv_security = finder.castView(view, 2131689706, "field 'tv_security'");
    // The back control gets only a listener and no field, which is why unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, 2131689698, "method 'backClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.backClicked();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.tv_header = null;
    target.btn_authors = null;
    target.btn_locations = null;
    target.btn_tags = null;
    target.lv_main = null;
    target.ll_tabholder = null;
    target.pb_loading = null;
    target.tv_nocontent = null;
    target.tv_security = null;
  }
}
