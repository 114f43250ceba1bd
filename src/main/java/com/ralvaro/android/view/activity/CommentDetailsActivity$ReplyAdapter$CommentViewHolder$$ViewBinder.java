/*
 * Fills the ten view fields of a reply row holder from that row's layout. The holder's constructor
 * calls ButterKnife.bind with the inflated row view as source, which runs bind below. Each view is
 * found by id and cast to the field's type, and no click handlers are set here. unbind sets the
 * same ten fields back to null.
 */
package com.ralvaro.android.view.activity;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ralvaro.android.R;

/**
 * Binds the views from the {@link CommentDetailsActivity.ReplyAdapter.CommentViewHolder}
 */
public class CommentDetailsActivity$ReplyAdapter$CommentViewHolder$$ViewBinder<T extends CommentDetailsActivity.ReplyAdapter.CommentViewHolder> implements ViewBinder<T> {

	@Override
	public void bind(Finder finder, T target, Object source) {
		// Field names differ from the layout ids (avatar comes from iv_reply_avatar), so the
		// description names the field, which is what a missing-id error will report.
		target.avatar = finder.castView(finder.findRequiredView(source, R.id.iv_reply_avatar, "field 'avatar'"), R.id.iv_reply_avatar, "field 'avatar'");
		target.author = finder.castView(finder.findRequiredView(source, R.id.tv_reply_author, "field 'author'"), R.id.tv_reply_author, "field 'author'");
		target.content = finder.castView(finder.findRequiredView(source, R.id.tv_comment_content, "field 'content'"), R.id.tv_comment_content,"field 'content'");
		target.date = finder.castView(finder.findRequiredView(source, R.id.tv_reply_date, "field 'date'"), R.id.tv_reply_date, "field 'date'");
		target.likes = finder.castView(finder.findRequiredView(source, R.id.tv_reply_likes, "field 'likes'"), R.id.tv_reply_likes, "field 'likes'");
		target.dislikes = finder.castView(finder.findRequiredView(source, R.id.tv_reply_dislikes, "field 'dislikes'"), R.id.tv_reply_dislikes, "field 'dislikes'");
		target.like = finder.castView(finder.findRequiredView(source,R.id.btn_reply_like, "field 'like'"), R.id.btn_reply_like, "field 'like'");
		target.dislike = finder.castView(finder.findRequiredView(source,R.id.btn_reply_dislike, "field 'dislike'"), R.id.btn_reply_dislike, "field 'dislike'");
		// Every lookup is required, so the row layout must contain all ten ids, including the
		// options button and the distance text.
		target.options = finder.castView(finder.findRequiredView(source,R.id.btn_options, "field 'options'"), R.id.btn_options, "field 'options'");
		target.distance = finder.castView(finder.findRequiredView(source,R.id.tv_distance, "field 'distance'"), R.id.tv_distance, "field 'distance'");
	}

	@Override
	public void unbind(T target) {
		// unbind clears fields in the same order bind fills them, one for one.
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
	}

}
