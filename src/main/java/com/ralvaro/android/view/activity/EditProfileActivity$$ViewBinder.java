/*
 * Connects the profile editing layout to its activity: bind looks up each required view by
 * resource id, stores the name field and the avatar image in the target, and attaches click
 * listeners. Three views, the avatar image among them, open the same photo options through
 * different handlers, while two others trigger back and save. Each listener is a
 * DebouncingOnClickListener, which drops extra clicks arriving in quick succession. unbind clears
 * only the two stored fields; the listeners stay on their views.
 */
package com.ralvaro.android.view.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class EditProfileActivity$$ViewBinder<T extends EditProfileActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689662, "field 'et_name'");
    target.et_name = finder.castView(view, 2131689662, "field 'et_name'");
    // One lookup serves both the field and the click handler, so the view stored in iv_avatar is
    // also the one that opens the photo options.
    view = finder.findRequiredView(source, 2131689660, "field 'iv_avatar' and method 'avatarClicked'");
    target.iv_avatar = finder.castView(view, 2131689660, "field 'iv_avatar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.avatarClicked();
        }
      });
    view = finder.findRequiredView(source, 2131689659, "method 'addAvatarClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addAvatarClicked();
        }
      });
    view = finder.findRequiredView(source, 2131689661, "method 'takePhotorClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.takePhotorClicked();
        }
      });
    view = finder.findRequiredView(source, 2131689657, "method 'backClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.backClicked();
        }
      });
    view = finder.findRequiredView(source, 2131689663, "method 'saveClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.saveClicked();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.et_name = null;
    target.iv_avatar = null;
  }
}
