/*
 * Holds the string keys the SDK stores values under, plus one fixed delay value; CynefenSDK uses
 * KEY_DEVICE_ID for the saved device ID.
 */
package com.cynefen.sdk;

public class Constants {

    public static final String KEY_PASSES = "KEY_PASSES";
    public static final String MONITORED_REGIONS_KEY = "MONITORED_REGIONS_KEY";
    public static final String EU_KEY_PASSES = "EU_KEY_PASSES";
    public static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";
    /**
     * The key stored is the text KEY_PASS_USER_ID, not the constant's own name.
     */
    public static final String KEY_PASS_TOKEN = "KEY_PASS_USER_ID";

    public static final String KEY_LAST_UNLOCK_REQUEST = "KEY_LAST_UNLOCK_REQUEST";

    public static final int BIOMETRIC_LOCKSCREEN_DELAY = 2000;

    public static final String SMART_HOME_AUTH_TOKEN = "SMART_HOME_AUTH_TOKEN";
    public static final String SMART_HOME_REFRESH_TOKEN = "SMART_HOME_REFRESH_TOKEN";
    public static final String SMART_HOME_TOKEN_EXPIRATION = "SMART_HOME_TOKEN_EXPIRATION";
    public static final String SMART_HOME_FIREBASE_TOKEN = "SMART_HOME_FIREBASE_TOKEN";


}
