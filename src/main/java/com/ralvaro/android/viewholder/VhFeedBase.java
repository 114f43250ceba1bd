package com.ralvaro.android.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base for the feed rows that the parts bind; FeedAdapter makes the subclass that matches each
 * part's view type.
 */
public abstract class VhFeedBase extends RecyclerView.ViewHolder {
    View view;

    public VhFeedBase(View v) {
        super(v);
        // Kept so setClickListener can put the listener on the whole row.
        view = v;
    }

    /**
     * The listener goes on the whole row view, not on a child.
     */
    public void setClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
