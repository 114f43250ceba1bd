/*
 * Runs a search when the keyboard's search action fires, parses the answer into four lists and
 * posts them together as one event. lastResult keeps the latest event so produceResult can hand it
 * to subscribers that register later. It is replaced on each fully parsed answer and stays as it
 * was after a failure. The activity registers on the bus in onCreate and unregisters in onDestroy,
 * and only while it is registered can the bus reach the producer.
 */
package com.ralvaro.android.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ralvaro.android.R;
import com.ralvaro.android.adapter.SearchTabsAdapter;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.api.Parser;
import com.ralvaro.android.events.SearchResultAvailableEvent;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.model.PFLocationLevel;
import com.ralvaro.android.model.PFTag;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.toolbox.BusProvider;
import com.ralvaro.android.toolbox.CGAnalytics;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.VisualOps;
import com.squareup.otto.Produce;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search screen: one query, answered in four tabs (locations, people, feeds, tags). Each answer
 * goes out on the bus as a SearchResultAvailableEvent, which the tab fragments subscribe to.
 */
public class SearchActivity extends AppCompatActivity {

    EditText et_search;
    View pb_loading;

    /**
     * The latest parsed answer, null until a search succeeds.
     */
    SearchResultAvailableEvent lastResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        CGAnalytics.getInstance().screen("Search");

        et_search = (EditText) findViewById(R.id.act_search_text);
        pb_loading = findViewById(R.id.act_search_loading);

        ViewPager viewPager = (ViewPager) findViewById(R.id.act_search_viewpager);
        // Tab titles follow the order of the event's lists: locations, people, feeds, tags.
        viewPager.setAdapter(new SearchTabsAdapter(getSupportFragmentManager(), new String[]{
                getString(R.string.search_tab_locations), getString(R.string.search_tab_authors),
                getString(R.string.search_tab_feeds), getString(R.string.search_tab_tags)}));
        ((SmartTabLayout) findViewById(R.id.act_search_tablayout)).setViewPager(viewPager);

        findViewById(R.id.act_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; any other editor action returns false and
                // keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(et_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        // On registration, the bus also calls produceResult for subscribers that are already
        // registered.
        BusProvider.getBus().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getBus().unregister(this);
    }

    /**
     * The pager creates the tab fragments as they come near the screen; one created after the
     * answer gets it from here when it registers. Null (nothing searched yet) delivers nothing.
     */
    @Produce
    public SearchResultAvailableEvent produceResult() {
        return lastResult;
    }

    final void search(String query) {
        // The caller trims the text first, so input of only spaces arrives here empty and sends
        // nothing.
        if (query.isEmpty())
            return;

        VisualOps.hideKeyboard(this);
        pb_loading.setVisibility(View.VISIBLE);
        PFApi.getInstance().search(query, new Callback() {
            @Override
            public void success(JSONObject response) {
                // The spinner is hidden before parsing, so it goes away whether or not parsing
                // succeeds.
                pb_loading.setVisibility(View.GONE);
                try {
                    ArrayList<PFLocationLevel> locations = new ArrayList<PFLocationLevel>();
                    JSONArray jLocations = response.getJSONArray("locations");
                    for (int i = 0; i < jLocations.length(); i++) {
                        // Locations, people and tags are parsed the same way: entries the model
                        // parser returns null for are left out.
                        PFLocationLevel location = PFLocationLevel.fromJson(jLocations.getJSONObject(i));
                        if (location != null)
                            locations.add(location);
                    }

                    ArrayList<PFUser> authors = new ArrayList<PFUser>();
                    JSONArray jAuthors = response.getJSONArray("authors");
                    for (int i = 0; i < jAuthors.length(); i++) {
                        PFUser author = PFUser.getSimplifiedFromJson(jAuthors.getJSONObject(i));
                        if (author != null)
                            authors.add(author);
                    }

                    // Feeds are built by the shared Parser from the same response, not by a loop
                    // like the other three lists.
                    ArrayList<PFFeedItem> feeds = new Parser().getFeedList(response, SearchActivity.this);

                    ArrayList<PFTag> tags = new ArrayList<PFTag>();
                    JSONArray jTags = response.getJSONArray("tags");
                    for (int i = 0; i < jTags.length(); i++) {
                        PFTag tag = PFTag.fromJson(jTags.getJSONObject(i));
                        if (tag != null)
                            tags.add(tag);
                    }

                    // The event is built only after all four lists have parsed. A malformed answer
                    // therefore posts nothing and leaves lastResult at the previous search.
                    lastResult = new SearchResultAvailableEvent(locations, authors, feeds, tags);
                    BusProvider.getBus().post(lastResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SearchActivity.this, R.string.search_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(PFApiError error) {
                CGLogger.i("Search failure is " + error.getErrorMessage());
                pb_loading.setVisibility(View.GONE);
                // A failed request gets the same toast as a parse failure, and lastResult is left
                // untouched.
                Toast.makeText(SearchActivity.this, R.string.search_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
