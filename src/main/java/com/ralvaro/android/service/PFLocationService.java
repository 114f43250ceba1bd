/*
 * Obtains a device location once per start and publishes it on the shared Otto bus as a
 * LocationAvailableEvent. onCreate registers with the bus and builds the Play Services client.
 * onStartCommand either republishes the location cached in preferences or, when none exists or a
 * refresh is forced, connects the client, and onConnected then calls requestUpdates. After a
 * location-settings check, a single high-accuracy fix is requested. The listener sends its
 * coordinates to PFApi.geocode and, on success, stores a PFLocation with the returned place names
 * in preferences and in lastLocation before posting it; produceLocation hands that same field to
 * new bus subscribers.
 */
package com.ralvaro.android.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.events.LocationAvailableEvent;
import com.ralvaro.android.events.ResolutionRequiredEvent;
import com.ralvaro.android.model.PFLocation;
import com.ralvaro.android.toolbox.BusProvider;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.PrefTools;
import com.squareup.otto.Bus;
import com.squareup.otto.Produce;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ----------------------------------------------------------------------------
 * ----------------------------------------------------------------------------
 * CLASS :  PUBLIC FEED LOCATION SERVICE
 * ----------------------------------------------------------------------------
 * This class is responsible for geolocating the device, using google api.
 * It publishes the location on the bus.
 * ----------------------------------------------------------------------------
 * ----------------------------------------------------------------------------
 */

public class PFLocationService extends Service {
    /**
     * If the start intent carries this extra, the service gets a fresh fix instead of reusing the
     * cached location.
     */
    public static final String KEY_FORCEREFRESH = "forceRefresh";

    /**
     * Latest known location, shared by onStartCommand, the location listener and produceLocation;
     * null until one is loaded from preferences or geocoded.
     */
    PFLocation lastLocation;
    Bus bus;
    /**
     * Created in onCreate, so it is set before onStartCommand or onDestroy use it.
     */
    GoogleApiClient mGoogleApiClient;

