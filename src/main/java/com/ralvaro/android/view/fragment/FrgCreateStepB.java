/*
 * Second step of feed creation, where the user picks how wide the new feed's location scope is,
 * across five levels from city to place, can optionally choose a nearby venue, and then uploads
 * the feed. onCreateView binds the views, and onActivityCreated registers on the event bus, shows
 * a progress dialog and preselects level 4. When a location arrives on the bus, locationAvailable
 * fills in the level buttons and fetches the venues once into list_allSuggestTags, which
 * PlaceAdapter displays. publish either starts the location service and waits for that event, or
 * fills parentActivity.feedItem and uploads it. After a successful upload it broadcasts the chosen
 * scope and finishes the activity.
 */
package com.ralvaro.android.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.simplelistview.SimpleListView;
import com.ralvaro.android.R;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.events.LocationAvailableEvent;
import com.ralvaro.android.model.PFLocation;
import com.ralvaro.android.model.Venue;
import com.ralvaro.android.service.PFIntentService;
import com.ralvaro.android.service.PFLocationService;
import com.ralvaro.android.toolbox.BusProvider;
import com.ralvaro.android.toolbox.CGAnalytics;
import com.ralvaro.android.toolbox.CGDialogs;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.PrefTools;
import com.ralvaro.android.toolbox.TypefaceOps;
import com.ralvaro.android.view.activity.CreateFeedActivity;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrgCreateStepB extends Fragment {

    public static final String TAG =  "FrgCreateStepB";

    @Bind(R.id.lvSuggestions) SimpleListView lv_suggested;
    @Bind(R.id.llSuggestionHolder) LinearLayout ll_suggestHolder;
    @Bind({R.id.city, R.id.county, R.id.district, R.id.neighborhood, R.id.place}) List<Button> mLocationButtons;
    @Bind(R.id.tvSuggestionHeader) TextView tv_header;
    @Bind(R.id.tvPlaceHeader) TextView tv_placeheader;
    @Bind(R.id.howTutorial) View tutorialLayout;

    Context mCtx;
    /**
     * The scope level runs from 1 to 5 and is sent as the feed's scope. Level 5 is the place
     * level, the only one that shows venue suggestions.
     */
    int currentLevel = 4;
    int blueColor, grayColor;
    CreateFeedActivity parentActivity;
    MaterialDialog mProgressDialog;
    /**
     * Stays null until the first venue response, and the null check in locationAvailable relies on
     * that to fetch venues only once. It is also PlaceAdapter's backing list.
     */
    ArrayList<Venue> list_allSuggestTags;
    PFLocation currentLocation;
    /**
     * The venue tapped in the suggestion list, compared by name. It is cleared whenever a level
     * other than 5 is selected.
     */
    Venue selectedPlace;
    /**
     * Set when publish is pressed before any location is known, so the next location event
     * publishes instead of setting up the screen.
     */
    boolean creation = false;

    /**
     * Name of the chosen scope, either a level name or the venue name, sent as "scope" in the
     * publish broadcast.
     */
    String selectedLevel = "";

    /**
     * Writes each level name onto the matching button. For example, with 3 levels, buttons 0 to 2
     * get text, buttons 3 and 4 become invisible, and selectLocation(2) runs. With five levels the
     * current selection is left unchanged.
     */
    private void setLocations() {
        for (int i = 0; i < currentLocation.getLevels().size(); i++) {
            mLocationButtons.get(i).setText(currentLocation.getLevels().get(i));
        }
        if (currentLocation.getLevels().size() < 5) {
            for (int i = currentLocation.getLevels().size(); i < 5; i++)
                mLocationButtons.get(i).setVisibility(View.INVISIBLE);
            selectLocation(currentLocation.getLevels().size() - 1);
        }
    }

    private void setTypefaces() {
        TypefaceOps.setTypeface(TypefaceOps.REGULAR, getContext(), mLocationButtons.get(0), mLocationButtons.get(1), mLocationButtons.get(2), mLocationButtons.get(3), mLocationButtons.get(4));
        TypefaceOps.setTypeface(TypefaceOps.LIGHT, getContext(), tv_header, tv_placeheader);
    }

    /**
     * Button index i selects level i+1, so the city button selects level 1 and the place button
     * selects level 5.
     */
    private void setClickListeners() {
        for (int i = 0; i < mLocationButtons.size(); i++) {
            final int index = i + 1;
            mLocationButtons.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectLocation(index);
                }
            });
        }

        // Tapping a row toggles selectedPlace and shows either the venue name or the fifth level
        // name on the place button. The adapter refresh then moves the check mark.
        lv_suggested.setOnItemClickListener(new SimpleListView.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, View view, int position) {
                if (selectedPlace == null) {
                    selectedPlace = list_allSuggestTags.get(position);
                    mLocationButtons.get(4).setText(selectedPlace.getName());
                } else {
                    // Tapping the selected place again deselects it
                    if (selectedPlace.getName().equals(list_allSuggestTags.get(position).getName())) {
                        selectedPlace = null;
                        // Restoring the text reads the fifth level name, so this path expects the
                        // location to hold five levels.
                        mLocationButtons.get(4).setText(currentLocation.getLevels().get(4));
                    } else {
                        selectedPlace = list_allSuggestTags.get(position);
                        mLocationButtons.get(4).setText(selectedPlace.getName());
                    }
                }
                adp_places.notifyDataSetChanged();
            }
        });

    }

    /**
     * Otto subscriber, reached only between the register call in onActivityCreated and the
     * unregister call in onDestroy.
     */
    @Subscribe
    public void locationAvailable(LocationAvailableEvent locationEvent) {
        currentLocation = locationEvent.getLocation();
        CGLogger.i("locationAvailable is called at Step 2");
        if (creation) {
            publish();
        } else {
            setLocations();
            if (list_allSuggestTags == null) {
                PFApi.getFoursquareVenues(currentLocation, new Callback() {
                    @Override
                    public void success(JSONObject jsonObject) {
                        try {
                            JSONObject obj_response = jsonObject.getJSONObject("response");
                            // No venues means no adapter is set; the progress dialog is closed
                            // all the same.
                            if (obj_response.isNull("venues")) {
                                if (mProgressDialog != null && mProgressDialog.isShowing())
                                    mProgressDialog.dismiss();
                                return;
                            }
                            list_allSuggestTags = new ArrayList<Venue>();
                            JSONArray jsonArray = obj_response.getJSONArray("venues");
                            // Look at the first 8 venues at most and keep those with more than 20 check-ins
                            int size = jsonArray.length() > 8 ? 8 : jsonArray.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject venue = jsonArray.getJSONObject(i);
                                JSONObject loc = venue.getJSONObject("location");
                                JSONObject stats = venue.getJSONObject("stats");
                                int checkins = stats.getInt("checkinsCount");
                                if (checkins > 20) {
                                    CGLogger.i("Adding " + venue.getString("name"));
                                    list_allSuggestTags.add(new Venue(venue.getString("name"), loc.getDouble("distance")));
                                }
                            }
                            // Sorted by Venue's own ordering before the adapter reads the list.
                            Collections.sort(list_allSuggestTags);
                            CGLogger.i("Number of venues is " + list_allSuggestTags.size());
                            // PlaceAdapter reads mCtx and list_allSuggestTags from this fragment,
                            // so both must be set before it is built.
                            adp_places = new PlaceAdapter(FrgCreateStepB.this);
                            lv_suggested.setAdapter(adp_places);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                    }

                    @Override
                    public void failure(PFApiError error) {
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                    }
                });

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getBus().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_create_stepb, container, false);
        // Binding here makes the view fields usable when onActivityCreated runs afterwards.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CGAnalytics.getInstance().screen("NewFeed_StepTwo");

        BusProvider.getBus().register(this);

        blueColor = ContextCompat.getColor(getContext(), R.color.tabwheelblue1);
        grayColor = Color.parseColor("#cdcdcd");
        mCtx = getContext();
        parentActivity = (CreateFeedActivity) getActivity();

        // The tutorial overlay shows only while the preference is incomplete, and tapping it hides
        // it. The preference is also completed right away, so the overlay appears on this visit
        // only.
        if (!PrefTools.isTutorialComplete(PrefTools.Tutorial.FEED_CREATE)) {
            tutorialLayout.setVisibility(View.VISIBLE);

            tutorialLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tutorialLayout.setVisibility(View.GONE);
                    PrefTools.completeTutorial(PrefTools.Tutorial.FEED_CREATE);
                }
            });
            PrefTools.completeTutorial(PrefTools.Tutorial.FEED_CREATE);
        }

        // This dialog stays up until the venue request succeeds or fails, and publish reuses it
        // while it waits for a location.
        mProgressDialog = CGDialogs.createProgressDialog(getActivity(), getString(R.string.fragment_circles_search));
        mProgressDialog.show();

        setTypefaces();
        setClickListeners();
        selectLocation(4);
    }

    /**
     * Sets the scope level and restyles the buttons. Level 1 gives the city button the blue bubble
     * and makes the others white. Any other level gives the city button the light bubble and the
     * button at index level-1 the smaller blue bubble. For example, level 3 highlights index 2.
     * Clearing selectedPlace below keeps publish from putting a venue name into the location
     * components when the scope is below place.
     */
    final void selectLocation(int level) {
        currentLevel = level;
        colorButtonText(level);

        if (level == 1) {
            mLocationButtons.get(0).setBackgroundResource(R.drawable.blue_bubble);
            for (int i = 1; i < mLocationButtons.size(); i++) {
                mLocationButtons.get(i).setBackgroundColor(Color.WHITE);
            }
        } else {
            mLocationButtons.get(0).setBackgroundResource(R.drawable.lightblue_bubble);
            for (int i = 1; i < mLocationButtons.size(); i++) {
                if (i == level - 1)
                    mLocationButtons.get(i).setBackgroundResource(R.drawable.blue_bubble_smaller);
                else
                    mLocationButtons.get(i).setBackgroundColor(Color.WHITE);
            }
        }
        if (level == 5) {
            ll_suggestHolder.setVisibility(View.VISIBLE);
            tv_placeheader.setVisibility(View.VISIBLE);
        } else {
            ll_suggestHolder.setVisibility(View.GONE);
            tv_placeheader.setVisibility(View.GONE);
            selectedPlace = null;
        }
    }

    /**
     * Buttons up to the chosen level turn blue and the rest gray. For example, level 3 colors
     * indices 0 to 2 blue and indices 3 and 4 gray.
     */
    private void colorButtonText(int level) {
        for (int i = 0; i <= level - 1; i++)
            mLocationButtons.get(i).setTextColor(blueColor);
        for (int i = level; i < mLocationButtons.size(); i++)
            mLocationButtons.get(i).setTextColor(grayColor);
    }

    @OnClick(R.id.tvPublish)
    public void publish() {
        // With no location yet, this starts PFLocationService and shows the dialog. The resulting
        // LocationAvailableEvent then calls publish again through locationAvailable, because
        // creation is set.
        if (currentLocation == null) {
            creation = true;
            getActivity().getApplicationContext().startService(new Intent(getActivity().getApplicationContext(), PFLocationService.class));
            mProgressDialog.show();
        } else {
            final MaterialDialog dialog = CGDialogs.createProgressDialog(getActivity(), "Haber hazırlanıyor...");
            dialog.show();
            parentActivity.feedItem.setLatitude(currentLocation.getLatitude());
            parentActivity.feedItem.setLongitude(currentLocation.getLongitude());
            parentActivity.feedItem.setScope(currentLevel);
            // Location levels joined with '#', the last one replaced by the selected place if any
            String locs = "";
            // For example, levels [A, B, C, D, E] give "A#B#C#D#" followed by "E", or by the venue
            // name when a place is selected.
            for (int i = 0; i < currentLocation.getLevels().size() - 1; i++) {
                locs += currentLocation.getLevels().get(i) + "#";
            }
            if (selectedPlace != null)
                locs += selectedPlace.getName();
            else
                locs += currentLocation.getLevels().get(currentLocation.getLevels().size() - 1);

            parentActivity.feedItem.setLocationComponents(locs);
            // For example, currentLevel 2 gives levels.get(1). Level 5 with a place chosen gives
            // the venue name instead.
            if (currentLevel == 5 && selectedPlace != null)
                selectedLevel = selectedPlace.getName();
            else
                selectedLevel = currentLocation.getLevels().get(currentLevel - 1);
            // The second argument is true when the feed has no media attached.
            PFApi.getInstance().uploadFeed(parentActivity.feedItem, parentActivity.feedItem.getMedias().size() == 0, new Callback() {
                @Override
                public void success(JSONObject jsonObject) {
                    try {
                        // The id from the response is stored before startIntentService, so the
                        // intent carries the feed with its id.
                        long id = jsonObject.getLong("FEEDID");
                        parentActivity.feedItem.setId(id);
                        if (parentActivity.feedItem.getMedias().size() > 0)
                            startIntentService();
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("scope", selectedLevel);
                        CGLogger.i("Broadcasting feedPublish intent");
                        // Other components get the scope through the "new_publish" broadcast, and
                        // then the creation activity closes.
                        IntentTools.broadcast(getActivity(), "new_publish", bundle);
                        getActivity().finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(PFApiError error) {
                    // The user stays on this step and may publish again.
                    dialog.dismiss();
                    CGDialogs.createWarningDialog(getActivity(), getString(R.string.error_retry)).show();
                }
            });
        }

    }

    PlaceAdapter adp_places;

    /**
     * Hands the feed item to PFIntentService with the media upload action. It is only called after
     * the feed id is set.
     */
    final void startIntentService() {
        Intent intent = new Intent(getContext(), PFIntentService.class);
        intent.putExtra(PFIntentService.KEY_FEEDITEM, parentActivity.feedItem);
        intent.putExtra(PFIntentService.KEY_ACTION, PFIntentService.ACTION_UPLOAD_MEDIAS);
        getActivity().startService(intent);
    }

    @OnClick(R.id.tvBack)
    public void back() {
        getActivity().onBackPressed();
    }
}
