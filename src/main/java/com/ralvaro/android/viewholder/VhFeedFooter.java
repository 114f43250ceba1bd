/*
 * Finds a feed footer's title, place, like, comment, more and share views once, in the
 * constructor, and exposes them as public fields for the adapter to bind.
 */
package com.ralvaro.android.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvaro.android.R;

public class VhFeedFooter extends VhFeedBase {
    public TextView title;
    public TextView location1;
    public TextView location2;
    /**
     * arrow, options and share may be any view in the layout, while like and comment must be
     * Buttons for these casts.
     */
    public View arrow;
    public Button like;
    public Button comment;
    public View options;
    public View share;

    public VhFeedFooter(View v) {
        super(v);
        title = (TextView) v.findViewById(R.id.li_feed_tv_title);
        location1 = (TextView) v.findViewById(R.id.li_feed_tv_location_level1);
        location2 = (TextView) v.findViewById(R.id.li_feed_tv_location_level2);
        arrow = v.findViewById(R.id.li_feed_iv_arrow);
        like = (Button) v.findViewById(R.id.li_feed_btn_like);
        comment = (Button) v.findViewById(R.id.li_feed_btn_comment);
        options = v.findViewById(R.id.li_feed_btn_more);
        share = v.findViewById(R.id.li_feed_btn_share);
    }
}
