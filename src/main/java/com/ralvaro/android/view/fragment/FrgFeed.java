/*
 * Shows a feed in a RecyclerView by taking feed items from the host activity's cached list or from
 * PFApi, parsing the JSON and interleaving native ads through Parser, then installing a
 * FeedAdapter. Each load hands ThreadOps one Runnable that fills list_feed and list_parts and a
 * second that calls displayFeeds, so those fields are shared state written by the first and read
 * by the second. Pull-to-refresh always goes to the server and rewrites the cache, while the first
 * load and the retry dialog reuse the cache when it exists. Scrolling hides and shows the create
 * button, which opens feed creation or, with location services off, offers the location settings.
 */
package com.ralvaro.android.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.ralvaro.android.R;
import com.ralvaro.android.adapter.FeedAdapter;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.api.Parser;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.parts.BasicPart;
import com.ralvaro.android.toolbox.AdTools;
import com.ralvaro.android.toolbox.CGAnalytics;
import com.ralvaro.android.toolbox.CGDialogs;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.LocationService;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.ThreadOps;
import com.ralvaro.android.view.activity.BaseActivity;
import com.ralvaro.android.view.activity.CreateFeedActivity;
import com.ralvaro.android.widget.PreCachingLayoutManager;
import com.software.shell.fab.ActionButton;

import java.util.ArrayList;

import org.json.JSONObject;

public class FrgFeed extends Fragment {

