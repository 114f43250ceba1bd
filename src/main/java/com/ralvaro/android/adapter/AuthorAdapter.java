/*
 * Shows a list of authors, one li_author row per user, with a resized avatar, the full name and a
 * follow toggle. getView reuses rows through an AuthorViewHolder kept in the row's tag, then
 * rebinds every field and listener for the user at that position. Tapping the follow button flips
 * the user's followed flag locally and sends the new state through PFApi. Tapping the name or the
 * avatar opens ProfileActivity with the user's id.
 */
package com.ralvaro.android.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvaro.android.R;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.app.PFApplication;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.StringOps;
import com.ralvaro.android.toolbox.TypefaceOps;
import com.ralvaro.android.view.activity.ProfileActivity;

import java.util.ArrayList;

public class AuthorAdapter extends ArrayAdapter<PFUser>{

    /**
     * This is the same list handed to the superclass, so getView reads from the items that
     * ArrayAdapter counts.
     */
    ArrayList<PFUser> mAuthors;
    Context mCtx;
    /**
     * Loaded once and reused as the tap feedback on every follow button.
     */
    Animation animScale;

    public AuthorAdapter(Context ctx, ArrayList<PFUser> items) {
        super(ctx, R.layout.li_author, items);
        mAuthors = items;
        mCtx = ctx;
        animScale = AnimationUtils.loadAnimation(mCtx, R.anim.scale);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        final AuthorViewHolder holder;
        // A new row builds its holder, which binds the views. A reused row takes back the holder
        // stored by the setTag call at the end of this method.
        if (convertView == null) {
            view = LayoutInflater.from(mCtx).inflate(R.layout.li_author, parent, false);
            holder = new AuthorViewHolder(view);
        }
        else {
            view = convertView;
            holder = (AuthorViewHolder) view.getTag();
        }

        final PFUser user = mAuthors.get(position);
        // Asks for the x128 size of the user's avatar, using the link StringOps builds from the
        // avatar URL.
        holder.avatar.setImageURI(Uri.parse(StringOps.getCloudfrontResizeLink(user.getAvatarUrl(), "x128")));
        if(user.isFollowed())
            holder.follow.setImageResource(R.drawable.ic_followed);
        else
            holder.follow.setImageResource(R.drawable.ic_follow);
        // the follow button is hidden on the current user's own entry
        if(PFApplication.getInstance().getCurrentUser().getId() != user.getId()) {
            // Both branches set the visibility, because a reused row may come from a user in the
            // other case.
            holder.follow.setVisibility(View.VISIBLE);
            holder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(animScale);
                    ImageButton btn = (ImageButton) v;
                    // The flag is flipped first so that the icon and the API call both use the new
                    // state. The request is sent with a null callback.
                    user.setIsFollowed(!user.isFollowed());
                    if(user.isFollowed())
                        btn.setImageResource(R.drawable.follow_on);
                    else
                        btn.setImageResource(R.drawable.follow_off);
                    PFApi.getInstance().followAuthor(user.getId(), user.isFollowed(), null);
                }
            });
        } else {
            holder.follow.setVisibility(View.GONE);
        }
        holder.name.setText(user.getFullname());
        // The name and the avatar share one listener, which puts the user id into the extras under
        // the key "id".
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putLong("id", user.getId());
                IntentTools.changeActivityWithExtras(mCtx, ProfileActivity.class, b);
            }
        };
        holder.name.setOnClickListener(listener);
        holder.avatar.setOnClickListener(listener);

        view.setTag(holder);
        return view;
    }

    class AuthorViewHolder {

        @Bind(R.id.au_ItemAvatar)
        SimpleDraweeView avatar;
        @Bind(R.id.au_ItemName)
        TextView name;
        @Bind(R.id.au_FollowButton)
        ImageButton follow;

        public AuthorViewHolder(View view) {
            ButterKnife.bind(this, view);

            TypefaceOps.setTypeface(TypefaceOps.REGULAR, view.getContext(), name);
        }
    }
}
