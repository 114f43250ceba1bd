/*
 * Shows the feed part of search results in a RecyclerView. onActivityCreated first gives the view
 * a PreCachingLayoutManager and then registers on the shared bus. Each SearchResultAvailableEvent
 * passes the feed list to onResultsReady. That method shows the warning for no results, or
 * flattens the feeds into parts with Parser and sets a new FeedAdapter over those parts. The
 * fragment unregisters in onDestroy.
 */
package com.ralvaro.android.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvaro.android.R;
import com.ralvaro.android.adapter.FeedAdapter;
import com.ralvaro.android.api.Parser;
import com.ralvaro.android.events.SearchResultAvailableEvent;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.toolbox.BusProvider;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.widget.PreCachingLayoutManager;
import com.ralvaro.android.widget.customtypeface.CGTextView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class FeedSearchFragment extends Fragment {
    @Bind(R.id.lv_results)
    RecyclerView lv_results;
    @Bind(R.id.tv_warning)
    CGTextView tv_warning;

    FeedAdapter adp_feed;

    @Subscribe
    public void searchResultsAvaiable(SearchResultAvailableEvent e) {
        if (e != null)
            onResultsReady(e.getFeedResults());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getBus().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search_feed, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout manager is set before registering, so a result that arrives at once lands in
        // a RecyclerView that can lay it out; both steps need the views bound in onCreateView.
        setupRecyclerView();
        BusProvider.getBus().register(this);
    }

    private void setupRecyclerView() {
        // Tells the RecyclerView that changes to its items do not change its own size.
        lv_results.setHasFixedSize(true);
        PreCachingLayoutManager layoutManager = new PreCachingLayoutManager(getContext());
        lv_results.setLayoutManager(layoutManager);
    }

    public void onResultsReady(ArrayList<PFFeedItem> results) {
        // A null list is logged as 0 feeds.
        CGLogger.i("Feed got results: " + (results == null ? 0 : results.size()) + " feeds");
        if (results == null || results.size() == 0) {
            tv_warning.setVisibility(View.VISIBLE);
        } else {
            tv_warning.setVisibility(View.GONE);
            Parser parser = new Parser();
            // The adapter is given the parts, not the feed items, and the count can differ from
            // the number of feeds, which is why both counts are logged.
            ArrayList parts = parser.convertFeedsToParts(results);
            CGLogger.i("And There are " + parts.size() + " parts");
            adp_feed = new FeedAdapter(getActivity(), parts, false);
            lv_results.setAdapter(adp_feed);
        }

    }
}
