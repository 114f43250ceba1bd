/*
 * Builds one ProfilePictureFragment per media item for a pager, passing the item's path and id as
 * fragment arguments. It also remembers the fragment it last built for each position so callers
 * can reach it through getFragmentAt. getCount reads the list's current size, while the fragments
 * array keeps the size the list had in the constructor.
 */
package com.ralvaro.android.profilepics;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralvaro.android.model.PFMedia;
import com.ralvaro.android.toolbox.CGLogger;

import java.util.List;

public class ProfilePicsAdapter extends FragmentStatePagerAdapter {
    List<PFMedia> pictures;
    /**
     * Indexed by pager position; an entry stays null until getItem has run for that position.
     */
    Fragment[] fragments;

    public ProfilePicsAdapter(FragmentManager fm, List<PFMedia> medias) {
        super(fm);
        pictures = medias;
        fragments = new Fragment[medias.size()];

        for (PFMedia m : pictures) {
            CGLogger.i("Profile media with id : " + m.getId());
        }
    }

    @Override
    public Fragment getItem(int position) {
        CGLogger.i("Calling getItem for position " + position);
        Fragment fragment = new ProfilePictureFragment();
        Bundle args = new Bundle();
        args.putString(ProfilePictureFragment.KEY_URL, pictures.get(position).getPath());
        args.putLong(ProfilePictureFragment.KEY_ID, pictures.get(position).getId());
        fragment.setArguments(args);
        // Recording the fragment here is what lets getFragmentAt return it later.
        fragments[position] = fragment;
        return fragment;
    }

    /**
     * Returns the fragment last built for pos, or null if getItem has not yet been called for it.
     */
    public Fragment getFragmentAt(int pos) {
        return fragments[pos];
    }

    @Override
    public int getCount() {
        return pictures.size();
    }
}
