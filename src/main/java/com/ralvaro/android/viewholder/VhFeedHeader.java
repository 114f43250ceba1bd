/*
 * Finds the avatar, author and date views of a feed header row once, so binding a recycled row
 * needs no further lookups.
 */
package com.ralvaro.android.viewholder;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvaro.android.R;

public class VhFeedHeader extends VhFeedBase {
    public SimpleDraweeView avatar;
    public TextView author;
    public TextView date;

    public VhFeedHeader(View v) {
        super(v);
        avatar = (SimpleDraweeView) v.findViewById(R.id.li_feed_iv_avatar);
        author = (TextView) v.findViewById(R.id.li_feed_tv_author);
        date = (TextView) v.findViewById(R.id.li_feed_tv_date);
    }
}
