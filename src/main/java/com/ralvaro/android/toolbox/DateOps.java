package com.ralvaro.android.toolbox;

import android.content.Context;

import com.ralvaro.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Every method builds a new SimpleDateFormat per call. That class is not thread-safe, so instances
 * are not shared.
 */
public class DateOps {
    // seconds in milliseconds
    private static final long SECOND_MILLIS = 1000;
    private static final long MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final long DAY_MILLIS = 24 * HOUR_MILLIS;
    /**
     * A month is a fixed 30 days. A diff of 59 days gives "monthago" and 65 days gives "2 months".
     */
    private static final long MONTH_MILIS = 30 * DAY_MILLIS;

    /**
     * Returns mDate in "ralvaro" server format mDate.
     * It uses Locale.getDefault() to decide formatting rules.
     */
    public static String getServerDate(Date mDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(mDate);
    }

    /**
     * Returns mDate in readable format.
     * It uses Locale.getDefault() to decide formatting rules.
     */
    public static String getReadableMDYformat(Date mDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        return sdf.format(mDate);
    }


    /**
     * Processes a timestamp in seconds or milliseconds. Returns human readable
     * ex: 5 Min. Ago
     */
    public static String getTimeAgo(Context mCtx, long time){
        if (mCtx == null) 
            return "";

        // Values below 10^12 are taken as seconds and scaled to milliseconds, e.g. 1,500,000,000
        // becomes 1,500,000,000,000. Any millisecond value that small is scaled as well.
        if (time < 1000000000000L) // seconds, convert to milliseconds
            time *= 1000;
            
        long now = new Date().getTime();
        // Future and non-positive times return null, but a null context returns "". Callers must
        // handle both.
        if (time > now || time <= 0)
            return null;
        
        long diff = now - time;

        String result;
        
        // Each band truncates. A diff of 49 min 59 s gives "49 minutes", 50 to 89 minutes gives
        // "hour ago", and 100 minutes gives "1 hours" because 100/60 = 1.
        if (diff < MINUTE_MILLIS)
            result = mCtx.getString(R.string.just_now);
        else if (diff < 2* MINUTE_MILLIS)
            result = mCtx.getString(R.string.one_minute_ago); 
        else if (diff < 50* MINUTE_MILLIS)
            result = diff / MINUTE_MILLIS + " " + mCtx.getString(R.string.minutes) + " " + mCtx.getString(R.string.ago);
        else if (diff < 90* MINUTE_MILLIS)
            result = mCtx.getString(R.string.hour_ago);
        else if (diff < 24* HOUR_MILLIS)
            result = diff / HOUR_MILLIS + " " + mCtx.getString(R.string.hours) + " " + mCtx.getString(R.string.ago);
        else if (diff < 48* HOUR_MILLIS)
            result = mCtx.getString(R.string.yesterday);
        else if (diff < 30* DAY_MILLIS)
            result = diff / DAY_MILLIS + " " + mCtx.getString(R.string.days) + " " + mCtx.getString(R.string.ago);
        else if (diff < 2* MONTH_MILIS)
            result = mCtx.getString(R.string.monthago);
        else
            result = diff/MONTH_MILIS + " " + mCtx.getString(R.string.months) + " " + mCtx.getString(R.string.ago);
        
        return result;
    }

    /**
     * String parameter in "ralvaro" server MM/dd/yyyy hh:mm:ss a format is parsed
     * into java.util.Date. It uses Locale.US
     *
     * @param dateString String to parse into date object
     * @return Parsed date
     */
    public static Date parseRalvaRoDate(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

        // In lenient mode, out-of-range fields roll over instead of failing, e.g. month 13 becomes
        // January of the next year.
        sdf.setLenient(true);
        Date result;
        try {
            result = sdf.parse(dateString);
        } catch (ParseException e) {
            CGLogger.e("DateOperations", "Parsing Exception occured for date "+dateString);
            // On parse failure the current time is returned, so callers cannot tell a bad string
            // from "now".
            result = new Date();
        }
        return result;
    }

    /**
     * String parameter in YYYY-MM-DD'T'HH:mm:ss.sssZ format is parsed
     * into java.util.Date.
     *
     * @param dateString String to parse into date object
     * @return Parsed date
     */
    public static Date parseTZDate(String dateString) {
        // 'Z' is a quoted literal, so no offset is parsed. The GMT zone set below is what makes
        // the text read as UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date result;
        try {
            result = sdf.parse(dateString);
        } catch (ParseException e) {
            CGLogger.e("DateOperations", "Parsing Exception occured for date "+dateString);
            result = new Date();
        }
        return result;
    }

    /**
     * date stirng in "ralvaro" server format yyyy-MM-dd HH:mm:ss is
     * parsed to return Date object. It uses Locale.getDefault() to decide
     * formatting rules
     *
     * @param dateString String to parse into date object
     * @return Parsed date
     */
    public static Date parseServerDate(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The text is read as GMT, the zone getServerDate formats in.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date result;
        try {
            result = sdf.parse(dateString);
        } catch (ParseException e) {
            CGLogger.e("DateOperations", "Parsing Exception occured");
            result = new Date();
        }
        return result;
    }

    /**
     * Date mDate is transformed into HH:mm format. Example "13:45"
     */
    public static String getHourOnly(Date mDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return sdf.format(mDate);
    }

    /**
     * Date mDate is transformed into MMM dd, yyyy HH:mm format. Example "Jan 31, 2015 13:45"
     */
    public static String getReadableMDYhmformat(Date mDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.getDefault());
        return sdf.format(mDate);
    }
}
