/*
 * Feed entry showing the first two images of a feed item side by side, each opening the gallery at
 * its own position when tapped. bind loads resized images into a VhFeedMediaDouble and attaches
 * the two click listeners held as fields.
 */
package com.ralvaro.android.parts;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.StringOps;
import com.ralvaro.android.view.activity.GalleryActivity;
import com.ralvaro.android.viewholder.VhFeedBase;
import com.ralvaro.android.viewholder.VhFeedMediaDouble;

import java.util.List;

public class DoubleImageMediaPart extends BasicPart {
    public DoubleImageMediaPart(PFFeedItem feed){
        this.item = feed;
    }

    /**
     * Shares type 3 with DoubleVideoImageMediaPart; both bind a VhFeedMediaDouble.
     */
    @Override
    public int getItemViewType() {
        return 3;
    }

    /**
     * Sends the item's medias with index 0 to GalleryActivity; listener2 sends index 1 for the
     * second image. The item is read when the click happens.
     */
    View.OnClickListener listener1 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CGLogger.i("Image clicked");

            Bundle b = new Bundle();
            b.putSerializable("medias", item.getMedias());
            b.putInt("index", 0);
            IntentTools.changeActivityWithExtras(view.getContext(), GalleryActivity.class, b);

        }
    };

    View.OnClickListener listener2 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CGLogger.i("Image clicked");

            Bundle b = new Bundle();
            b.putSerializable("medias", item.getMedias());
            b.putInt("index", 1);
            IntentTools.changeActivityWithExtras(view.getContext(), GalleryActivity.class, b);

        }
    };

    @Override
    public void bind(VhFeedBase holder) {
        // The item needs at least two images, since get(1) throws on fewer. Both links request the
        // "x384" resize variant.
        List<String> images = item.getImages();

        String image1Url = StringOps.getCloudfrontResizeLink(images.get(0), "x384");
        String image2Url = StringOps.getCloudfrontResizeLink(images.get(1), "x384");

        VhFeedMediaDouble holder2 = (VhFeedMediaDouble) holder;
        holder2.image1.setImageURI(Uri.parse(image1Url));
        holder2.image1.setOnClickListener(listener1);

        holder2.image2.setImageURI(Uri.parse(image2Url));
        holder2.image2.setOnClickListener(listener2);

        // Hidden explicitly, since the video-and-image part sets the play icon of the same holder
        // type visible.
        holder2.playIcon.setVisibility(View.GONE);

    }


}
