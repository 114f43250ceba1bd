package com.ralvaro.android.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvaro.android.R;
import com.ralvaro.android.toolbox.TypefaceOps;

/**
 * Caches a location row's views so they are looked up once per inflated row.
 */
class LocationAdapter$AuthorViewHolder {
    @Bind(R.id.btn_basic_location_follow)
    ImageButton follow;
    @Bind(R.id.tv_basic_location_name)
    TextView name;
    final LocationAdapter adapter;

    public LocationAdapter$AuthorViewHolder(LocationAdapter adapter, View view) {
        this.adapter = adapter;
        // Must run before the typeface call, because name is null until the fields are bound.
        ButterKnife.bind(this, view);
        TypefaceOps.setTypeface(2, view.getContext(), name);
    }
}
