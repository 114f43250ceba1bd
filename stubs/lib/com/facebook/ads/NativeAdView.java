// Stands in for com.facebook.ads.NativeAdView (Audience Network): renders an ad as a fixed-height row with its title.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Renders an ad as one centred TextView holding only its title, unlike Audience Network's
 * templates, which also show an icon and a call-to-action button.
 */
public final class NativeAdView {

    public enum Type {
        HEIGHT_100(100);

        final int heightDp;

        Type(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    private NativeAdView() {
    }

    public static View render(Context context, NativeAd ad, Type type, NativeAdViewAttributes attributes) {
        TextView view = new TextView(context);
        view.setText(ad.getAdTitle());
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(attributes.backgroundColor);
        view.setTextColor(attributes.titleTextColor);
        view.setTypeface(attributes.typeface);
        int height = Math.round(type.heightDp * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }
}
