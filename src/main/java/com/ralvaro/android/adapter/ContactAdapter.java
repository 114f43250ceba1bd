/*
 * Shows a list of PFContact objects as rows of the li_contact layout, each with the contact's
 * avatar, name, last message, how long ago it arrived and an unread count. getView reuses rows
 * through a ContactViewHolder stored in the row's tag and fills it from the contact at that
 * position.
 */
package com.ralvaro.android.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvaro.android.R;
import com.ralvaro.android.model.PFContact;
import com.ralvaro.android.toolbox.DateOps;
import com.ralvaro.android.toolbox.TypefaceOps;

import java.util.ArrayList;

public class ContactAdapter extends BaseAdapter {
    Context mCtx;
    /**
     * The caller's list is kept by reference, so changes to it appear after the adapter is told
     * the data changed.
     */
    ArrayList<PFContact> mContacts;

    public ContactAdapter(Context ctx, ArrayList<PFContact> list) {
        mCtx = ctx;
        mContacts = list;
    }

    /**
     * Holds one row's views, bound by ButterKnife, so reused rows need no new lookups.
     */
    static class ContactViewHolder {
        @Bind(R.id.contact_item_avatar)
        SimpleDraweeView avatar;

        @Bind(R.id.contact_item_name)
        TextView tv_name;

        @Bind(R.id.contact_item_last_msg)
        TextView tv_lastMsg;

        @Bind(R.id.contact_item_last_time)
        TextView tv_date;

        @Bind(R.id.contact_item_unread)
        TextView tv_count;

        final ContactAdapter adapter;

        public ContactViewHolder(ContactAdapter adapter, View v) {
            this.adapter = adapter;
            ButterKnife.bind(this, v);
            // Fonts are set only when a row is first inflated; the date uses the light face and
            // the rest the regular one.
            TypefaceOps.setTypeface(TypefaceOps.REGULAR, v.getContext(), tv_name, tv_lastMsg, tv_count);
            TypefaceOps.setTypeface(TypefaceOps.LIGHT, v.getContext(), tv_date);

        }
    }

    @Override
    public int getCount() {
        return mContacts.size();
    }

    @Override
    public Object getItem(int position) {
        return mContacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so it does not follow a contact when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup viewGroup) {
        ContactViewHolder holder;
        // Inflates a new row when none is recycled; otherwise takes the holder left in the tag.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(mCtx);
            v = inflater.inflate(R.layout.li_contact, viewGroup, false);
            holder = new ContactViewHolder(this, v);
        } else {
            holder = (ContactViewHolder) v.getTag();
        }
        PFContact contact = (PFContact) getItem(position);

        // The avatar URL is used as given, without the resize step used for comment avatars.
        holder.avatar.setImageURI(Uri.parse(contact.getContact().getAvatarUrl()));
        holder.tv_name.setText(contact.getContact().getFullname());
        holder.tv_lastMsg.setText(contact.getLastMessage());
        holder.tv_date.setText(DateOps.getTimeAgo(mCtx, contact.getLastMessageDate().getTime()));
        // The unread badge appears only for a positive count, for example 4 shows "4", and is
        // hidden at zero.
        if (contact.getUnreadMessages() > 0) {
            holder.tv_count.setVisibility(View.VISIBLE);
            holder.tv_count.setText(contact.getUnreadMessages() + "");
        } else {
            holder.tv_count.setVisibility(View.GONE);
        }
        // Storing the holder on every bind lets the reuse branch find it.
        v.setTag(holder);
        return v;
    }
}
