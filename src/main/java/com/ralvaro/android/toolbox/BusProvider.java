/*
 * Supplies one app-wide CGBus shared by every caller of getBus.
 */
package com.ralvaro.android.toolbox;

/**
 * Otto Bus Provider
 */
public class BusProvider {

    private static final CGBus BUS = new CGBus();

    public static CGBus getBus() {
        return BUS;
    }

    private BusProvider() {
    }

}
