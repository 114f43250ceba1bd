package com.ralvaro.android.adapter;

import android.os.Bundle;
import android.view.View;

import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.view.activity.GalleryActivity;

/**
 * Opens the gallery at the tapped media item, passing the whole media list.
 */
class ProfileMediaAdapter$1 implements View.OnClickListener {
    final ProfileMediaAdapter adapter;
    final int position;

    ProfileMediaAdapter$1(ProfileMediaAdapter adapter, int i) {
        this.adapter = adapter;
        position = i;
    }

    public void onClick(View view) {
        Bundle bundle;
        bundle = new Bundle();
        bundle.putSerializable("medias", adapter.mItems);
        // Turns the adapter position back into a media index by removing the header offset:
        // position 3 opens index 2.
        bundle.putInt("index", position-1);
        IntentTools.changeActivityWithExtras(adapter.mCtx, GalleryActivity.class, bundle);
    }


}
