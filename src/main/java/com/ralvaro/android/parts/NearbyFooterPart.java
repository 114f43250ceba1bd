/*
 * Binds the footer row of a nearby feed item, with hashtag-highlighted content, a rounded
 * distance, like and comment counts, and like, comment, share and options buttons. The constructor
 * builds the tagged text once, and bind reuses it each time it runs. bind loads the like drawables
 * and attaches the four listener fields, which read the item and those drawables. bind must
 * therefore run before any button click. The options listener builds a menu from parallel lists of
 * labels and actions.
 */
package com.ralvaro.android.parts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.ralvaro.android.toolbox.CGAnalytics;
import com.ralvaro.android.toolbox.CGDialogs;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.StringOps;
import com.ralvaro.android.view.activity.CommentsActivity;
import com.ralvaro.android.view.activity.FeedDetailsActivity;
import com.ralvaro.android.viewholder.VhFeedBase;
import com.ralvaro.android.viewholder.VhFeedFooter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NearbyFooterPart extends BasicPart {
    Animation animScale;
    SpannableString tagText;
    /**
     * Loaded in bind, not in the constructor, because loading needs a Context; the like listener
     * also reads them to swap the icon.
     */
    Drawable isLikedActive, isLikedPassive;
    /**
     * Set once the author deletes the post from the options menu; from then on this part stops
     * offering the delete option.
     */
    boolean isDeleted;

    public NearbyFooterPart(PFFeedItem item) {
        this.item = item;

        // Tag formatting
        tagText = new SpannableString(item.getContent());
        // Matches '#' followed by one or more characters that are not '#', '^' or whitespace. In
        // "hi #park #cafe" the spans cover "#park" and "#cafe", each including its '#'.
        Pattern p = Pattern.compile("#([^#^\\s]+)");
        Matcher m = p.matcher(tagText);

        while (m.find()) {
            // Each match gets its own clickable span. Tapping it only logs, and the span paints
            // the tag in a fixed accent colour with no underline.
            tagText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    CGLogger.i("Clicked on tag");
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor = Color.parseColor("#e78964"));
                    ds.setUnderlineText(false);
                }
            }, m.start(), m.end(), 0);
        }
    }

    @Override
    public int getItemViewType() {
        // View-type code 1; bind casts the holder to VhFeedFooter.
        return 1;
    }

    @Override
    public void bind(VhFeedBase cvh) {
        final VhFeedFooter pvh = (VhFeedFooter) cvh;
        final Context context = pvh.title.getContext();

        isLikedActive = ContextCompat.getDrawable(context, R.drawable.ic_vector_like_active);
        isLikedPassive = ContextCompat.getDrawable(context, R.drawable.ic_vector_like_passive);

        pvh.title.setText(tagText);

        double distance = item.getDistance();

        String ds;
        // Distances under 1 are shown in metres. For example, 0.5 gives (int)500.0 + 1 = "501 m".
        // Anything that rounds under 100, such as 0.05 giving 51, shows as "~100 m".
        if (distance < 1) {
            int dm = (int) (distance * 1000) + 1;
            ds = "" + dm + " m";
            if (dm < 100)
                ds = "~100 m";
        }
        else {
            // Pattern "0.#" keeps at most one decimal and drops a zero fraction, so 2.34 becomes
            // "2.3 km" and 3.0 becomes "3 km".
            DecimalFormat df = new DecimalFormat("0.#");
            String formate = df.format(distance);

            ds = formate + " km";
        }

        pvh.location1.setText(ds);
        // A row recycled from a FooterPart drops its location tap target and second level.
        pvh.location1.setOnClickListener(null);
        pvh.arrow.setVisibility(View.GONE);
        pvh.location2.setVisibility(View.GONE);

        // Counts get a trailing space here, but the like listener later writes the bare number.
        pvh.like.setText(item.getNumLikes() + " ");
        pvh.comment.setText(item.getNumComments() + " ");

        // The icon is picked from the item's current like state on every bind, so it matches what
        // the like listener last set.
        if (item.isLiked()) {
            pvh.like.setCompoundDrawablesWithIntrinsicBounds(isLikedActive, null, null, null);
        } else {
            pvh.like.setCompoundDrawablesWithIntrinsicBounds(isLikedPassive, null, null, null);
        }

        pvh.like.setOnClickListener(likeListener);
        pvh.comment.setOnClickListener(commentListener);
        pvh.options.setOnClickListener(optionsListener);
        pvh.share.setOnClickListener(shareListener);

        // A tap on the whole row opens FeedDetailsActivity. It passes the id under "feedId" and
        // the serialized item itself under "item".
        cvh.setClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CGLogger.i("FooterPart OnClick");
                Bundle bundle = new Bundle();
                bundle.putLong("feedId", item.getId());
                bundle.putSerializable("item", item);

                CGLogger.i("Changing to feedDetails, distance is " + item.getDistance());
                IntentTools.changeActivityWithExtras(v.getContext(), FeedDetailsActivity.class, bundle);
            }
        });
    }

    /**
     * Optimistic like toggle. It flips the local state, moves the count by one and swaps the icon
     * before sending the request, and the API call gets a null callback.
     */
    View.OnClickListener likeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            animScale = AnimationUtils.loadAnimation(v.getContext(), R.anim.scale_bounce);
            Button button = (Button) v;
            v.startAnimation(animScale);

            // Flip first, so both the icon branch and the API call below see the new state. For
            // example, 5 likes, not liked, then a tap gives liked and 6.
            item.setIsLiked(!item.isLiked());
            v.invalidate();

            if (item.isLiked()) {
                button.setCompoundDrawablesWithIntrinsicBounds(isLikedActive, null, null, null);
                item.setNumLikes(item.getNumLikes() + 1);
            } else {
                button.setCompoundDrawablesWithIntrinsicBounds(isLikedPassive, null, null, null);
                item.setNumLikes(item.getNumLikes() - 1);
            }

            // Sends the new state rather than a toggle, so the request says "liked" or "not liked"
            // outright.
            PFApi.getInstance().like(item.getId(), item.isLiked(), null);

            button.setText("" + item.getNumLikes());
        }
    };


    /**
     * Logs the share button, plays the bounce, and hands the item's text and a link to the system
     * share flow.
     */
    View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CGAnalytics.getInstance().button("feed share");
            animScale = AnimationUtils.loadAnimation(v.getContext(), R.anim.scale_bounce);
            v.startAnimation(animScale);

            // The link is a fixed site prefix with the item's SEO path appended.
            IntentTools.shareIntent(v.getContext(), item.getContent(), "https://www.sitename.example" + item.getSeoUrl());
        }
    };

    /**
     * Opens CommentsActivity with the item id under "feedId" and its distance under "distance".
     */
    View.OnClickListener commentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CGAnalytics.getInstance().button("feed comment");
            animScale = AnimationUtils.loadAnimation(v.getContext(), R.anim.scale_bounce);
            v.startAnimation(animScale);

            Bundle bundle = new Bundle();
            bundle.putLong("feedId", item.getId());
            bundle.putDouble("distance", item.getDistance());

            IntentTools.changeActivityWithExtras(v.getContext(), CommentsActivity.class, bundle);
        }
    };

    /**
     * Builds the options menu each time it is tapped. options and callbacks grow in lockstep, so
     * the index chosen in the dialog picks the matching Runnable. Each entry must add exactly one
     * label and one callback.
     */
    View.OnClickListener optionsListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            CGAnalytics.getInstance().button("feed üç nokta");

            final Context context = v.getContext();
            // Report reasons are loaded before the checks so the nested report dialog can send the
            // chosen reason string.
            final String[] optionStrings = StringOps.getStringArrayResource(context, R.array.feed_reportoptions_array);

            final ArrayList<String> options = new ArrayList<>();
            final ArrayList<Runnable> callbacks = new ArrayList<>();

            // Reporting is offered only on posts by other users. The chosen reason is sent as
            // text, picked by the dialog index.
            if (item.getAuthor().getId() != PFApplication.getInstance().getCurrentUser().getId()) {
                options.add(StringOps.getStringResource(context, R.string.report_feed));
                callbacks.add(new Runnable() {
                    @Override
                    public void run() {
                        // Dialog for report option
                        String title = StringOps.getStringResource(context, R.string.feed_report_reason);
                        CGDialogs.createListDialog(context, title, optionStrings, new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int index, CharSequence text) {
                                PFApi.getInstance().report(item.getId(), optionStrings[index], null);
                                Toast.makeText(context, context.getString(R.string.report_sent), Toast.LENGTH_LONG).show();
                            }
                        }).show();
                    }
                });
            }

            // An author unfollow entry appears only when getAUTHORF() is 1 and the author is not
            // the current user.
            if (item.getAUTHORF() == 1 && item.getAuthor().getId() != PFApplication.getInstance().getCurrentUser().getId()) {
                options.add(StringOps.getStringResource(context, R.string.unfollow) + ": " + item.getAuthor().getFullname());
                callbacks.add(new Runnable() {
                    @Override
                    public void run() {
                        // (1 + 1) % 2 = 0, so after this flip getAUTHORF() == 1 is false and the
                        // request asks to stop following.
                        item.setAUTHORF((item.getAUTHORF() + 1) % 2);
                        Toast.makeText(context, context.getString(R.string.published_by_removed), Toast.LENGTH_SHORT).show();
                        PFApi.getInstance().followAuthor(item.getAuthor().getId(), item.getAUTHORF() == 1, null);
                    }
                });
            }

            // Entry i of this array lines up with getAllLocationLevels().get(i). One unfollow
            // option is added for each entry equal to 1.
            final int[] locationf= item.getLOCATIONF();
            for (int i = 0; i < locationf.length; i++) {
                if (locationf[i] == 1) {
                    options.add(StringOps.getStringResource(context, R.string.unfollow) + ": " + item.getAllLocationLevels().get(i).getName());

                    // The loop index is copied into a final local so each Runnable keeps its own
                    // level.
                    final int index = i;
                    callbacks.add(new Runnable() {
                        @Override
                        public void run() {
                            // Flips this entry in the array returned by getLOCATIONF(), from 1 to
                            // 0. The request below always sends false.
                            locationf[index] = (locationf[index] + 1) % 2;
                            Toast.makeText(context, context.getString(R.string.published_in_removed, item.getAllLocationLevels().get(index).getName()), Toast.LENGTH_SHORT).show();
                            PFApi.getInstance().followLocation(item.getAllLocationLevels().get(index).getId(), false, null);
                        }
                    });
                }
            }

            // Save Option
            options.add(item.isFavourited() ? StringOps.getStringResource(context, R.string.unfavourite) : StringOps.getStringResource(context, R.string.favourite));

            // Toggles first, then sends the resulting state, matching the favourite or unfavourite
            // label chosen above.
            callbacks.add(new Runnable() {
                @Override
                public void run() {
                    item.toggleFavourite();
                    PFApi.getInstance().favourite(item.getId(), item.isFavourited(), null);
                }
            });

            // Remove from Feed Option
            options.add(context.getString(R.string.feed_hide));
            callbacks.add(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getString(R.string.removed_from_view), Toast.LENGTH_SHORT).show();
                    PFApi.getInstance().hideFeed(item.getId(), null);
                }
            });

            // Add delete option for own posts
            if (!isDeleted && item.getAuthor().getId() == PFApplication.getInstance().getCurrentUser().getId()) {
                // Offered only on the current user's own posts that have not already been deleted
                // through this part.
                options.add(StringOps.getStringResource(context, R.string.delete));
                callbacks.add(new Runnable() {
                    @Override
                    public void run() {
                        PFApi.getInstance().deleteFeed(item.getId(), null);
                        Toast.makeText(context, StringOps.getStringResource(context, R.string.delete_toast), Toast.LENGTH_LONG).show();
                        // Marks the part so the next menu built for it leaves out delete.
                        isDeleted = true;
                    }
                });
            }

            final String[] optionsAsArray = StringOps.listToArray(options);
            MaterialDialog dialog = CGDialogs.createListDialog(v.getContext(), optionsAsArray, new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View view, int index, CharSequence text) {
                    // Safe lookup only because each label above was added together with exactly
                    // one callback in the same order.
                    callbacks.get(index).run();
                }
            });
            dialog.show();
        }
    };
}
