/*
 * Binds CommentsActivity's five view fields by id from the given source and makes a click on the
 * send button call sendCommentClicked; unbind clears the same fields. bind must run before the
 * activity uses those fields, and each lookup fails if its id is missing.
 */
package com.ralvaro.android.view.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvaro.android.R;

public class CommentsActivity$$ViewBinder<T extends CommentsActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.loading, "field 'loading'");
    view = finder.findRequiredView(source, R.id.lv_comments, "field 'lv_comments'");
    target.lv_comments = finder.castView(view, R.id.lv_comments, "field 'lv_comments'");
    view = finder.findRequiredView(source, R.id.tv_nocontent, "field 'tv_nocontent'");
    target.tv_nocontent = finder.castView(view, R.id.tv_nocontent, "field 'tv_nocontent'");
    view = finder.findRequiredView(source, R.id.et_comment, "field 'et_comment'");
    target.et_comment = finder.castView(view, R.id.et_comment, "field 'et_comment'");
    // The description names both the field and the click method, so an error for a missing
    // btn_send covers both uses.
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'sendCommentClicked'");
    target.btn_send = finder.castView(view, R.id.btn_send, "field 'btn_send'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap sends one comment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendCommentClicked();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays on the button
   * view.
   */
  @Override public void unbind(T target) {
    target.loading = null;
    target.lv_comments = null;
    target.tv_nocontent = null;
    target.et_comment = null;
    target.btn_send = null;
  }
}
