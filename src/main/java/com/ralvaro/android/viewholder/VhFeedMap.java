/*
 * Holds the map row's image and address views, found once when the row is created; the image is a
 * drawee view loaded from a URI.
 */
package com.ralvaro.android.viewholder;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvaro.android.R;

public class VhFeedMap extends VhFeedBase {
    public SimpleDraweeView image;
    public TextView address;

    public VhFeedMap(View v) {
        super(v);
        image = (SimpleDraweeView) v.findViewById(R.id.li_feed_iv_image);
        address = (TextView) v.findViewById(R.id.li_feed_tv_address);
    }
}
