/*
 * Sends analytics through two clients taken from PFApplication. Named events go to Mixpanel, while
 * screen views and button clicks go to the Google Analytics tracker.
 */
package com.ralvaro.android.toolbox;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.ralvaro.android.app.PFApplication;

public class CGAnalytics {
    private static CGAnalytics eventLogger;
    MixpanelAPI mixpanelAPI;
    Tracker tracker;

    private CGAnalytics() {
        mixpanelAPI = PFApplication.getInstance().getMixPanelAPI();
        tracker = PFApplication.getInstance().getTracker();
    }

    /**
     * Creates the shared instance on first use; synchronized so that concurrent first calls build
     * only one. The first call needs PFApplication's instance and both of its clients to be
     * available.
     */
    public static synchronized CGAnalytics getInstance() {
        if (eventLogger == null) {
            eventLogger = new CGAnalytics();
        }
        return eventLogger;
    }

    public MixpanelAPI getMixpanelAPI() {
        return mixpanelAPI;
    }

    private void sendEventFromTracker(String label) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("UI_ACTION")
                .setAction("Button Click")
                .setLabel(label)
                .build());
    }

    private void sendScreenFromTracker(String screenName) {
        // The name is cleared after the hit because the tracker keeps it and would otherwise
        // attach it to later hits.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        tracker.setScreenName(null);
    }

    //log event with mixpanel
    public void event(String event) {
        mixpanelAPI.track(event, null);
    }

    //log screen send with tracker
    public void screen(String screenName) {
        sendScreenFromTracker(screenName);
    }


    //log button interaction send with tracker
    public void button(String type) {
        // The label is prefixed so button hits can be told apart by their label under the shared
        // category and action.
        sendEventFromTracker("Android Button Click: " + type);
    }

    //log just event with mixpanel
    public void mixPanelEvent(String event){
        mixpanelAPI.track(event);
    }
}
