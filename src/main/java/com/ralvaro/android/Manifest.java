/*
 * Declares the app's maps receive permission name as a string constant.
 */
package com.ralvaro.android;

@SuppressWarnings("ALL")
public final class Manifest {
  public static final class permission {
    public static final java.lang.String MAPS_RECEIVE = "com.ralvaro.android.permission.MAPS_RECEIVE";
  }
}
