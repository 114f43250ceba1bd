/*
 * Saves an ad configuration received as JSON into preferences, then answers whether ads may show
 * on a given screen and which numeric ad settings apply. parseAdResponse writes a global switch,
 * per-screen flags and per-screen start and interval numbers through PrefTools. shouldShowAds and
 * getAdConstant read those values back.
 */
package com.ralvaro.android.toolbox;

import org.json.JSONException;
import org.json.JSONObject;

public class AdTools {
    public static final String ADS_FEED = "SHOWFEEDADS";
    public static final String ADS_NEARBY = "SHOWNEARBYADS";
    public static final String ADS_COMMENT = "SHOWCOMMENTADS";
    public static final String ADS_FULLSCREEN = "SHOWFULLSCREENADS";
    public static final String ADS_TREND = "SHOWTRENDADS";
    public static final String ADS_LOCATION = "SHOWLOCATIONADS";
    public static final String ADS_PROFILE = "SHOWPROFILEADS";
    public static final String ADS_TAG = "SHOWTAGADS";

    public static final String ADS_FEEDSTART = "FEEDADINDEX";
    public static final String ADS_NEARBYSTART = "NEARBYADINDEX";
    public static final String ADS_TAGSTART = "TAGADINDEX";
    public static final String ADS_PROFILESTART = "PROFILEADINDEX";
    public static final String ADS_LOCATIONSTART = "LOCATIONADINDEX";

    public static final String ADS_FEEDINTERVAL = "FEEDADINTERVAL";
    public static final String ADS_NEARBYINTERVAL = "NEARBYADINTERVAL";
    public static final String ADS_TAGINTERVAL = "TAGADINTERVAL";
    public static final String ADS_PROFILEINTERVAL = "PROFILEADINTERVAL";
    public static final String ADS_LOCATIONINTERVAL = "LOCATIONADINTERVAL";

    public static final String KEY_ADS = "key_ads";

    /**
     * Keys read as booleans from the response; the same names are passed to shouldShowAds.
     */
    public static final String[] booleanFields = {ADS_FEED, ADS_NEARBY, ADS_COMMENT, ADS_FULLSCREEN, ADS_TREND, ADS_LOCATION, ADS_PROFILE, ADS_TAG};
    /**
     * Keys read as integers; these are the names getAdConstant accepts.
     */
    public static final String[] intFields = {ADS_FEEDSTART, ADS_FEEDINTERVAL, ADS_NEARBYSTART, ADS_NEARBYINTERVAL, ADS_LOCATIONSTART, ADS_LOCATIONINTERVAL, ADS_TAGSTART, ADS_TAGINTERVAL, ADS_PROFILESTART, ADS_PROFILEINTERVAL};


    /**
     * Each value is saved as soon as it is read. If a key is missing or has the wrong type, the
     * JSONException stops parsing with the earlier keys already saved.
     */
    public static void parseAdResponse(JSONObject jobj) throws JSONException {
        PrefTools.setAds(jobj.getBoolean("SHOWADS"));

        for (String key : booleanFields) {
            PrefTools.setAds(key, jobj.getBoolean(key));
        }

        for (String key : intFields) {
            PrefTools.setAdConstant(key, jobj.getInt(key));
        }
    }

    public static boolean shouldShowAds(String field) {
        // Both the global switch and the per-screen flag must be on; with SHOWADS false, every
        // screen gets false.
        return PrefTools.isAdsEnabled() && PrefTools.isAdsEnabled(field);
    }

    public static int getAdConstant(String field) {
        return PrefTools.getAdConstant(field);
    }
}
