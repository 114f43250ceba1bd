/*
 * Fills a VhMediaItem's three image fields from views looked up by id in the source, and nulls
 * them again on unbind.
 */
package com.ralvaro.android.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvaro.android.R;

public class VhMediaItem$$ViewBinder<T extends VhMediaItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails fast on an absent id and castView on a view of the wrong type; the
    // quoted name identifies the field in that error.
    view = finder.findRequiredView(source, R.id.iv_tick, "field 'iv_tick'");
    target.iv_tick = finder.castView(view, R.id.iv_tick, "field 'iv_tick'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'iv_play'");
    target.iv_play = finder.castView(view, R.id.iv_play, "field 'iv_play'");
    view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.iv_img, "field 'iv_img'");
  }

  /**
   * Clearing all three fields releases the views held by the holder.
   */
  @Override public void unbind(T target) {
    target.iv_tick = null;
    target.iv_play = null;
    target.iv_img = null;
  }
}
