/*
 * Connects an activity's views and click handlers to its fields. bind looks up each required view
 * in the source and casts it into the matching field, then gives the close and options views click
 * listeners that call closeClicked and optionsClicked on the target. unbind clears the three view
 * fields.
 */
package com.ralvaro.android.view.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class ProfilePicturesActivity$$ViewBinder<T extends ProfilePicturesActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the source has no view with that id,
    // so binding stops at the first missing view.
    view = finder.findRequiredView(source, 2131689794, "field 'viewPager'");
    target.viewPager = finder.castView(view, 2131689794, "field 'viewPager'");
    view = finder.findRequiredView(source, 2131689796, "field 'tv_header'");
    target.tv_header = finder.castView(view, 2131689796, "field 'tv_header'");
    view = finder.findRequiredView(source, 2131689798, "field 'tv_num'");
    target.tv_num = finder.castView(view, 2131689798, "field 'tv_num'");
    // The two buttons are not stored in fields, so unbind has nothing of theirs to clear and
    // leaves their listeners attached.
    view = finder.findRequiredView(source, 2131689795, "method 'closeClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeClicked();
      }
    });
    view = finder.findRequiredView(source, 2131689797, "method 'optionsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.optionsClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tv_header = null;
    target.tv_num = null;
  }
}
