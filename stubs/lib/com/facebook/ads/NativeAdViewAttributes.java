// Stands in for com.facebook.ads.NativeAdViewAttributes (Audience Network): the look NativeAdView.render gives an ad.
package com.facebook.ads;

import android.graphics.Typeface;

public class NativeAdViewAttributes {
    int backgroundColor;
    int titleTextColor;
    Typeface typeface;

    public NativeAdViewAttributes setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public NativeAdViewAttributes setTitleTextColor(int color) {
        titleTextColor = color;
        return this;
    }

    /** The rendered ad shows only its title, so there is no description to colour. */
    public NativeAdViewAttributes setDescriptionTextColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }
}
