/*
 * Feed entry pairing a feed item's video thumbnail with its first image. Tapping the thumbnail
 * opens PlayerActivity with the video's path, and tapping the image opens GalleryActivity; bind
 * fills a VhFeedMediaDouble and shows its play icon.
 */
package com.ralvaro.android.parts;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.model.PFMedia;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.StringOps;
import com.ralvaro.android.view.activity.GalleryActivity;
import com.ralvaro.android.view.activity.PlayerActivity;
import com.ralvaro.android.viewholder.VhFeedBase;
import com.ralvaro.android.viewholder.VhFeedMediaDouble;

import java.util.List;

public class DoubleVideoImageMediaPart extends BasicPart {
    public DoubleVideoImageMediaPart(PFFeedItem feed){
        this.item = feed;
    }

    @Override
    public int getItemViewType() {
        return 3;
    }

    /**
     * Unlike the image-only part, sends the image string list under "images" with no index, rather
     * than medias under "medias".
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CGLogger.i("Image clicked");

            Bundle b = new Bundle();
            b.putStringArrayList("images", item.getImages());
            IntentTools.changeActivityWithExtras(view.getContext(), GalleryActivity.class, b);

        }
    };

    /**
     * item.getVideo() must be non-null when the click happens; its path goes under "url".
     */
    View.OnClickListener videoListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            PFMedia m = item.getVideo();

            Bundle b = new Bundle();
            b.putString("url", m.getPath());
            IntentTools.changeActivityWithExtras(view.getContext(), PlayerActivity.class, b);

        }
    };


    @Override
    public void bind(VhFeedBase holder) {
        // Needs a non-null video and at least one image; the thumbnail goes to image1 and the
        // first image to image2, both at the "x384" size.
        List<String> images = item.getImages();

        String thumbnailUrl = StringOps.getCloudfrontResizeLink(item.getVideo().getThumbnail(), "x384");
        String imageUrl = StringOps.getCloudfrontResizeLink(images.get(0), "x384");


        VhFeedMediaDouble holder2 = (VhFeedMediaDouble) holder;
        holder2.image1.setImageURI(Uri.parse(thumbnailUrl));
        holder2.image1.setOnClickListener(videoListener);

        holder2.image2.setImageURI(Uri.parse(imageUrl));
        holder2.image2.setOnClickListener(listener);

        holder2.playIcon.setVisibility(View.VISIBLE);

    }


}
