package com.ralvaro.android.events;

import com.ralvaro.android.model.PFLocation;

/**
 * Posted by PFLocationService with the geocoded location; the location may be null.
 */
public class LocationAvailableEvent {
    /**
     * May be null; subscribers must check before use.
     */
    private final PFLocation location;

    public LocationAvailableEvent(PFLocation location) {
        this.location = location;
    }

    public PFLocation getLocation() {
        return location;
    }
}
