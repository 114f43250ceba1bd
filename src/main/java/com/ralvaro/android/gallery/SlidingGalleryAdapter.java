/*
 * Supplies the gallery's pager pages. In image-only mode each position becomes an ImageFragment
 * for a URL string; otherwise it becomes a MediaFragment for a PFMedia, passed through the
 * fragment's arguments. Each page built is also kept in fragments, so getFragmentAt can return it
 * by position.
 */
package com.ralvaro.android.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralvaro.android.model.PFMedia;

import java.util.List;

public class SlidingGalleryAdapter extends FragmentStatePagerAdapter {

    List<String> images;
    List<PFMedia>medias;
    /**
     * Sized once from the list in the constructor. A slot stays null until getItem builds that
     * position, and it is overwritten when the page is rebuilt.
     */
    Fragment[] fragments;

    public static final int TYPE_IMAGEONLY = 0;
    public static final int TYPE_ALLMEDIA = 1;

    int type = TYPE_IMAGEONLY;

    /**
     * Image-only constructor: medias stays null and type keeps its TYPE_IMAGEONLY default.
     */
    public SlidingGalleryAdapter(FragmentManager fm, List<String> images) {
        super(fm);
        this.images = images;
        fragments = new Fragment[images.size()];
    }

    public SlidingGalleryAdapter(FragmentManager fm, List<PFMedia> medias, int type) {
        super(fm);
        this.medias = medias;
        fragments = new Fragment[medias.size()];
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {

        if(type == TYPE_IMAGEONLY) {


            ImageFragment imageFragment = new ImageFragment();
            Bundle bundle = new Bundle();

            bundle.putString(ImageFragment.KEY_URI, images.get(position));
            imageFragment.setArguments(bundle);
            fragments[position] = imageFragment;
            return imageFragment;
        } else {


            MediaFragment mediaFragment = new MediaFragment();
            Bundle bundle = new Bundle();

            bundle.putSerializable(MediaFragment.KEY_MEDIA, medias.get(position));
            mediaFragment.setArguments(bundle);
            fragments[position] = mediaFragment;
            return mediaFragment;
        }
    }


    public Fragment getFragmentAt(int i) {
        return fragments[i];
    }

    @Override
    public int getCount() {
        // Counts the list that matches the mode.
        if(type == TYPE_IMAGEONLY) {
            return images.size();
        } else {
            return medias.size();
        }
    }
}
