/*
 * Binds a single cover image for a feed item and, when the image is tapped, opens GalleryActivity
 * with the item's whole image list.
 */
package com.ralvaro.android.parts;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.view.activity.GalleryActivity;
import com.ralvaro.android.viewholder.VhFeedBase;
import com.ralvaro.android.viewholder.VhFeedMediaSingle;

public class ImageMediaPart extends BasicPart {
    public ImageMediaPart(PFFeedItem item) {
        this.item = item;
    }

    @Override
    public int getItemViewType() {
        // View type 2 must map to a VhFeedMediaSingle holder, because bind casts to that class.
        return 2;
    }

    @Override
    public void bind(VhFeedBase holder) {
        VhFeedMediaSingle vh = (VhFeedMediaSingle) holder;
        String url = item.getFeedCoverUrl();
        // With no cover URL, the image and its click listener of the last bind are cleared.
        if( url != null) {
            vh.image.setImageURI(Uri.parse(url));

            vh.image.setOnClickListener(listener);
        } else {
            vh.image.setImageURI((Uri) null);
            vh.image.setOnClickListener(null);
        }
        // The play icon is hidden on every bind, since this part only shows still images.
        vh.playIcon.setVisibility(View.GONE);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CGLogger.i("Image clicked");

            Bundle bundle = new Bundle();
            // The full list from getImages is passed under "images", not just the cover URL that
            // was displayed.
            bundle.putStringArrayList("images", item.getImages());
            IntentTools.changeActivityWithExtras(view.getContext(), GalleryActivity.class, bundle);
        }
    };
}