    public PFLocationService() {
        // Taken in the constructor so the field is already set when onCreate registers this
        // service on the bus.
        bus = BusProvider.getBus();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Only the presence of the extra is checked and its value is never read, so even an extra
        // set to false forces a refresh.
        boolean forceRefresh=intent.hasExtra(KEY_FORCEREFRESH);
        CGLogger.i("Service onStartCommand, Doing work, force: "+forceRefresh);

        // Reloaded from preferences on every start, replacing any value the listener set during an
        // earlier start.
        lastLocation = PrefTools.getLastLocation();
        CGLogger.i("Service lastLocation is "+lastLocation);
        if (lastLocation != null && !(forceRefresh)) {
            //if we have a last location and we dont need to force refresh, the just publish it
            CGLogger.i("Service lastLocation is "+lastLocation.getLatitude()+", "+lastLocation.getLongitude());
            bus.post(new LocationAvailableEvent(lastLocation));

        } else {
            //otherwise, get a fresh location, and store it
            CGLogger.i("Service Last Location is null, connect googleApi");
            // On a repeated start the client may already be connected, so updates are requested
            // directly; otherwise connect() completes asynchronously and onConnected calls
            // requestUpdates.
            if (mGoogleApiClient.isConnected()) {
                requestUpdates();
            } else {
                mGoogleApiClient.connect();
            }

        }

        // The system does not restart the service after killing it, so a pending fix is retried
        // only if the service is started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CGLogger.i("Service onDestroy");
        // Matches the register call in onCreate, so the producer stops answering new subscribers.
        bus.unregister(this);
        // A fresh fix asked for in onStartCommand must not outlive the service.
        if (mGoogleApiClient.isConnected())
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mLocationListener);
        mGoogleApiClient.disconnect();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        CGLogger.i("Service onCreate");
        bus.register(this);
        // Both callbacks are attached before build, so the outcome of connect() reaches
        // onConnected or onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(mConnectionCallbacks)
                .addOnConnectionFailedListener(mConnectionFailedListener)
                .build();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding is not supported and returns no binder.
        return null;
    }

    /**
     * Called when Google Play Services is connected, and an update has been requested
     */
    final void requestUpdates() {
        // Requires a connected client. setNumUpdates(1) ends the request after the first fix, so
        // the listener fires at most once per call.
        LocationRequest request = LocationRequest.create();
        request.setInterval(3000);
        request.setFastestInterval(1000);
        request.setNumUpdates(1);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // setAlwaysShow(true) marks location as required for the app to continue, which changes
        // how the resolution dialog is presented.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(request)
                .setAlwaysShow(true);

        LocationSettingsRequest req = builder.build();

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, req);

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                // On SUCCESS the single-fix request starts. On RESOLUTION_REQUIRED the whole
                // settings result is posted so a subscriber can start its resolution. Any other
                // code ends here with no request and no event.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, request, mLocationListener);
                        break;

                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        CGLogger.i("Resolution required");
                        bus.post(new ResolutionRequiredEvent(result));
                        break;
                }

            }
        });


    }



    /**
     * Location Listener
     */
    LocationListener mLocationListener = new LocationListener() {

        // Receives the one fix from requestUpdates; the raw coordinates are published only after
        // geocoding has turned them into place names.
        @Override
        public void onLocationChanged(final Location location) {


            PFApi.geocode(new LatLng(location.getLatitude(), location.getLongitude()), new Callback() {
                @Override
                public void success(JSONObject object) {

                    try {
                        // Expects a "geocode" array of objects, each with a "name". Names keep the
                        // array order, and an empty array yields a location with no names. A
                        // missing key throws, and then nothing is stored or posted.
                        JSONArray jarr = object.getJSONArray("geocode");
                        ArrayList<String> locations = new ArrayList<String>();

                        for (int i = 0; i < jarr.length(); i++) {
                            JSONObject loc = jarr.getJSONObject(i);
                            locations.add(loc.getString("name"));
                        }

                        lastLocation = new PFLocation(location.getLatitude(), location.getLongitude(), locations);

                        CGLogger.i("Service Got location " + location.getLatitude() + ", " + location.getLongitude() + " from " + location.getProvider());
                        // Persisted before posting, so a later start without forceRefresh
                        // republishes this location.
                        PrefTools.storeLocation(lastLocation);
                        bus.post(new LocationAvailableEvent(lastLocation));
                    } catch (JSONException e) {

                        e.printStackTrace();
                        // The stack trace is rendered into a string so it can be sent, together
                        // with the coordinates, through PFApi's log call.
                        StringWriter sw = new StringWriter();
                        e.printStackTrace(new PrintWriter(sw));
                        String exceptionAsString = sw.toString();
                        String error = "lat: "+location.getLatitude()+", lng: "+location.getLongitude()+", exception: "+exceptionAsString;
                        PFApi.getInstance().log(getBaseContext(), "LocationService", error, null);

                    }
                }

                @Override
                public void failure(PFApiError error) {
                    // A failed geocode stores and posts nothing; only the error message and the
                    // coordinates are logged.
                    String errorlog = "lat: "+location.getLatitude()+", lng: "+location.getLongitude()+", error: "+error.getErrorMessage();
                    PFApi.getInstance().log(getBaseContext(), "LocationService", errorlog, null);
                }
            });


        }
    };

    /**
     * google services callbacks
     */
    private GoogleApiClient.ConnectionCallbacks mConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        // Reached after connect() in onStartCommand; a fresh fix starts here when the client was
        // not already connected.
        @Override
        public void onConnected(Bundle bundle) {
            CGLogger.i("Service Google Play Services connected, requesting location updates");
            requestUpdates();
        }

        @Override
        public void onConnectionSuspended(int i) {
            CGLogger.e("Service Google Play Services suspended");
        }
    };

    private GoogleApiClient.OnConnectionFailedListener mConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            // Shows a toast and logs the error code; no location is published for this start.
            Toast.makeText(PFLocationService.this.getApplicationContext(), "Connection to Play Services failed", Toast.LENGTH_LONG).show();
            CGLogger.i("Service Connection to Play Services failed " + connectionResult.getErrorCode() + " " + connectionResult.toString());

        }
    };

    /**
     * otto produce
     *
     * @return the last known location event, or null if there is none
     */
    @Produce
    public LocationAvailableEvent produceLocation() {
        CGLogger.i("LocationService producing location");
        // Otto calls this when a subscriber registers, and a null return delivers nothing.
        // Subscribers therefore get an event here only after a location has been cached or
        // geocoded.
        if (lastLocation == null) {
            CGLogger.i("LocationService producing location null");
            return null;
        } else {
            return new LocationAvailableEvent(lastLocation);
        }
    }
}
