package com.ralvaro.android.events;

import com.google.android.gms.location.LocationSettingsResult;

/**
 * Posted by PFLocationService when the location settings need the user's consent; the screen
 * starts the resolution from the result's status.
 */
public class ResolutionRequiredEvent {
    private final LocationSettingsResult result;

    /**
     * The result is kept as given; the screen takes its status from it to start the resolution.
     */
    public ResolutionRequiredEvent(LocationSettingsResult result) {
        this.result = result;
    }

    public LocationSettingsResult getResult() {
        return result;
    }
}
