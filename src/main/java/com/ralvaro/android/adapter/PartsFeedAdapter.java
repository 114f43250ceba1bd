/*
 * Shows a list of BasicPart objects in an AdapterView, using the header, footer and single-media
 * rows that FeedAdapter also uses. getView inflates a row for the part's view type only when no
 * recycled row is offered. It keeps the holder in the row's tag and lets the part bind into that
 * holder.
 */
package com.ralvaro.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvaro.android.R;
import com.ralvaro.android.parts.BasicPart;
import com.ralvaro.android.viewholder.VhFeedBase;
import com.ralvaro.android.viewholder.VhFeedFooter;
import com.ralvaro.android.viewholder.VhFeedHeader;
import com.ralvaro.android.viewholder.VhFeedMediaSingle;

import java.util.ArrayList;

public class PartsFeedAdapter extends BaseAdapter {
    Context mCtx;
    ArrayList<BasicPart> parts;
    public PartsFeedAdapter(Context context,  ArrayList<BasicPart> parts){
        super();
        this.mCtx = context;
        this.parts = parts;
    }
    @Override
    public int getCount() {
        return parts.size();
    }

    @Override
    public BasicPart getItem(int position) {
        return parts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id does not stay with a part when the list
        // changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return parts.get(position).getItemViewType();
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter needs every getItemViewType result to lie between 0 and getViewTypeCount() -
        // 1, so parts shown here may report only 0, 1 or 2.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        VhFeedBase holder = null;

        int type = getItemViewType(position);

        LayoutInflater inflater = LayoutInflater.from(mCtx);

        if (row == null) {
            switch(type)
            {
                case 0:
                    row = inflater.inflate(R.layout.li_feed_header, parent, false);
                    holder = new VhFeedHeader(row);
                    break;
                case 1:
                    row = inflater.inflate(R.layout.li_feed_footer, parent, false);
                    holder = new VhFeedFooter(row);
                    break;
                case 2:
                    row = inflater.inflate(R.layout.li_feed_media_single, parent, false);
                    holder = new VhFeedMediaSingle(row);
                    break;
            }
        } else
        {
            // The widget passes back only a row built for the same view type, so the stored holder
            // matches this part's type.
            holder = (VhFeedBase)row.getTag();
        }
        parts.get(position).bind(holder);
        // Storing the holder after binding lets the next reuse of this row skip both inflating and
        // the holder lookup.
        row.setTag(holder);
        return row;
    }
}
