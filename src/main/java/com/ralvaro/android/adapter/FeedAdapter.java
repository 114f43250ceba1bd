/*
 * Feeds a RecyclerView from a list of BasicPart objects. Each part chooses its own row layout
 * through getItemViewType and fills a holder through bind. onCreateViewHolder maps each type
 * number to a layout and the matching VhFeedBase subclass. onBindViewHolder hands that holder back
 * to the part at the same position, so the part list alone decides the row count and their order.
 * Two constructors can also attach a NativeAdsManager: one builds it from a string resource and
 * starts loading it, the other takes a manager that already exists.
 */
package com.ralvaro.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.ralvaro.android.R;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.parts.BasicPart;
import com.ralvaro.android.viewholder.VhFeedAd;
import com.ralvaro.android.viewholder.VhFeedBase;
import com.ralvaro.android.viewholder.VhFeedFooter;
import com.ralvaro.android.viewholder.VhFeedHeader;
import com.ralvaro.android.viewholder.VhFeedMap;
import com.ralvaro.android.viewholder.VhFeedMediaDouble;
import com.ralvaro.android.viewholder.VhFeedMediaSingle;

import java.util.ArrayList;

public class FeedAdapter extends RecyclerView.Adapter<VhFeedBase> {
    /**
     * The caller's list is stored by reference, not copied, so later changes to it appear once the
     * adapter is notified.
     */
    ArrayList<BasicPart> mParts;
    Context mCtx;
    LayoutInflater mInflater;
    ArrayList<NativeAd> adList;
    int numUniqueAds=0;
    boolean showAds = false;
    private NativeAdsManager manager;
    ArrayList<PFFeedItem> mFeeds;

    public FeedAdapter(Context context, ArrayList<BasicPart> parts){
        this.mParts = parts;
        this.mCtx = context;
        mInflater = LayoutInflater.from(mCtx);
    }
    public FeedAdapter(Context context, ArrayList<BasicPart> parts, boolean isUseFbAds){
        this(context, parts);
        if(isUseFbAds){
            manager = new NativeAdsManager(mCtx,
                mCtx.getString(R.string.fb_ads_placement_id), 9);
            manager.loadAds();
        }
    }
    public FeedAdapter(Context context, ArrayList<BasicPart> parts, NativeAdsManager manager){
        this(context, parts);

        this.manager = manager;
        // showAds is set only when a manager is passed in; loadAds is not called on it here.
        showAds = true;
    }
    @Override
    public VhFeedBase onCreateViewHolder(ViewGroup parent, int viewType) {
        VhFeedBase holder = null;
        View v;
        // view types come from BasicPart.getItemViewType(); 9999 is the ad row
        switch(viewType){
            case 0:
                v = mInflater.inflate(R.layout.li_feed_header, parent, false);
                holder = new VhFeedHeader(v);
                break;
            case 1:
                v = mInflater.inflate(R.layout.li_feed_footer, parent, false);
                holder = new VhFeedFooter(v);
                break;
            case 2:
                v = mInflater.inflate(R.layout.li_feed_media_single, parent, false);
                holder = new VhFeedMediaSingle(v);
                break;
            case 3:
                v = mInflater.inflate(R.layout.li_feed_media_double, parent, false);
                holder = new VhFeedMediaDouble(v);
                break;
            case 4:
                v = mInflater.inflate(R.layout.li_feed_map, parent, false);
                holder = new VhFeedMap(v);
                break;
            case 9999:
                v = mInflater.inflate(R.layout.li_feed_ad, parent, false);
                holder = new VhFeedAd(v);
                break;
        }
        // A view type outside these six cases leaves holder null, so every part must report 0 to 4
        // or 9999.
        return holder;
    }

    @Override
    public void onBindViewHolder(VhFeedBase holder, int position) {
        // The part that reported the view type for this position also fills the holder, so each
        // part must bind into the holder class its own type number maps to.
        mParts.get(position).bind(holder);
    }

    @Override
    public int getItemViewType(int position) {

        return mParts.get(position).getItemViewType();
    }

    @Override
    public int getItemCount() {
        return mParts.size();
    }
}
