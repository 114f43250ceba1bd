/*
 * Renders the fragment's venue suggestions, one row per Venue, showing its name and its distance
 * in meters. The row matching fragment.selectedPlace by name gets a visible check mark and blue
 * text, and the others get gray text with the check hidden. getView reads the fragment's selection
 * afresh each time, so calling notifyDataSetChanged after a tap redraws the new selection.
 */
package com.ralvaro.android.view.fragment;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvaro.android.R;
import com.ralvaro.android.model.Venue;
import com.ralvaro.android.toolbox.TypefaceOps;

class PlaceAdapter extends ArrayAdapter<Venue> {

	final FrgCreateStepB fragment;
	int blueColor;
	int lightGray;
	
	public PlaceAdapter(FrgCreateStepB fragment) {
		// Uses the fragment's context and its list_allSuggestTags as the rows, so both must be set
		// before construction.
		super(fragment.mCtx, R.layout.lv_item_place, fragment.list_allSuggestTags);
		this.fragment = fragment;
		blueColor = ContextCompat.getColor(fragment.mCtx, R.color.tabwheelblue);
		lightGray = Color.parseColor("#AAAAAA");
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused. Every styling branch below resets color and visibility, so no
		// stale state carries over.
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.mCtx).inflate(R.layout.lv_item_place, parent, false);
		}

		TextView tv_placename = (TextView)convertView.findViewById(R.id.placeName);
		tv_placename.setText(getItem(position).getName());
		TextView tv_distance = (TextView)convertView.findViewById(R.id.placeDistance);
		tv_distance.setText(getItem(position).getDistance() + " m");
		ImageView iv_check = (ImageView)convertView.findViewById(R.id.placeCheck);
		// Highlight the currently selected place
		if (fragment.selectedPlace != null && fragment.selectedPlace.getName().equals(getItem(position).getName())) {
			iv_check.setVisibility(View.VISIBLE);
			tv_distance.setTextColor(blueColor);
			tv_placename.setTextColor(blueColor);
		}
		else {
			iv_check.setVisibility(View.INVISIBLE);
			tv_distance.setTextColor(lightGray);
			tv_placename.setTextColor(lightGray);
		}
		TypefaceOps.setTypeface(TypefaceOps.REGULAR, getContext(), tv_placename, tv_distance);
		return convertView;
	}
}
