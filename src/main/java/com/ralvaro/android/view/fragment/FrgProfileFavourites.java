package com.ralvaro.android.view.fragment;

import com.ralvaro.android.R;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;

/**
 * The profile's favourites tab: the feeds the author saved, shown like their own feeds.
 */
public class FrgProfileFavourites extends FrgProfileFeeds {

    /**
     * Only the source and the empty message differ from the feeds tab.
     */
    @Override
    void load(long authorId, Callback callback) {
        PFApi.getInstance().getUserFavourites(authorId, callback);
    }

    @Override
    int getEmptyText() {
        return R.string.profile_nofavourites;
    }
}
