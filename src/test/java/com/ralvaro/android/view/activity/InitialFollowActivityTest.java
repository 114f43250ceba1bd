/*
 * Checks the screen where a newly signed-up user picks places to follow. The user picks a country
 * and a city from list dialogs and may pick states from a list; pressing next sends the picks to
 * the server. Each test signs the account in on the device and opens the screen through a kept
 * controller, which the @After method takes down. Locations come by hand with the permission
 * denied, or through PFLocationService and LocationAvailableEvent on the bus. followed polls the
 * server until the expected number of places is listed.
 */
package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvaro.android.R;
import com.ralvaro.android.events.LocationAvailableEvent;
import com.ralvaro.android.model.PFLocation;
import com.ralvaro.android.service.PFLocationService;
import com.ralvaro.android.toolbox.BusProvider;
import com.ralvaro.android.toolbox.PrefTools;
import com.ralvaro.stub.StubServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class InitialFollowActivityTest extends SignedInScreenTest {

    /**
     * Set by open and used by close; every test reaches open, so close can rely on it being set.
     */
    private ActivityController<InitialFollowActivity> controller;

    /** As RegisterActivity opens it after a new sign-up. */
    private InitialFollowActivity open(Account a) {
        signInOnDevice(a);
        controller = Robolectric.buildActivity(InitialFollowActivity.class, new Intent(app, InitialFollowActivity.class)).setup();
        return controller.get();
    }

    /** Leaves the location bus, which outlives the test. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /** Waits until the shown list dialog offers name, then picks it. */
    private static void choose(String name) {
        // A one-element array lets the lambda record the found index, since a lambda may only read
        // effectively final locals.
        int[] at = {-1};
        // Each poll rescans the dialog's list; the null checks cover polls made before the dialog
        // or its adapter exists. If the name appears twice, the last match wins.
        waitFor(name + " offered", () -> {
            ListView list = shownDialog() == null ? null : shownDialog().getListView();
            ListAdapter items = list == null ? null : list.getAdapter();
            for (int i = 0; items != null && i < items.getCount(); i++)
                if (name.equals(items.getItem(i).toString()))
                    at[0] = i;
            return at[0] >= 0;
        });
        // The item is clicked at the index found, so it is picked by its label rather than by a
        // fixed position.
        shownDialog().getListView().performItemClick(null, at[0], at[0]);
    }

    /**
     * Reads names from the list's child views, which are only the rows laid out, not the whole
     * adapter.
     */
    private static List<String> rows(InitialFollowActivity screen) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < screen.lv_states.getChildCount(); i++)
            names.add(((TextView) screen.lv_states.getChildAt(i).findViewById(R.id.tv_basic_location_name)).getText().toString());
        return names;
    }

    private static Set<String> followed(Account a, int count) throws JSONException {
        // Polls getFollowings until exactly count places come back, then collects their NAME
        // fields; the set drops order, so callers compare sets.
        JSONArray places = eventually(cb -> a.api.getFollowings(a.id, cb), r -> r.getJSONArray("locations").length() == count)
                .getJSONArray("locations");
        Set<String> names = new HashSet<>();
        for (int i = 0; i < places.length(); i++)
            names.add(places.getJSONObject(i).getString("NAME"));
        return names;
    }

    /** Opens the screen without a location fix and picks Türkiye, then İstanbul, from the lists. */
    private InitialFollowActivity pickTurkiyeAndIstanbulByHand(Account a) {
        // Denying the permission keeps the screen from seeking a fix, so the choice is left to the
        // lists.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        InitialFollowActivity screen = open(a);
        // countryNames becoming non-null means the countries have loaded, so the country button
        // has something to offer.
        waitFor("the countries", () -> screen.countryNames != null);
        screen.btn_country.performClick();
        choose("Türkiye");
        screen.btn_city.performClick();
        choose("İstanbul");
        return screen;
    }

    @Test
    public void followsTheChosenCountryCityAndStateThenOpensBase() throws Exception {
        Account a = signUp("Ece Naz");
        InitialFollowActivity screen = pickTurkiyeAndIstanbulByHand(a);
        waitFor("the states", () -> screen.lv_states.getChildCount() > 0);
        assertEquals(Arrays.asList("Kadıköy", "Beşiktaş"), rows(screen).subList(0, 2));
        // Clicking row 0 selects Kadıköy, the first state listed.
        screen.lv_states.getChildAt(0).performClick();

        screen.btn_next.performClick();
        // Next opens BaseActivity and finishes this screen; the server then lists three places:
        // the state, the country and the city.
        assertEquals(BaseActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals(new HashSet<>(Arrays.asList("Kadıköy", "Türkiye", "İstanbul")), followed(a, 3));
    }

    @Test
    public void aLocationFixPrefillsCountryCityAndStates() throws Exception {
        Account a = signUp("Ali Veli");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // the fix PFLocationService got before, which it hands on without asking Play services
        PrefTools.storeLocation(new PFLocation(40.99, 29.03, Arrays.asList("Türkiye", "İstanbul", "Kadıköy")));
        InitialFollowActivity screen = open(a);
        // The progress dialog is up while the screen waits for a fix.
        assertTrue(screen.mLocationProgress.isShowing());

        // The screen started PFLocationService; running it here makes it hand on the stored fix.
        Intent locate = shadowOf(app).getNextStartedService();
        assertEquals(PFLocationService.class.getName(), locate.getComponent().getClassName());
        ServiceController<PFLocationService> service = Robolectric.buildService(PFLocationService.class, locate).create().startCommand(0, 1);
        waitFor("the states", () -> screen.lv_states.getChildCount() > 0);
        assertFalse(screen.mLocationProgress.isShowing());
        assertEquals("Türkiye", screen.btn_country.getText().toString());
        assertEquals("İstanbul", screen.btn_city.getText().toString());
        assertEquals(View.VISIBLE, screen.lv_states.getVisibility());
        assertEquals(Arrays.asList("Kadıköy", "Beşiktaş"), rows(screen).subList(0, 2));

        screen.btn_next.performClick();
        // No state was clicked, so only country and city are followed: 2 places, although the
        // states list was filled from the fix.
        assertEquals(new HashSet<>(Arrays.asList("Türkiye", "İstanbul")), followed(a, 2));
        // Destroying the service removes what it registered before the test ends.
        service.destroy();
    }

    @Test
    public void anotherCountryDropsTheCityPickedBefore() throws Exception {
        Account a = signUp("Can Er");
        InitialFollowActivity screen = pickTurkiyeAndIstanbulByHand(a);
        screen.btn_country.performClick();
        choose("Almanya");
        // Choosing another country clears selectedCity, so the earlier city pick is dropped.
        assertNull(screen.selectedCity);

        screen.btn_next.performClick();
        // Only Almanya is followed, one place in all.
        assertEquals(Collections.singleton("Almanya"), followed(a, 1));
    }

    @Test
    public void noFixOrAFailedGeocodeClosesTheSearchDialog() throws Exception {
        Account a = signUp("Deniz Ay");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        InitialFollowActivity screen = open(a);
        assertTrue(screen.mLocationProgress.isShowing());
        // A null location stands for no fix; the dialog must close at once, with no wait.
        BusProvider.getBus().post(new LocationAvailableEvent(null));
        assertFalse(screen.mLocationProgress.isShowing());

        screen.mLocationProgress.show(); // as a later grant of the permission shows it again
        // With the server down, the geocode for the posted fix fails, and that failure must also
        // close the dialog.
        StubServer.stop();
        try {
            BusProvider.getBus().post(new LocationAvailableEvent(new PFLocation(40.99, 29.03, Arrays.asList("Türkiye"))));
            waitFor("the dialog closed", () -> !screen.mLocationProgress.isShowing());
        } finally {
            StubServer.start();
        }
    }
}
