/*
 * Connects SelectionGalleryActivity's views and click handlers to its layout. bind finds each view
 * by id in source and casts it into the target's field. For the done, photo, video and back
 * buttons it also attaches a listener that calls the matching method on target. unbind clears the
 * fields that bind filled.
 */
package com.ralvaro.android.view.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvaro.android.R;

public class SelectionGalleryActivity$$ViewBinder<T extends SelectionGalleryActivity> implements ViewBinder<T> {
    /**
     * findRequiredView fails when the id is absent instead of returning null, and the quoted text
     * names the field or method in that failure.
     */
    @Override public void bind(Finder finder, final T target, Object source) {
      View view;
      target.rv_images = finder.castView(finder.findRequiredView(source, R.id.rv_selectiongallery_images, "field 'rv_images'"), R.id.rv_selectiongallery_images, "field 'rv_images'");
      target.pb_loading = finder.castView(finder.findRequiredView(source, R.id.pb_selectiongallery_loading, "field 'pb_loading'"), R.id.pb_selectiongallery_loading, "field 'pb_loading'");
      // The done view is needed for both a field and a click method, so it is held in view, cast
      // once and then given its listener.
      view = finder.findRequiredView(source, R.id.btn_selectiongallery_done, "field 'btn_done' and method 'doneClicked'");
      target.btn_done = finder.castView(view, R.id.btn_selectiongallery_done, "field 'btn_done'");
      // The debouncing listener ignores a click that follows right after another, so a quick
      // double tap calls doneClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.doneClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_selectiongallery_photo, "field 'btn_photo' and method 'photoClicked'");
      target.btn_photo = finder.castView(view, R.id.btn_selectiongallery_photo, "field 'btn_photo'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.photoClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_selectiongallery_video, "field 'btn_video' and method 'recordClicked'");
      target.btn_video = finder.castView(view, R.id.btn_selectiongallery_video, "field 'btn_video'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.recordClicked();
        }
      });
      // The back button has no field, so only its listener is attached.
      view = finder.findRequiredView(source, R.id.btn_selectiongallery_back, "method 'backClicked'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.backClicked();
        }
      });
    }

    /**
     * Clears exactly the five fields bind assigned; the back button had none.
     */
    @Override public void unbind(T target) {
      target.rv_images = null;
      target.pb_loading = null;
      target.btn_done = null;
      target.btn_photo = null;
      target.btn_video = null;
    }
  }
