/*
 * Shows the user's message contacts as a list where swiping a row left reveals a delete item and
 * tapping a row opens ChatActivity for that contact. onCreate clears the stored message count,
 * binds the views and calls fetch. fetch asks the API for contacts, parses the response in one
 * runnable and builds the adapter in a second one. Only after that does it call configureListView,
 * whose listeners read list_contacts and adp_contacts.
 */
package com.ralvaro.android.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralvaro.android.R;
import com.ralvaro.android.adapter.ContactAdapter;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.model.PFContact;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.toolbox.CGAnalytics;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.PrefTools;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.ThreadOps;
import com.ralvaro.android.toolbox.VisualOps;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsActivity extends AppCompatActivity {

    Context mCtx;

    @Bind(R.id.lv_contacts) SwipeMenuListView lv_contacts;
    @Bind(R.id.pb_loading) ProgressBar pb_loading;
    @Bind(R.id.tv_nocontent) TextView tv_nocontent;

    /**
     * Replaced with a new list each time a contacts response is parsed; it stays null if the
     * request fails.
     */
    ArrayList<PFContact> list_contacts;
    ContactAdapter adp_contacts;
    /**
     * Kept as a field but only assigned and used inside configureListView.
     */
    SwipeMenuCreator menuCreator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        overridePendingTransition(R.anim.slide_from_right_in,
                R.anim.slide_to_left_out);

        // analytics
        CGAnalytics.getInstance().screen("Messages");

        // reset the number of messages
        PrefTools.resetNumMessages();

        // Binding comes before fetch because the fetch callbacks use pb_loading and lv_contacts.
        ButterKnife.bind(this);

        mCtx = this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.CTS_title));

        fetch();
    }

    /**
     * Sets up the list of contacts and adds an options menu to the listview to delete a contact.
     */
    final void configureListView() {
        // The creator adds exactly one item to each row's menu, so the click listener only ever
        // receives index 0.
        menuCreator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(VisualOps.dpToPixel(mCtx, 90));
                // set a icon
                deleteItem.setIcon(R.drawable.trash);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        lv_contacts.setMenuCreator(menuCreator);
        // Rows open their menu only when swiped toward the left.
        lv_contacts.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        lv_contacts.setCloseInterpolator(new BounceInterpolator());
        lv_contacts.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the delete item; any other index would do nothing and just close the
                // menu.
                switch (index) {
                    case 0:
                        // delete contact
                        CGLogger.i("Delete " + list_contacts.get(position).getContact().getFullname());
                        // The delete request has a null callback, so its result is ignored and the
                        // row is removed locally whether or not the server succeeds.
                        PFApi.getInstance().deleteContact(list_contacts.get(position).getContact().getId(), null);
                        // position indexes list_contacts directly because the adapter was built on
                        // this same list, so the rows and the list share one order.
                        list_contacts.remove(position);
                        adp_contacts.notifyDataSetChanged();
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

        lv_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // view chat
                Bundle b = new Bundle();
                // The contact's PFUser is put in the bundle under "other" as a Serializable for
                // the chat screen.
                b.putSerializable("other", list_contacts.get(position).getContact());
                IntentTools.changeActivityWithExtras(mCtx, ChatActivity.class, b);

                // reset the unread count
                list_contacts.get(position).setUnreadMessages(0);
                adp_contacts.notifyDataSetChanged();

            }
        });
    }

    /**
     * Fetch all the contacts for this user, and display them in a list.
     */
    private void fetch() {
        // Fetch contacts
        PFApi.getInstance().getContacts(new Callback() {
            @Override
            public void success(final JSONObject response) {
                // The completion runnable reads list_contacts, which the first runnable assigns,
                // so it relies on parsing having finished before it runs.
                new ThreadOps().run(null, new Runnable() {
                    @Override
                    public void run() {
                        try {
                        list_contacts = new ArrayList<PFContact>();

                        CGLogger.i("Contacts Response is " + response);
                        // If "contacts" is missing, the outer catch leaves an empty list, and the
                        // completion step still builds an adapter with no rows.
                        JSONArray array = response.getJSONArray("contacts");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);

                            // An entry missing a key is skipped; the later ones are still read.
                            try {
                            PFUser user = new PFUser(object.getLong("OTHERID"), object.getString("OTHER"), object.getString("PHOTOURL"));
                            // For three entries where the second lacks "PHOTOURL", the inner catch
                            // skips only that one and the list holds the first and third.
                            PFContact contact = new PFContact(user, object.getString("LASTMESSAGE"), object.getString("LASTMESSAGEDATE"), object.getInt("UNREADCOUNT"));
                            list_contacts.add(contact);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        } catch(JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // The adapter wraps list_contacts itself, so removals and unread resets
                        // made through the listeners appear after notifyDataSetChanged.
                        adp_contacts = new ContactAdapter(mCtx, list_contacts);
                        lv_contacts.setAdapter(adp_contacts);
                        // Listeners are attached only here, once adp_contacts exists, because both
                        // of them call notifyDataSetChanged on it.
                        configureListView();
                        pb_loading.setVisibility(View.GONE);

                    }
                });
            }

            @Override
            public void failure(PFApiError error) {
                // On failure only the spinner is hidden; no adapter or listeners are set, so the
                // list stays empty and inert.
                pb_loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the slide animation applies to the transition as
        // this screen finishes.
        overridePendingTransition(R.anim.slide_from_right_in, R.anim.slide_to_left_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {

            // The up arrow goes through onBackPressed so it plays the same closing animation as
            // the back key.
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
