/*
 * Shows one PFMedia thumbnail cell. The constructor binds three ImageViews with ButterKnife;
 * bind() shows the play overlay for non-image media, always hides the tick and loads the thumbnail
 * through Glide. Unlike VhGalleryItem it has no selection state.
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
import com.ralvaro.android.model.PFMedia;

public class VhMediaItem extends RecyclerView.ViewHolder {
    Context mCtx;
    View    root;

    @Bind(R.id.iv_img) ImageView iv_img;
    @Bind(R.id.iv_play) ImageView iv_play;
    @Bind(R.id.iv_tick) ImageView iv_tick;


    public VhMediaItem(View v){
        super(v);
        root = v;
        ButterKnife.bind(this, v);
        mCtx = v.getContext();
    }

    public void bind(PFMedia media){
        // type 0 is a still image, anything else gets the play overlay
        if (media.getType() == PFMedia.IMAGE)
            iv_play.setVisibility(View.GONE);
        else
            iv_play.setVisibility(View.VISIBLE);

        // The tick is hidden on every bind, which also clears any tick left from an earlier use of
        // a recycled holder.
        iv_tick.setVisibility(View.GONE);

        Uri uri = Uri.parse(media.getThumbnail());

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
