/*
 * Shows gallery items as li_media cells in a RecyclerView and tracks which ones are selected. Each
 * tap toggles the item's own selected flag, keeps selectedItems in step with it, reports the whole
 * selection to the listener and redraws that cell. At most one video can be selected: a tap on an
 * unselected video is refused while another video is already selected.
 */
package com.ralvaro.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralvaro.android.R;
import com.ralvaro.android.interfaces.OnGallerySelectionChangedListener;
import com.ralvaro.android.model.PFGalleryItem;
import com.ralvaro.android.model.PFMedia;
import com.ralvaro.android.viewholder.VhGalleryItem;

import java.util.ArrayList;

public class CameraRollAdapter extends RecyclerView.Adapter<VhGalleryItem> {

    /**
     * selectedItems holds the chosen items in the order they were tapped. setSelectedItems
     * replaces the list outright and leaves each item's own flag as it was.
     */
    ArrayList<PFGalleryItem> mItems, selectedItems;
    Context mCtx;
    OnGallerySelectionChangedListener mListener;

    public CameraRollAdapter(Context ctx, ArrayList<PFGalleryItem> items, OnGallerySelectionChangedListener listener) {
        mItems = items;
        mCtx = ctx;
        mListener = listener;
        selectedItems = new ArrayList<PFGalleryItem>();
    }

    @Override
    public VhGalleryItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mCtx).inflate(R.layout.li_media, parent, false);
        return new VhGalleryItem(v);
    }

    // media type 1 is a video
    public boolean isVideoSelected() {
        for(PFGalleryItem item : selectedItems)
            if(item.getMedia().getType() == PFMedia.VIDEO)
                return true;
        return false;
    }

    public ArrayList<PFGalleryItem> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(ArrayList<PFGalleryItem> items) {
        selectedItems = items;
    }

    @Override
    public void onBindViewHolder(VhGalleryItem holder, final int position) {
        holder.bind(mItems.get(position));
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PFGalleryItem item = mItems.get(position);
                // Example: with one video selected, tapping a second, unselected video shows a
                // toast and returns without changes. Tapping the selected video itself still
                // deselects it.
                if(item.getMedia().getType() == PFMedia.VIDEO && isVideoSelected() && !item.isSelected()) {
                    Toast.makeText(mCtx, "Yalnızca 1 adet video seçebilirsiniz.", Toast.LENGTH_SHORT).show();
                    return;
                }
                item.toggleSelected();
                if(item.isSelected())
                    selectedItems.add(item);
                else
                    selectedItems.remove(item);
                mListener.onGallerySelectionChanged(selectedItems);
                // Only this cell is rebound, so it can show its new selected state.
                notifyItemChanged(position);
            }
        });
    }
    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
