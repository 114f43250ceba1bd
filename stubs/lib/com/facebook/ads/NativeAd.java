// Stands in for com.facebook.ads.NativeAd (Audience Network); no ad server is reachable, so an ad never loads: loadAd reports no fill to its listener, and it has no content.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd implements Ad {

    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** The failure arrives later on the main thread, as NativeAdsManager's does. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onError(this, new AdError(1001, "No fill"));
        });
    }

    public String getAdTitle() {
        return null;
    }
}
