/*
 * Shows the feeds near the user, with native ads mixed in when they are enabled for this screen.
 * When the activity is created, it registers on the event bus, then either fetches with the
 * location saved in preferences or starts the location service, asking for the fine-location
 * permission first if it is missing. Each location event sets currentLocation and calls
 * fetchNearbyFeeds, whose callbacks switch between the list and the no-content panel.
 * Pull-to-refresh does not query again directly; it restarts the service with a forced refresh and
 * waits for the next event. The floating button opens feed creation only when device location
 * services are on.
 */
package com.ralvaro.android.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.NativeAdsManager;
import com.ralvaro.android.R;
import com.ralvaro.android.adapter.FeedAdapter;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.api.Parser;
import com.ralvaro.android.events.LocationAvailableEvent;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.model.PFLocation;
import com.ralvaro.android.service.PFLocationService;
import com.ralvaro.android.toolbox.AdTools;
import com.ralvaro.android.toolbox.BusProvider;
import com.ralvaro.android.toolbox.CGAnalytics;
import com.ralvaro.android.toolbox.CGDialogs;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.LocationService;
import com.ralvaro.android.toolbox.PrefTools;
import com.ralvaro.android.view.activity.CreateFeedActivity;
import com.ralvaro.android.widget.PreCachingLayoutManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The feeds near the last known location. The location comes from the stored one or from
 * PFLocationService through LocationAvailableEvent; each new location reloads the list. The
 * feeds carry DISTANCE, so they show the nearby footer.
 */
public class FrgNearby extends Fragment {

    /**
     * Request code for the location permission; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    static final int REQUEST_LOCATION_PERMISSION = 3;

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView lv_feed;
    /**
     * nocontent shows tv_info's message for an empty result, a failed request or a refused
     * permission; only a fetch that returns feeds hides it again.
     */
    View pb_loading, nocontent;
    TextView tv_info;

