// Stands in for com.facebook.ads.NativeAd (Audience Network); no ad server is reachable, so an ad never loads, its listener is never called and it has no content.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public String getAdTitle() {
        return null;
    }
}
