/*
 * Connects a RegisterActivity instance to its inflated layout. bind looks up each required view in
 * source through the Finder, stores the typed view in the activity's package-visible fields and
 * attaches debounced click listeners that call the activity's handler methods. unbind clears the
 * stored view fields again. bind must run before the activity reads any of those fields, and after
 * unbind they are null.
 */
package com.ralvaro.android.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

public class RegisterActivity$$ViewBinder<T extends com.ralvaro.android.view.activity.RegisterActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The descriptive string lets the Finder name the field and method in its error if the view is
    // missing; the same View then serves both the field assignment and the click listener.
    view = finder.findRequiredView(source, 2131689803, "field 'iv_avatar' and method 'avatarClicked'");
    target.iv_avatar = finder.castView(view, 2131689803, "field 'iv_avatar'");
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so quick
    // double taps on the avatar do not each open the photo options.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.avatarClicked();
      }
    });
    view = finder.findRequiredView(source, 2131689805, "field 'et_name'");
    target.et_name = finder.castView(view, 2131689805, "field 'et_name'");
    view = finder.findRequiredView(source, 2131689806, "field 'et_email'");
    target.et_email = finder.castView(view, 2131689806, "field 'et_email'");
    view = finder.findRequiredView(source, 2131689807, "field 'et_password'");
    target.et_password = finder.castView(view, 2131689807, "field 'et_password'");
    view = finder.findRequiredView(source, 2131689808, "field 'cb_password'");
    target.cb_password = finder.castView(view, 2131689808, "field 'cb_password'");
    view = finder.findRequiredView(source, 2131689801, "field 'tv_header'");
    target.tv_header = finder.castView(view, 2131689801, "field 'tv_header'");
    view = finder.findRequiredView(source, 2131689810, "field 'btn_register' and method 'registerClicked'");
    target.btn_register = finder.castView(view, 2131689810, "field 'btn_register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.registerClicked();
      }
    });
    view = finder.findRequiredView(source, 2131689809, "field 'tv_terms'");
    target.tv_terms = finder.castView(view, 2131689809, "field 'tv_terms'");
    // These three views only get click listeners and are never stored in fields, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, 2131689802, "method 'addAvatarClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.addAvatarClicked();
      }
    });
    view = finder.findRequiredView(source, 2131689804, "method 'takePhotorClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.takePhotorClicked();
      }
    });
    view = finder.findRequiredView(source, 2131689800, "method 'backClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.backClicked();
      }
    });
  }

  /**
   * Only the eight fields set in bind are nulled; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.iv_avatar = null;
    target.et_name = null;
    target.et_email = null;
    target.et_password = null;
    target.cb_password = null;
    target.tv_header = null;
    target.btn_register = null;
    target.tv_terms = null;
  }
}
