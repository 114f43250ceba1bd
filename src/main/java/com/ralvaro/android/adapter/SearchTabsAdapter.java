/*
 * Gives the search pager four tab fragments: location, author, feed and tag search at positions 0
 * to 3. The page count and titles come from the titles array. getItem builds a new fragment.
 * instantiateItem records in currentFragments whichever fragment the pager actually uses, whether
 * new or restored from saved state, and getCurrentFragmentAt returns it. Both calls log their
 * position.
 */
package com.ralvaro.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ralvaro.android.search.AuthorSearchFragment;
import com.ralvaro.android.search.FeedSearchFragment;
import com.ralvaro.android.search.LocationSearchFragment;
import com.ralvaro.android.search.TagSearchFragment;
import com.ralvaro.android.toolbox.CGLogger;

public class SearchTabsAdapter extends FragmentStatePagerAdapter {

    Fragment[] currentFragments;
    String[] titles;
    public SearchTabsAdapter(FragmentManager fm, String[] titles) {
        super(fm);

        // getItem builds fragments only for positions 0 to 3, so the titles array decides how many
        // of those pages are shown.
        this.currentFragments = new Fragment[titles.length];
        this.titles = titles;
    }
    @Override
    public Fragment getItem(int position)
    {
        CGLogger.i("getItem called for position:" + position);
        switch(position)
        {
            case 0:
                currentFragments[position] = new LocationSearchFragment();
                return currentFragments[position];
            case 1:
                currentFragments[position] = new AuthorSearchFragment();
                return currentFragments[position];
            case 2:
                currentFragments[position] = new FeedSearchFragment();
                return currentFragments[position];
            case 3:
                currentFragments[position] = new TagSearchFragment();
                return currentFragments[position];

            default:
                return null;
        }
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CGLogger.i("instantiateItem called for position:" + position);
        Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
        // Overwrites what getItem stored, because after a state restore the manager returns the
        // saved fragment and getItem is not called.
        currentFragments[position] = createdFragment;

        return createdFragment;
    }

    public Fragment getCurrentFragmentAt(int index){
        // Returns null for a tab the pager has not yet instantiated.
        return currentFragments[index];
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return titles[position];
    }

    @Override
    public int getCount()
    {
        return titles.length;
    }
}
