/*
 * Base of feed entries: each reports a view type and binds its data into a given holder.
 */
package com.ralvaro.android.parts;

import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.viewholder.VhFeedBase;

public abstract class BasicPart {

    /**
     * Set by subclass constructors; AdPart leaves it null.
     */
    PFFeedItem item;

    public abstract int getItemViewType();
    public abstract void bind(VhFeedBase holder);

    public PFFeedItem getFeedItem() {
        return item;
    }
}
