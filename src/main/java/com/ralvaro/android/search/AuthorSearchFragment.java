/*
 * Lists the author part of search results. After its activity exists, the fragment registers on
 * the shared bus. Each SearchResultAvailableEvent then sends the author list to onResultsReady,
 * which shows the warning for no results or otherwise sets a new AuthorAdapter. The fragment
 * unregisters in onDestroy.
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
import com.ralvaro.android.adapter.AuthorAdapter;
import com.ralvaro.android.events.SearchResultAvailableEvent;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.toolbox.BusProvider;
import com.ralvaro.android.widget.customtypeface.CGTextView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class AuthorSearchFragment extends Fragment {
    @Bind(R.id.lv_results)
    ListView lv_results;
    @Bind(R.id.tv_warning)
    CGTextView tv_warning;

    AuthorAdapter adp_author;

    @Subscribe
    public void searchResultsAvaiable(SearchResultAvailableEvent e) {
        // Events that arrive as null are ignored.
        if (e != null)
            onResultsReady(e.getAuthorResults());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated so the bus stops calling this fragment.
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
        // Registering only after onCreateView has bound the views means lv_results and tv_warning
        // exist when an event is handled.
        BusProvider.getBus().register(this);
    }

    public void onResultsReady(ArrayList<PFUser> results) {
        // Null and empty both count as no results; in that case the adapter from any earlier
        // result stays attached.
        if (results == null || results.size() == 0) {
            tv_warning.setVisibility(View.VISIBLE);
        } else {
            tv_warning.setVisibility(View.GONE);
            // A new adapter is built for each event, replacing the previous results rather than
            // appending to them.
            adp_author = new AuthorAdapter(getActivity(), results);
            lv_results.setAdapter(adp_author);
        }

    }
}
