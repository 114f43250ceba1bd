/*
 * Abstract base that stores a feed item and reports view-type code 2.
 */
package com.ralvaro.android.parts;

import com.ralvaro.android.model.PFFeedItem;

public abstract class MediaPart extends BasicPart {
    PFFeedItem item;
    public MediaPart(PFFeedItem item) {
        this.item = item;
    }

    @Override
    public int getItemViewType() {
        return 2;
    }
}
