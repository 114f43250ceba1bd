// Stands in for com.google.android.gms.location.LocationSettingsStates (Play services location); the app reads none of its fields.
package com.google.android.gms.location;

public class LocationSettingsStates {
    LocationSettingsStates() {
    }
}
