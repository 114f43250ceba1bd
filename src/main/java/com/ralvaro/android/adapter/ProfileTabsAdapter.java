/*
 * Supplies the profile pager with its tab fragments: feeds, media and favourites at positions 0 to
 * 2. The page count and titles come from the titles array. Every fragment the pager returns from
 * instantiateItem, new or restored, is stored in currentFragments. getRecyclerView uses that array
 * to reach the list inside the tab at a given index and hand it to MaterialScrollingViewPager.
 */
package com.ralvaro.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.ralvaro.android.R;
import com.ralvaro.android.model.PFMedia;
import com.ralvaro.android.view.fragment.FrgProfileFavourites;
import com.ralvaro.android.view.fragment.FrgProfileFeeds;
import com.ralvaro.android.view.fragment.FrgProfileMedias;

import java.util.ArrayList;

import jp.eldenix.scrolling.MaterialScrollingViewPager;

public class ProfileTabsAdapter extends FragmentStatePagerAdapter implements MaterialScrollingViewPager.ContainRecyclerViewPagerAdapter {
    /**
     * Holds one slot per title; a slot stays null until the pager instantiates that tab.
     */
    Fragment[] currentFragments;
    String[] titles;
    /**
     * Only the fragment manager and titles are used here, and titles.length sets the page count.
     */
    public ProfileTabsAdapter(FragmentManager fm, String[] titles, long authorId, ArrayList<PFMedia> firstSessionMedias) {
        super(fm);

        this.currentFragments = new Fragment[titles.length];
        this.titles = titles;
    }
    @Override
    public Fragment getItem(int position)
    {

        switch(position)
        {
            case 0:
                // Restored tabs skip getItem; instantiateItem records those.
                currentFragments[position] = new FrgProfileFeeds();

                return currentFragments[position];
            case 1:
                currentFragments[position] = new FrgProfileMedias();

                return currentFragments[position];
            case 2:
                currentFragments[position] = new FrgProfileFavourites();

                return currentFragments[position];
            default:
                // Positions past 2 get no fragment.
                return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The manager may return a restored fragment without calling getItem.
        currentFragments[position] = (Fragment) super.instantiateItem(container, position);
        return currentFragments[position];
    }

    public Fragment getCurrentFragmentAt(int index){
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

    @Override
    public ObservableRecyclerView getRecyclerView(int i) {
        // Needs the tab at i to be instantiated with its view created, and that view must contain
        // an ObservableRecyclerView with the id rv_profile.
        View rootView= getCurrentFragmentAt(i).getView();
        return (ObservableRecyclerView) rootView.findViewById(R.id.rv_profile);
    }
}
