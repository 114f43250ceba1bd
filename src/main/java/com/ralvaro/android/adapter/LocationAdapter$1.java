package com.ralvaro.android.adapter;

import android.view.View;
import android.widget.ImageButton;

import com.ralvaro.android.R;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.model.PFLocationLevel;

/**
 * Click handler that flips a level's follow state locally, then reports the new state to the
 * server.
 */
class LocationAdapter$1 implements View.OnClickListener {
    final LocationAdapter adapter;
    final PFLocationLevel level;

    LocationAdapter$1(LocationAdapter adapter, PFLocationLevel pflocationlevel) {
        this.adapter = adapter;
        level = pflocationlevel;
    }

    public void onClick(View view) {
        view.startAnimation(adapter.animScale);
        ImageButton imagebutton = (ImageButton)view;
        // The local flag flips before the request is sent, so the UI changes even if the call
        // later fails; no callback is passed, so the result is never handled.
        level.setFollowed(!level.isFollowed());
        if (level.isFollowed())
            imagebutton.setImageResource(R.drawable.v2_btn_followed_accent);
        else
            imagebutton.setImageResource(R.drawable.v2_btn_follow_accent);
        PFApi.getInstance().followLocation(level.getId(), level.isFollowed(), null);
    }
}
