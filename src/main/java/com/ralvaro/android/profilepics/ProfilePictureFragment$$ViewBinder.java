/*
 * Looks up the required image view by its id in the given source and casts it into the fragment's
 * image field. unbind sets the field back to null so the fragment no longer holds the view.
 */
package com.ralvaro.android.profilepics;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

@SuppressWarnings("unchecked")
public class ProfilePictureFragment$$ViewBinder<T extends ProfilePictureFragment>
    implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689921, "field 'image'");
    target.image = finder.castView(view, 2131689921, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.image = null;
  }
}
