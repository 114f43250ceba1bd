/*
 * Shows a single comment with its author, text, age and like and dislike counts, below a list of
 * its replies, and lets the user vote, reply, report or delete replies and open profiles or liker
 * lists. onCreate takes the comment from saved state or from the intent, fills the header, and
 * calls fetch. fetch loads the replies asynchronously into list_replies, and display then hangs a
 * new ReplyAdapter on the list. That adapter reads list_replies directly, so the activity, the
 * adapter and the network callbacks all share and change that one list. Votes change the local
 * model first, redraw, and then notify PFApi. onSaveInstanceState stores the comment so a
 * recreated screen keeps those changes.
 */
package com.ralvaro.android.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ListCallback;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvaro.android.R;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.app.PFApplication;
import com.ralvaro.android.model.PFComment;
import com.ralvaro.android.toolbox.CGDialogs;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.DateOps;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.StringOps;
import com.ralvaro.android.toolbox.TypefaceOps;
import com.ralvaro.android.view.dialog.LikersDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * A page that displays more information about the comment and delivers optional user interactions on it,
 * such as responding to it or liking/disliking it. Also displays all the replies.
 * 
 * This is linked with the {@link CommentDetailsActivity$$ViewBinder} by ButterKnife.
 */
public class CommentDetailsActivity extends AppCompatActivity {

	/**
	 * Used both as the intent extra key and as the saved state key, so a caller and a restore hand
	 * over the comment the same way.
	 */
	public static final String KEY_COMMENT = "comment";

	/**
	 * The comment on display; it must be Serializable because it travels through Bundles.
	 */
	PFComment originalComment;

	// Context
	Context						mCtx;

	@Bind(R.id.iv_avatar)
	SimpleDraweeView	iv_avatar;
	@Bind(R.id.tv_author)
	TextView					tv_author;
	@Bind(R.id.tv_message)
	TextView					tv_message;

	@Bind(R.id.lv_replies)
	ListView					lv_replies;
	@Bind(R.id.pb_loading)
	ProgressBar				pb_loading;
	@Bind(R.id.tv_noreply)
	TextView					tv_noreply;
	
	@Bind(R.id.tv_date)
	TextView					tv_date;

	@Bind(R.id.btn_like)
	ImageButton				btn_like;
	@Bind(R.id.btn_dislike)
	ImageButton				btn_dislike;
	@Bind(R.id.tv_likes)
	TextView					tv_likes;
	@Bind(R.id.tv_dislikes)
	TextView					tv_dislikes;

	/**
	 * Stays null until display has run, which is why callers check it before notifying.
	 */
	ReplyAdapter			adp_replies;

	@Bind(R.id.et_reply)
	EditText					et_reply;

	/**
	 * Created by fetch, filled by its callback, added to by sendReplyClicked and shrunk by
	 * removeComment and by a failed reply; the adapter serves its rows from this list.
	 */
	ArrayList<PFComment> list_replies;
	
