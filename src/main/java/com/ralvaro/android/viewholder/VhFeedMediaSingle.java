/*
 * Holds one media image and the play icon over it; binding shows the icon for a video and hides it
 * for a picture.
 */
package com.ralvaro.android.viewholder;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvaro.android.R;

public class VhFeedMediaSingle extends VhFeedBase {
    public SimpleDraweeView image;
    public View playIcon;

    public VhFeedMediaSingle(View v) {
        super(v);
        image = (SimpleDraweeView) v.findViewById(R.id.li_feed_iv_image);
        playIcon = v.findViewById(R.id.li_feed_iv_playicon);
    }
}
