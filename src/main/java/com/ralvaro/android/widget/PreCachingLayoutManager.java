package com.ralvaro.android.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A vertical list that lays out one screen height beyond the visible area, so the rows just below
 * are bound and their images requested before they scroll in.
 */
public class PreCachingLayoutManager extends LinearLayoutManager {
    private final int extraLayoutSpace;

    public PreCachingLayoutManager(Context context) {
        super(context);
        // Read once, here. On a 1920-pixel-tall screen, 1920 extra pixels are laid out. Nothing in
        // this class updates the value later.
        extraLayoutSpace = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return extraLayoutSpace;
    }
}
