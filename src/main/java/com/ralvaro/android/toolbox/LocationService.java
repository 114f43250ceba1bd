/*
 * Keeps one shared instance that obtains a single fused location fix through Google Play Services
 * and stores it in lastLocation. The constructor only builds the client and registers on the
 * application bus; nothing connects until requestLocationUpdate runs. That method checks that Play
 * Services are available and connects, and the connection callback then files a one-shot,
 * balanced-power request whose listener saves the result. When the client fails to connect, a
 * toast is shown instead.
 */
package com.ralvaro.android.toolbox;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.ralvaro.android.app.PFApplication;
import com.squareup.otto.Bus;

/**
 * Location Services Wrapper class that is used for requesting a single gps or network
 * location update and keeping the last received location.
 */
public class LocationService {

    /**
     * Created on the first getInstance call; the Context passed then is the one kept for the
     * object's life.
     */
    private static LocationService mInstance = null;
    /**
     * Static, but assigned in the constructor, so it belongs to whichever instance was built.
     */
    static GoogleApiClient mGoogleApiClient;
    Bus bus = PFApplication.getInstance().getBus();
    Context mCtx;
    /**
     * Stays null until the listener receives its first fix.
     */
    Location lastLocation = null;

    private LocationService(Context mCtx) {
        this.mCtx = mCtx;

        mGoogleApiClient = new GoogleApiClient.Builder(mCtx)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(mConnectionCallbacks)
                .addOnConnectionFailedListener(mConnectionFailedListener)
                .build();
        PFApplication.getInstance().getBus().register(this);
    }

    /**
     * Later calls return the existing instance and ignore their Context argument.
     */
    public static LocationService getInstance(Context mCtx) {
        if (mInstance == null)
            mInstance = new LocationService(mCtx);
        return mInstance;
    }

    /**
     * Determine whether the location services is available on the device.
     */
    public boolean isLocationServicesEnabled() {
        LocationManager lm = null;
        boolean gps_enabled = false, network_enabled = false;
        // lm is always null here, so the system service is always fetched.
        if (lm == null)
            lm = (LocationManager) mCtx.getSystemService(Context.LOCATION_SERVICE);
        // An exception from either provider check leaves that flag false, so it counts as
        // disabled.
        try {
            gps_enabled = lm.isProviderEnabled(
                    LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled =
                    lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        if (gps_enabled)
            CGLogger.i("Gps location is enabled");
        if (network_enabled)
            CGLogger.i("Network location is enabled");
        // True when at least one of GPS or network location is on.
        return gps_enabled || network_enabled;
    }

    private GoogleApiClient.ConnectionCallbacks mConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
            /**
             * single update request of balanced power accuracy
             */
            CGLogger.i("Google Play Services connected, requesting location updates");
            LocationRequest lr = LocationRequest.create();
            lr.setInterval(3000);
            lr.setFastestInterval(1000);
            // With one update allowed, the request ends after the first fix; the interval values
            // only matter until it arrives.
            lr.setNumUpdates(1);
            lr.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            // Delivers fixes to mLocationListener, which overwrites lastLocation.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, lr, mLocationListener);
        }


        @Override
        public void onConnectionSuspended(int i) {
            CGLogger.e("Google Play Services suspended");
        }
    };


    LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
        }
    };

    private GoogleApiClient.OnConnectionFailedListener mConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            Toast.makeText(mCtx, "Connection to Play Services failed", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Establishes connection to Google Play Services and adds listener to receive location update
     * <p/>
     * It does not call automatic validation methods
     */
    public void requestLocationUpdate() {
        // Any result other than SUCCESS, including one that could be resolved by the user, takes
        // the toast branch.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(mCtx) == ConnectionResult.SUCCESS) {
            CGLogger.i("Google Play Services starting connection");
            // Already connected: connect() does nothing and onConnected won't come again.
            if (mGoogleApiClient.isConnected())
                mConnectionCallbacks.onConnected(null);
            mGoogleApiClient.connect();
        }
        else {
            Toast.makeText(mCtx, "Google Play Services not available, canceling location update", Toast.LENGTH_SHORT).show();
        }
    }
}
