/*
 * Binds SettingsActivity's ListView: bind finds R.id.lv_settings in source and casts it into
 * lv_settings, and unbind clears that field.
 */
package com.ralvaro.android.view.activity;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ralvaro.android.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ViewBinder<T> {
    @Override public void bind(Finder finder, T target, Object source) {
      target.lv_settings = finder.castView(finder.findRequiredView(source, R.id.lv_settings, "field 'lv_settings'"), R.id.lv_settings, "field 'lv_settings'");
    }

    @Override public void unbind(T target) {
      target.lv_settings = null;
    }
  }
