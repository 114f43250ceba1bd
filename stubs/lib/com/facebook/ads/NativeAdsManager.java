// Stands in for com.facebook.ads.NativeAdsManager (Audience Network); no ad server is reachable, so it loads no ads and the feeds get no ad rows.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The failure arrives later on the main thread, so a listener set right after this call hears it. */
    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdError(new AdError(1001, "No fill"));
        });
    }

    public void disableAutoRefresh() {
    }

    public NativeAd nextNativeAd() {
        return null;
    }
}
