/*
 * Holds one thumbnail cell of a gallery grid. The constructor binds three ImageViews through
 * ButterKnife, and bind() fills them from a PFGalleryItem: it toggles a play overlay and a
 * selection tick, then loads the thumbnail file with Glide. Clicks are routed by the caller to the
 * whole root view.
 */
package com.ralvaro.android.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralvaro.android.R;
import com.ralvaro.android.model.PFGalleryItem;
import com.ralvaro.android.model.PFMedia;

public class VhGalleryItem extends RecyclerView.ViewHolder  {
    Context mCtx;
    View    root;

    @Bind(R.id.iv_img) ImageView iv_img;
    @Bind(R.id.iv_play) ImageView iv_play;
    @Bind(R.id.iv_tick) ImageView iv_tick;


    public VhGalleryItem(View v){
        super(v);
        root = v;
        // Binding needs v's view tree, so it runs after super(v); the context is kept for the
        // Glide loads in bind().
        ButterKnife.bind(this, v);
        mCtx = v.getContext();
    }

    public void bind(PFGalleryItem item){
        // type 0 is a still image, anything else gets the play overlay
        if (item.getMedia().getType() == PFMedia.IMAGE)
            iv_play.setVisibility(View.GONE);
        else
            iv_play.setVisibility(View.VISIBLE);

        // Set on every bind in both directions, so a recycled holder never keeps the tick of the
        // item it showed before.
        if (item.isSelected())
            iv_tick.setVisibility(View.VISIBLE);
        else
            iv_tick.setVisibility(View.GONE);

        Uri uri = Uri.parse("file://" + item.getMedia().getThumbnail());

        // Requests a 128 by 128 decode and center-crops it, so every cell shows a square
        // thumbnail.
        Glide.with(mCtx)
                .load(uri)
                .override(128, 128)
                .centerCrop()
                .into(iv_img);

    }

    public void setOnClickListener(View.OnClickListener listener){
        root.setOnClickListener(listener);
    }

}
