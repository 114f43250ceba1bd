/*
 * Fills a settings list from PopupItem entries. Each row shows a title in the regular typeface and
 * an optional round icon. getView reuses a recycled row when one is given and looks up the title
 * and icon views by id. It then picks the icon from the item's type: a drawable resource, an image
 * url loaded through Glide, or no icon at all.
 */
package com.ralvaro.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvaro.android.R;
import com.ralvaro.android.model.PopupItem;
import com.ralvaro.android.toolbox.StringOps;
import com.ralvaro.android.toolbox.TypefaceOps;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SettingsListAdapter extends ArrayAdapter<PopupItem> {
    ArrayList<PopupItem> mItems;
    Context mCtx;

    public SettingsListAdapter(Context context, ArrayList<PopupItem> items) {
        // No list is passed to the base class, so its own storage stays empty; getCount and
        // getItem below read mItems instead, and without them the list would show no rows.
        super(context, R.layout.sublayout_settings_with_arrow);
        this.mItems = items;
        this.mCtx = context;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public PopupItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.sublayout_settings_with_arrow, parent, false);
        }

        // Populate the data into the template view using the data object
        PopupItem item = getItem(position);
        TextView txtTitle = (TextView)convertView.findViewById(R.id.tv_basic_settings_title);
        TypefaceOps.setTypeface(TypefaceOps.REGULAR, mCtx, txtTitle);
        txtTitle.setText(item.getText());

        CircleImageView imageview = (CircleImageView)convertView.findViewById(R.id.iv_basic_settings_icon);
        // A recycled row may have had its icon hidden by an item with no icon, so visibility is
        // restored before the icon is chosen.
        imageview.setVisibility(View.VISIBLE);
        // type 0: drawable icon, type 1: image url, anything else: no icon
        if(item.getType() == 0) {
            imageview.setImageResource(item.getDrawable());
        }else if(item.getType() == 1){
            // A null or empty url shows the placeholder and starts no load.
            if(StringOps.isNullorEmpty(item.getImage())){
                imageview.setImageResource(R.drawable.profile_placeholder);
            }else {

                // Loads the image asynchronously at 100 by 100 pixels, cropped from the centre to
                // fill the view.
                Glide.with(mCtx).load(item.getImage())
                        .override(100, 100)
                        .centerCrop()
                        .into(imageview);
            }
        }else{
            // GONE rather than INVISIBLE, so the hidden icon takes no space in the row.
            imageview.setVisibility(View.GONE);

        }


        // Return the completed view to render on screen
        return convertView;
    }
}
