// Stands in for com.google.android.gms.analytics.GoogleAnalytics (Play services analytics): the entry point that makes a Tracker.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private GoogleAnalytics() {
    }

    /**
     * Each call gives a new object here, unlike the library, which keeps one instance.
     */
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
