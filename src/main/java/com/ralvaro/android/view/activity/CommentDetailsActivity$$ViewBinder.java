/*
 * Wires the comment details layout into the fields of a CommentDetailsActivity and connects its
 * clickable views to the activity's handler methods. bind looks up each view by id through the
 * Finder and casts it to the field's type. For views that respond to taps, it installs a
 * DebouncingOnClickListener that calls the matching method on the target. unbind later clears the
 * view fields again.
 */
package com.ralvaro.android.view.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvaro.android.R;

/**
 * Binds views for the comment details page
 * 
 * Data from {@link CommentDetailsActivity}
 */
public class CommentDetailsActivity$$ViewBinder<T extends CommentDetailsActivity> implements ViewBinder<T>{

	/**
	 * Performs the actual binding
	 */
	@Override
	public void bind(Finder finder, final T target, Object source) {
		View view;
		// The description string goes into the error ButterKnife raises when the id is absent from
		// source, so it names both the field and the method that rely on this view; the one View
		// found here is then reused for the cast and for the listener.
		view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar' and method 'avatarClicked'");
		target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
		// A DebouncingOnClickListener drops a click that arrives right after one it has just
		// handled, so a quick double tap runs avatarClicked only once.
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View v) {
				target.avatarClicked();
				
			}

		});
		// Views without a click method are looked up and cast in one expression, because the local
		// view variable is not needed afterwards.
		target.tv_message = finder.castView(finder.findRequiredView(source, R.id.tv_message, "field 'tv_message'"), R.id.tv_message, "field 'tv_message'");
		view = finder.findRequiredView(source, R.id.tv_author, "field 'tv_author' and method 'nameClicked'");
		target.tv_author = finder.castView(view, R.id.tv_author, "field 'tv_author'");
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View v) {
				target.nameClicked();
			}

		});
		target.lv_replies = finder.castView(finder.findRequiredView(source, R.id.lv_replies, "field 'lv_replies'"), R.id.lv_replies, "field 'lv_replies'");
		target.pb_loading = finder.castView(finder.findRequiredView(source, R.id.pb_loading, "field 'pb_loading'"), R.id.pb_loading, "field 'pb_loading'");
		target.tv_noreply = finder.castView(finder.findRequiredView(source, R.id.tv_noreply, "field 'tv_noreply'"), R.id.tv_noreply, "field 'tv_noreply'");
		
		target.tv_date = finder.castView(finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'"), R.id.tv_date, "field 'tv_date'");
		view = finder.findRequiredView(source, R.id.btn_like, "field 'btn_like' and method 'likeClicked'");
		target.btn_like = finder.castView(view, R.id.btn_like, "field 'btn_like'");
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View v) {
				target.likeClicked();
			}

		});
		view = finder.findRequiredView(source, R.id.btn_dislike, "field 'btn_dislike' and method 'dislikeClicked'");
		target.btn_dislike = finder.castView(view, R.id.btn_dislike, "field 'btn_dislike'");
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View v) {
				target.dislikeClicked();
			}
		});
		view = finder.findRequiredView(source, R.id.tv_likes, "field 'tv_likes' and method 'seeLikersClicked'");
		target.tv_likes = finder.castView(view, R.id.tv_likes, "field 'tv_likes'");
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View v) {
				target.seeLikersClicked();
			}

		});
		view = finder.findRequiredView(source, R.id.tv_dislikes, "field 'tv_dislikes' and method 'seeDislikersClicked'");
		target.tv_dislikes = finder.castView(view, R.id.tv_dislikes, "field 'tv_dislikes'");
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View v) {
				target.seeDislikersClicked();
			}

		});
		target.et_reply = finder.castView(finder.findRequiredView(source, R.id.et_reply, "field 'et_reply'"), R.id.et_reply, "field 'et_reply'");
		// The send button gets only a click handler; the activity has no field for it, so unbind
		// has nothing to clear for it.
		view = finder.findRequiredView(source, R.id.btn_send_reply, "method 'sendReplyClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View v) {
				target.sendReplyClicked();
			}
		});
	}

	/**
	 * Unbinds after activity destruction
	 */
	@Override
	public void unbind(T target) {
		// Only the field references are cleared here; the debouncing listeners installed in bind
		// stay on the views.
		target.iv_avatar = null;
		target.tv_message = null;
		target.tv_author = null;
		target.lv_replies = null;
		target.pb_loading = null;
		target.tv_noreply = null;
		target.tv_date = null;
		target.btn_like = null;
		target.btn_dislike = null;
		target.tv_likes = null;
		target.tv_dislikes = null;
		target.et_reply = null;
		
	}

}
