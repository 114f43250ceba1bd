// Stands in for com.google.android.gms.location.LocationSettingsRequest (Play services location).
package com.google.android.gms.location;

/** The settings check answers from the enabled providers alone, so the request carries nothing. */
public class LocationSettingsRequest {
    private LocationSettingsRequest() {
    }

    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
