package com.ralvaro.android.viewholder;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvaro.android.R;

/**
 * Two media side by side; the play icon sits on the first, where a video's thumbnail goes.
 */
public class VhFeedMediaDouble extends VhFeedBase {
    public SimpleDraweeView image1;
    public SimpleDraweeView image2;
    public View playIcon;

    public VhFeedMediaDouble(View v) {
        super(v);
        image1 = (SimpleDraweeView) v.findViewById(R.id.li_feed_iv_image1);
        image2 = (SimpleDraweeView) v.findViewById(R.id.li_feed_iv_image2);
        // Binding must set this icon's visibility every time, because a recycled holder keeps the
        // previous feed's state.
        playIcon = v.findViewById(R.id.li_feed_iv_playicon);
    }
}
