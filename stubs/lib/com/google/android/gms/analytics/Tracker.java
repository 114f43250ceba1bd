// Stands in for com.google.android.gms.analytics.Tracker (Play services analytics); hits are sent nowhere and nothing is kept.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    Tracker() {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
