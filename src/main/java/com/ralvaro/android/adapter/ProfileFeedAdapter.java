/*
 * Puts a header view, supplied by the caller, above a FeedAdapter's rows in one RecyclerView.
 * Position 0 reports view type -1. Every later position is shifted down by one and passed to the
 * wrapped adapter, so position 3 shows feed item 2. The item count is the feed count plus one.
 */
package com.ralvaro.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvaro.android.viewholder.VhFeedBase;
import com.ralvaro.android.viewholder.VhHeader;

public class ProfileFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    FeedAdapter mFeedAdapter;
    Context mCtx;
    LayoutInflater mInflater;
    View header;
    public ProfileFeedAdapter(Context context, FeedAdapter adapter){
        mFeedAdapter = adapter;
        mCtx = context;
        mInflater = LayoutInflater.from(mCtx);
    }

    /**
     * Must be called before the list is first laid out, because the type -1 holder wraps whatever
     * view is set here.
     */
    public void setHeader(View header){
        this.header = header;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // -1 is the header row; every other type is delegated to the feed adapter
        switch(viewType){
            case -1:
                holder = new VhHeader(header);
                break;
            default:
                holder=mFeedAdapter.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position)!=-1) {
            // The cast holds because every holder that is not the header was created by
            // FeedAdapter.onCreateViewHolder.
            mFeedAdapter.onBindViewHolder((VhFeedBase) holder, position-1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0)? -1 : mFeedAdapter.getItemViewType(position-1);
    }

    @Override
    public int getItemCount() {
        return mFeedAdapter.getItemCount()+1;
    }
}
