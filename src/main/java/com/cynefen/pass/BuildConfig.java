package com.cynefen.pass;

/**
 * The build's constants (what Android's build generates): the release variant.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.cynefen.pass";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "release";

    private BuildConfig() {
    }
}
