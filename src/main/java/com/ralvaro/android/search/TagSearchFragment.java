/*
 * Lists the tag part of search results. After its activity exists, the fragment registers on the
 * shared bus. Each SearchResultAvailableEvent passes the tag list to onResultsReady, which shows
 * the warning for no results or otherwise sets a new TagAdapter. The fragment unregisters in
 * onDestroy.
 */
package com.ralvaro.android.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvaro.android.R;
import com.ralvaro.android.adapter.TagAdapter;
import com.ralvaro.android.events.SearchResultAvailableEvent;
import com.ralvaro.android.model.PFTag;
import com.ralvaro.android.toolbox.BusProvider;
import com.ralvaro.android.widget.customtypeface.CGTextView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class TagSearchFragment extends Fragment {
    @Bind(R.id.lv_results)
    ListView lv_results;
    @Bind(R.id.tv_warning)
    CGTextView tv_warning;

    TagAdapter adp_tags;

    @Subscribe
    public void searchResultsAvaiable(SearchResultAvailableEvent e) {
        if (e != null)
            onResultsReady(e.getTagResults());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getBus().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search_list, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration waits until the views are bound, since any handled event touches tv_warning
        // and lv_results.
        BusProvider.getBus().register(this);
    }

    public void onResultsReady(ArrayList<PFTag> results) {
        // Null and empty both show the warning and leave any earlier adapter attached; a non-empty
        // list replaces it with a fresh TagAdapter.
        if (results == null || results.size() == 0) {
            tv_warning.setVisibility(View.VISIBLE);
        } else {
            tv_warning.setVisibility(View.GONE);
            adp_tags = new TagAdapter(getActivity(), results);
            lv_results.setAdapter(adp_tags);
        }
    }
}
