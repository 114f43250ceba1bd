package com.ralvaro.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;

import com.ralvaro.android.R;
import com.ralvaro.android.model.PFLocationLevel;

import java.util.ArrayList;

/**
 * List adapter for location levels that shows each level's name and a follow toggle.
 */
public class LocationAdapter extends ArrayAdapter<PFLocationLevel> {
    ArrayList<PFLocationLevel> mLevels;
    Context mCtx;
    Animation animScale;

    public LocationAdapter(Context context, ArrayList<PFLocationLevel> objects) {
        super(context, R.layout.sublayout_basic_location, objects);
        this.mLevels = objects;
        this.mCtx = context;

        // Loaded once here and shared by every row's click listener, so it is not reloaded on each
        // click.
        animScale = AnimationUtils.loadAnimation(mCtx, R.anim.anim_scale_up);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        LocationAdapter$AuthorViewHolder viewHolder; // view lookup cache stored in tag
        // A new row gets a fresh holder; a recycled row reuses the holder stored in its tag, which
        // the tag set below guarantees.
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.sublayout_basic_location, parent, false);
            viewHolder = new LocationAdapter$AuthorViewHolder(this, convertView);
        }else{
            viewHolder = (LocationAdapter$AuthorViewHolder)convertView.getTag();
        }

        // Populate the data into the template view using the data object
        PFLocationLevel level = mLevels.get(position);
        // The icon is reset on every bind, because a recycled row may still show the previous
        // level's state.
        if(level.isFollowed()){
            viewHolder.follow.setImageResource(R.drawable.v2_btn_followed);
        }else{
            viewHolder.follow.setImageResource(R.drawable.v2_btn_follow);
        }
        // A new listener is attached on every bind so the click acts on this row's level, not on
        // the level the recycled view last showed.
        viewHolder.follow.setOnClickListener(new LocationAdapter$1(this, level));

        viewHolder.name.setText(level.getName());
        // Return the completed view to render on screen
        convertView.setTag(viewHolder);
        return convertView;
    }
}
