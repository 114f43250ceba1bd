/*
 * Binds the header row of a feed item: avatar image, author name, relative time, and taps that
 * open either the author's profile or the item's detail screen. bind reads every value from the
 * item at bind time and attaches the one profileListener to both the name and the avatar, so
 * either of them opens ProfileActivity with the author's id.
 */
package com.ralvaro.android.parts;

import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;

import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.view.activity.FeedDetailsActivity;
import com.ralvaro.android.view.activity.ProfileActivity;
import com.ralvaro.android.viewholder.VhFeedBase;
import com.ralvaro.android.viewholder.VhFeedHeader;

public class HeaderPart extends BasicPart {
    public HeaderPart(PFFeedItem item) {
        this.item = item;
    }
    @Override
    public int getItemViewType() {
        // View type 0 must map to a VhFeedHeader holder, because bind casts to that class.
        return 0;
    }

    @Override
    public void bind(VhFeedBase holder) {
        VhFeedHeader vh = (VhFeedHeader) holder;

        PFUser author = item.getAuthor();

        vh.avatar.setImageURI(Uri.parse(item.getFeedAvatarUrl()));
        String name = author.getFullname();
        // Names longer than 27 characters keep their first 27 and gain "...", so a 35-character
        // name is shown as 30 characters; a name of exactly 27 is left unchanged.
        if( name.length() > 27)
            name = name.substring(0,27) + "...";
        vh.author.setText(name);
        vh.author.setOnClickListener(profileListener);
        vh.avatar.setOnClickListener(profileListener);
        vh.date.setText(item.getTimeAgoText());



        // listener
        holder.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CGLogger.i("HeaderPart OnClick");

                Bundle bundle = new Bundle();
                // Passes the same extras as the footer row click, the id under "feedId" and the
                // serialized item under "item".
                bundle.putLong("feedId", item.getId());
                bundle.putSerializable("item", item);
                CGLogger.i("Changing to feedDetails, distance is " + item.getDistance());
                IntentTools.changeActivityWithExtras(v.getContext(), FeedDetailsActivity.class, bundle);
            }
        });



    }



    View.OnClickListener profileListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            // The profile screen receives only the author's id, under the key "id".
            bundle.putLong("id", item.getAuthor().getId());
            IntentTools.changeActivityWithExtras(view.getContext(), ProfileActivity.class, bundle);
        }
    };

    SpannableString tagText;
}
