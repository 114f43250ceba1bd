/*
 * Wires the two invite buttons of an InviteActivity to its share methods; each button is looked up
 * as a required view and given a debouncing click listener that forwards to the target. No fields
 * are bound, so unbind has nothing to clear.
 */
package com.ralvaro.android.view.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvaro.android.R;

public class InviteActivity$$ViewBinder<T extends InviteActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_share_whatsapp, "method 'shareToWhatsApp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareToWhatsApp();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_invite_facebook, "method 'facebookInviteClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.facebookInviteClicked();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
