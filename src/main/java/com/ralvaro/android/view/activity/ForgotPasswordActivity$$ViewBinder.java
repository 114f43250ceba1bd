/*
 * Binds ForgotPasswordActivity's email field, header and submit button by numeric view ID, each
 * lookup failing if the view is absent. It attaches debouncing click listeners that call
 * submitClicked and backClicked. unbind clears the three fields but leaves the listeners attached.
 */
package com.ralvaro.android.view.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class ForgotPasswordActivity$$ViewBinder<T extends ForgotPasswordActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689710, "field 'et_email'");
    target.et_email = finder.castView(view, 2131689710, "field 'et_email'");
    view = finder.findRequiredView(source, 2131689709, "field 'tv_header'");
    target.tv_header = finder.castView(view, 2131689709, "field 'tv_header'");
    // A single lookup serves both the submit field and its click listener, which is attached
    // before the view local is reused.
    view = finder.findRequiredView(source, 2131689711, "field 'btn_submit' and method 'submitClicked'");
    target.btn_submit = finder.castView(view, 2131689711, "field 'btn_submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submitClicked();
        }
      });
    // The back control is bound only for its click and has no field, so unbind skips it.
    view = finder.findRequiredView(source, 2131689708, "method 'backClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.backClicked();
        }
      });
  }

  @Override public void unbind(T target) {
    target.et_email = null;
    target.tv_header = null;
    target.btn_submit = null;
  }
}
