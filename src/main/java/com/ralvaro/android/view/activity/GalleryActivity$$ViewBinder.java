/*
 * Copies three views from the gallery screen into the fields of a GalleryActivity and later clears
 * them. bind runs first: it finds each required view by id in the source and casts it to the
 * field's type. unbind sets the same fields back to null.
 */
package com.ralvaro.android.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ralvaro.android.R;

public class GalleryActivity$$ViewBinder<T extends GalleryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name only feeds the error message that is raised when the id is absent.
        view = finder.findRequiredView(source, R.id.viewpager_gallery, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewpager_gallery, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.root_container, "field 'rootView'");
        target.rootView = finder.castView(view, R.id.root_container, "field 'rootView'");
        view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    }

    @Override
    public void unbind(T target) {
        target.viewPager = null;
        target.rootView = null;
        target.tabLayout = null;
    }
}
