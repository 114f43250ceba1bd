/*
 * Loads the user's notification settings once, fills three lists from the answer and wraps each
 * list in a NotificationAdapter whose position in the adapters array matches its tab index. The
 * tab buttons go through switchTabs, which recolours the buttons and calls showTab to put the
 * chosen adapter on the one shared ListView, with an empty-state text when that adapter has no
 * rows. Each adapter writes a switch change into its item and also sends it to the server, so the
 * lists stay the screen's local copy of the settings. The adapters array is built only in the
 * success callback, and the tab holder is made visible only after that.
 */
package com.ralvaro.android.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.ralvaro.android.R;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.model.PFLocationLevel;
import com.ralvaro.android.model.PFTag;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.toolbox.CGAnalytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the user follows, in three tabs like FollowingsActivity: authors (0), tags (1) and
 * locations (2). The tab index is also the type setNotification takes. Each row's switch turns
 * that item's notifications on or off on the server.
 */
public class NotificationSettingsActivity extends AppCompatActivity {

    /**
     * Made visible in the settings callback, after the adapters array exists.
     */
    View ll_tabholder;
    Button btn_authors;
    Button btn_tags;
    Button btn_locations;
    View pb_loading;
    TextView tv_nocontent;
    ListView lv_main;

    /**
     * Text colours for the chosen tab button and for the other two.
     */
    int colorBlue;
    int colorGray;
    /**
     * Index of the shown tab, 0 to 2, used by showTab to index both the adapters array and the
     * empty-text array; the authors tab is chosen at start.
     */
    int selected = 0;

