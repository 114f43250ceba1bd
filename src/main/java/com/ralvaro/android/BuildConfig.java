package com.ralvaro.android;

/**
 * Written by hand: the build makes no BuildConfig. DEBUG turns CGLogger's output on.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;

    private BuildConfig() {
    }
}
