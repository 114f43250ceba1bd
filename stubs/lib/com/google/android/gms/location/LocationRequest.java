// Stands in for com.google.android.gms.location.LocationRequest (Play services location).
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    long interval = 3600000;
    int numUpdates = Integer.MAX_VALUE;
    int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** LocationManager takes a single interval, so this one has nothing to set. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    /**
     * There is no check here, while the real class throws IllegalArgumentException for a count of
     * zero or less.
     */
    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
