/*
 * Shows a header view followed by PFMedia items, with the header at position 0 and item i at
 * position i + 1. Binding a media row also attaches a listener that opens GalleryActivity. The
 * listener passes the whole media list and the tapped item's index, so the gallery starts at that
 * item and can page through the rest.
 */
package com.ralvaro.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvaro.android.R;
import com.ralvaro.android.model.PFMedia;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.view.activity.GalleryActivity;
import com.ralvaro.android.viewholder.VhHeader;
import com.ralvaro.android.viewholder.VhMediaItem;

import java.util.ArrayList;

public class ProfileMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, and the same list is put into the gallery bundle when a row is tapped.
     */
    ArrayList<PFMedia> mItems;
    Context mCtx;
    View headerView;
    public ProfileMediaAdapter(Context context, ArrayList<PFMedia> medias) {
        this.mItems = medias;
        this.mCtx = context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // view type 1 is the header, 0 a media item
        switch (viewType) {

            case 1:
                holder = new VhHeader(headerView);
                break;
            default:
                View v = LayoutInflater.from(mCtx).inflate(R.layout.li_media, parent, false);
                holder = new VhMediaItem(v);
                break;
        }
        return holder;
    }

    /**
     * Call this before the first layout pass, because onCreateViewHolder wraps this view for type
     * 1.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 has type 1, so 5 media items give 6 positions, and positions 1 to 5 hold
        // items 0 to 4.
        return (position == 0) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            final VhMediaItem _holder = (VhMediaItem) holder;
            _holder.bind(mItems.get(position-1));
            // The listener stores the adapter position at bind time, not the list index.
            _holder.setOnClickListener(new GalleryClickListener(this, position));
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size() + 1;
    }

    static class GalleryClickListener implements View.OnClickListener {
        final ProfileMediaAdapter adapter;
        final int position;

        GalleryClickListener(ProfileMediaAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        public void onClick(View view) {
            Bundle bundle = new Bundle();
            // The gallery receives the whole list as one Serializable, so it can page to other
            // items from the given index.
            bundle.putSerializable("medias", adapter.mItems);
            // Turns the adapter position back into a list index, so tapping position 3 opens the
            // gallery at index 2.
            bundle.putInt("index", position-1);
            IntentTools.changeActivityWithExtras(adapter.mCtx, GalleryActivity.class, bundle);
        }


    }
}
