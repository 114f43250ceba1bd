/*
 * Shows a list of PFComment objects as rows of the li_comment layout, reusing rows through a
 * CommentViewHolder kept in each row's tag. getView fills a row from the comment at that position
 * and attaches click handlers for likers, liking, disliking, replies, the author's profile,
 * distance and an options menu. The like, dislike and delete handlers change the comment object or
 * the list in place, send the change through PFApi with no callback, and call notifyDataSetChanged
 * so every visible row is redrawn from the new state. currentUserId and isFeedOwner, set at
 * construction, decide which controls and menu entries each row gets.
 */
package com.ralvaro.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvaro.android.R;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.app.PFApplication;
import com.ralvaro.android.model.PFComment;
import com.ralvaro.android.toolbox.CGDialogs;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.DateOps;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.StringOps;
import com.ralvaro.android.toolbox.TypefaceOps;
import com.ralvaro.android.view.activity.CommentDetailsActivity;
import com.ralvaro.android.view.activity.ProfileActivity;
import com.ralvaro.android.view.dialog.LikersDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CommentsAdapter extends ArrayAdapter<PFComment> {
    Context mCtx;
    /**
     * Id of the signed-in user, or -1 when there is none, in which case comments are shown as
     * belonging to someone else.
     */
    long currentUserId;
    ArrayList<PFComment> mComments;
    /**
     * When true the options menu offers delete on every comment, not just the viewer's own.
     */
    boolean isFeedOwner = false;
    Activity parentAct;

    /**
     * The same list object goes both to ArrayAdapter, which serves getItem, and to mComments,
     * which serves getCount and the removals.
     */
    public CommentsAdapter(AppCompatActivity ctx, ArrayList<PFComment> comments) {
        super(ctx, R.layout.li_comment, comments);
        mComments = comments;
        mCtx = ctx;
        parentAct = ctx;
        currentUserId = PFApplication.getInstance().getCurrentUser() != null ?
                PFApplication.getInstance().getCurrentUser().getId() : -1;
    }

    public CommentsAdapter(AppCompatActivity ctx, ArrayList<PFComment> comments, boolean ownerPost) {
        this(ctx, comments);
        isFeedOwner = ownerPost;
    }

    public void setFeedOwner() {
        isFeedOwner = true;
    }

    @Override
    public int getCount() {
        // Counts mComments rather than the list held by the ArrayAdapter superclass.
        return mComments.size();
    }

    /**
     * Replaces only the reference; it does not notify observers, so the shown rows change only
     * after the next notifyDataSetChanged.
     */
    public void setComments(ArrayList<PFComment> comments) {
        mComments = comments;
    }

    /**
     * Holds the views of one inflated row so a reused row needs no new lookups; the fields are
     * filled by the generated ViewBinder through ButterKnife.bind.
     */
    static class CommentViewHolder {
        @Bind(R.id.item_comment_avatar)
        SimpleDraweeView avatar;
        @Bind(R.id.item_comment_author)
        TextView author;
        @Bind(R.id.item_comment_content)
        TextView content;
        @Bind(R.id.item_comment_date)
        TextView date;
        @Bind(R.id.item_comment_likes)
        TextView likes;
        @Bind(R.id.item_comment_dislikes)
        TextView dislikes;
        @Bind(R.id.item_comment_like)
        ImageButton like;
        @Bind(R.id.item_comment_dislike)
        ImageButton dislike;
        @Bind(R.id.item_comment_options)
        ImageButton options;
        @Bind(R.id.item_comment_distance)
        TextView distance;
        @Bind(R.id.item_comment_reply)
        Button reply;

        final CommentsAdapter adapter;

        public CommentViewHolder(CommentsAdapter adapter, View v) {
            this.adapter = adapter;
            ButterKnife.bind(this, v);
            // Fonts are set only when a row is first inflated; reused rows keep them.
            TypefaceOps.setTypeface(TypefaceOps.REGULAR, v.getContext(), author, content, date, likes, dislikes);

        }
    }

    /**
     * The delete request is sent without waiting for a reply and the comment is removed locally
     * right away; position indexes mComments.
     */
    public void removeComment(int position) {
        PFApi.getInstance().deleteComment(mComments.get(position).getId(), null);
        mComments.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        CommentViewHolder holder;
        // With no recycled row a new one is inflated and gets a new holder; otherwise the holder
        // stored in the tag by the last bind is reused.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(mCtx);
            v = inflater.inflate(R.layout.li_comment, parent, false);
            holder = new CommentViewHolder(this, v);
        } else {
            holder = (CommentViewHolder) v.getTag();
        }

        final PFComment item = getItem(position);
        final long id = item.getOwner().getId();
        String auth = item.getOwner().getFullname();
        // Names longer than 27 characters are cut to their first 27, for example a 30-character
        // name loses its last three characters.
        auth = auth.length() > 27 ? auth.substring(0, 27) : auth;
        holder.author.setText(auth);
        // Loads a resized avatar by passing the owner's avatar URL and the size "x64" to
        // StringOps.getCloudfrontResizeLink.
        holder.avatar.setImageURI(Uri.parse(StringOps.getCloudfrontResizeLink(item.getOwner().getAvatarUrl(), "x64")));
        holder.date.setText(DateOps.getTimeAgo(mCtx, item.getDate().getTime()));
        holder.content.setText(item.getContent());
        // Makes links in the comment text clickable.
        holder.content.setMovementMethod(LinkMovementMethod.getInstance());

        // The like count is shown only when positive, for example "3 " plus the like_upper string
        // plus a space; clicking it opens LikersDialog for this comment.
        if (item.getNumLikes() > 0) {
            holder.likes.setVisibility(View.VISIBLE);
            String likesText = item.getNumLikes() + " " + mCtx.getString(R.string.like_upper) + " ";
            holder.likes.setText(likesText);
            // Listeners are set anew on every bind because a reused row may have shown another
            // comment; each captures this row's item.
            holder.likes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LikersDialog likers = new LikersDialog();
                    Bundle args = new Bundle();
                    args.putLong("key_id", item.getId());
                    args.putBoolean("key_comment", true);
                    likers.setArguments(args);
                    likers.show(parentAct.getFragmentManager(), "Likers");
                }
            });
        } else {
            holder.likes.setVisibility(View.GONE);
        }
        // Same as the like count, with key_dislikes set so the dialog shows dislikers.
        if (item.getNumDislikes() > 0) {
            holder.dislikes.setVisibility(View.VISIBLE);
            String likesText = item.getNumDislikes() + " " + mCtx.getString(R.string.dislike_upper);
            holder.dislikes.setText(likesText);
            holder.dislikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LikersDialog likers = new LikersDialog();
                    Bundle args = new Bundle();
                    args.putLong("key_id", item.getId());
                    args.putBoolean("key_comment", true);
                    args.putBoolean("key_dislikes", true);
                    likers.setArguments(args);
                    likers.show(parentAct.getFragmentManager(), "Likers");
                }
            });
        } else {
            holder.dislikes.setVisibility(View.GONE);
        }
        // Like and dislike buttons are shown only for comments the viewer does not own; their
        // icons follow the comment's current liked and disliked flags.
        if (currentUserId != item.getOwner().getId()) {
            holder.like.setVisibility(View.VISIBLE);
            holder.dislike.setVisibility(View.VISIBLE);
            if (item.isLiked()) {
                holder.like.setImageResource(R.drawable.like_on);
            } else {
                holder.like.setImageResource(R.drawable.like_off);
            }
            if (item.isDisliked()) {
                holder.dislike.setImageResource(R.drawable.dislike_on);
            } else {
                holder.dislike.setImageResource(R.drawable.dislike_off);
            }
            holder.like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A disliked comment is switched with like() instead of toggleLike(); the
                    // resulting liked flag is what gets sent to the API.
                    if (item.isDisliked()) {
                        item.like();
                    } else {
                        item.toggleLike();
                    }
                    CGLogger.i("like comment " + item.getId() + " like status: " + item.isLiked());
                    PFApi.getInstance().likeComment(item.getId(), item.isLiked(), null);
                    // Redraws the rows so the icons and counts reflect the changed comment.
                    notifyDataSetChanged();
                }
            });
        }
        // The reply count and button are set for every comment, the viewer's own too.
            if (item.getNumReplies() > 0) {
                // The reply count is shown as plain text, and blank when it is zero.
                holder.reply.setText(item.getNumReplies() + "");
            } else {
                holder.reply.setText("");
            }
            holder.reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mCtx, CommentDetailsActivity.class);
                    intent.putExtra("comment", item);
                    // The comment itself travels in the intent as the "comment" extra; NEW_TASK
                    // with SINGLE_TOP lets an existing top CommentDetailsActivity receive it
                    // instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mCtx.startActivity(intent);
                }
            });
        // Second half of the ownership check: others' comments get the dislike handler, while the
        // viewer's own comments have both buttons hidden.
        if (currentUserId != item.getOwner().getId()) {
            holder.dislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mirrors the like handler: a liked comment goes through dislike() and any
                    // other through toggleDislike(), then the disliked flag is sent.
                    if (item.isLiked()) {
                        item.dislike();
                    } else {
                        item.toggleDislike();
                    }
                    CGLogger.i("dislike comment " + item.getId() + " disliked status: " + item.isDisliked());
                    PFApi.getInstance().dislikeComment(item.getId(), item.isDisliked(), null);
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.like.setVisibility(View.GONE);
            holder.dislike.setVisibility(View.GONE);
        }

        // Opens the comment owner's profile, passing the owner id under "id"; it is attached to
        // both the avatar and the name.
        View.OnClickListener authorListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putLong("id", id);
                IntentTools.changeActivityWithExtras(view.getContext(), ProfileActivity.class, b);
            }
        };
        // Zero or negative distance hides the label. Below 1 the value is shown in meters, for
        // example 0.5 gives 500 + 1 = "501 m", and anything under 100 m, such as 0.05 giving 51,
        // shows "~100 m" plus the away string. From 1 up it is shown with at most one decimal, for
        // example 3.46 as "3.5 km" plus the away string.
        double dist = item.getDistance();
        if (dist > 0) {
            String distance;
            if (dist < 1) {
                int toMeters = (int) (dist * 1000) + 1;
                distance = toMeters + " m";
                if (toMeters < 100) {
                    distance = "~100 m " + mCtx.getString(R.string.away);
                }
            } else {
                DecimalFormat df = new DecimalFormat("0.#");
                String formatted = df.format(dist);
                distance = formatted + " km " + mCtx.getString(R.string.away);
            }
            holder.distance.setVisibility(View.VISIBLE);
            holder.distance.setText(distance);
            // Copied to a final variable so the click listener can capture it; the toast inserts
            // it into the distance_message string.
            final String toastDist = distance;
            holder.distance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(view.getContext(), mCtx.getString(R.string.distance_message, toastDist), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            holder.distance.setVisibility(View.GONE);
        }
        holder.avatar.setOnClickListener(authorListener);
        holder.author.setOnClickListener(authorListener);

        /**
         * OPTIONS BUTTON
         */
        holder.options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu labels and their actions are kept as two parallel lists, and the
                // dialog's selected index is used to pick the action, so each label must be added
                // together with its Runnable and in the same order.
                final ArrayList<String> list = new ArrayList<>();
                final ArrayList<Runnable> listeners = new ArrayList<>();


                list.add(mCtx.getString(R.string.report_text));
                listeners.add(new Runnable() {
                    @Override
                    public void run() {
                        PFApi.getInstance().reportComment(item.getId(), null);
                        Toast.makeText(mCtx, mCtx.getString(R.string.item_report), Toast.LENGTH_LONG).show();
                    }
                });
                // Delete is offered only to the comment's owner or, through isFeedOwner, to every
                // comment.
                if (item.getOwner().getId() == currentUserId || isFeedOwner) {
                    list.add(mCtx.getString(R.string.delete_text));
                    listeners.add(new Runnable() {
                        @Override
                        public void run() {
                            // Uses the position captured when this row was bound.
                            removeComment(position);
                        }
                    });
                }
                MaterialDialog dialog = CGDialogs.createListDialog(mCtx, StringOps.listToArray(list), new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        listeners.get(which).run();
                    }
                });
                dialog.show();
            }
        });
        // The tag is set on every bind, which makes the reuse branch above find a holder.
        v.setTag(holder);
        return v;
    }
}
