/*
 * Hosts a two-step feed creation flow in one container, starting with step A and swapping to step
 * B from the save menu item, while the feed item being built survives recreation through saved
 * state. On create it checks for fine location permission before starting the location service,
 * either at once or later from the permission result. While resumed it is registered on the event
 * bus, which delivers location fixes and settings-resolution requests. A resolution's outcome
 * comes back through onActivityResult, where success restarts the service and cancellation closes
 * the screen.
 */
package com.ralvaro.android.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.ralvaro.android.R;
import com.ralvaro.android.events.LocationAvailableEvent;
import com.ralvaro.android.events.ResolutionRequiredEvent;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.model.PFLocation;
import com.ralvaro.android.service.PFLocationService;
import com.ralvaro.android.toolbox.BusProvider;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.VisualOps;
import com.ralvaro.android.view.fragment.FrgCreateStepA;
import com.ralvaro.android.view.fragment.FrgCreateStepB;
import com.squareup.otto.Subscribe;

public class CreateFeedActivity extends FragmentActivity{

    public static final String KEY_ITEM = "item";

    /**
     * The fragment currently shown in fl_content; onBackPressed decides from its type whether to
     * pop the back stack or finish.
     */
    public Fragment mContentFragment;
    public PFFeedItem feedItem;

    @Bind(R.id.fl_content) FrameLayout fl_content;

    /**
     * Last location delivered on the bus; may be null, since locationAvailable stores whatever the
     * event carries.
     */
    PFLocation currentLocation;

    /**
     * Request codes: the permission request is answered in onRequestPermissionsResult, and the
     * settings resolution in onActivityResult.
     */
    static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 2;
    static final int REQUEST_CHECK_SETTINGS = 5;

    /**
     * Bus callback that shows the system dialog for fixing location settings; the user's choice
     * returns to onActivityResult with REQUEST_CHECK_SETTINGS.
     */
    @Subscribe
    public void resolutionRequired(ResolutionRequiredEvent event) {
        CGLogger.i("Resolution required event fired");
        LocationSettingsResult result = event.getResult();
        Status status = result.getStatus();
        try {
            status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Bus callback that keeps the latest location and only logs it, checking for null before each
     * dereference.
     */
    @Subscribe
    public void locationAvailable(LocationAvailableEvent event) {
        this.currentLocation = event.getLocation();
        if(currentLocation == null) {
            CGLogger.i("CreateFeedActivity: LocationAvailable is fired, location is null");
        } else {
            CGLogger.i("CreateFeedActivity: LocationAvailable is fired, location is " + currentLocation.toString());
        }
        if (currentLocation == null || currentLocation.getLevels() == null) {
            CGLogger.i("Current location levels is null");
        } else {
            CGLogger.i("Current location levels are " + currentLocation.getLevels().toString());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission was just granted, so the location service can start now; a denial
                    // leaves it unstarted.
                    getApplicationContext().startService(new Intent(getApplicationContext(), PFLocationService.class));

                }
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so the bus reaches this activity only between
        // onResume and onPause.
        BusProvider.getBus().unregister(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getBus().register(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createfeed);
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        ButterKnife.bind(this);
        // Without fine location permission the service is not started here; it starts from
        // onRequestPermissionsResult once the user grants it.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {


            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        } else {

            getApplicationContext().startService(new Intent(getApplicationContext(), PFLocationService.class));

        }

        // Step A is built every time but used only on a fresh start; after recreation it is
        // replaced by the fragment found in the container.
        mContentFragment = new FrgCreateStepA();
        if(savedInstanceState == null) {
            feedItem = new PFFeedItem();
        } else {
            feedItem = (PFFeedItem) savedInstanceState.getSerializable(KEY_ITEM);
        }
        // Step A is added on a fresh start; after recreation the restored steps and back stack stay.
        if(savedInstanceState == null) {
            switchFragment(mContentFragment, "FrgCreateStepA");
        } else {
            mContentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        }


    }

    /**
     * Shows targetFragment in fl_content and records it as mContentFragment before the
     * transaction, adding the change to the back stack so Back returns to the previous step.
     */
    public void switchFragment(Fragment targetFragment, String tag) {
        mContentFragment = targetFragment;

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fl_content, targetFragment);
        transaction.addToBackStack(null).commit();
    }


    @Override
    public void onBackPressed() {

        // Step A is the first back-stack entry, so popping it would leave the container empty; the
        // activity finishes with the slide animation instead.
        if(mContentFragment instanceof FrgCreateStepA) {
            // Back from step B pops to A, whose onResume points mContentFragment at it again.
            overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            finish();
        } else {
            super.onBackPressed();
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(KEY_ITEM, feedItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch(item.getItemId()) {
            // Save advances from step A to step B, hiding the keyboard first.
            case R.id.item_save:
                VisualOps.hideKeyboard(this);
                switchFragment(new FrgCreateStepB(), "CreateStepB");
                break;

            // The home button behaves like Back, so step A finishes and step B pops.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                // The user fixed the settings, so the service is started again to retry;
                // cancelling leaves no location, so the screen shows a notice and closes.
                switch (resultCode) {
                    case RESULT_OK:
                        //all set
                        CGLogger.i("CreateFeedActivity Result OK, requesting again");
                        getApplicationContext().startService(new Intent(getApplicationContext(), PFLocationService.class));
                        break;
                    case RESULT_CANCELED:
                        CGLogger.i("CreateFeedActivity Result Canceled");
                        Toast.makeText(this, R.string.noGPSResult, Toast.LENGTH_LONG).show();
                        this.finish();
                }
                break;
        }
    }


}
