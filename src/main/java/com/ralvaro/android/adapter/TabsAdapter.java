/*
 * Builds the main pager's three tab fragments, nearby, feed and discover, at positions 0 to 2. The
 * page count and titles come from the titles array. instantiateItem records in currentFragments
 * the fragment the pager really uses. This covers fragments restored from saved state, which never
 * pass through getItem, and getCurrentFragmentAt reads that array.
 */
package com.ralvaro.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.view.fragment.FrgDiscover;
import com.ralvaro.android.view.fragment.FrgFeed;
import com.ralvaro.android.view.fragment.FrgNearby;

public class TabsAdapter extends FragmentStatePagerAdapter {

    Fragment[] currentFragments;
    String[] titles;
    public TabsAdapter(FragmentManager fm, String[] titles) {
        super(fm);

        // getItem builds fragments only for positions 0 to 2, so the titles array decides how many
        // of those pages appear.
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
                currentFragments[position] = new FrgNearby();
                return currentFragments[position];
            case 1:
                currentFragments[position] = new FrgFeed();
                return currentFragments[position];
            case 2:
                currentFragments[position] = new FrgDiscover();
                return currentFragments[position];

            default:
                return null;
        }
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CGLogger.i("instantiateItem called for position:" + position);
        Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
        currentFragments[position] = createdFragment;

        return createdFragment;
    }

    public Fragment getCurrentFragmentAt(int index){
        // Returns null until the pager has instantiated the tab at index; an index outside the
        // titles array throws ArrayIndexOutOfBoundsException.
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
