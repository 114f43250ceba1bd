/*
 * Lists the location part of search results and opens LocationDetailsActivity for a tapped entry.
 * After its activity exists, the fragment registers on the shared bus. Each
 * SearchResultAvailableEvent passes the location levels to onResultsReady. That method shows the
 * warning for no results, or sets a new LocationAdapter and a click listener over the same list.
 * The fragment unregisters in onDestroy.
 */
package com.ralvaro.android.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvaro.android.R;
import com.ralvaro.android.adapter.LocationAdapter;
import com.ralvaro.android.events.SearchResultAvailableEvent;
import com.ralvaro.android.model.PFLocationLevel;
import com.ralvaro.android.toolbox.BusProvider;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.view.activity.LocationDetailsActivity;
import com.ralvaro.android.widget.customtypeface.CGTextView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class LocationSearchFragment extends Fragment {
    @Bind(R.id.lv_results)
    ListView lv_results;
    @Bind(R.id.tv_warning)
    CGTextView tv_warning;

    LocationAdapter adp_location;

    @Subscribe
    public void searchResultsAvaiable(SearchResultAvailableEvent e) {
        if (e != null)
            onResultsReady(e.getLocationResults());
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
        BusProvider.getBus().register(this);
    }

    /**
     * results is final so the click listener can read the tapped entry from the same list the
     * adapter was built from.
     */
    public void onResultsReady(final ArrayList<PFLocationLevel> results) {
        CGLogger.i("onResultsReady LocationSearchFragment");
        if (results == null || results.size() == 0) {
            tv_warning.setVisibility(View.VISIBLE);
        } else {
            tv_warning.setVisibility(View.GONE);
            adp_location = new LocationAdapter(getActivity(), results);
            lv_results.setAdapter(adp_location);
            // Each new result set replaces the listener, so position always indexes into the list
            // currently shown.
            lv_results.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Bundle args = new Bundle();
                    // The details activity receives the level under "location".
                    args.putSerializable("location", results.get(position));
                    // The level is passed as an extra of the new activity, started from this
                    // fragment's activity.
                    IntentTools.changeActivityWithExtras(getActivity(), LocationDetailsActivity.class, args);
                }
            });
        }

    }
}
