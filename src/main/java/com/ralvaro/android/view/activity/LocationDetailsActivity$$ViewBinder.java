/*
 * Binds the views and click handlers of a LocationDetailsActivity: bind looks up each required
 * view by id and casts it into the matching field. For the follow button, the follow icon and the
 * back image, it also attaches a debouncing listener that calls the target's method. unbind nulls
 * the six bound fields so the activity no longer holds its views; the back image has no field, so
 * nothing is cleared for it.
 */
package com.ralvaro.android.view.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvaro.android.R;

public class LocationDetailsActivity$$ViewBinder<T extends LocationDetailsActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    // The lv_feed field, a RecyclerView, is bound to the view with id iv_keyFeedImage, so the
    // layout must give that id to a RecyclerView or the cast fails.
    view = finder.findRequiredView(source, R.id.iv_keyFeedImage, "field 'lv_feed'");
    target.lv_feed = finder.castView(view, R.id.iv_keyFeedImage, "field 'lv_feed'");
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'pb_loading'");
    target.pb_loading = finder.castView(view, R.id.pb_loading, "field 'pb_loading'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.btn_follow, "field 'btn_follow' and method 'followClicked'");
    target.btn_follow = finder.castView(view, R.id.btn_follow, "field 'btn_follow'");
    // The debouncing listener ignores a click that arrives right after another, so a quick double
    // tap calls followClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.followClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_followIcon, "field 'iv_followIcon' and method 'followIconClicked'");
    target.iv_followIcon = finder.castView(view, R.id.iv_followIcon, "field 'iv_followIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.followIconClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_noIncident, "field 'tv_noContent'");
    target.tv_noContent = finder.castView(view, R.id.tv_noIncident, "field 'tv_noContent'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'backCliked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backCliked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.lv_feed = null;
    target.pb_loading = null;
    target.title = null;
    target.btn_follow = null;
    target.iv_followIcon = null;
    target.tv_noContent = null;
  }
}