    /**
     * Filled once by getSettings and handed by reference to the adapters, so setOn in a row
     * changes these same objects.
     */
    ArrayList<PFUser> list_authors = new ArrayList<>();
    ArrayList<PFTag> list_tags = new ArrayList<>();
    ArrayList<PFLocationLevel> list_locations = new ArrayList<>();
    /**
     * Indexed by tab (authors, tags, locations); null until getSettings succeeds.
     */
    NotificationAdapter<?>[] adapters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ntfsettings);
        CGAnalytics.getInstance().screen("Notification Settings");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.settings_notification));

        ll_tabholder = findViewById(R.id.act_ntfsettings_tabholder);
        btn_authors = (Button) findViewById(R.id.act_ntfsettings_btn_authors);
        btn_tags = (Button) findViewById(R.id.act_ntfsettings_btn_tags);
        btn_locations = (Button) findViewById(R.id.act_ntfsettings_btn_locations);
        pb_loading = findViewById(R.id.act_ntfsettings_loading);
        tv_nocontent = (TextView) findViewById(R.id.act_ntfsettings_nocontent);
        lv_main = (ListView) findViewById(R.id.act_ntfsettings_lv);

        colorBlue = ContextCompat.getColor(this, R.color.primary);
        colorGray = Color.parseColor("#aaaaaa");

        // Each listener carries its own tab index, which switchTabs compares with selected.
        btn_authors.setOnClickListener(tabListener(0));
        btn_tags.setOnClickListener(tabListener(1));
        btn_locations.setOnClickListener(tabListener(2));

        // Runs last, after every view the callback touches has been found.
        getSettings();
    }

    private View.OnClickListener tabListener(final int tab) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTabs(tab);
            }
        };
    }

    /**
     * Tapping the tab that is already shown only scrolls its list back to the top. Any other tab
     * becomes selected, its button turns blue and the other two turn gray before the list is
     * swapped.
     */
    private void switchTabs(int tab) {
        if (selected == tab) {
            lv_main.smoothScrollToPosition(0);
            return;
        }
        selected = tab;
        btn_authors.setTextColor(tab == 0 ? colorBlue : colorGray);
        btn_tags.setTextColor(tab == 1 ? colorBlue : colorGray);
        btn_locations.setTextColor(tab == 2 ? colorBlue : colorGray);
        showTab();
    }

    private void showTab() {
        lv_main.setAdapter(adapters[selected]);
        if (adapters[selected].isEmpty()) {
            // The empty-state strings are ordered like the tabs, so empty[selected] is the right
            // one: with selected 1 and no tags, the no-tag text shows.
            int[] empty = {R.string.profile_owner_noauthor, R.string.profile_owner_notag, R.string.profile_owner_nolocation};
            tv_nocontent.setText(empty[selected]);
            tv_nocontent.setVisibility(View.VISIBLE);
        } else {
            tv_nocontent.setVisibility(View.GONE);
        }
    }

    private void getSettings() {
        PFApi.getInstance().getNotificationSettings(new Callback() {
            @Override
            public void success(JSONObject response) {
                try {
                    // For every entry, the model parser builds the item and the NOTIFY field sets
                    // the starting switch state: 1 means on, any other number means off. Entries
                    // the parser returns null for are skipped.
                    JSONArray authors = response.getJSONArray("authors");
                    for (int i = 0; i < authors.length(); i++) {
                        PFUser author = PFUser.getSimplifiedFromJson(authors.getJSONObject(i));
                        if (author != null) {
                            author.setNotifications(authors.getJSONObject(i).getInt("NOTIFY") == 1);
                            list_authors.add(author);
                        }
                    }
                    JSONArray tags = response.getJSONArray("tags");
                    for (int i = 0; i < tags.length(); i++) {
                        PFTag tag = PFTag.fromJson(tags.getJSONObject(i));
                        if (tag != null) {
                            tag.setNotifications(tags.getJSONObject(i).getInt("NOTIFY") == 1);
                            list_tags.add(tag);
                        }
                    }
                    JSONArray locations = response.getJSONArray("locations");
                    for (int i = 0; i < locations.length(); i++) {
                        PFLocationLevel location = PFLocationLevel.fromJson(locations.getJSONObject(i));
                        if (location != null) {
                            location.setNotifications(locations.getJSONObject(i).getInt("NOTIFY") == 1);
                            list_locations.add(location);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed answer stops parsing where it fails. Items added before that
                    // point are kept, because the adapters are built after the catch either way.
                    e.printStackTrace();
                }

                // The order here must match the tab indices and the empty-text array in showTab.
                adapters = new NotificationAdapter<?>[]{authorAdapter(), tagAdapter(), locationAdapter()};
                pb_loading.setVisibility(View.GONE);
                ll_tabholder.setVisibility(View.VISIBLE);
                showTab();
            }

            @Override
            public void failure(PFApiError error) {
            }
        });
    }

    /**
     * Binds authors under type 0: each row shows the full name, and the id sent to the server is
     * the user's id.
     */
    private NotificationAdapter<PFUser> authorAdapter() {
        return new NotificationAdapter<PFUser>(0, list_authors) {
            @Override
            long idOf(PFUser item) {
                return item.getId();
            }

            @Override
            String nameOf(PFUser item) {
                return item.getFullname();
            }

            @Override
            boolean isOn(PFUser item) {
                return item.isNotifications();
            }

            @Override
            void setOn(PFUser item, boolean on) {
                item.setNotifications(on);
            }
        };
    }

    /**
     * Binds tags under type 1, showing the tag name and sending the tag id.
     */
    private NotificationAdapter<PFTag> tagAdapter() {
        return new NotificationAdapter<PFTag>(1, list_tags) {
            @Override
            long idOf(PFTag item) {
                return item.getId();
            }

            @Override
            String nameOf(PFTag item) {
                return item.getName();
            }

            @Override
            boolean isOn(PFTag item) {
                return item.isNotifications();
            }

            @Override
            void setOn(PFTag item, boolean on) {
                item.setNotifications(on);
            }
        };
    }

    /**
     * Binds locations under type 2, showing the location name and sending its id.
     */
    private NotificationAdapter<PFLocationLevel> locationAdapter() {
        return new NotificationAdapter<PFLocationLevel>(2, list_locations) {
            @Override
            long idOf(PFLocationLevel item) {
                return item.getId();
            }

            @Override
            String nameOf(PFLocationLevel item) {
                return item.getName();
            }

            @Override
            boolean isOn(PFLocationLevel item) {
                return item.isNotifications();
            }

            @Override
            void setOn(PFLocationLevel item, boolean on) {
                item.setNotifications(on);
            }
        };
    }

    /**
     * Rows of one tab: the item's name and its notification switch; type is what
     * setNotification takes for these items.
     */
    abstract static class NotificationAdapter<T> extends BaseAdapter {
        final int type;
        /**
         * The same list the activity filled, not a copy.
         */
        final ArrayList<T> items;

        NotificationAdapter(int type, ArrayList<T> items) {
            this.type = type;
            this.items = items;
        }

        /**
         * These four hooks let getView and getItemId work for any item type.
         */
        abstract long idOf(T item);

        abstract String nameOf(T item);

        abstract boolean isOn(T item);

        abstract void setOn(T item, boolean on);

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Gives the ListView the server id of the item instead of its position.
            return idOf(items.get(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the ListView has no recycled view to reuse.
            if (convertView == null)
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_ntfsettings, parent, false);

            final T item = items.get(position);
            ((TextView) convertView.findViewById(R.id.li_ntfsettings_name)).setText(nameOf(item));

            Switch sw = (Switch) convertView.findViewById(R.id.li_ntfsettings_switch);
            // A recycled row still has the listener of the item it showed before.
            sw.setOnCheckedChangeListener(null);
            // The stored state is set before the new listener is attached, so drawing a row sends
            // nothing to the server.
            sw.setChecked(isOn(item));
            sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The model is updated first so that a recycled row redrawn later shows the
                    // new state.
                    setOn(item, isChecked);
                    // The request is sent with no callback, so nothing on this screen reacts to
                    // its answer.
                    PFApi.getInstance().setNotification(type, idOf(item), isChecked, null);
                }
            });
            return convertView;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
