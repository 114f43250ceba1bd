/*
 * Fetches one author's media and shows them in a grid whose first row is the shared header spacer.
 * It reuses the static helpers of FrgProfileFeeds, so both tabs start their content at the same
 * offset below the header. The success callback parses the medias array and falls back to an empty
 * list, so the adapter and spacer are always set once a response arrives.
 */
package com.ralvaro.android.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.ralvaro.android.R;
import com.ralvaro.android.adapter.ProfileMediaAdapter;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.api.Parser;
import com.ralvaro.android.model.PFMedia;
import com.ralvaro.android.view.activity.ProfileActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The profile's media tab: a grid of the media in the author's feeds, three to a row, below a
 * spacer as tall as the profile header.
 */
public class FrgProfileMedias extends Fragment {

    static final int COLUMNS = 3;

    ObservableRecyclerView rv_profile;
    TextView tv_nocontent;

    ArrayList<PFMedia> list_media;
    ProfileMediaAdapter adp_media;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_profile, container, false);
        rv_profile = (ObservableRecyclerView) rootView.findViewById(R.id.rv_profile);
        tv_nocontent = (TextView) rootView.findViewById(R.id.frg_profile_nocontent);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), COLUMNS);
        // The spacer row spans the whole width.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every media item takes one span, so with 3 columns positions 1 to 3 fill the
                // first row under the spacer and positions 4 to 6 fill the next.
                return position == 0 ? COLUMNS : 1;
            }
        });
        rv_profile.setLayoutManager(layoutManager);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        long authorId = getActivity().getIntent().getLongExtra(ProfileActivity.KEY_ID, 0);
        PFApi.getInstance().getUserMedias(authorId, new Callback() {
            @Override
            public void success(JSONObject response) {
                if (getActivity() == null)
                    return;
                try {
                    // A missing or non-array medias field throws and is only printed; list_media
                    // then keeps its earlier value, which is null on a first load.
                    list_media = Parser.getMediaList(response.getJSONArray("medias"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Null becomes an empty list, so the adapter and the emptiness check below need no
                // null checks.
                if (list_media == null)
                    list_media = new ArrayList<>();

                adp_media = new ProfileMediaAdapter(getContext(), list_media);
                adp_media.setHeaderView(FrgProfileFeeds.createHeaderSpacer(FrgProfileMedias.this));
                rv_profile.setAdapter(adp_media);

                if (list_media.isEmpty()) {
                    tv_nocontent.setText(R.string.profile_nomedias);
                    // Padding by the header height moves the message below the header that lies
                    // over the list.
                    tv_nocontent.setPadding(0, FrgProfileFeeds.getHeaderHeight(FrgProfileMedias.this), 0, 0);
                    tv_nocontent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(PFApiError error) {
            }
        });
    }
}
