/*
 * Holds the negative integer codes, -4000 through -4008, that local authentication errors carry,
 * each distinct so callers can tell failures apart by code alone.
 */
package com.cynefen.sdk.localauthentication;

public class CynefenLocalAuthenticationErrorCodes {

    public static final int SDK_LOCAL_AUTHENTICATION_FAILURE = -4000;
    public static final int SDK_LOCAL_HARDWARE_UNAVAILABLE = -4001;
    public static final int SDK_LOCAL_TIMEOUT = -4002;
    public static final int SDK_LOCAL_HW_NOT_PRESENT = -4003;
    public static final int SDK_LOCAL_NONE_ENROLLED = -4004;
    public static final int SDK_LOCAL_AUTHENTICATION_CONTEXT_NOT_SET = -4005;
    public static final int SDK_LOCAL_AUTHENTICATION_CANCEL = -4006;
    public static final int SDK_LOCAL_INTENT_NULL = -4007;
    /**
     * Kept apart from -4006 so a cancel caused by the activity pausing can be told from a user or
     * caller cancel.
     */
    public static final int SDK_LOCAL_AUTHENTICATION_SYSTEM_CANCEL = -4008;
}
