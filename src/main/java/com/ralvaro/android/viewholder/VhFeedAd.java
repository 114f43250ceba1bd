/*
 * Holds an ad row's container and title; setAd hides the whole container when there is no ad, and
 * otherwise shows it with the ad's title.
 */
package com.ralvaro.android.viewholder;

import android.view.View;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.ralvaro.android.R;

public class VhFeedAd extends VhFeedBase {
    View adUnit;
    TextView title;

    public VhFeedAd(View v) {
        super(v);
        adUnit = v.findViewById(R.id.ad_unit);
        title = (TextView) v.findViewById(R.id.native_ad_title);
    }

    /**
     * A null ad (AdPart made before any ad loaded) leaves the row empty.
     */
    public void setAd(NativeAd ad) {
        if (ad == null) {
            adUnit.setVisibility(View.GONE);
            return;
        }
        // Shown again because a recycled row may have been hidden for a null ad.
        adUnit.setVisibility(View.VISIBLE);
        title.setText(ad.getAdTitle());
    }
}
