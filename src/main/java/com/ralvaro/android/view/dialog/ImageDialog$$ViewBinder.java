/*
 * Links ImageDialog's image field and its collapse click to views in the given source, and nulls
 * the field on unbind. A missing view raises an error naming the field or method it was needed
 * for.
 */
package com.ralvaro.android.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ImageDialog$$ViewBinder<T extends com.ralvaro.android.view.dialog.ImageDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689865, "field 'iv_image'");
    target.iv_image = finder.castView(view, 2131689865, "field 'iv_image'");
    view = finder.findRequiredView(source, 2131689864, "method 'dismissClicked'");
    // Debouncing keeps a quick double tap from calling dismissClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.dismissClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.iv_image = null;
  }
}
