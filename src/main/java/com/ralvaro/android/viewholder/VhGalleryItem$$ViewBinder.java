/*
 * Wires a VhGalleryItem's three image fields to views found by id under the given source, and
 * clears them again on unbind.
 */
package com.ralvaro.android.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvaro.android.R;

public class VhGalleryItem$$ViewBinder<T extends VhGalleryItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field goes through findRequiredView then castView, so a missing id or a view of the
    // wrong type fails here, naming the quoted field.
    view = finder.findRequiredView(source, R.id.iv_tick, "field 'iv_tick'");
    target.iv_tick = finder.castView(view, R.id.iv_tick, "field 'iv_tick'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'iv_play'");
    target.iv_play = finder.castView(view, R.id.iv_play, "field 'iv_play'");
    view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.iv_img, "field 'iv_img'");
  }

  /**
   * Nulling the fields drops the holder's references to its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.iv_tick = null;
    target.iv_play = null;
    target.iv_img = null;
  }
}
