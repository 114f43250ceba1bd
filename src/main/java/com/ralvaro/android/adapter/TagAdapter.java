/*
 * Shows a list of tags as rows, each with a name that opens that tag's screen and a button that
 * toggles following it. getView reuses recycled rows by keeping the holder in the row's tag, then
 * rebinds the icon, text and both listeners for the tag at that position. Tapping follow flips the
 * flag on the shared PFTag, swaps the icon, plays the shared scale animation and sends the new
 * state through the PFApi singleton with no callback.
 */
package com.ralvaro.android.adapter;

import android.content.Context;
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

import com.ralvaro.android.R;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.model.PFTag;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.TypefaceOps;
import com.ralvaro.android.view.activity.TagActivity;

import java.util.ArrayList;

public class TagAdapter extends ArrayAdapter<PFTag> {

	Animation animScale;

	Context mCtx;

	ArrayList<PFTag> mTags;

	public TagAdapter(Context context, ArrayList<PFTag> tags) {
		super(context, R.layout.li_tag, tags);
		this.mTags = tags;
		this.mCtx = context;
		// Loaded once here and shared by every follow button in the list.
		animScale = AnimationUtils.loadAnimation(mCtx, R.anim.scale);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AuthorViewHolder holder = null;
		if (convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(mCtx);
			convertView = inflater.inflate(R.layout.li_tag, parent, false);
			holder = new AuthorViewHolder(convertView);
		} else {
			// Recycled rows get their holder from the setTag call at the end of this method, so
			// every row passed back was built by the branch above.
			holder = (AuthorViewHolder) convertView.getTag();
		}

		final PFTag tag = mTags.get(position);

		if (tag.isFollowed()) {
			holder.follow.setImageResource(R.drawable.ic_followed);
		} else {
			holder.follow.setImageResource(R.drawable.ic_follow);
		}

		// The listener is replaced on each bind so that a recycled row acts on the tag it now
		// shows, not the one it was first built for.
		holder.follow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				view.startAnimation(animScale);
				ImageButton btn = (ImageButton) view;
				// The PFTag in mTags is changed in place, so the next getView for this position
				// picks the icon from the new state.
				tag.setFollowed(!tag.isFollowed());

				if (tag.isFollowed()) {
					btn.setImageResource(R.drawable.follow_on);

				} else {
					btn.setImageResource(R.drawable.follow_off);

				}

				PFApi.getInstance().followTag(tag.getId(), tag.isFollowed(),
						null);

			}
		});

		holder.name.setText(tag.getName());

		holder.name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Bundle store = new Bundle();
				// The whole tag travels to TagActivity as a Serializable extra under the key
				// "tag".
				store.putSerializable("tag", tag);
				IntentTools.changeActivityWithExtras(mCtx, TagActivity.class, store);

			}
		});

		convertView.setTag(holder);

		return convertView;
	}

	class AuthorViewHolder {

		@Bind(R.id.name)
		TextView name;

		@Bind(R.id.follow)
		ImageButton follow;

		public AuthorViewHolder(View view) {
			ButterKnife.bind(this, view);
			// The typeface is set once per inflated row, not on every rebind.
			TypefaceOps.setTypeface(TypefaceOps.REGULAR, view.getContext(), name);

		}

	}
}
