/*
 * Application object: it publishes itself as a static instance, sets up preferences, image loading
 * and both analytics clients at startup, and keeps the signed-in user in memory after the first
 * database read. Other code reaches the context, the bus and the trackers through it.
 */
package com.ralvaro.android.app;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.pixplicity.easyprefs.library.Prefs;
import com.ralvaro.android.R;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.toolbox.BusProvider;
import com.ralvaro.android.toolbox.DatabaseOps;
import com.squareup.otto.Bus;

public class PFApplication extends Application {
    private static PFApplication instance;

    private PFUser currentUser;
    private MixpanelAPI mixpanelAPI;
    private Tracker tracker;

    public static PFApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, because PFApi and other helpers get their context from
        // getInstance.
        instance = this;

        // PrefTools reads and writes the default shared preferences through Prefs.
        new Prefs.Builder()
                .setContext(this)
                .setUseDefaultSharedPreference(true)
                .build();
        Fresco.initialize(this);
        mixpanelAPI = MixpanelAPI.getInstance(this, getString(R.string.mixpanel_token));
        tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
    }

    /**
     * The signed-in user stored by SplashActivity or RegisterActivity; null when nobody is signed
     * in. Read from the database when first needed, then kept until logout().
     */
    public PFUser getCurrentUser() {
        // A null result from the database is not kept, so each call reads again until a user is
        // stored.
        if (currentUser == null)
            currentUser = DatabaseOps.getInstance(this).userLoad();
        return currentUser;
    }

    public Bus getBus() {
        return BusProvider.getBus();
    }

    public MixpanelAPI getMixPanelAPI() {
        return mixpanelAPI;
    }

    public Tracker getTracker() {
        return tracker;
    }

    /**
     * Clears only the cached user; the stored record stays, so the next getCurrentUser reads it
     * back.
     */
    public void logout() {
        currentUser = null;
    }
}
