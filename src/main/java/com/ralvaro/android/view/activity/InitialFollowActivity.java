/*
 * Walks a new user through choosing locations to follow: a country, then a city, then any of that
 * city's states shown in a list. When location services are on and the permission is held or
 * granted, onCreate starts PFLocationService. A LocationAvailableEvent arriving on the Otto bus is
 * then geocoded by PFApi into a preset country and city, which also loads the states. Otherwise
 * the user picks a country from the list loaded by getAllCountries, then a city loaded by
 * getCitiesForCountry, and that city's states are loaded by showStates. Tapping a state toggles
 * and sends its follow flag at once; nextClicked follows the chosen country and city and moves to
 * BaseActivity.
 */
package com.ralvaro.android.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.model.LatLng;
import com.orhanobut.simplelistview.SimpleListView;
import com.ralvaro.android.R;
import com.ralvaro.android.adapter.LocationAdapter;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.events.LocationAvailableEvent;
import com.ralvaro.android.model.PFLocation;
import com.ralvaro.android.model.PFLocationLevel;
import com.ralvaro.android.service.PFLocationService;
import com.ralvaro.android.toolbox.BusProvider;
import com.ralvaro.android.toolbox.CGAnalytics;
import com.ralvaro.android.toolbox.CGDialogs;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.LocationService;
import com.ralvaro.android.toolbox.PrefTools;
import com.ralvaro.android.toolbox.ThreadOps;
import com.ralvaro.android.toolbox.TypefaceOps;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class InitialFollowActivity extends Activity {

    @Bind(R.id.btn_country)
    Button btn_country;

    @Bind(R.id.btn_city)
    Button btn_city;

    @Bind(R.id.btn_state)
    Button btn_state;

    @Bind(R.id.btn_next)
    Button btn_next;

    @Bind(R.id.lv_states)
    SimpleListView lv_states;

    @Bind(R.id.tutorial_layout)
    RelativeLayout tutorialLayout;

    /**
     * Shared by cityClicked and showStates. Each call replaces it with a new dialog, so the
     * callbacks dismiss only the latest one.
     */
    MaterialDialog mLoadingDialog;

    /**
     * Filled by the getAllCountries callback in onCreate. countryNames holds the same names in the
     * same order, so a list-dialog position also indexes this list.
     */
    ArrayList<PFLocationLevel> countries;
    String[] countryNames;

    /**
     * Rebuilt on every cityClicked; cityNames is index-aligned with it in the same way.
     */
    ArrayList<PFLocationLevel> cities;
    String[] cityNames;
    /**
     * The current picks, which nextClicked follows when non-null. selectedCountry comes from the
     * geocode reply, a list pick, or the fixed entry with id 1.
     */
    PFLocationLevel selectedCountry;
    PFLocationLevel selectedCity;

    /**
     * States of selectedCity backing adp_location. An item click toggles the entry at the clicked
     * position.
     */
    ArrayList<PFLocationLevel> states;

    LocationAdapter adp_location;
    PFLocation currentLocation;

    boolean shouldRefreshCities = false;

    /**
     * locationAvailable receives events between the register call in onCreate and the unregister
     * call in onDestroy.
     */
    Bus bus = BusProvider.getBus();
    /**
     * Made non-cancelable in onCreate. It is closed only in locationAvailable, in its geocode
     * callbacks, or in the permission-refused branch.
     */
    MaterialDialog mLocationProgress;

    /**
     * Request code passed to requestPermissions in onCreate and matched below.
     */
    static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 2;
    /**
     * Handles the answer to the permission request made in onCreate. A grant starts
     * PFLocationService and shows the progress dialog unless the activity is finishing. A refusal,
     * when the progress dialog is showing, closes it, clears the city and selects the fixed
     * country with id 1.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getApplicationContext().startService(new Intent(getApplicationContext(), PFLocationService.class));
                    // The dialog is shown only for a live activity, since showing a dialog on a
                    // finishing activity can fail.
                    if(!isFinishing()) {
                        mLocationProgress.show();
                    }
                } else {
                    if (mLocationProgress != null && mLocationProgress.isShowing()) {
                        mLocationProgress.dismiss();
                        selectedCity = null;
                        selectedCountry = new PFLocationLevel(1L, "Turkey");
                        btn_country.setText("Turkey");
                    }
                }
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes bus.register from onCreate so the bus drops its reference to this activity and
        // stops delivering location events to it.
        bus.unregister(this);
    }

    /**
     * Runs whenever PFLocationService posts a location. A null location is logged and closes the
     * progress dialog, so the user picks a country by hand.
     */
    @Subscribe
    public void locationAvailable(LocationAvailableEvent event) {
        currentLocation = event.getLocation();
        if (currentLocation == null) {
            CGLogger.i("FrgNearby: LocationAvailable is fired, location is null");
            mLocationProgress.dismiss();
        } else {
            PFApi.getInstance().geocode(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), new Callback() {
                @Override
                public void success(JSONObject object) {
                    try {
                        JSONArray geocodes = object.getJSONArray("geocode");
                        // Index 0 is read as the country and index 1 as the city. With fewer than
                        // two entries, getJSONObject throws before either pick is assigned, so
                        // only the dialog closes.
                        JSONObject country = geocodes.getJSONObject(0);
                        JSONObject city = geocodes.getJSONObject(1);
                        // The geocode reply uses lowercase id and name keys, unlike the uppercase
                        // ID and NAME of the list replies.
                        selectedCountry = new PFLocationLevel(country.getLong("id"), country.getString("name"));
                        btn_country.setText(selectedCountry.getName());
                        selectedCity = new PFLocationLevel(city.getLong("id"), city.getString("name"));
                        btn_city.setVisibility(View.VISIBLE);
                        btn_city.setText(selectedCity.getName());
                        mLocationProgress.dismiss();
                        // Both picks are now set, so the geocoded city's states load right away,
                        // as after a manual city pick.
                        showStates(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mLocationProgress.dismiss();
                    }
                }

                // On failure the progress dialog closes, as on a bad answer, and the user picks a
                // country by hand.
                @Override
                public void failure(PFApiError error) {
                    mLocationProgress.dismiss();

                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_initial_follow);
        // Must follow setContentView so the bound views exist; showTutorialIfNecessary and the
        // rest of onCreate use the bound fields.
        ButterKnife.bind(this);

        CGAnalytics.getInstance().mixPanelEvent("NewUser");
        showTutorialIfNecessary();

        // Created before any path can show it: the permission result and locationAvailable both
        // use it.
        mLocationProgress = CGDialogs.createProgressDialog(this, "Takip edilecek konumlar aranıyor...");
        mLocationProgress.setCancelable(false);

        // Location is tried only when location services are on. Otherwise nothing is preselected
        // and the user must pick a country.
        if (LocationService.getInstance(this).isLocationServicesEnabled()) {
            int hasLocationPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            if (hasLocationPermission == PackageManager.PERMISSION_GRANTED) {
                if (LocationService.getInstance(this).isLocationServicesEnabled()) {
                    getApplicationContext().startService(new Intent(getApplicationContext(), PFLocationService.class));
                    if(!isFinishing()) {
                        mLocationProgress.show();
                    }
                }else{
                    selectedCountry = new PFLocationLevel(1L, "Turkey");
                    btn_country.setText("Turkey");
                }
            } else {
                // onCreate continues without waiting; the flow resumes in
                // onRequestPermissionsResult with the matching request code.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            }
        }
        bus.register(this);

        TypefaceOps.setTypeface(TypefaceOps.REGULAR, this, btn_city, btn_country, btn_state, btn_next);
        // Starts empty and is filled by the getAllCountries callback below; until then
        // countryNames stays null.
        countries = new ArrayList<>();

        // Toggles the tapped state, sends the new flag with no callback, and redraws the list so
        // the row shows the change. states and adp_location are set by showStates before it makes
        // the list visible.
        lv_states.setOnItemClickListener(new SimpleListView.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, View view, int position) {
                states.get(position).toggleFollow();
                PFApi.getInstance().followLocation(states.get(position).getId(), states.get(position).isFollowed(), null);
                adp_location.notifyDataSetChanged();
            }
        });

        // Loaded once per activity creation; on failure countries stays empty and countryNames
        // stays null.
        PFApi.getInstance().getAllCountries(new Callback() {
            @Override
            public void success(final JSONObject object) {
                new ThreadOps().run(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Entries are expected under locations with uppercase ID and NAME
                            // keys. A parse error keeps the entries added so far but leaves
                            // countryNames unset.
                            JSONArray jArr = object.getJSONArray("locations");
                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject loc = jArr.getJSONObject(i);
                                countries.add(new PFLocationLevel(loc.getLong("ID"), loc.getString("NAME")));
                            }

                            // Copied in list order, so index i names the same entry in both
                            // countryNames and countries.
                            countryNames = new String[countries.size()];
                            for (int i = 0; i < countries.size(); i++) {
                                countryNames[i] = countries.get(i).getName();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void failure(PFApiError error) {

            }
        });

    }

    /**
     * A country is required. The country and, if picked, the city are followed without a callback;
     * states were already followed when tapped.
     */
    @OnClick(R.id.btn_next)
    public void nextClicked() {
        if (selectedCountry != null) {
            PFApi.getInstance().followLocation(selectedCountry.getId(), true, null);
            if (selectedCity != null) {
                PFApi.getInstance().followLocation(selectedCity.getId(), true, null);
            }

            IntentTools.changeActivity(this, BaseActivity.class, true);

        } else {
            CGDialogs.createWarningDialog(this, "Lütfen takip etmek için bir ülke seçiniz.").show();
        }
    }

    @OnClick(R.id.btn_country)
    public void countryClicked() {
        // The dialog lists countryNames, so the chosen position also indexes countries.
        CGDialogs.createListDialog(this, "Takip etmek istediğiniz ülkeyi seçiniz.", countryNames, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                btn_country.setText(countryNames[position]);
                // This is a reference comparison. For example, if geocoding set country id 1 and
                // the user then picks that same country from the list, the objects differ. So
                // btn_state and lv_states are still hidden.
                if (selectedCountry != countries.get(position)) {
                    // Changing country so we need to change cities.
                    btn_state.setVisibility(View.GONE);
                    lv_states.setVisibility(View.GONE);
                }
                selectedCountry = countries.get(position);
                // The button label and the city are reset until a new city is picked.
                btn_city.setText("Şehir");
                selectedCity = null;
                // The city button is shown once a country exists, since cityClicked reads
                // selectedCountry's id.
                btn_city.setVisibility(View.VISIBLE);
            }
        }).show();
    }

    @OnClick(R.id.btn_city)
    public void cityClicked() {
        // Each call reloads the cities of selectedCountry from the server, with a progress dialog
        // until the reply arrives.
        mLoadingDialog = CGDialogs.createProgressDialog(this, "Şehirler yükleniyor...");
        mLoadingDialog.show();

        // Replaced before the request, so cities from an earlier country are not mixed into the
        // new list.
        cities = new ArrayList<>();

        PFApi.getInstance().getCitiesForCountry(selectedCountry.getId(), new Callback() {
            @Override
            public void success(final JSONObject object) {
                new ThreadOps().run(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONArray jArr = object.getJSONArray("locations");
                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject loc = jArr.getJSONObject(i);
                                cities.add(new PFLocationLevel(loc.getLong("ID"), loc.getString("NAME")));
                            }

                            // Copied in list order so the list-dialog position indexes both
                            // cityNames and cities.
                            cityNames = new String[cities.size()];
                            for (int i = 0; i < cities.size(); i++) {
                                cityNames[i] = cities.get(i).getName();
                            }
                        } catch (JSONException e) {

                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // The loading dialog closes first, and the city list opens only if the
                        // activity is still alive.
                        mLoadingDialog.dismiss();
                        if (!isFinishing()) {
                            CGDialogs.createListDialog(InitialFollowActivity.this, "Takip etmek istediğiniz şehri seçiniz.", cityNames, new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                    btn_city.setText(cityNames[position]);
                                    boolean citiesChanged = false;
                                    // cities is rebuilt with new objects on every cityClicked. So
                                    // a selectedCity from an earlier opening or from geocoding
                                    // never matches, and the states reload even for the same city.
                                    if (selectedCity != cities.get(position)) {
                                        // Changing city so we need to change states.
                                        citiesChanged = true;
                                    }
                                    selectedCity = cities.get(position);
                                    btn_state.setVisibility(View.VISIBLE);

                                    showStates(citiesChanged);
                                }
                            }).show();
                        }
                    }
                });
            }

            @Override
            public void failure(PFApiError error) {

            }
        });

    }

    /**
     * If refresh is false, nothing happens and the current state list and adapter are kept. If
     * true, the states for selectedCity are fetched again and the list is replaced.
     */
    final void showStates(boolean refresh) {
        if (refresh) {
            // The list is replaced before the request. lv_states keeps its current adapter until
            // the reply sets a new one.
            states = new ArrayList<>();
            mLoadingDialog = CGDialogs.createProgressDialog(this, "İlçeler yükleniyor...");
            if (!isFinishing()) {
                mLoadingDialog.show();
            }

            // Needs selectedCity; both callers assign it just before calling.
            PFApi.getInstance().getStatesForCity(selectedCity.getId(), new Callback() {
                @Override
                public void success(final JSONObject object) {
                    new ThreadOps().run(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONArray jArr = object.getJSONArray("locations");
                                for (int i = 0; i < jArr.length(); i++) {
                                    JSONObject location = jArr.getJSONObject(i);
                                    states.add(new PFLocationLevel(location.getLong("ID"), location.getString("NAME")));
                                }

                                // The new adapter wraps the new states list, so item clicks, which
                                // index states, match the rows shown.
                                adp_location = new LocationAdapter(getApplicationContext(), states);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            // Checked because the dialog was not shown if the activity was
                            // finishing when the request began.
                            if (mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                            lv_states.setAdapter(adp_location);
                            btn_state.setVisibility(View.VISIBLE);
                            lv_states.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void failure(PFApiError error) {

                }
            });
        }
    }

    private void showTutorialIfNecessary() {
        // The overlay appears on every creation until closeTutorial records the tutorial as done.
        if (!PrefTools.isTutorialComplete(PrefTools.Tutorial.INITIAL_LOCATION)) {
            tutorialLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.tutorial_close)
    public void closeTutorial() {
        // Recording completion in preferences keeps showTutorialIfNecessary from showing the
        // overlay again.
        PrefTools.completeTutorial(PrefTools.Tutorial.INITIAL_LOCATION);
        tutorialLayout.setVisibility(View.GONE);
    }
}
