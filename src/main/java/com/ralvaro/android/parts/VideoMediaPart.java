/*
 * Shows a video item as its cover image with a play icon over it. A tap opens the player screen
 * with the video's path. The part reuses view-type code 2, like MediaPart, and binds against a
 * VhFeedMediaSingle holder.
 */
package com.ralvaro.android.parts;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.model.PFMedia;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.view.activity.PlayerActivity;
import com.ralvaro.android.viewholder.VhFeedBase;
import com.ralvaro.android.viewholder.VhFeedMediaSingle;

public class VideoMediaPart extends BasicPart {
    public VideoMediaPart(PFFeedItem item) {
        this.item = item;
    }

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public void bind(VhFeedBase cvh) {
        VhFeedMediaSingle fmh = (VhFeedMediaSingle) cvh;

        // The image shows the item's cover URL, not the video, and the click listener starts
        // playback.
        fmh.image.setImageURI(Uri.parse(item.getFeedCoverUrl()));
        fmh.image.setOnClickListener(videoListener);
        fmh.playIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the item's video only on click and passes its path to PlayerActivity under the "url"
     * key.
     */
    View.OnClickListener videoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CGLogger.i("Play the video");

            PFMedia video = item.getVideo();

            Bundle bundle = new Bundle();
            bundle.putString("url", video.getPath());
            IntentTools.changeActivityWithExtras(v.getContext(), PlayerActivity.class, bundle);
        }
    };
}
