/*
 * Feed entry for one native ad, view type 9999.
 */
package com.ralvaro.android.parts;

import com.facebook.ads.NativeAd;
import com.ralvaro.android.viewholder.VhFeedAd;
import com.ralvaro.android.viewholder.VhFeedBase;

public class AdPart extends BasicPart {

    NativeAd ad;

    public AdPart(){ }

    public AdPart(NativeAd ad){ this.ad = ad; }


    @Override
    public int getItemViewType() {
        return 9999;
    }

    /**
     * Casts, so the holder must be a VhFeedAd; the no-arg constructor leaves ad null.
     */
    @Override
    public void bind(VhFeedBase holder) {
        ((VhFeedAd)holder).setAd(ad);
    }
}
