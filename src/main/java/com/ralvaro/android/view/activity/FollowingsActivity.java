/*
 * Shows what a user follows (authors, tags and locations) as three tabs that share one ListView.
 * onCreate reads the author ID, the public-user flag and the name from the intent extras, sets the
 * header, and calls getFollowings, which fetches all three lists in one API call. The reply is
 * handed to ThreadOps as a parsing step that fills the three lists and a follow-up step that wraps
 * each list in an adapter and shows the authors tab. The tab buttons call switchTabs, which swaps
 * the adapter, highlights the chosen button through colorButtons and toggles the empty-list
 * message. The selected field records the current tab: 0 for authors, 1 for tags and 2 for
 * locations.
 */
package com.ralvaro.android.view.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvaro.android.R;
import com.ralvaro.android.adapter.AuthorAdapter;
import com.ralvaro.android.adapter.LocationAdapter;
import com.ralvaro.android.adapter.TagAdapter;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.model.PFLocationLevel;
import com.ralvaro.android.model.PFTag;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.toolbox.CGAnalytics;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.ThreadOps;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class FollowingsActivity extends Activity {

    public static final String KEY_PUBLICUSER = "isPublic";
    public static final String KEY_ID = "authorId";
    public static final String KEY_NAME = "name";
    /**
     * Stays -1 until onCreate reads it from the extras; it is the ID passed to the followings
     * request.
     */
    long authorId = -1;
    /**
     * Chooses between the profile_owner_* and profile_* empty-list strings wherever a tab has no
     * entries.
     */
    boolean isPublicUser = false;
    String name;
    Context mCtx;
    int colorBlue;
    int colorGray;
    /**
     * Starts at 0 because the follow-up step in getFollowings puts the authors adapter on the list
     * first.
     */
    int selected = 0;
    /**
     * Set to false only by the parsing step, when the response's SUCCESS flag is false; the
     * follow-up step reads it to decide between the security notice and the empty-list message.
     */
    boolean success = true;

    /**
     * The lists are created in getFollowings, and each adapter wraps one of them; the adapters
     * stay null until the follow-up step builds them.
     */
    ArrayList<PFUser> list_authors;
    AuthorAdapter adp_author;
    ArrayList<PFTag> list_tags;
    TagAdapter adp_tags;
    ArrayList<PFLocationLevel> list_locations;
    LocationAdapter adp_location;

    // ---------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------
    // -- Starting Methods
    // ---------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followings);
        overridePendingTransition(R.anim.anim_start, R.anim.anim_exit);
        ButterKnife.bind(this);

        CGAnalytics.getInstance().screen("Followings");

        // The launching intent must carry extras including a non-null name, since the name is
        // trimmed below.
        authorId = getIntent().getExtras().getLong(KEY_ID);
        isPublicUser = getIntent().getExtras().getBoolean(KEY_PUBLICUSER);
        name = getIntent().getExtras().getString(KEY_NAME);
        mCtx = this;

        // A name of " Sam " becomes "Sam", a space, and then the followings string.
        tv_header.setText(name.trim() + " " + getString(R.string.string_followings));


        // colorButtons paints the active tab button with colorBlue and the others with colorGray.
        colorBlue = ContextCompat.getColor(this, R.color.primary);
        colorGray = Color.parseColor("#aaaaaa");

        getFollowings();

        // A tap on a row only logs the current tab index; nothing opens.
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                CGLogger.i("OnItemClickListener selectedTab is " + selected);

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The same transition pair used on entry is applied as the activity closes.
        overridePendingTransition(R.anim.anim_start, R.anim.anim_exit);
    }


    // ---------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------
    // -- ButterKnife Stuff
    // ---------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------

    @Bind(R.id.tv_header)
    TextView tv_header;

    @Bind(R.id.btn_authors)
    Button btn_authors;

    @Bind(R.id.btn_locations)
    Button btn_locations;

    @Bind(R.id.btn_tags)
    Button btn_tags;

    @Bind(R.id.ll_tabholder)
    LinearLayout ll_tabholder;

    @Bind(R.id.pb_loading)
    ProgressBar pb_loading;

    @Bind(R.id.tv_nocontent)
    TextView tv_nocontent;

    @Bind(R.id.tv_security)
    TextView tv_security;

    @Bind(R.id.lv_main)
    ListView lv_main;

    @OnClick(R.id.btn_authors)
    public void authorsClicked() {
        switchTabs(0);
    }

    @OnClick(R.id.btn_locations)
    public void locationsClicked() {
        // Locations is tab 2 and tags is tab 1, matching the case numbers in switchTabs and
        // colorButtons rather than the button order.
        switchTabs(2);
    }

    @OnClick(R.id.btn_tags)
    public void tagsClicked() {
        switchTabs(1);
    }

    @OnClick(R.id.iv_back)
    public void backClicked() {
        // Routing through onBackPressed gives the back control the same exit animation as the
        // system back key.
        onBackPressed();
    }





    /**
     * Choosing the tab already shown only scrolls the list back to the top. Any other value
     * recolors the buttons, swaps the adapter and updates the empty message. A value outside 0 to
     * 2 turns every button gray and changes nothing else, yet is still stored in selected.
     */
    private void switchTabs(int toDisplay) {

        if (selected == toDisplay) {
            lv_main.smoothScrollToPosition(0);
            return;
        }

        colorButtons(toDisplay);

        switch (toDisplay) {

            case 0:
                lv_main.setAdapter(adp_author);

                // The message text depends on isPublicUser. A non-empty list hides the message, so
                // text from a previously shown empty tab does not linger.
                if (list_authors.size() == 0) {
                    String string;
                    if (isPublicUser)
                        string = getString(R.string.profile_owner_noauthor);
                    else
                        string = getString(R.string.profile_noauthor);

                    tv_nocontent.setText(string);
                    tv_nocontent.setVisibility(View.VISIBLE);
                } else {
                    tv_nocontent.setVisibility(View.GONE);
                }

                break;
            case 1:
                lv_main.setAdapter(adp_tags);

                if (list_tags.size() == 0) {
                    String string;
                    if (isPublicUser)
                        string = getString(R.string.profile_owner_notag);
                    else
                        string = getString(R.string.profile_notag);

                    tv_nocontent.setText(string);
                    tv_nocontent.setVisibility(View.VISIBLE);
                } else {
                    tv_nocontent.setVisibility(View.GONE);
                }

                break;
            case 2:

                lv_main.setAdapter(adp_location);

                if (list_locations.size() == 0) {
                    String string;
                    if (isPublicUser)
                        string = getString(R.string.profile_owner_nolocation);
                    else
                        string = getString(R.string.profile_nolocation);

                    tv_nocontent.setText(string);
                    tv_nocontent.setVisibility(View.VISIBLE);
                } else {
                    tv_nocontent.setVisibility(View.GONE);
                }


                break;
        }


        // Updated last, so the equality check at the top compares against the tab that is now
        // displayed.
        selected = toDisplay;
    }

    private void colorButtons(int toDisplay) {

        // All three buttons are reset to gray first, so at most one ends up blue.
        btn_authors.setTextColor(colorGray);
        btn_tags.setTextColor(colorGray);
        btn_locations.setTextColor(colorGray);

        switch (toDisplay) {
            case 0:
                btn_authors.setTextColor(colorBlue);
                break;
            case 1:
                btn_tags.setTextColor(colorBlue);
                break;
            case 2:
                btn_locations.setTextColor(colorBlue);
                break;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------
    // -- Getting stuff from API
    // ---------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------

    private void getFollowings() {

        // Fresh lists are created before the request, and the adapters built later wrap these same
        // list objects.
        list_authors = new ArrayList<>();
        list_locations = new ArrayList<>();
        list_tags = new ArrayList<>();

        // The tab row stays hidden until the follow-up step has built the adapters.
        ll_tabholder.setVisibility(View.GONE);

        PFApi.getInstance().getFollowings(authorId, new Callback() {

            @Override
            public void success(final JSONObject response) {

                Runnable asyncOperation = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If SUCCESS is false, all three lists stay empty. All three arrays
                            // are fetched before any loop, so a missing "locations" key throws
                            // before a single author is added, and every list stays empty while
                            // success stays true.
                            if (!response.getBoolean("SUCCESS")) {
                                success = false;
                            } else {
                                JSONArray JAauthors = response.getJSONArray("authors");
                                JSONArray JAlocations = response.getJSONArray("locations");
                                JSONArray JAtags = response.getJSONArray("tags");

                                // Entries for which the parser returns null are skipped rather
                                // than added.
                                for (int i = 0; i < JAauthors.length(); i++) {
                                    PFUser currentProperty = PFUser.getSimplifiedFromJson(JAauthors.getJSONObject(i));
                                    if (currentProperty != null)
                                        list_authors.add(currentProperty);
                                }

                                for (int i = 0; i < JAlocations.length(); i++) {
                                    PFLocationLevel currentProperty = PFLocationLevel.fromJson(JAlocations.getJSONObject(i));
                                    if (currentProperty != null)
                                        list_locations.add(currentProperty);
                                }

                                // If a tag entry throws, the authors and locations already parsed
                                // remain in their lists.
                                for (int i = 0; i < JAtags.length(); i++) {
                                    PFTag currentProperty = PFTag.fromJson(JAtags.getJSONObject(i));
                                    if (currentProperty != null)
                                        list_tags.add(currentProperty);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };

                Runnable afterAsync = new Runnable() {
                    @Override
                    public void run() {

                        // Each adapter is built around its already filled list, and the authors
                        // adapter is shown to match selected being 0.
                        adp_author = new AuthorAdapter(mCtx, list_authors);
                        adp_tags = new TagAdapter(mCtx, list_tags);
                        adp_location = new LocationAdapter(mCtx, list_locations);

                        lv_main.setAdapter(adp_author);

                        pb_loading.setVisibility(View.GONE);
                        ll_tabholder.setVisibility(View.VISIBLE);

                        // The security notice covers a server-side SUCCESS of false; in that case
                        // the empty-list message below is not shown.
                        if (!success) {
                            tv_security.setVisibility(View.VISIBLE);
                        }

                        // Only the authors message is checked here because authors is the tab on
                        // display after loading.
                        if (success && list_authors.size() == 0) {
                            String string;
                            if (isPublicUser)
                                string = getString(R.string.profile_owner_noauthor);
                            else
                                string = getString(R.string.profile_noauthor);

                            tv_nocontent.setText(string);
                            tv_nocontent.setVisibility(View.VISIBLE);
                        }

                    }
                };

                // Both steps go to ThreadOps together; the lists and the success flag are how the
                // parsing step hands its results to the follow-up step.
                new ThreadOps().run(asyncOperation, afterAsync);
            }

            // On failure the spinner stops and the retry message is shown; the tabs stay hidden.
            @Override
            public void failure(PFApiError error) {
                pb_loading.setVisibility(View.GONE);
                tv_nocontent.setText(getString(R.string.error_retry));
                tv_nocontent.setVisibility(View.VISIBLE);

            }
        });

    }


}
