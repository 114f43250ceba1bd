/*
 * Connects InitialFollowActivity's annotated fields and click handlers to the inflated layout.
 * bind looks up each view by id through the ButterKnife finder and casts it into the target's
 * field. For four of the views it also attaches a DebouncingOnClickListener that calls the
 * matching target method. unbind only nulls the stored fields.
 */
package com.ralvaro.android.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import butterknife.internal.DebouncingOnClickListener;

import com.orhanobut.simplelistview.SimpleListView;
import com.ralvaro.android.R;

public class InitialFollowActivity$$ViewBinder<T extends com.ralvaro.android.view.activity.InitialFollowActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument names the field and method for the error that findRequiredView raises
    // when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.btn_country, "field 'btn_country' and method 'countryClicked'");
    target.btn_country = finder.castView(view, R.id.btn_country, "field 'btn_country'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.countryClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_city, "field 'btn_city' and method 'cityClicked'");
    target.btn_city = finder.castView(view, R.id.btn_city, "field 'btn_city'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.cityClicked();
      }
    });
    // btn_state is only stored; no click handler is bound to it.
    view = finder.findRequiredView(source, R.id.btn_state, "field 'btn_state'");
    target.btn_state = finder.castView(view, R.id.btn_state, "field 'btn_state'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'nextClicked'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.nextClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.lv_states, "field 'lv_states'");
    target.lv_states = finder.castView(view, R.id.lv_states, "field 'lv_states'");
    view = finder.findRequiredView(source, R.id.tutorial_layout, "field 'tutorialLayout'");
    target.tutorialLayout = finder.castView(view, R.id.tutorial_layout, "field 'tutorialLayout'");
    // tutorial_close is not kept in a field, so unbind has nothing to clear for it, and its
    // listener stays on the view.
    finder.<View>findRequiredView(source, R.id.tutorial_close, "method 'closeTutorial'").setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.closeTutorial();
          }
        });
  }

  /**
   * Only the field references are cleared; the listeners attached in bind remain on their views.
   */
  @Override public void unbind(T target) {
    target.btn_country = null;
    target.btn_city = null;
    target.btn_state = null;
    target.btn_next = null;
    target.lv_states = null;
    target.tutorialLayout = null;
  }
}
