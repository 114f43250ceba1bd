/*
 * Connects a MediaFragment to its layout. bind stores image_view, overlay and play_icon in the
 * target's fields and routes play_icon clicks to onPlayClicked. unbind clears the three fields but
 * leaves the click listener attached to the view.
 */
package com.ralvaro.android.gallery;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvaro.android.R;

public class MediaFragment$$ViewBinder<T extends MediaFragment> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view, "field 'gestureImageView'");
    target.gestureImageView = finder.castView(view, R.id.image_view, "field 'gestureImageView'");
    view = finder.findRequiredView(source, R.id.overlay, "field 'overlay'");
    target.overlay = view;
    // A missing id fails binding, and the quoted text names the field and method concerned.
    view = finder.findRequiredView(source, R.id.play_icon, "field 'playIcon' and method 'onPlayClicked'");
    target.playIcon = finder.castView(view, R.id.play_icon, "field 'playIcon'");
    // DebouncingOnClickListener ignores further clicks until the previous one has been handled, so
    // rapid taps do not stack player launches.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.onPlayClicked();
        }
      });
  }

  @Override public void unbind(T target) {
    target.gestureImageView = null;
    target.overlay = null;
    target.playIcon = null;
  }
}
