/*
 * Shows the feed of one tag, received as a serialized PFTag under KEY_TAG, with native ads mixed
 * in when enabled. onCreate binds the views, may start loading up to five native ads, sets the
 * title and calls fetch. The tag-details response sets the follow state and is parsed into feed
 * items and ad-mixed parts; the adapter is then installed and the progress bar hidden. isFollowing
 * is shared by fetch, toggleFollow and the two menu callbacks. Each change to it calls
 * invalidateOptionsMenu, so onPrepareOptionsMenu redraws the follow title and icon.
 */
package com.ralvaro.android.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.ads.NativeAdsManager;
import com.ralvaro.android.R;
import com.ralvaro.android.adapter.FeedAdapter;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.api.Parser;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.model.PFTag;
import com.ralvaro.android.parts.BasicPart;
import com.ralvaro.android.toolbox.AdTools;
import com.ralvaro.android.toolbox.CGAnalytics;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.ThreadOps;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class TagActivity extends AppCompatActivity {
    /**
     * Intent extra key; its value is read back with getSerializable and cast to PFTag.
     */
    public static final String KEY_TAG = "tag";
    @Bind(R.id.lv_feed)
    RecyclerView lv_feed;
    @Bind(R.id.pb_loading)
    ProgressBar pb_loading;
    PFTag currentTag;
    FeedAdapter adp_feeds;
    ArrayList<PFFeedItem> list_feed;
    ArrayList<BasicPart> list_parts;
    Context mCtx;
    NativeAdsManager manager;
    MenuItem btnFollowTxt;
    MenuItem btnFollowIcon;
    /**
     * Stays false, showing the follow state, until the tag-details response arrives or the user
     * toggles it.
     */
    boolean isFollowing = false;
    boolean showAds = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);
        CGAnalytics.getInstance().screen("Tag Details");
        ButterKnife.bind(this);
        // When ads are off, manager stays null, and that null is what convertFeedsWithAds receives
        // in fetch.
        showAds = AdTools.shouldShowAds(AdTools.ADS_TAG);
        if (showAds) {
            manager = new NativeAdsManager(this, getString(R.string.fb_audience_id), 5);
            manager.loadAds();
            manager.disableAutoRefresh();
        }
        mCtx = this;
        Bundle extra = getIntent().getExtras();
        // Without extras, currentTag stays null and no title, list setup or fetch happens.
        if (extra != null) {
            currentTag = (PFTag) extra.getSerializable(KEY_TAG);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            String title = "#";
            // A 30-character name is cut to its first 25 characters, giving a 26-character title
            // with the leading "#". Names of 25 characters or fewer are shown whole.
            if (currentTag.getName().length() > 25) {
                title += currentTag.getName().substring(0, 25);
            } else {
                title += currentTag.getName();
            }
            getSupportActionBar().setTitle(title);
            setupRecyclerView();
            fetch();
        }
    }

    private void setupRecyclerView() {
        lv_feed.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        lv_feed.setLayoutManager(mLayoutManager);
    }

    private void fetch() {
        PFApi.getInstance().getTagDetails(currentTag.getId(), new Callback() {
            @Override
            public void success(final JSONObject response) {
                CGLogger.i("Feed response is " + response);
                long startTime = System.currentTimeMillis();
                // The second runnable reads list_parts, which the first runnable assigns. The
                // adapter therefore depends on the parsing runnable having completed first.
                new ThreadOps().run(null, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject tagJson = response.getJSONObject("tag");
                            // A missing "tag" or "ISFOLLOWING" only skips the follow-state update;
                            // feed parsing below still runs.
                            currentTag.setFollowed(tagJson.getBoolean("ISFOLLOWING"));
                            isFollowing = currentTag.isFollowed();
                            invalidateOptionsMenu();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Parser parser = new Parser();
                        list_feed = parser.getFeedList(response, mCtx);
                        // Feed items are combined with ads from manager, using the tag screen's ad
                        // flag, start position and interval.
                        list_parts = parser.convertFeedsWithAds(list_feed, manager, AdTools.ADS_TAG, AdTools.ADS_TAGSTART, AdTools.ADS_TAGINTERVAL);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        adp_feeds = new FeedAdapter(mCtx, list_parts);
                        lv_feed.setAdapter(adp_feeds);
                        pb_loading.setVisibility(View.GONE);
                    }
                });
                CGLogger.i("Parsing feed took " + (System.currentTimeMillis() - startTime) + " ms");
            }

            @Override
            public void failure(PFApiError error) {
                // On failure the progress bar is hidden and no adapter is set, so the list stays
                // empty.
                pb_loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // up button in action bar clicked; go back
                onBackPressed();
                break;
            case R.id.menu_followIcon:
            case R.id.menu_followTxt:
                toggleFollow();
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    /**
     * Flips the local state and redraws the menu before sending the request. The request gets a
     * null callback, so its outcome does not change isFollowing.
     */
    private void toggleFollow() {
        isFollowing = !isFollowing;
        invalidateOptionsMenu();
        PFApi.getInstance().followTag(currentTag.getId(), isFollowing, null);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // invalidateOptionsMenu leads here, so the items are looked up again and set to match
        // isFollowing.
        btnFollowTxt = menu.findItem(R.id.menu_followTxt);
        btnFollowIcon = menu.findItem(R.id.menu_followIcon);
        if (isFollowing) {
            btnFollowTxt.setTitle(getString(R.string.action_unfollow));
            btnFollowIcon.setIcon(R.drawable.ic_followed);
        } else {
            btnFollowTxt.setTitle(getString(R.string.action_follow));
            btnFollowIcon.setIcon(R.drawable.ic_follow);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu and applies the same follow title and icon rules as
        // onPrepareOptionsMenu.
        getMenuInflater().inflate(R.menu.menu_tag, menu);
        btnFollowTxt = menu.findItem(R.id.menu_followTxt);
        btnFollowIcon = menu.findItem(R.id.menu_followIcon);
        if (isFollowing) {
            btnFollowTxt.setTitle(getString(R.string.action_unfollow));
            btnFollowIcon.setIcon(R.drawable.ic_followed);
        } else {
            btnFollowTxt.setTitle(getString(R.string.action_follow));
            btnFollowIcon.setIcon(R.drawable.ic_follow);
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the fade transition once the activity has been finished by the back press.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
