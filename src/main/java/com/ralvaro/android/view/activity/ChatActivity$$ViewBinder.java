/*
 * Binds a ChatActivity's views and click handlers from the given source and clears the view fields
 * again on unbind. bind() looks up each required view by id, casts it into the matching field of
 * the target, and attaches DebouncingOnClickListeners that forward clicks to sendMessage,
 * goToProfile, showOptions and backClicked. unbind() nulls only the six view fields.
 */
package com.ralvaro.android.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class ChatActivity$$ViewBinder<T extends ChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every view
    // listed here must exist in the activity's layout before bind runs.
    view = finder.findRequiredView(source, 2131689633, "field 'lv_chat'");
    target.lv_chat = finder.castView(view, 2131689633, "field 'lv_chat'");
    view = finder.findRequiredView(source, 2131689632, "field 'btn_send' and method 'sendMessage'");
    target.btn_send = finder.castView(view, 2131689632, "field 'btn_send'");
    // The listener captures the final target, so each click calls that same activity instance.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.sendMessage();
      }
    });
    view = finder.findRequiredView(source, 2131689634, "field 'et_message'");
    target.et_message = finder.castView(view, 2131689634, "field 'et_message'");
    view = finder.findRequiredView(source, 2131689630, "field 'tv_name' and method 'goToProfile'");
    target.tv_name = finder.castView(view, 2131689630, "field 'tv_name'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.goToProfile();
      }
    });
    view = finder.findRequiredView(source, 2131689635, "field 'pb_loading'");
    target.pb_loading = finder.castView(view, 2131689635, "field 'pb_loading'");
    view = finder.findRequiredView(source, 2131689631, "field 'btn_options' and method 'showOptions'");
    target.btn_options = finder.castView(view, 2131689631, "field 'btn_options'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.showOptions();
      }
    });
    // This view gets only a click handler and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, 2131689629, "method 'backClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.backClicked();
      }
    });
  }

  /**
   * Listeners set in bind stay attached to their views; only the activity's references are
   * dropped.
   */
  @Override public void unbind(T target) {
    target.lv_chat = null;
    target.btn_send = null;
    target.et_message = null;
    target.tv_name = null;
    target.pb_loading = null;
    target.btn_options = null;
  }
}
