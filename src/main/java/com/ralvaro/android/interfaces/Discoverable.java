/*
 * Reports which of four numbered kinds, zero to three, an object is.
 */
package com.ralvaro.android.interfaces;

public interface Discoverable {
    final static int AUTHOR = 0;
    final static int FEED = 1;
    final static int TAG = 2;
    final static int LOCATION = 3;

    int getDiscoverableType();
}
