/*
 * Binds FrgCreateStepB's annotated fields to views of the inflated layout by id, so that the
 * fragment can use them once ButterKnife.bind has run. If a required view is missing from the
 * layout, binding fails. The tvPublish and tvBack clicks go through debouncing listeners to the
 * fragment's publish() and back() methods. unbind clears every field this class set, but the click
 * listeners stay on the views.
 */
package com.ralvaro.android.view.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvaro.android.R;

public class FrgCreateStepB$$ViewBinder<T extends FrgCreateStepB> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.lv_suggested = finder.castView(finder.findRequiredView(source, R.id.lvSuggestions, "field 'lv_suggested'"), R.id.lvSuggestions, "field 'lv_suggested'");
    target.ll_suggestHolder = finder.castView(finder.findRequiredView(source, R.id.llSuggestionHolder, "field 'll_suggestHolder'"), R.id.llSuggestionHolder, "field 'll_suggestHolder'");
    target.tv_header = finder.castView(finder.findRequiredView(source, R.id.tvSuggestionHeader, "field 'tv_header'"), R.id.tvSuggestionHeader, "field 'tv_header'");
    target.tv_placeheader = finder.castView(finder.findRequiredView(source, R.id.tvPlaceHeader, "field 'tv_placeheader'"), R.id.tvPlaceHeader, "field 'tv_placeheader'");
    target.tutorialLayout = finder.findRequiredView(source, R.id.howTutorial, "field 'tutorialLayout'");
    View view;
    // A single local variable is reused for each click-bound view, and the listener holds the
    // target itself, not a field.
    view = finder.findRequiredView(source, R.id.tvPublish, "method 'publish'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.publish();
        }
      });
    view = finder.findRequiredView(source, R.id.tvBack, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    // The list order (city, county, district, neighborhood, place) matters, because the fragment
    // treats index i as location level i+1 and index 4 as the place button.
    target.mLocationButtons = ButterKnife.Finder.listOf(
      finder.<Button>findRequiredView(source, R.id.city, "field 'mLocationButtons'"),
      finder.<Button>findRequiredView(source, R.id.county, "field 'mLocationButtons'"),
      finder.<Button>findRequiredView(source, R.id.district, "field 'mLocationButtons'"),
      finder.<Button>findRequiredView(source, R.id.neighborhood, "field 'mLocationButtons'"),
      finder.<Button>findRequiredView(source, R.id.place, "field 'mLocationButtons'"));
  }

  @Override public void unbind(T target) {
    target.lv_suggested = null;
    target.ll_suggestHolder = null;
    target.tv_header = null;
    target.tv_placeheader = null;
    target.tutorialLayout = null;
    target.mLocationButtons = null;
  }
}
