/*
 * Connects MessageDialog to its inflated layout. bind looks up the message field, the header text
 * and the cancel and send buttons by id. It stores the first two on the dialog and routes button
 * clicks to cancelClicked and sendClicked. unbind clears only the two view fields, and the click
 * listeners stay on the buttons.
 */
package com.ralvaro.android.view.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvaro.android.R;

public class MessageDialog$$ViewBinder<T extends MessageDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent from the layout,
    // so every id used here must exist there.
    view = finder.findRequiredView(source, R.id.et_message, "field 'et_message'");
    target.et_message = finder.castView(view, R.id.et_message, "field 'et_message'");
    view = finder.findRequiredView(source, R.id.tv_header, "field 'tv_header'");
    target.tv_header = finder.castView(view, R.id.tv_header, "field 'tv_header'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'cancelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.cancelClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send, "method 'sendClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.sendClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_message = null;
    target.tv_header = null;
  }
}
