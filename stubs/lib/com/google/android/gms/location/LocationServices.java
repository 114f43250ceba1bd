// Stands in for com.google.android.gms.location.LocationServices (Play services location): hands on to android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public final class LocationServices {
    public static final Api API = new Api();
    public static final Fused FusedLocationApi = new Fused();
    public static final Settings SettingsApi = new Settings();

    private LocationServices() {
    }

    static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static final class Fused {
        /** The platform listener standing for each listener handed in, for removeLocationUpdates. */
        private final Map<LocationListener, android.location.LocationListener> platformListeners = new HashMap<>();

        private Fused() {
        }

        /**
         * High accuracy prefers GPS, balanced prefers the network provider; either falls back to
         * the other when only that one is enabled. Like the fused provider, a fix already at hand
         * is delivered at once.
         */
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            LocationManager lm = locationManager(client);
            boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // Unlike the fused provider, which blends sources, one platform provider is picked;
            // with neither enabled, high accuracy gives gps || !network = true and takes GPS,
            // while balanced gives gps && !network = false and takes the network provider.
            boolean useGps = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY ? gps || !network : gps && !network;
            String provider = useGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;

            android.location.LocationListener platformListener = new android.location.LocationListener() {
                int delivered;

                @Override
                public void onLocationChanged(Location location) {
                    if (delivered == request.numUpdates) return;
                    if (++delivered == request.numUpdates) lm.removeUpdates(this);
                    listener.onLocationChanged(location);
                }
            };
            platformListeners.put(listener, platformListener);
            lm.requestLocationUpdates(provider, request.interval, 0, platformListener, Looper.getMainLooper());
            Location last = lm.getLastKnownLocation(provider);
            if (last != null) {
                new Handler(Looper.getMainLooper()).post(() -> platformListener.onLocationChanged(last));
            }
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener platformListener = platformListeners.remove(listener);
            if (platformListener != null)
                locationManager(client).removeUpdates(platformListener);
        }
    }

    public static final class Settings {
        private Settings() {
        }

        /** Location is usable when the GPS or the network provider is enabled. */
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            // The request is not examined, so any enabled provider counts as success whatever
            // priority its location requests ask for.
            LocationManager lm = locationManager(client);
            boolean usable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Status status = new Status(usable ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.RESOLUTION_REQUIRED);
            return new PendingResult<>(new LocationSettingsResult(status, new LocationSettingsStates()));
        }
    }
}
