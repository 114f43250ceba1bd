/*
 * Connects FrgCreateStepA to its layout. bind finds the content editor, character counter,
 * thumbnail row and category spinner by id and stores them on the fragment. It then wires the add,
 * next and back buttons to addPhotoClicked, next and back through debouncing click listeners.
 * unbind nulls the four view fields but leaves the listeners set.
 */
package com.ralvaro.android.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvaro.android.R;

public class FrgCreateStepA$$ViewBinder<T extends FrgCreateStepA> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking any of these ids fails at bind time with a
    // message naming the field.
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.tv_charCount, "field 'tv_charCount'");
    target.tv_charCount = finder.castView(view, R.id.tv_charCount, "field 'tv_charCount'");
    view = finder.findRequiredView(source, R.id.ll_thumbnails, "field 'll_thumbnails'");
    target.ll_thumbnails = finder.castView(view, R.id.ll_thumbnails, "field 'll_thumbnails'");
    view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
    target.mSpinner = finder.castView(view, R.id.spinner, "field 'mSpinner'");
    view = finder.findRequiredView(source, R.id.btn_add, "method 'addPhotoClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.addPhotoClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "method 'next'");
    // The debouncing listener ignores a tap that arrives before the previous tap's handling has
    // run, so a fast double tap does not switch fragments twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.next();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_content = null;
    target.tv_charCount = null;
    target.ll_thumbnails = null;
    target.mSpinner = null;
  }
}
