/*
 * Thin wrapper over android.util.Log that writes only when BuildConfig.DEBUG is true, so release
 * builds log nothing. One-argument methods use the shared tag, and two-argument methods use the
 * tag they are given.
 */
package com.ralvaro.android.toolbox;

import com.ralvaro.android.BuildConfig;

public class CGLogger {
    /**
     * Default tag for the one-argument methods; setTag replaces it for all later calls.
     */
    private static String TAG = "RalvaRo";

    public static void setTag(String tag) {
        TAG = tag;
    }



    /**
     * The TAG parameter shadows the static field, so the given tag applies to this call only.
     */
    public static void i(String TAG, String msg) {
        if (BuildConfig.DEBUG) {

            android.util.Log.i(TAG, getOutputString(msg));
        }

    }

    public static void i(String msg) {
        if (BuildConfig.DEBUG) {
            android.util.Log.i(TAG, getOutputString(msg));
        }

    }

    public static void e(String TAG, String msg) {
        if (BuildConfig.DEBUG) {
            android.util.Log.e(TAG, getOutputString(msg));
        }

    }

    public static void e(String msg) {
        if (BuildConfig.DEBUG) {
            android.util.Log.e(TAG, getOutputString(msg));
        }

    }

    public static void v(String TAG, String msg) {
        if (BuildConfig.DEBUG) {
            android.util.Log.v(TAG, getOutputString(msg));
        }

    }

    public static void v(String msg) {
        if (BuildConfig.DEBUG) {
            android.util.Log.v(TAG, getOutputString(msg));
        }

    }

    public static void w(String TAG, String msg) {
        if (BuildConfig.DEBUG) {
            android.util.Log.w(TAG, getOutputString(msg));
        }

    }

    public static void w(String msg) {
        if (BuildConfig.DEBUG) {
            android.util.Log.w(TAG, getOutputString(msg));
        }

    }

    public static void d(String TAG, String msg) {
        if (BuildConfig.DEBUG) {
            android.util.Log.d(TAG, getOutputString(msg));
        }

    }

    public static void d(String msg) {
        if (BuildConfig.DEBUG) {
            android.util.Log.d(TAG, getOutputString(msg));
        }

    }


    public static void file(String msg) {
    }

    public static void file(String tag, String msg) {
    }

    private static String getOutputString(String message) {

        // Every logged message gets one trailing space appended.
        return message + " ";
    }
}
