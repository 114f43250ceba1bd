/*
 * Stores and reads app state through the static Prefs key-value store: login type, session id,
 * introduction and tutorial flags, unread message and notification counters, the push token, the
 * last known location and ad settings. A separate private preferences file holds a second session
 * id entry, reached only through getOldSessionId and removeOldSessionId. parseAdResponse copies ad
 * flags and constants from a server JSON object into Prefs, where isAdsEnabled and getAdConstant
 * later read them. storeLocation spreads one location over four keys, and getLastLocation rebuilds
 * it only while it is fresh. logout clears the user-specific keys.
 */
package com.ralvaro.android.toolbox;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.util.StringUtils;
import com.pixplicity.easyprefs.library.Prefs;
import com.ralvaro.android.model.PFLocation;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefTools
{
    public static final String KEY_INTRODUCTION = "key_introduction";
    public static final String KEY_LOGINTYPE = "pref_logintype";
    public static final String KEY_NUM_NOTIFICATIONS = "key_num_notifications";
    public static final String KEY_NUM_MESSAGES = "key_num_messages";
    public static final String KEY_GCM_TOKEN = "key_gcm_token";
    public static final String KEY_LOC_LAT = "key_loc_lat";
    public static final String KEY_LOC_LNG = "key_loc_lng";
    public static final String KEY_LOC_TIME = "key_loc_time";
    public static final String KEY_LOC_LEVELS = "key_loc_levels";

    /**
     * These ADS_ constants are preference keys, and parseAdResponse also uses several of them as
     * JSON field names, so those strings must match the server's field names.
     */
    public static final String ADS_TAG = "SHOWTAGADS";
    public static final String ADS_TREND = "SHOWTRENDADS";
    public static final String ADS_COMMENT = "SHOWCOMMENTADS";
    public static final String ADS_FULLSCREEN = "SHOWFULLSCREENADS";
    public static final String ADS_PROFILE = "SHOWPROFILEADS";
    public static final String ADS_NEARBY = "SHOWNEARBYADS";
    public static final String ADS_FEED = "SHOWFEEDADS";
    public static final String ADS_LOCATION = "SHOWLOCATIONADS";
    public static final String ADS_TAGINTERVAL = "TAGADINTERVAL";
    public static final String ADS_TAGSTART = "TAGADINDEX";
    public static final String ADS_NEARBYINTERVAL = "NEARBYADINTERVAL";
    public static final String ADS_NEARBYSTART = "NEARBYADINDEX";
    public static final String ADS_FEEDINTERVAL = "FEEDADINTERVAL";
    public static final String ADS_FEEDSTART = "FEEDADINDEX";
    public static final String ADS_LOCATIONINTERVAL = "LOCATIONADINTERVAL";
    public static final String ADS_LOCATIONSTART = "LOCATIONADINDEX";
    public static final String ADS_PROFILEINTERVAL = "PROFILEADINTERVAL";
    public static final String ADS_PROFILESTART = "PROFILEADINDEX";

    public static final String KEY_SESSIONID = "session_id";

    public static final String KEY_ADS = "key_ads";

    private static SharedPreferences getSessionPreferences(Context context)
    {
        // This named private file is separate from the Prefs store, so the KEY_SESSIONID entry
        // here is not the one that setSessionId writes or getSessionId reads.
        return context.getSharedPreferences("com.ralvaro.android.prefs.session", Context.MODE_PRIVATE);
    }

    public static String getOldSessionId(Context context)
    {
        // Returns null when no entry exists in the separate file.
        return getSessionPreferences(context).getString(KEY_SESSIONID, null);
    }

    public static void removeOldSessionId(Context context)
    {
        SharedPreferences.Editor editor = getSessionPreferences(context).edit();
        editor.remove(KEY_SESSIONID);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }

    public static void setSessionId(String sessionId)
    {
        Prefs.putString(KEY_SESSIONID, sessionId);
    }


    /**
     * These are the values passed to setLoginType; getLoginType returns 0 when none is stored, for
     * example after logout.
     */
    public static final int LOGIN_NORMAL = 1;
    public static final int LOGIN_GPLUS = 2;
    public static final int LOGIN_FACEBOOK = 3;

    public static void setLoginType(int loginType)
    {
        Prefs.putInt(KEY_LOGINTYPE, loginType);
    }

    public static int getLoginType()
    {
        return Prefs.getInt(KEY_LOGINTYPE, 0);
    }


    public static boolean isIntroductionShown()
    {
        return Prefs.getBoolean(KEY_INTRODUCTION, false);
    }

    public static void setAds(boolean ads)
    {
        Prefs.putBoolean(KEY_ADS, ads);
    }

    public static void setAdConstant(String key, int value)
    {
        Prefs.putInt(key, value);
    }

    public static int getAdConstant(String key)
    {
        // Any key never stored reads as 8, for example before parseAdResponse has run or for
        // interval and start keys that it does not parse.
        return Prefs.getInt(key, 8);
    }

    public static void setAds(String key, boolean value)
    {
        Prefs.putBoolean(key, value);
    }


    /**
     * screen is an ADS_ flag key; a flag that was never stored reads as false.
     */
    public static boolean isAdsEnabled(String screen)
    {
        return Prefs.getBoolean(screen, false);
    }

    public static boolean isAdsEnabled()
    {
        return Prefs.getBoolean(KEY_ADS, false);
    }


    public static void setIntroductionComplete()
    {
        Prefs.putBoolean(KEY_INTRODUCTION, true);
    }

    public static void resetNumMessages()
    {
        Prefs.putInt(KEY_NUM_MESSAGES, 0);
    }

    public static void completeTutorial(Tutorial tutorial)
    {
        // The tutorial's value string is the preference key, so renaming a value makes its stored
        // completion flag unreachable.
        CGLogger.i("Complete " + tutorial.getValue());
        Prefs.putBoolean(tutorial.getValue(), true);
    }

    public static boolean isTutorialComplete(Tutorial tutorial)
    {
        CGLogger.i("Check if " + tutorial.getValue() + " is completed");
        return Prefs.getBoolean(tutorial.getValue(), false);
    }

    public static void incrementMessages()
    {
        Prefs.putInt(KEY_NUM_MESSAGES, getNumMessages() + 1);
    }

    public static void decrementMessages()
    {
        // There is no lower bound, so decrementing from 0 stores -1.
        Prefs.putInt(KEY_NUM_MESSAGES, getNumMessages() - 1);
    }

    public static int getNumMessages()
    {
        return Prefs.getInt(KEY_NUM_MESSAGES, 0);
    }


    public static void incrementNotifications()
    {
        Prefs.putInt(KEY_NUM_NOTIFICATIONS, getNumNotifications() + 1);
    }

    public static int getNumNotifications()
    {
        return Prefs.getInt(KEY_NUM_NOTIFICATIONS, 0);
    }

    public static void resetNumNotifications()
    {
        Prefs.putInt(KEY_NUM_NOTIFICATIONS, 0);
    }


    /**
     * Clears login, session, cached location, push token, notification and message counts;
     * tutorial flags, the introduction flag and ad settings are kept.
     */
    public static void logout()
    {
        Prefs.remove(KEY_LOGINTYPE);
        Prefs.remove(KEY_SESSIONID);
        Prefs.remove(KEY_LOC_LAT);
        Prefs.remove(KEY_LOC_LNG);
        Prefs.remove(KEY_LOC_TIME);
        Prefs.remove(KEY_LOC_LEVELS);
        Prefs.putString(KEY_GCM_TOKEN, "");
        Prefs.remove(KEY_GCM_TOKEN);
        // Removing the counters makes getNumNotifications and getNumMessages fall back to 0.
        Prefs.remove(KEY_NUM_NOTIFICATIONS);
        Prefs.remove(KEY_NUM_MESSAGES);
    }

    public static String getGcmToken()
    {
        return Prefs.getString(KEY_GCM_TOKEN, "");
    }

    public static void setGcmToken(String token)
    {
        Prefs.putString(KEY_GCM_TOKEN, token);
    }

    public static void storeLocation(PFLocation location)
    {
        // Coordinates are narrowed from double to float, so only about seven significant digits
        // survive the round trip.
        Prefs.putFloat(KEY_LOC_LAT, (float) location.getLatitude());
        Prefs.putFloat(KEY_LOC_LNG, (float) location.getLongitude());
        // Levels are joined with '#', so a level that itself contains '#' comes back from
        // getLastLocation split into several entries.
        String levels = StringUtils.join("#", StringOps.listToArray(location.getLevels()));
        Prefs.putString(KEY_LOC_LEVELS, levels);
        // getLastLocation treats this value as epoch milliseconds by comparing it with
        // Date.getTime.
        Prefs.putLong(KEY_LOC_TIME, location.getMilis());
        CGLogger.i("Storing last location " + levels);
    }

    public static PFLocation getLastLocation()
    {
        PFLocation pfLocation = null;
        float lat = Prefs.getFloat(KEY_LOC_LAT, 0);
        float lng = Prefs.getFloat(KEY_LOC_LNG, 0);
        // Both coordinates at 0 is read as "nothing stored", so a real fix at exactly 0,0 is also
        // treated as absent.
        if (lat != 0 || lng != 0)
        {
            String levels = Prefs.getString(KEY_LOC_LEVELS, "");
            // The default of 1 makes a missing timestamp look very old, so the age check below
            // returns null.
            long time = Prefs.getLong(KEY_LOC_TIME, 1);
            Date now = new Date();
            //Do not return locations older than 5 mins
            if (now.getTime() - time > 1000*60*5) {
                // The limit is 1000*60*5 = 300000 ms: a location stored 299000 ms ago is returned,
                // and one stored 301000 ms ago yields null.
                return null;
            }

            // An empty stored string splits into a single "", so the list holds one empty entry
            // rather than none.
            List<String> levelList = StringOps.arrayToList(levels.split("#"));
            pfLocation = new PFLocation(lat, lng, levelList, new Date(time));
        }
        return pfLocation;
    }

    /**
     * Each constant's string is the Prefs key that completeTutorial sets and isTutorialComplete
     * reads.
     */
    public static enum Tutorial
    {
        INITIAL_LOCATION ("tut_initial_location"),
        NEARBY_TAB("tut_nearby_tab"),
        FEED_TAB("tut_feed_tab"),
        DISCOVER_TAB("tut_discover_tab"),
        SEARCH_TAB("tut_search_tab"),
        FEED_CREATE("tut_feed_create"),
        FEED_SCOPE("tut_feed_scope");

        Tutorial(String value)
        {
            this.value = value;
        }

        private String value;

        public String getValue() {
            return value;
        }
    }

    public static void getAndSetAdConstant(JSONObject advertisementinfo,
                                           String key) throws JSONException
    {
        // getInt throws JSONException when the key is missing or not numeric, and nothing is
        // stored in that case.
        setAdConstant(key, advertisementinfo.getInt(key));

    }

    public static String getSessionId(Context context)
    {
        return Prefs.getString(KEY_SESSIONID, "");
    }

    public static void parseAdResponse(JSONObject advertisementinfo)
    {
        try
        {
            // Keys are read in order, and the first missing or mistyped key throws, so the earlier
            // values stay stored and the later ones keep their previous values. Only the nearby
            // start and interval constants are parsed here.
            PrefTools.setAds(advertisementinfo.getBoolean("SHOWADS"));
            PrefTools.setAds(
                    PrefTools.ADS_TREND,
                    advertisementinfo.getBoolean(PrefTools.ADS_TREND));
            PrefTools.setAds(
                    PrefTools.ADS_NEARBY,
                    advertisementinfo.getBoolean(PrefTools.ADS_NEARBY));
            PrefTools.setAds(
                    PrefTools.ADS_FULLSCREEN,
                    advertisementinfo.getBoolean(PrefTools.ADS_FULLSCREEN));
            PrefTools.setAds(
                    PrefTools.ADS_COMMENT,
                    advertisementinfo.getBoolean(PrefTools.ADS_COMMENT));

            PrefTools.getAndSetAdConstant(
                    advertisementinfo,
                    PrefTools.ADS_NEARBYSTART);
            PrefTools.getAndSetAdConstant(advertisementinfo,
                    PrefTools.ADS_NEARBYINTERVAL);

            CGLogger.i("Got ad constants");
        }
        catch (JSONException e) {
            // The error is only printed, so settings from before this call stay in effect.
            e.printStackTrace();
        }
    }
}
