/*
 * Binds the eleven row views of a comment list item to the fields of a
 * CommentsAdapter.CommentViewHolder and clears them again. bind looks each view up by its layout
 * id in the given source and casts it to the field's type, and unbind nulls the same fields.
 */
package com.ralvaro.android.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ralvaro.android.R;

public class CommentsAdapter$CommentViewHolder$$ViewBinder<T extends CommentsAdapter.CommentViewHolder> implements ViewBinder<T> {
  /**
   * Each view is required: if an id is missing from the inflated row, findRequiredView fails with
   * an error naming the field in its description string, so the layout and the holder's fields
   * must stay in step.
   */
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_comment_avatar, "field 'avatar'");
    // castView converts the found View to the field's declared type, here SimpleDraweeView, so a
    // layout element of another type fails at bind time rather than later.
    target.avatar = finder.castView(view, R.id.item_comment_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.item_comment_author, "field 'author'");
    target.author = finder.castView(view, R.id.item_comment_author, "field 'author'");
    view = finder.findRequiredView(source, R.id.item_comment_content, "field 'content'");
    target.content = finder.castView(view, R.id.item_comment_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.item_comment_date, "field 'date'");
    target.date = finder.castView(view, R.id.item_comment_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.item_comment_likes, "field 'likes'");
    target.likes = finder.castView(view, R.id.item_comment_likes, "field 'likes'");
    view = finder.findRequiredView(source, R.id.item_comment_dislikes, "field 'dislikes'");
    target.dislikes = finder.castView(view, R.id.item_comment_dislikes, "field 'dislikes'");
    view = finder.findRequiredView(source, R.id.item_comment_like, "field 'like'");
    target.like = finder.castView(view, R.id.item_comment_like, "field 'like'");
    view = finder.findRequiredView(source, R.id.item_comment_dislike, "field 'dislike'");
    target.dislike = finder.castView(view, R.id.item_comment_dislike, "field 'dislike'");
    view = finder.findRequiredView(source, R.id.item_comment_options, "field 'options'");
    target.options = finder.castView(view, R.id.item_comment_options, "field 'options'");
    view = finder.findRequiredView(source, R.id.item_comment_distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.item_comment_distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.item_comment_reply, "field 'reply'");
    target.reply = finder.castView(view, R.id.item_comment_reply, "field 'reply'");
  }

  /**
   * Releases the view references so a holder kept after its row is gone does not keep the views
   * alive.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.author = null;
    target.content = null;
    target.date = null;
    target.likes = null;
    target.dislikes = null;
    target.like = null;
    target.dislike = null;
    target.options = null;
    target.distance = null;
    target.reply = null;
  }
}