    @Bind(R.id.pb_loading) ProgressBar pb_loading;
    @Bind(R.id.lv_feed) RecyclerView lv_feed;
    @Bind(R.id.srl_feed) SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.fab_create_feed) ActionButton fab_create;

    /**
     * list_feed holds the parsed items, and list_parts holds those items with ads mixed in, which
     * is what the adapter receives.
     */
    ArrayList<BasicPart> list_parts;
    ArrayList<PFFeedItem> list_feed;
    FeedAdapter adp_feed;
    /**
     * Stays null when AdTools turns feed ads off, and is then passed as null to
     * convertFeedsWithAds.
     */
    NativeAdsManager manager;

    /**
     * nanoTime readings taken around the ad load; their difference is logged in nanoseconds.
     */
    long adStart, adEnd;
    boolean adsLoaded = false;

    /**
     * Holds only the most recently started load, since each load replaces it, so the cancel calls
     * below reach only that one.
     */
    ThreadOps mThreadOps;

    MaterialDialog serverRetryDialog;

    @Override
    public void onDetach() {
        super.onDetach();
        // The null check covers a fragment that never started a load.
        if (mThreadOps != null) mThreadOps.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mThreadOps != null) mThreadOps.cancel();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The screen is reported only on becoming visible, not when it is hidden.
        if (isVisibleToUser) {
            CGAnalytics.getInstance().screen("Feed");
        }
    }


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed, container, false);
        // The bound fields are used from onActivityCreated on, so binding has to happen here
        // first.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(AdTools.shouldShowAds(AdTools.ADS_FEED)) {
            // Asks for 7 native ads for the placement id stored in resources.
            manager = new NativeAdsManager(getContext(), getString(R.string.ads_home), 7);
            adStart = System.nanoTime();
            manager.loadAds();
            manager.setListener(new NativeAdsManager.Listener() {
                @Override
                public void onAdsLoaded() {
                    adEnd = System.nanoTime();
                    CGLogger.i("Ads are loaded, " + (adEnd - adStart) + " ns");
                }

                @Override
                public void onAdError(AdError adError) {
                    CGLogger.i("Aderror: " + adError.getErrorCode() + " " + adError.getErrorMessage());
                }
            });
            manager.disableAutoRefresh();
        }
        // The list is set up before the first fetch starts.
        setupRecyclerView();
        fetchFeeds();
        // Built once and reused by both failure paths; the positive button dismisses it and runs
        // fetchFeeds again, which reads the cache if one has been stored meanwhile.
        serverRetryDialog = CGDialogs.createYesNoDialog(getActivity(),getString(R.string.feed_title),getString(R.string.error_retry),getString(R.string.try_again),new MaterialDialog.ButtonCallback(){
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                fetchFeeds();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swiping always refetches from the server, skipping the cache.
                refreshFeeds();
            }
        });
        fab_create.setHideAnimation(ActionButton.Animations.SCALE_DOWN);
        fab_create.setShowAnimation(ActionButton.Animations.SCALE_UP);
    }

    private void setupRecyclerView() {
        lv_feed.setHasFixedSize(true);
        lv_feed.setLayoutManager(new PreCachingLayoutManager(getContext()));
        lv_feed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops the button comes back, whatever the last movement did to
                // it.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    fab_create.show();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Moves of 4 pixels or less either way leave the button alone: dy 10 hides it, dy
                // -10 shows it, dy 3 changes nothing.
                if(dy > 4){
                    fab_create.hide();
                }
                if(dy < -4){
                    fab_create.show();
                }
            }
        });
    }

    public void scrollToTop(){
        CGLogger.i("Scroll to Top");
        lv_feed.scrollToPosition(0);
    }

    /**
     * Fetches from the server whatever the cache holds, and on a parse that yields a list it
     * replaces the activity's cache with a copy of that list.
     */
    final void refreshFeeds() {
        PFApi.getInstance().getFeeds(new Callback() {
            @Override
            public void success(final JSONObject json_response) {
                CGLogger.i("Feed response is " + json_response);
                long start = System.currentTimeMillis();
                // Without an activity nothing is parsed or displayed, because the Runnables call
                // getActivity for the context and the cache.
                if (getActivity() != null) {
                    mThreadOps = new ThreadOps();
                    mThreadOps.run(null, new Runnable() {
                                @Override
                                public void run() {
                                    list_feed = new Parser().getFeedList(json_response, getActivity().getApplicationContext());
                                    // A response that cannot be parsed leaves the cache as it was.
                                    if (list_feed != null)
                                        ((BaseActivity) getActivity()).list_feedsCache = new ArrayList<>(list_feed);

                                    try {
                                        // Waits 1.5 seconds before building list_parts; an
                                        // interruption is only logged and the work goes on.
                                        Thread.sleep(1500);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // Rebuilt from list_feed on every load, with the feed ad start
                                    // and interval from AdTools deciding where ads go.
                                    list_parts = new Parser().convertFeedsWithAds(list_feed, manager, AdTools.ADS_FEED, AdTools.ADS_FEEDSTART, AdTools.ADS_FEEDINTERVAL);
                                }
                            },
                            new Runnable() {
                                @Override
                                public void run() {
                                    displayFeeds();
                                    // The failure path stops the refresh indicator as well.
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }
                    );
                    CGLogger.i("Parsing feed took " + (System.currentTimeMillis() - start) + " ms");
                }
            }

            @Override
            public void failure(PFApiError error) {
                // A failed refresh hides the spinner, stops the indicator, and offers a retry only
                // while the activity exists and is not finishing, since the dialog needs a live
                // window.
                pb_loading.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                if(getActivity()!=null&&!getActivity().isFinishing())serverRetryDialog.show();
            }
        });
    }

    final void displayFeeds(){
        // A null or empty list keeps whatever adapter is installed, so old items stay on screen;
        // the spinner is hidden in every case.
        if (list_feed != null && list_feed.size() != 0) {
            // The adapter gets the ads manager only when adsLoaded is set.
            if (adsLoaded) {
                adp_feed = new FeedAdapter(getContext(), list_parts, manager);
            } else {
                adp_feed = new FeedAdapter(getContext(), list_parts);
            }
            lv_feed.setAdapter(adp_feed);
        }
        pb_loading.setVisibility(View.GONE);
    }

    /**
     * The host activity must be a BaseActivity and attached, since its cache is read through a
     * cast of getActivity.
     */
    final void fetchFeeds() {
        CGLogger.i("Starting to fetch feeds");
        pb_loading.setVisibility(View.VISIBLE);
        // With a cache the network is skipped: list_feed becomes the cached list object itself,
        // not a copy, and only the ads are mixed in again.
        if (((BaseActivity) getActivity()).list_feedsCache != null) {
            list_feed = ((BaseActivity) getActivity()).list_feedsCache;
            mThreadOps = new ThreadOps();
            mThreadOps.run(null, new Runnable() {
                        @Override
                        public void run() {
                            list_parts = new Parser().convertFeedsWithAds(list_feed, manager, AdTools.ADS_FEED, AdTools.ADS_FEEDSTART, AdTools.ADS_FEEDINTERVAL);
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            displayFeeds();
                        }
                    });
        } else {
            // With no cache yet the feed is fetched, parsed, paused for 1.2 seconds and mixed with
            // ads, and a copy is cached just before display.
            PFApi.getInstance().getFeeds(new Callback() {
                @Override
                public void success(final JSONObject json_response) {
                    CGLogger.i("Feed response is " + json_response);
                    if (getActivity() != null) {
                        long start = System.currentTimeMillis();
                        mThreadOps = new ThreadOps();
                        mThreadOps.run(null, new Runnable() {
                                    @Override
                                    public void run() {
                                        list_feed = new Parser().getFeedList(json_response, getContext());

                                        try {
                                            Thread.sleep(1200);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        list_parts = new Parser().convertFeedsWithAds(list_feed, manager, AdTools.ADS_FEED, AdTools.ADS_FEEDSTART, AdTools.ADS_FEEDINTERVAL);
                                    }
                                },
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // A parse that returns null stores nothing, so the next
                                        // fetchFeeds goes to the server again.
                                        if (list_feed != null)
                                            ((BaseActivity) getActivity()).list_feedsCache = new ArrayList<>(list_feed);
                                        displayFeeds();
                                    }
                                }
                        );
                        CGLogger.i("Parsing feed took " + (System.currentTimeMillis() - start) + " ms");
                    }
                }

                @Override
                public void failure(PFApiError error) {
                    // Same retry rule as the refresh failure, but this load has no refresh
                    // indicator to stop.
                    pb_loading.setVisibility(View.GONE);
                    if(getActivity()!=null&&!getActivity().isFinishing())serverRetryDialog.show();
                }
            });
        }
    }

    /**
     * Logs the button press, then opens CreateFeedActivity with no extras when location services
     * are on, or otherwise asks whether to open the location settings.
     */
    @OnClick(R.id.fab_create_feed) public void fabClicked(){
        //Create feed event log
        CGAnalytics.getInstance().button("Haber ekle butonu");
        if(LocationService.getInstance(getContext()).isLocationServicesEnabled()){
            IntentTools.changeActivityWithExtras(getActivity(), CreateFeedActivity.class,null);
        } else {
            CGDialogs.createYesNoDialog(getActivity(),getString(R.string.location_title),getString(R.string.location_services_deactivated_dialog_desc),getString(R.string.location_settings), new MaterialDialog.ButtonCallback(){
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
                    // The dialog is closed before the system location settings screen starts.
                    dialog.dismiss();
                    getContext().startActivity(myIntent);
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    super.onNegative(dialog);
                    dialog.dismiss();
                }
            }).show();
        }
    }
}
