/*
 * Checks that the nearby tab lists posts by distance from the device's stored location, and that
 * it reloads when a new location is posted on the event bus. It also checks that the location
 * service removes its update listener when destroyed. Posts are uploaded with coordinates and a
 * #-separated place chain, and a location is written to preferences before the screen opens. The
 * test then idles until rows appear or disappear.
 */
package com.ralvaro.android.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ralvaro.android.R;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.events.LocationAvailableEvent;
import com.ralvaro.android.model.PFCategory;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.model.PFLocation;
import com.ralvaro.android.service.PFLocationService;
import com.ralvaro.android.toolbox.BusProvider;
import com.ralvaro.android.toolbox.PrefTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;

/**
 * The nearby tab of BaseActivity (FrgNearby).
 */
@RunWith(RobolectricTestRunner.class)
public class FrgNearbyTest extends SignedInScreenTest {

    /**
     * Uploads through a background session for the account. Category 1 and scope 3 are fixed, and
     * places runs from country down to spot, separated by #.
     */
    private static void post(Account a, String content, double lat, double lng, String places) {
        PFFeedItem item = new PFFeedItem();
        item.setContent(content);
        item.setCategory(new PFCategory(1, ""));
        item.setLatitude(lat);
        item.setLongitude(lng);
        item.setScope(3);
        item.setLocationComponents(places);
        ok(cb -> PFApi.backgroundWithSessionId(a.session).uploadFeed(item, true, cb));
    }

    @Test
    public void showsTheFeedsNearTheStoredLocationAndFollowsNewOnes() throws Exception {
        Account writer = signUp("Yazar Nur");
        // ten degrees east of the places other tests post at, so that no other feed is near
        post(writer, "Moda sahilinde gün batımı", 40.9812, 39.0245, "Türkiye#İstanbul#Kadıköy#Moda#Moda Sahili");
        // A second post in another city, which must stay out while the stored location is near the
        // first one.
        post(writer, "Kızılay meydanında yürüyüş", 39.9208, 32.8541, "Türkiye#Ankara#Çankaya#Kızılay#Kızılay Meydanı");
        signInOnDevice(signUp("Okur Ali"));
        // 2.93 km from the feed
        PrefTools.storeLocation(new PFLocation(41.0, 39.0, Arrays.asList("Türkiye", "İstanbul", "Fatih")));

        BaseActivity base = track(Robolectric.buildActivity(BaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class))).setup().get();
        ((SmartTabLayout) base.findViewById(R.id.act_base_tablayout)).getTabAt(0).performClick();
        View nearby = base.findViewById(R.id.frg_nearby_lv);

        // the feed at the stored location, with its distance in the nearby footer; not the far one
        idleUntil(() -> showsText(nearby, "Moda sahilinde gün batımı") && showsText(nearby, "2.9 km"));
        assertFalse(showsText(nearby, "Kızılay meydanında yürüyüş"));

        // PFLocationService posts a new location: the list follows it
        BusProvider.getBus().post(new LocationAvailableEvent(
                new PFLocation(39.9208, 32.8541, Arrays.asList("Türkiye", "Ankara", "Çankaya"))));
        // The new location equals the second post's coordinates, so that post must now show and
        // the first one drop out.
        idleUntil(() -> showsText(nearby, "Kızılay meydanında yürüyüş"));
        assertFalse(showsText(nearby, "Moda sahilinde gün batımı"));
    }

    /** The tab's refresh asks for a fresh fix; a service stopped before it leaves no request. */
    @Test
    public void aStoppedLocationServiceLeavesNoLocationRequest() {
        // Permission and an enabled GPS provider are set first, so the count of 1 below reflects a
        // request the service actually made.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ServiceController<PFLocationService> service = Robolectric.buildService(PFLocationService.class,
                new Intent(app, PFLocationService.class).putExtra(PFLocationService.KEY_FORCEREFRESH, true)).create().startCommand(0, 1);
        // Idling runs any work the service posted to the main looper before the listeners are
        // counted.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());

        service.destroy();
        // Destroying the service must unregister the listener counted above.
        assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
    }
}
