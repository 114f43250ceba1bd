/*
 * Connects an ImageFragment to its inflated layout. bind looks up image_view and overlay under
 * source and stores them in the target's fields, and unbind clears them again.
 */
package com.ralvaro.android.gallery;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.ralvaro.android.R;

public class ImageFragment$$ViewBinder<T extends ImageFragment> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    // Binding fails with the quoted field description if the layout lacks either id.
    view = finder.findRequiredView(source, R.id.image_view, "field 'gestureImageView'");
    target.gestureImageView = finder.castView(view, R.id.image_view, "field 'gestureImageView'");
    view = finder.findRequiredView(source, R.id.overlay, "field 'overlay'");
    target.overlay = view;
  }

  @Override public void unbind(T target) {
    target.gestureImageView = null;
    target.overlay = null;
  }
}
