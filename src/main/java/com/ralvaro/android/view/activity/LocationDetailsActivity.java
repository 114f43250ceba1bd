/*
 * Shows one location level: its name, a follow toggle and a feed list whose first row is a map of
 * the place. onCreate restores the location from saved state or the launching intent, optionally
 * starts loading native ads, shows a progress dialog and calls fetch. fetch requests the location
 * details and updates the coordinates and follow state. It then parses the feed off the main
 * thread and hands the finished part list to a FeedAdapter. The follow button and the icon both
 * route to toggleFollow, which flips the local flag, repaints the button and tells the server.
 */
package com.ralvaro.android.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.NativeAdsManager;
import com.ralvaro.android.R;
import com.ralvaro.android.adapter.FeedAdapter;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.api.Parser;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.model.PFLocationLevel;
import com.ralvaro.android.parts.BasicPart;
import com.ralvaro.android.parts.MapMediaPart;
import com.ralvaro.android.toolbox.AdTools;
import com.ralvaro.android.toolbox.CGAnalytics;
import com.ralvaro.android.toolbox.CGDialogs;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.StringOps;
import com.ralvaro.android.toolbox.ThreadOps;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class LocationDetailsActivity extends AppCompatActivity {

    /**
     * Bundle key used both for the intent extra that launches this screen and for the saved
     * instance state.
     */
    public static final String KEY_LOCATION = "location";

    // Views
    @Bind(R.id.iv_keyFeedImage)
    RecyclerView lv_feed;

    @Bind(R.id.pb_loading)
    ProgressBar pb_loading;

    @Bind(R.id.tv_title)
    TextView title;

    @Bind(R.id.btn_follow)
    Button btn_follow;

    @Bind(R.id.iv_followIcon)
    ImageView iv_followIcon;

    @Bind(R.id.tv_noIncident)
    TextView tv_noContent;

    // Components
    FeedAdapter adp_feeds;
    /**
     * Local mirror of the location's followed flag; toggleFollow flips it, and the button text and
     * icon are drawn from it.
     */
    boolean isFollowing=false;
    public PFLocationLevel currentLocationLevel;
    /**
     * Filled on a background thread by fetch and read afterwards by the foreground runnable.
     * list_parts holds the same items converted to display parts, possibly with ads interleaved,
     * plus the map.
     */
    ArrayList<PFFeedItem> list_feed;
    ArrayList<BasicPart> list_parts;
    Context mCtx;
    int[] zoomLevels={5,8,10,11,14};
    boolean showAds=true;
    NativeAdsManager manager;
    MaterialDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_detail);
        overridePendingTransition(R.anim.pull_in_from_left, R.anim.push_out_to_right);
        ButterKnife.bind(this);
        CGAnalytics.getInstance().screen("Location Details");
        mCtx=this;
        if (savedInstanceState != null) {
            currentLocationLevel = (PFLocationLevel) savedInstanceState.getSerializable(KEY_LOCATION);
        }

        // An intent extra overrides any saved state, so a relaunch with extras shows the location
        // it names. One of the two must supply a location, because the lines below dereference it.
        if (getIntent().getExtras() != null) {

            currentLocationLevel = (PFLocationLevel) getIntent().getExtras().getSerializable(KEY_LOCATION);

        }
        isFollowing = currentLocationLevel.isFollowed();
        showAds = AdTools.shouldShowAds(AdTools.ADS_LOCATION);

        if (showAds){
            // Set up Facebook native ads
            manager = new NativeAdsManager(this, getString(R.string.fb_native_ads_placement_id), 5);
            manager.loadAds();
            manager.disableAutoRefresh();
        }

        // The dialog stays up until fetch finishes; the success, failure and malformed-JSON paths
        // each dismiss it.
        progressDialog = CGDialogs.createProgressDialog(this, getString(R.string.loading_));
        progressDialog.show();
        setupRecyclerView();
        fetch();
        CGLogger.i("Fetching location for level "+currentLocationLevel.getLevel());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Save the current location
        outState.putSerializable(KEY_LOCATION, currentLocationLevel);

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(outState);
    }

    private void setupRecyclerView(){
        title.setText(currentLocationLevel.getName());

        lv_feed.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_feed.setLayoutManager(layoutManager);
    }

    private void fetch(){
        PFApi.getInstance().getLocationDetails(currentLocationLevel.getId(), new Callback() {
            @Override
            public void success(final JSONObject jobj) {
                try {
                    JSONObject mobj = jobj.getJSONObject("location");

                    // Coordinates and the follow flag are taken from the response only when
                    // LATITUDE is present and not empty. Otherwise the location keeps the values
                    // it arrived with, and the button is still repainted from isFollowing below.
                    if (mobj.has("LATITUDE") && !StringOps.isNullorEmpty(mobj.getString("LATITUDE"))) {
                        currentLocationLevel.setLatitude(mobj.getDouble("LATITUDE"));
                    currentLocationLevel.setLongitude(mobj.getDouble("LONGITUDE"));

                    currentLocationLevel.setFollowed(mobj.getBoolean("ISFOLLOWING"));
                        isFollowing = currentLocationLevel.isFollowed();
                    }
                    if (isFollowing){
                        setFollowingButton();
                    } else {
                        setNotfollowingButton();
                    }

                    // The second runnable uses list_parts and list_feed produced by the first, so
                    // it relies on running after it.
                    new ThreadOps().run(null, new Runnable() {
                        @Override
                        public void run() {
                            // background task
                            Parser p = new Parser();
                            list_feed = p.getFeedList(jobj, mCtx);

                            // With ads on, feed items are mixed with ads using AdTools' location
                            // start and interval constants. In both branches the map part is then
                            // added at index 0, so it stays the first row and ad placement is
                            // counted without it.
                            if (showAds) {
                                list_parts = p.convertFeedsWithAds(list_feed, manager, AdTools.ADS_LOCATION, AdTools.ADS_LOCATIONSTART, AdTools.ADS_LOCATIONINTERVAL);
                            } else {
                                list_parts = p.convertFeedsToParts(list_feed);
                            }

                            // Show the location's map at the top of the list
                            list_parts.add(0, new MapMediaPart(
                                    currentLocationLevel.getLatitude(), currentLocationLevel.getLongitude())
                            );

                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            // foreground task
                            adp_feeds=new FeedAdapter(mCtx,list_parts);
                            lv_feed.setAdapter(adp_feeds);
                            pb_loading.setVisibility(View.GONE);
                            progressDialog.dismiss();
                            // Emptiness is judged on list_feed rather than list_parts, because
                            // list_parts always holds at least the map part.
                            if (list_feed==null || list_feed.size()==0){
                                tv_noContent.setVisibility(View.VISIBLE);
                            }
                        }
                    });



                } catch (JSONException e) {
                    // On malformed JSON the spinner and dialog are cleared, but no adapter is set,
                    // so the list stays empty.
                    e.printStackTrace();
                    pb_loading.setVisibility(View.GONE);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void failure(PFApiError error) {
                pb_loading.setVisibility(View.GONE);
                progressDialog.dismiss();

            }
        });
    }

    /**
     * Updates the button before the request and passes no callback, so the screen shows the new
     * state whether or not the server call succeeds.
     */
    private void toggleFollow(){
        isFollowing=!isFollowing;
        if (isFollowing){
            setFollowingButton();
        } else {
            setNotfollowingButton();
        }
        currentLocationLevel.setIsFollowed(isFollowing);
        PFApi.getInstance().followLocation(currentLocationLevel.getId(), isFollowing, null);
    }

    final void setFollowingButton(){
        btn_follow.setText(getString(R.string.following));
        iv_followIcon.setImageResource(R.drawable.ic_action_like_fill);
    }
    final void setNotfollowingButton(){
        btn_follow.setText(getString(R.string.follow));
        iv_followIcon.setImageResource(R.drawable.ic_action_like);
    }

    @OnClick(R.id.btn_follow)
    public void followClicked(){
        toggleFollow();
    }

    @OnClick(R.id.iv_followIcon)
    public void followIconClicked(){
        toggleFollow();
    }

    @OnClick(R.id.iv_back)
    public void backCliked(){
        onBackPressed();
    }

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_from_left, R.anim.push_out_to_right);
    }

}