	/**
	 * Compared with reply owners to decide whether vote buttons appear and whether the delete
	 * option is offered.
	 */
	long currentUserId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_details);
		ButterKnife.bind(this);
		mCtx = this;
		// Reads the signed-in user from the application, so a current user must exist when this
		// screen opens.
		currentUserId = PFApplication.getInstance().getCurrentUser().getId();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.activity_comment);
		// The intent extra is read only when no comment was restored, so the saved state, with the
		// user's likes, wins over the comment the screen was started with.
		if (savedInstanceState != null) {
			// get comment from saved instance
			originalComment = (PFComment) savedInstanceState.getSerializable(KEY_COMMENT);
		}
		// see if we got extras from the intent sender
		if (originalComment == null && getIntent().getExtras() != null) {
			// get data from intent
			originalComment = (PFComment) getIntent().getSerializableExtra(KEY_COMMENT);
		}
		// Without a comment there is nothing to show, so only the warning is given.
		if (originalComment == null) {
			CGDialogs.createWarningDialog(this, getString(R.string.error_parse)).show();
			return;
		}
		tv_author.setText(originalComment.getOwner().getFullname());
		// The avatar URL is turned into a resized variant through the "x64" argument before the
		// drawee loads it.
		iv_avatar.setImageURI(Uri.parse(StringOps.getCloudfrontResizeLink(originalComment.getOwner().getAvatarUrl(), "x64")));
		tv_message.setText(originalComment.getContent());
		tv_date.setText(DateOps.getTimeAgo(mCtx, originalComment.getDate().getTime()));
		
		if(originalComment.getNumLikes() > 0){
			tv_likes.setVisibility(View.VISIBLE);
			String s = originalComment.getNumLikes() + " " + mCtx.getString(R.string.like_upper) + " ";
			tv_likes.setText(s);
			// This replaces the seeLikersClicked listener installed by ButterKnife.bind, so while
			// it is set the dialog opens without the key_replies flag.
			tv_likes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					LikersDialog ld = new LikersDialog();
					Bundle b = new Bundle();
					b.putLong("key_id", originalComment.getId());
					b.putBoolean("key_comment", true);
					ld.setArguments(b);
					ld.show(getFragmentManager(), "Likers");
				}
			});
		} else {
			tv_likes.setVisibility(View.GONE);
		}
		
		if(originalComment.getNumDislikes() > 0){
			tv_dislikes.setVisibility(View.VISIBLE);
			String s = originalComment.getNumDislikes() + " " + mCtx.getString(R.string.dislike_upper);
			tv_dislikes.setText(s);
			tv_dislikes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					LikersDialog d = new LikersDialog();
					Bundle b = new Bundle();
					b.putLong("key_id", originalComment.getId());
					b.putBoolean("key_comment", true);
					b.putBoolean("key_dislikes", true);
					d.setArguments(b);
					d.show(getFragmentManager(), "Likers");
				}
			});
		} else {
			tv_dislikes.setVisibility(View.GONE);
		}
		// showLikeStatus sets the vote drawables and recomputes the visibility and text of both
		// counts; it leaves the listeners set above in place.
		showLikeStatus();

		// The header is filled first, so it shows while the replies are still loading.
		fetch();
	}
	
	/**
	 * Both the avatar and the name lead here, and the comment owner's id is passed under the "id"
	 * extra.
	 */
	private void goToProfile(){
		Bundle b = new Bundle();
		b.putLong("id", originalComment.getOwner().getId());
		IntentTools.changeActivityWithExtras(this, ProfileActivity.class, b);
	}
	
	@OnClick(R.id.iv_avatar)
	public void avatarClicked(){
		goToProfile();
	}
	
	@OnClick(R.id.tv_author)
	public void nameClicked(){
		goToProfile();
	}

	/**
	 * Like and dislike exclude each other: when the comment is disliked, like() moves it to liked;
	 * otherwise the like toggles. The new liked state is shown at once and goes to the server
	 * without a callback.
	 */
	@OnClick(R.id.btn_like)
	public void likeClicked(){
		if(originalComment.isDisliked()){
			originalComment.like();
		} else {
			originalComment.toggleLike();
		}
		PFApi.getInstance().likeComment(originalComment.getId(), originalComment.isLiked(), null);
		showLikeStatus();
	}
	
	@OnClick(R.id.btn_dislike)
	public void dislikeClicked(){
		// Mirrors likeClicked: a liked comment moves to disliked through dislike(), otherwise the
		// dislike toggles, and no callback is given.
		if(originalComment.isLiked()){
			originalComment.dislike();
		} else {
			originalComment.toggleDislike();
		}
		PFApi.getInstance().dislikeComment(originalComment.getId(), originalComment.isDisliked(), null);
		showLikeStatus();
	}

	/**
	 * Shows the comment's like and dislike state and counts, as CommentsAdapter does for its rows.
	 */
	private void showLikeStatus() {
		btn_like.setImageResource(originalComment.isLiked() ? R.drawable.like_on : R.drawable.like_off);
		btn_dislike.setImageResource(originalComment.isDisliked() ? R.drawable.dislike_on : R.drawable.dislike_off);
		tv_likes.setVisibility(originalComment.getNumLikes() > 0 ? View.VISIBLE : View.GONE);
		// The like label ends with a space, the same text onCreate builds, so both places render
		// the count alike.
		tv_likes.setText(originalComment.getNumLikes() + " " + mCtx.getString(R.string.like_upper) + " ");
		tv_dislikes.setVisibility(originalComment.getNumDislikes() > 0 ? View.VISIBLE : View.GONE);
		tv_dislikes.setText(originalComment.getNumDislikes() + " " + mCtx.getString(R.string.dislike_upper));
	}
	
	@OnClick(R.id.tv_likes)
	public void seeLikersClicked(){
		// Unlike the listener set in onCreate, this one also passes key_replies.
		LikersDialog ld = new LikersDialog();
		Bundle b = new Bundle();
		b.putLong("key_id", originalComment.getId());
		b.putBoolean("key_comment", true);
		b.putBoolean("key_replies", true);
		ld.setArguments(b);
		ld.show(getFragmentManager(), "Likers");
	}
	
	@OnClick(R.id.tv_dislikes)
	public void seeDislikersClicked(){
		LikersDialog ld = new LikersDialog();
		Bundle b = new Bundle();
		b.putLong("key_id", originalComment.getId());
		b.putBoolean("key_comment", true);
		b.putBoolean("key_dislikes", true);
		b.putBoolean("key_replies", true);
		ld.setArguments(b);
		ld.show(getFragmentManager(), "Dislikers");
	}

	/**
	 * The reply is added to the list at once under id -1, before the server answers; once the
	 * server has taken it, the row carries the id the server gives, and if not, it goes back into
	 * the field with a warning.
	 */
	@OnClick(R.id.btn_send_reply)
	public void sendReplyClicked() {
		String reply = et_reply.getText().toString();

		// Null or empty text only sets an error on the field; nothing is sent.
		if (!StringOps.isNullorEmpty(reply)) {
			// The id -1 marks the reply as not yet known to the server; it is owned by the current
			// user and dated now.
			final PFComment temp = new PFComment(-1, PFApplication.getInstance().getCurrentUser(), reply, new Date());
			// the adapter reads its items from list_replies
			list_replies.add(temp);
			// fetch has already created list_replies in onCreate, so adding to it here works even
			// if the reply list has not arrived.
			PFApi.getInstance().replyComment(originalComment.getId(), reply, new Callback() {
				@Override
				public void success(JSONObject response) {
					// optLong returns -1 when REPLYID is missing, so the row then keeps the same
					// id it had while pending.
					temp.setId(response.optLong("REPLYID", -1L));
				}

				@Override
				public void failure(PFApiError error) {
					list_replies.remove(temp);
					if (adp_replies != null) adp_replies.notifyDataSetChanged();
					// The callback arrives after the field was cleared below, so restoring the
					// text here puts the typed reply back for another attempt.
					et_reply.setText(reply);
					CGDialogs.createWarningDialog(CommentDetailsActivity.this, getString(R.string.error_retry)).show();
				}
			});
			// Before the replies have come there is no adapter yet; display() then shows this one.
			if (adp_replies != null) adp_replies.notifyDataSetChanged();
			et_reply.setError(null);
		} else {
			et_reply.setError(getString(R.string.empty_reply));
		}
		// The field is cleared in both branches, so after an empty send the error shows on an
		// empty field.
		et_reply.setText("");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The comment is stored with its current liked and disliked state, which onCreate prefers
		// over the intent extra on restore.
		outState.putSerializable(KEY_COMMENT, originalComment);
		super.onSaveInstanceState(outState);
	}

	private void fetch() {
		// A fresh list is made on each fetch, and the callbacks add to it in the order the server
		// sends.
		list_replies = new ArrayList<PFComment>();
		PFApi.getInstance().getReplies(originalComment.getId(), new Callback() {

			@Override
			public void success(JSONObject response) {
				CGLogger.i("Replies: " + response);
				try {
					JSONArray comments = response.getJSONArray("replies");
					for (int i = 0; i < comments.length(); i++) {
						// Entries that replyFromJson turns into null are skipped, so the list can
						// be shorter than the JSON array.
						PFComment c = PFComment.replyFromJson(comments.getJSONObject(i));
						if (c != null) {
							list_replies.add(c);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// display() runs on both success and failure so the spinner always goes away; a
				// failed load also shows a warning.
				display();
			}

			@Override
			public void failure(PFApiError error) {
				display();
				CGDialogs.createWarningDialog(CommentDetailsActivity.this, getString(R.string.error_retry)).show();
			}
		});
	}

	/**
	 * Each call builds a new adapter over list_replies, so the list view then shows its current
	 * contents.
	 */
	final void display() {
		pb_loading.setVisibility(View.GONE);
		// The "no reply" text depends on the list at this moment; replies sent later do not hide
		// it.
		if (list_replies.isEmpty()) {
			tv_noreply.setVisibility(View.VISIBLE);
		} else {
			tv_noreply.setVisibility(View.GONE);
		}
		adp_replies = new ReplyAdapter();
		lv_replies.setAdapter(adp_replies);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean val = false;

		// The home arrow in the action bar acts like the back button; other items go to the
		// default handling.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			val = true;
			break;
		default:
			val = super.onOptionsItemSelected(item);
			break;
		}
		return val;

	}

	/**
	 * Adapter linked to the response section for a comment.
	 */
	class ReplyAdapter extends ArrayAdapter<PFComment> {

		public ReplyAdapter() {
			// No list is handed to ArrayAdapter; getItem and getCount are overridden so rows come
			// from list_replies.
			super(CommentDetailsActivity.this.getApplicationContext(), R.layout.item_reply);
		}

		@Override
		public PFComment getItem(int position) {
			return list_replies.get(position);
		}

		@Override
		public int getCount() {
			return list_replies.size();
		}

		/**
		 * The row is removed locally at once, and the delete request carries no callback, so the
		 * server's answer is not awaited.
		 */
		public void removeComment(int position) {
			PFApi.getInstance().deleteReply(list_replies.get(position).getId(), null);
			list_replies.remove(position);
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			CommentViewHolder h;
			View v;

			// A recycled row already carries its holder in its tag, which is set at the end of
			// this method.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(mCtx);
				v = inflater.inflate(R.layout.item_reply, parent, false);
				h = new CommentViewHolder(v);
			} else {
				v = convertView;
				h = (CommentViewHolder) v.getTag();
			}

			final PFComment item = getItem(position);
			String name = item.getOwner().getFullname();
			// Names longer than 27 characters are cut to their first 27, so a 30 character name
			// loses its last 3.
			if (name.length() > 27) {
				name = name.substring(0, 27);
			}
			h.author.setText(name);
			h.avatar.setImageURI(Uri.parse(StringOps.getCloudfrontResizeLink(item.getOwner().getAvatarUrl(), "x64")));
			h.date.setText(DateOps.getTimeAgo(mCtx, item.getDate().getTime()));

			h.content.setText(item.getContent());
			// LinkMovementMethod lets taps on links inside the reply text be handled.
			h.content.setMovementMethod(LinkMovementMethod.getInstance());

			// Rows are recycled, so visibility, text and listeners are set on every call, for both
			// the shown and the hidden case.
			if(item.getNumLikes() > 0){
				h.likes.setVisibility(View.VISIBLE);
				String s = item.getNumLikes() + " " + mCtx.getString(R.string.like_upper) + " ";
				h.likes.setText(s);
				h.likes.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						LikersDialog ld = new LikersDialog();
						Bundle b = new Bundle();
						b.putLong("key_id", item.getId());
						b.putBoolean("key_comment", true);
						b.putBoolean("key_replies", true);
						ld.setArguments(b);
						ld.show(getFragmentManager(), "Likers");
					}
				});
			} else {
				h.likes.setVisibility(View.GONE);
			}
			
			if(item.getNumDislikes() > 0){
				h.dislikes.setVisibility(View.VISIBLE);
				String s = item.getNumDislikes() + " " + mCtx.getString(R.string.dislike_upper);
				h.dislikes.setText(s);
				h.dislikes.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						LikersDialog ld = new LikersDialog();
						Bundle b = new Bundle();
						b.putLong("key_id", item.getId());
						b.putBoolean("key_comment", true);
						b.putBoolean("key_dislikes", true);
						b.putBoolean("key_replies", true);
						ld.setArguments(b);
						ld.show(getFragmentManager(), "Likers");
					}
				});
			} else {
				h.dislikes.setVisibility(View.GONE);
			}

			// Vote buttons appear only on replies by other users; the user's own replies have them
			// hidden.
			if (currentUserId != item.getOwner().getId()) {
				h.like.setVisibility(View.VISIBLE);
				h.dislike.setVisibility(View.VISIBLE);

				if (item.isLiked()) {
					h.like.setImageResource(R.drawable.like_on);
				} else {
					h.like.setImageResource(R.drawable.like_off);
				}
				if (item.isDisliked()) {
					h.dislike.setImageResource(R.drawable.dislike_on);
				} else {
					h.dislike.setImageResource(R.drawable.dislike_off);
				}

				h.like.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (item.isDisliked()) {
							item.like();
						} else {
							item.toggleLike();
						}
						CGLogger.i("like comment " + item.getId() + " like status: " + item.isLiked());
						PFApi.getInstance().likeComment(item.getId(), item.isLiked(), null);
						// Redrawing the list lets the row pick up its new drawables and counts
						// from the changed item.
						notifyDataSetChanged();
					}
				});

				h.dislike.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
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
				h.like.setVisibility(View.GONE);
				h.dislike.setVisibility(View.GONE);
			}
			
			// The owner id is copied into a final local for the profile listener shared by avatar
			// and name.
			final long id = item.getOwner().getId();
			OnClickListener profileListener = new OnClickListener(){

				@Override
				public void onClick(View v) {
					Bundle b = new Bundle();
					b.putLong("id", id);
					IntentTools.changeActivityWithExtras(v.getContext(), ProfileActivity.class, b);
				}
				
			};
			
			
			// A distance of zero or less hides the distance text.
			double distance = item.getDistance();
			if(distance > 0){
				String toastDist = null;
				// Under 1 km the value becomes metres, rounded down and plus 1: 0.0425 gives 43 m.
				// Anything under 100 m shows as "~100 m away".
				if(distance < 1){
					int display = (int)(distance*1000) + 1;
					String unit = "m";
					toastDist = display + " " + unit + " " + mCtx.getString(R.string.away);
					if(display < 100){
						toastDist = "~100 " + unit + " " + mCtx.getString(R.string.away);
					}
				} else {
					// The "0.#" pattern keeps at most one decimal, so 2.46 shows "2.5 km" and 3.0
					// shows "3 km".
					DecimalFormat df = new DecimalFormat("0.#");
					toastDist = df.format(distance) + " km " + mCtx.getString(R.string.away);
				}
				final String toastDistFinal = toastDist;
				h.distance.setVisibility(View.VISIBLE);
				h.distance.setText(toastDist);
				h.distance.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						Toast.makeText(v.getContext(), mCtx.getString(R.string.distance_message, toastDistFinal)
								, Toast.LENGTH_LONG).show();
					}
					
				});
			} else {
				h.distance.setVisibility(View.GONE);
			}
			
			h.avatar.setOnClickListener(profileListener);
			h.author.setOnClickListener(profileListener);
			
			// Option labels and their actions are built in matching order, so the index chosen in
			// the dialog picks the right Runnable.
			h.options.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					ArrayList<String> options = new ArrayList<String>();
					final ArrayList<Runnable> listeners = new ArrayList<Runnable>();
					options.add(mCtx.getString(R.string.report_text));
					listeners.add(new Runnable(){
						@Override
						public void run() {
							PFApi.getInstance().reportComment(item.getId(), null);
							Toast.makeText(mCtx, mCtx.getString(R.string.item_report), Toast.LENGTH_LONG).show();
						}
					});
					// Delete is offered only on the user's own replies; reporting is always
					// offered.
					if(item.getOwner().getId() == currentUserId){
						// Add an option to delete the reply
						options.add(mCtx.getString(R.string.delete_text));
						listeners.add(new Runnable(){

							@Override
							public void run() {
								// The position is the one captured when the row was bound, and it
								// is used as the index into list_replies.
								removeComment(position);
							}
							
						});
					}
					
					String[] optionsArray = StringOps.listToArray(options);
					
					Dialog d = CGDialogs.createListDialog(mCtx, optionsArray, new ListCallback(){

						@Override
						public void onSelection(MaterialDialog dialog, View itemView,
								int which, CharSequence text) {
							Runnable r = listeners.get(which);
							r.run();
						}
						
					});
					
					d.show();
				}
				
			});

			// The holder is stored on the row so a later call that recycles it can reuse the
			// holder.
			v.setTag(h);
			return v;
		}

		/**
		 * Describes each reply that shows up in the responses section.
		 */
		class CommentViewHolder {
			
			@Bind(R.id.iv_reply_avatar)
			SimpleDraweeView avatar;
			@Bind(R.id.tv_reply_author)
			TextView author;
			@Bind(R.id.tv_comment_content)
			TextView content;
			@Bind(R.id.tv_reply_date)
			TextView date;
			@Bind(R.id.tv_reply_likes)
			TextView likes;
			@Bind(R.id.tv_reply_dislikes)
			TextView dislikes;
			@Bind(R.id.btn_reply_like)
			ImageButton like;
			@Bind(R.id.btn_reply_dislike)
			ImageButton dislike;
			@Bind(R.id.btn_options)
			ImageButton options;
			@Bind(R.id.tv_distance)
			TextView distance;

			/**
			 * Binding runs through the generated CommentViewHolder binder, with the row view as
			 * source, then the regular typeface goes to the five text views.
			 */
			public CommentViewHolder(View view) {
				ButterKnife.bind(this, view);
				TypefaceOps.setTypeface(TypefaceOps.REGULAR, view.getContext(), author, content, date, likes, dislikes);
			}
		}

	}

}
