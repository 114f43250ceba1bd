/*
 * Builds and binds the footer row of a feed item, which holds highlighted hashtags, location
 * links, like and comment counts, share, and an options menu. The constructor scans the item's
 * content once for hashtags and keeps the styled result in tagText, which bind then puts into the
 * title view. bind loads the liked and not-liked drawables into fields and attaches the four
 * button listeners. likeListener reads those drawable fields, so it relies on bind having run on
 * this part first. The listeners change the shared item in place and send each change through
 * PFApi with a null callback.
 */
package com.ralvaro.android.parts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvaro.android.R;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.app.PFApplication;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.model.PFLocationLevel;
import com.ralvaro.android.toolbox.CGAnalytics;
import com.ralvaro.android.toolbox.CGDialogs;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.StringOps;
import com.ralvaro.android.view.activity.CommentsActivity;
import com.ralvaro.android.view.activity.FeedDetailsActivity;
import com.ralvaro.android.view.activity.LocationDetailsActivity;
import com.ralvaro.android.viewholder.VhFeedBase;
import com.ralvaro.android.viewholder.VhFeedFooter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FooterPart extends BasicPart {
    /**
     * Reloaded on every like, comment or share click and started on the clicked view, so the field
     * only holds the most recent click's animation.
     */
    Animation animScale;

    /**
     * Set by bind for the current holder's context and read later by likeListener to swap the like
     * icon without rebinding.
     */
    Drawable isLikedActive;
    Drawable isLikedPassive;

    /**
     * Set once the delete action runs, which keeps the delete entry out of every later options
     * menu opened from this part instance.
     */
    boolean isDeleted = false;

    public FooterPart(PFFeedItem item) {
        this.item = item;
        tagText = new SpannableString(item.getContent());
        // Matches a '#' followed by one or more characters that are not '#', '^' or whitespace, so
        // "Go #beach now" gives one span over "#beach" (start 3, end 9) and "#a#b" gives two
        // spans, "#a" and "#b".
        Pattern p = Pattern.compile("#([^#^\\s]+)");

        Matcher m = p.matcher(tagText);
        while(m.find()){
            final int start = m.start();
            final int end = m.end();

            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // A tap on a tag only writes a log line; nothing is opened.
                    CGLogger.i("Clicked on tag");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Each tag is drawn in one fixed colour with no underline, in place of the
                    // default link style.
                    int linkColor = Color.parseColor("#e78964");
                    ds.linkColor = linkColor;
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false); // set to false to remove underline
                }
            };
            tagText.setSpan(span,start,end,0);

        }
    }

    @Override
    public int getItemViewType() {
        // View type 1 must map to a VhFeedFooter holder, because bind casts to that class and any
        // other holder would throw ClassCastException.
        return 1;
    }

    @Override
    public void bind(VhFeedBase holder) {
        VhFeedFooter vh = (VhFeedFooter) holder;

        Context context = vh.title.getContext();
        // Loaded on each bind from the holder's own context, so likeListener always has drawables
        // for the view it was last attached to.
        isLikedActive = ContextCompat.getDrawable(context,R.drawable.ic_item_liked_active);
        isLikedPassive = ContextCompat.getDrawable(context,R.drawable.ic_item_liked_passive);

        vh.title.setText(tagText);
        final ArrayList<PFLocationLevel> locations = item.getLevels();
        // With no levels, the location views are emptied of what earlier binds left.
        if( locations != null && locations.size() > 0 ) {
            final PFLocationLevel level0 = locations.get(0);
            // The first level's name is shown and tapping it opens LocationDetailsActivity with
            // that level serialized under "location".
            vh.location1.setText(level0.getName());
            vh.location1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("location", level0);
                    IntentTools.changeActivityWithExtras(view.getContext(), LocationDetailsActivity.class, bundle);
                }
            });

            if( locations.size() > 1) {
                // Made visible explicitly because a recycled holder may still have the second
                // location and arrow hidden by an earlier bind of an item with a single level.
                vh.location2.setVisibility(View.VISIBLE);
                vh.arrow.setVisibility(View.VISIBLE);
                final PFLocationLevel level1 = locations.get(1);
                vh.location2.setText(level1.getName());
                vh.location2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("location", level1);
                        IntentTools.changeActivityWithExtras(view.getContext(), LocationDetailsActivity.class, bundle);
                    }
                });
            } else {
                vh.arrow.setVisibility(View.GONE);
                vh.location2.setVisibility(View.GONE);
            }
        } else {
            vh.location1.setText("");
            vh.location1.setOnClickListener(null);
            vh.arrow.setVisibility(View.GONE);
            vh.location2.setVisibility(View.GONE);
        }

        // The liked state decides which icon is drawn to the left of the like count; the count is
        // shown with a trailing space.
        if (item.isLiked()) {
            vh.like.setCompoundDrawablesWithIntrinsicBounds(isLikedActive,null,null,null);
        } else {
            vh.like.setCompoundDrawablesWithIntrinsicBounds(isLikedPassive,null,null,null);
        }
        vh.like.setText(item.getNumLikes() + " ");
        vh.like.setOnClickListener(likeListener);

        vh.comment.setText(item.getNumComments() + " ");
        vh.comment.setOnClickListener(commentListener);
        vh.options.setOnClickListener(optionsListener);
        vh.share.setOnClickListener(shareListener);

        // listener
        holder.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CGLogger.i("FooterPart OnClick");

                Bundle bundle = new Bundle();
                bundle.putLong("feedId", item.getId());
                bundle.putSerializable("item", item);

                IntentTools.changeActivityWithExtras(v.getContext(), FeedDetailsActivity.class, bundle);
            }
        });
    }

    View.OnClickListener likeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            animScale = AnimationUtils.loadAnimation(v.getContext(), R.anim.button_scale);
            // The like view has to be a Button, since the text is set through this cast.
            Button b = (Button) v;
            v.startAnimation(animScale);
            // The liked flag flips first and the count follows it, so an item with 4 likes that
            // was not liked becomes liked with 5, and a second click returns it to 4.
            item.setIsLiked(!item.isLiked());
            v.invalidate();
            if(item.isLiked()) {
                b.setCompoundDrawablesWithIntrinsicBounds(isLikedActive,null,null,null);
                item.setNumLikes(item.getNumLikes() +1 );
            } else {
                b.setCompoundDrawablesWithIntrinsicBounds(isLikedPassive,null,null,null);
                item.setNumLikes(item.getNumLikes() -1 );
            }
            // The new liked state goes to the API after the local change, so the screen updates at
            // once whatever the request later returns.
            PFApi.getInstance().like(item.getId(), item.isLiked(), null);
            b.setText(item.getNumLikes() + "");
            b.invalidate();
        }
    };


    View.OnClickListener commentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CGAnalytics.getInstance().button("feed yorum");
            animScale = AnimationUtils.loadAnimation(v.getContext(), R.anim.button_scale);
            v.startAnimation(animScale);
            Bundle bundle = new Bundle();
            // CommentsActivity receives only the item id, not the serialized item.
            bundle.putLong("feedId", item.getId());
            IntentTools.changeActivityWithExtras(v.getContext(), CommentsActivity.class, bundle);
        }
    };

    View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CGAnalytics.getInstance().button("feed share");
            animScale = AnimationUtils.loadAnimation(v.getContext(), R.anim.button_scale);
            v.startAnimation(animScale);

            String excerptText = "";
            // Content over 70 characters is cut to its first 70 (indices 0 to 69); content of 70
            // or fewer is used whole.
            if( item.getContent().length() > 70)
                excerptText = item.getContent().substring(0,70);
            else
                excerptText = item.getContent();

            // The share text is the quoted excerpt followed by the item's SEO path appended to a
            // fixed site prefix, while the full content is passed as the first text argument.
            IntentTools.shareIntent(v.getContext(), item.getContent(), "\"" + excerptText + "\" https://www.postboard.example" + item.getSeoUrl());
        }
    };

    View.OnClickListener optionsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CGAnalytics.getInstance().button("feed üç nokta");
            final Context context = v.getContext();
            // The report reasons come from a string-array resource, and the selected entry's text,
            // not its index, is sent with the report.
            final String[] reason = StringOps.getStringArrayResource(context, R.array.feed_report_reasons);

            // Labels and actions are built in lockstep, each label added together with its action,
            // so the position the dialog reports picks the matching Runnable; adding one without
            // the other would shift every later option.
            final ArrayList<String> strList = new ArrayList<>();
            final ArrayList<Runnable> actions = new ArrayList<>();

            // Can't report your own feed item
            if( item.getAuthor().getId() != PFApplication.getInstance().getCurrentUser().getId() ) {
                strList.add(StringOps.getStringResource(context, R.string.feed_set_options_report));
                actions.add(new Runnable() {
                    @Override
                    public void run() {
                        MaterialDialog dialog = CGDialogs.createListDialog(context, StringOps.getStringResource(context, R.string.feed_report_reason),
                                reason, new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog materialDialog, View view, int index, CharSequence text) {
                                        // The report is sent for this item with the chosen reason
                                        // text, and the success toast shows without waiting for a
                                        // response.
                                        PFApi.getInstance().report(item.getId(), reason[index], null);
                                        Toast.makeText(context, context.getString(R.string.feed_report_success), Toast.LENGTH_LONG).show();
                                    }
                                });
                        dialog.show();
                    }
                });
            }

            // Unfollow possibilities
            if( item.getAUTHORF() == 1 && item.getAuthor().getId() != PFApplication.getInstance().getCurrentUser().getId() ) {
                strList.add(StringOps.getStringResource(context, R.string.feed_menu_unfollow) + ": " + item.getAuthor().getFullname());
                actions.add(new Runnable() {
                    @Override
                    public void run() {
                        // Flips the author-follow flag from 1 to 0, so the followAuthor call that
                        // follows sends false.
                        item.setAUTHORF((item.getAUTHORF()+1)%2);
                        Toast.makeText(context, context.getString(R.string.feed_unfollowed_author), Toast.LENGTH_SHORT).show();
                        PFApi.getInstance().followAuthor(item.getAuthor().getId(), item.getAUTHORF() == 1, null);
                    }
                });
            }

            // Each entry equal to 1 adds an unfollow option for the location level at the same
            // index in getAllLocationLevels, so that list must be at least as long as this array.
            final int[] locationFollows = item.getLOCATIONF();
            for (int i = 0; i < locationFollows.length; i++) {
                final int index = i;
                if (locationFollows[index] == 1) {
                    strList.add(StringOps.getStringResource(context, R.string.feed_menu_unfollow) + ": " + item.getAllLocationLevels().get(i).getName());
                    actions.add(new Runnable() {
                        @Override
                        public void run() {
                            // Writes 0 back into the array returned by getLOCATIONF at this index,
                            // then unfollows that level's id.
                            locationFollows[index] = (locationFollows[index] + 1) % 2;
                            Toast.makeText(context, context.getString(R.string.feed_unfollowed_location, item.getAllLocationLevels().get(index).getName()), Toast.LENGTH_SHORT).show();
                            PFApi.getInstance().followLocation(item.getAllLocationLevels().get(index).getId(), false, null);
                        }
                    });
                }
            }

            // add to favourites option
            String favStr = item.isFavourited() ? StringOps.getStringResource(context,R.string.feed_unsave) : StringOps.getStringResource(context,R.string.feed_save);
            strList.add(favStr);
            // The label was chosen from the current favourite state, and the action toggles that
            // state and sends the new value.
            actions.add(new Runnable() {
                @Override
                public void run() {
                    item.toggleFavourite();
                    PFApi.getInstance().favourite(item.getId(), item.isFavourited(), null);
                }
            });

            // Hide feed item
            strList.add(context.getResources().getString(R.string.feed_set_options_hide));
            actions.add(new Runnable() {
                @Override
                public void run() {
                    // Only the hide request is sent; the item's local state and the list are not
                    // changed here.
                    PFApi.getInstance().hideFeed(item.getId(),null);
                }
            });

            // Delete is offered only for the current user's own item and only until it has been
            // deleted once through this part.
            if(!isDeleted) {
                if (item.getAuthor().getId() == PFApplication.getInstance().getCurrentUser().getId()) {
                    strList.add(StringOps.getStringResource(context, R.string.feed_delete_item));
                    actions.add(new Runnable() {
                        @Override
                        public void run() {
                            PFApi.getInstance().deleteFeed(item.getId(), null);
                            Toast.makeText(context, StringOps.getStringResource(context, R.string.feed_deleted), Toast.LENGTH_LONG).show();
                            isDeleted = true;
                        }
                    });
                }
            }

            // Example: another user's item with the author followed and one followed location
            // yields report, unfollow author, unfollow location, save or unsave, and hide, indices
            // 0 to 4.
            final String[] finalOptions = StringOps.listToArray(strList);
            MaterialDialog dialog = CGDialogs.createListDialog(v.getContext(), finalOptions, new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                    // Runs the Runnable at the same position as the chosen label.
                    actions.get(i).run();
                }
            });

            dialog.show();
        }
    };

    SpannableString tagText;
}
