// Stands in for com.google.android.gms.location.LocationSettingsResult (Play services location).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Status;

/**
 * Unlike the Play services class, this one implements no Result.
 */
public class LocationSettingsResult {
    private final Status status;
    private final LocationSettingsStates states;

    LocationSettingsResult(Status status, LocationSettingsStates states) {
        this.status = status;
        this.states = states;
    }

    public Status getStatus() {
        return status;
    }

    public LocationSettingsStates getLocationSettingsStates() {
        return states;
    }
}
