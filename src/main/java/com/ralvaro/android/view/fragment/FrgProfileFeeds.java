/*
 * Loads one author's feeds and lists them under a blank row as tall as the activity's header view.
 * The author id comes from the activity intent. load and getEmptyText are the two hooks a subclass
 * overrides to fetch another list and name its empty state, while the rest of the flow stays
 * shared. The static header helpers are also used by the media tab.
 */
package com.ralvaro.android.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.ralvaro.android.R;
import com.ralvaro.android.adapter.FeedAdapter;
import com.ralvaro.android.adapter.ProfileFeedAdapter;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.api.Parser;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.view.activity.ProfileActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The profile's feeds tab: the author's feeds below a spacer as tall as the profile header, which
 * lies over the list.
 */
public class FrgProfileFeeds extends Fragment {

    ObservableRecyclerView rv_profile;
    TextView tv_nocontent;

    ArrayList<PFFeedItem> list_feed;
    ProfileFeedAdapter adp_feed;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_profile, container, false);
        rv_profile = (ObservableRecyclerView) rootView.findViewById(R.id.rv_profile);
        tv_nocontent = (TextView) rootView.findViewById(R.id.frg_profile_nocontent);
        rv_profile.setLayoutManager(new LinearLayoutManager(getContext()));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing extra gives id 0, which is still sent to the API.
        long authorId = getActivity().getIntent().getLongExtra(ProfileActivity.KEY_ID, 0);
        load(authorId, new Callback() {
            @Override
            public void success(JSONObject response) {
                if (getActivity() == null)
                    return;
                list_feed = new Parser().getFeedList(response, getContext());
                // Feeds are flattened into parts for FeedAdapter, which ProfileFeedAdapter wraps
                // to add the header row.
                adp_feed = new ProfileFeedAdapter(getContext(),
                        new FeedAdapter(getContext(), new Parser().convertFeedsToParts(list_feed)));
                adp_feed.setHeader(createHeaderSpacer(FrgProfileFeeds.this));
                rv_profile.setAdapter(adp_feed);

                // The adapter is set even when the list is empty, so the spacer row still exists;
                // the message is pushed down by the header height so it sits below the header.
                if (list_feed == null || list_feed.isEmpty()) {
                    tv_nocontent.setText(getEmptyText());
                    tv_nocontent.setPadding(0, getHeaderHeight(FrgProfileFeeds.this), 0, 0);
                    tv_nocontent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(PFApiError error) {
            }
        });
    }

    void load(long authorId, Callback callback) {
        PFApi.getInstance().getUserFeeds(authorId, callback);
    }

    int getEmptyText() {
        return R.string.profile_nofeeds;
    }

    /**
     * The height the profile header was given in its layout.
     */
    static int getHeaderHeight(Fragment fragment) {
        // Uses the height from the layout params, not the measured one, so it is known before
        // layout; a wrap_content or match_parent header would give a negative value here.
        return fragment.getActivity().findViewById(R.id.act_profile_header).getLayoutParams().height;
    }

    static View createHeaderSpacer(Fragment fragment) {
        View spacer = new View(fragment.getContext());
        // RecyclerView.LayoutParams because the spacer becomes a row of the list.
        spacer.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, getHeaderHeight(fragment)));
        return spacer;
    }
}