    /**
     * Null when ads are off for this screen; convertFeedsWithAds is given it either way.
     */
    NativeAdsManager manager;
    /**
     * Null until a stored or delivered location arrives; fetchNearbyFeeds reads it without a null
     * check, so it must be set first.
     */
    PFLocation currentLocation;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_nearby, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.frg_nearby_srl);
        lv_feed = (RecyclerView) rootView.findViewById(R.id.frg_nearby_lv);
        pb_loading = rootView.findViewById(R.id.frg_nearby_pb_loading);
        nocontent = rootView.findViewById(R.id.frg_nearby_nocontent);
        tv_info = (TextView) rootView.findViewById(R.id.frg_nearby_info_content);
        rootView.findViewById(R.id.frg_nearby_fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabClicked();
            }
        });
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logged when the page becomes visible to the user instead of when its view is built, so a
        // page created off-screen is not counted.
        if (isVisibleToUser) {
            CGAnalytics.getInstance().screen("Nearby");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (AdTools.shouldShowAds(AdTools.ADS_NEARBY)) {
            // Asks for up to 7 native ads for the placement in ads_home, then turns off automatic
            // refreshing of the loaded set.
            manager = new NativeAdsManager(getContext(), getString(R.string.ads_home), 7);
            manager.loadAds();
            manager.disableAutoRefresh();
        }
        lv_feed.setHasFixedSize(true);
        lv_feed.setLayoutManager(new PreCachingLayoutManager(getContext()));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe restarts the service with KEY_FORCEREFRESH; the spinner stops only when
                // a fetch ends or the permission is refused.
                startLocationService(true);
            }
        });

        // A running PFLocationService hands its last location to locationAvailable right here.
        BusProvider.getBus().register(this);
        // Non-null here when registering has just delivered a location, which has already started
        // a fetch, so the stored location is not used.
        if (currentLocation == null) {
            PFLocation stored = PrefTools.getLastLocation();
            if (stored != null) {
                currentLocation = stored;
                // A stored location is fetched at once without starting the service, so no
                // permission check happens on this path.
                fetchNearbyFeeds();
            } else {
                startLocationService(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onActivityCreated, so events stop reaching a fragment whose
        // views are gone.
        BusProvider.getBus().unregister(this);
    }

    @Subscribe
    public void locationAvailable(LocationAvailableEvent event) {
        // A null location is logged and ignored, leaving currentLocation and the list as they
        // were.
        if (event.getLocation() == null) {
            CGLogger.i("FrgNearby: LocationAvailable is fired, location is null");
            return;
        }
        currentLocation = event.getLocation();
        fetchNearbyFeeds();
    }

    private void startLocationService(boolean forceRefresh) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(getActivity().getApplicationContext(), PFLocationService.class);
            if (forceRefresh)
                intent.putExtra(PFLocationService.KEY_FORCEREFRESH, true);
            getActivity().getApplicationContext().startService(intent);
        } else {
            // Requested through the fragment, so the answer comes to this fragment's
            // onRequestPermissionsResult, which starts the service again after a grant.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_LOCATION_PERMISSION)
            return;

        // An empty grantResults, which Android gives when the request is cancelled, counts as a
        // refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // After a grant the service starts without a forced refresh, even when the request
            // came from a swipe.
            startLocationService(false);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            pb_loading.setVisibility(View.GONE);
            tv_info.setText(R.string.nearby_nolocation);
            nocontent.setVisibility(View.VISIBLE);
        }
    }

    final void fetchNearbyFeeds() {
        pb_loading.setVisibility(View.VISIBLE);
        PFApi.getInstance().getNearbyFeeds(currentLocation.getLatitude(), currentLocation.getLongitude(), new Callback() {
            @Override
            public void success(JSONObject response) {
                // The answer can arrive after the fragment has left its activity; then
                // getActivity() is null and no view is touched.
                if (getActivity() == null)
                    return;

                ArrayList<PFFeedItem> list_feed = new Parser().getFeedList(response, getContext());
                swipeRefreshLayout.setRefreshing(false);
                pb_loading.setVisibility(View.GONE);
                // A null list from the parser is treated like an empty one.
                if (list_feed == null || list_feed.isEmpty()) {
                    tv_info.setText(R.string.nearby_nocontent);
                    nocontent.setVisibility(View.VISIBLE);
                    // Removing the adapter drops earlier results, so old rows don't stay under the
                    // no-content message.
                    lv_feed.setAdapter(null);
                } else {
                    nocontent.setVisibility(View.GONE);
                    // convertFeedsWithAds receives the nearby ad settings and the manager, which
                    // may be null.
                    lv_feed.setAdapter(new FeedAdapter(getContext(),
                            new Parser().convertFeedsWithAds(list_feed, manager, AdTools.ADS_NEARBY, AdTools.ADS_NEARBYSTART, AdTools.ADS_NEARBYINTERVAL)));
                }
            }

            @Override
            public void failure(PFApiError error) {
                // Logged before the detach check, so the error is recorded even when the fragment
                // is gone.
                CGLogger.i("Nearby failure is " + error.getErrorMessage());
                if (getActivity() == null)
                    return;

                swipeRefreshLayout.setRefreshing(false);
                pb_loading.setVisibility(View.GONE);
                tv_info.setText(R.string.error_retry);
                nocontent.setVisibility(View.VISIBLE);
            }
        });
    }

    final void fabClicked() {
        CGAnalytics.getInstance().button("Haber ekle butonu");
        // This tests the device's location setting, not the app's permission.
        if (LocationService.getInstance(getContext()).isLocationServicesEnabled()) {
            IntentTools.changeActivityWithExtras(getActivity(), CreateFeedActivity.class, null);
        } else {
            // The positive button opens the system location settings; the negative one only closes
            // the dialog.
            CGDialogs.createYesNoDialog(getActivity(), getString(R.string.location_title), getString(R.string.location_services_deactivated_dialog_desc), getString(R.string.location_settings), new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    dialog.dismiss();
                    getContext().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    super.onNegative(dialog);
                    dialog.dismiss();
                }
            }).show();
        }
    }
}
