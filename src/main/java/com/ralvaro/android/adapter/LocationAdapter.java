/*
 * Lists PFLocationLevel entries as rows, each with a name and a follow toggle. getView inflates a
 * row only when no recycled view is offered, and keeps the row's AuthorViewHolder in the view tag.
 * On every bind it sets the follow icon from the level's followed flag and attaches a new
 * FollowClickListener for that level. A click flips the flag on the shared level object, shows the
 * accent icon, plays the adapter's scale animation and sends the new state through PFApi.
 */
package com.ralvaro.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvaro.android.R;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.model.PFLocationLevel;
import com.ralvaro.android.toolbox.TypefaceOps;

import java.util.ArrayList;

public class LocationAdapter extends ArrayAdapter<PFLocationLevel> {
    ArrayList<PFLocationLevel> mLevels;
    Context mCtx;
    /**
     * One animation instance is loaded once and shared by every row's follow button.
     */
    Animation animScale;

    public LocationAdapter(Context context, ArrayList<PFLocationLevel> objects) {
        super(context, R.layout.sublayout_basic_location, objects);
        this.mLevels = objects;
        this.mCtx = context;

        animScale = AnimationUtils.loadAnimation(mCtx, R.anim.anim_scale_up);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        AuthorViewHolder viewHolder; // view lookup cache stored in tag
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.sublayout_basic_location, parent, false);
            viewHolder = new AuthorViewHolder(this, convertView);
        }else{
            viewHolder = (AuthorViewHolder)convertView.getTag();
        }

        // Populate the data into the template view using the data object
        PFLocationLevel level = mLevels.get(position);
        if(level.isFollowed()){
            viewHolder.follow.setImageResource(R.drawable.v2_btn_followed);
        }else{
            viewHolder.follow.setImageResource(R.drawable.v2_btn_follow);
        }
        // A new listener is set on every bind, so a recycled row acts on the level it now shows
        // and not on the one it showed before.
        viewHolder.follow.setOnClickListener(new FollowClickListener(this, level));

        viewHolder.name.setText(level.getName());
        // Return the completed view to render on screen
        convertView.setTag(viewHolder);
        return convertView;
    }

    static class FollowClickListener implements View.OnClickListener {
        final LocationAdapter adapter;
        final PFLocationLevel level;

        FollowClickListener(LocationAdapter adapter, PFLocationLevel level) {
            this.adapter = adapter;
            this.level = level;
        }

        public void onClick(View view) {
            view.startAnimation(adapter.animScale);
            ImageButton button = (ImageButton)view;
            // The flag is flipped on the list's own object, so the next getView for this row draws
            // the followed or follow icon to match.
            level.setFollowed(!level.isFollowed());
            if (level.isFollowed())
                button.setImageResource(R.drawable.v2_btn_followed_accent);
            else
                button.setImageResource(R.drawable.v2_btn_follow_accent);
            // Sends the new followed state rather than a toggle request; no callback is given for
            // the reply.
            PFApi.getInstance().followLocation(level.getId(), level.isFollowed(), null);
        }
    }

    static class AuthorViewHolder {
        @Bind(R.id.btn_basic_location_follow)
        ImageButton follow;
        @Bind(R.id.tv_basic_location_name)
        TextView name;
        final LocationAdapter adapter;

        public AuthorViewHolder(LocationAdapter adapter, View view) {
            this.adapter = adapter;
            // ButterKnife.bind fills follow and name from the row first, so name is already set
            // when the typeface call below uses it.
            ButterKnife.bind(this, view);
            TypefaceOps.setTypeface(TypefaceOps.REGULAR, view.getContext(), name);
        }
    }
}
