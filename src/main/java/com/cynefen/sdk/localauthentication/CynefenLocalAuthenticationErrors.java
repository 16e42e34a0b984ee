/*
 * Builds the CynefenError values for local authentication failures, pairing a user-facing message
 * with the matching code from CynefenLocalAuthenticationErrorCodes.
 */
package com.cynefen.sdk.localauthentication;

import com.cynefen.sdk.model.CynefenError;

/**
 * Each getter builds a new CynefenError, so callers may hold or change the result without affecting
 * others.
 */
public class CynefenLocalAuthenticationErrors {

    public static CynefenError getSdkLocalAuthenticationFailure() {
        return new CynefenError("Authentication failed", CynefenLocalAuthenticationErrorCodes.SDK_LOCAL_AUTHENTICATION_FAILURE);
    }

    public static CynefenError getSdkLocalHardwareUnavailable() {
        return new CynefenError("Biometric Hardware is unavailable", CynefenLocalAuthenticationErrorCodes.SDK_LOCAL_HARDWARE_UNAVAILABLE);
    }

    public static CynefenError getSdkLocalTimeout() {
        return new CynefenError("Timeout due to authentication taking to long", CynefenLocalAuthenticationErrorCodes.SDK_LOCAL_TIMEOUT);
    }

    public static CynefenError getSdkLocalHwNotPresent() {
        return new CynefenError("There is no hardware present", CynefenLocalAuthenticationErrorCodes.SDK_LOCAL_HW_NOT_PRESENT);
    }

    /**
     * canAuthenticate chooses this when fingerprint hardware exists but biometrics cannot be used;
     * a device without such hardware gets the not-present error instead.
     */
    public static CynefenError getSdkNoneEnrolled() {
        return new CynefenError("No biometrics enrolled", CynefenLocalAuthenticationErrorCodes.SDK_LOCAL_NONE_ENROLLED);
    }

    /**
     * Returned when canAuthenticate, or authenticate without an activity, runs before init has set
     * a context; the message names the init call to make.
     */
    public static CynefenError getSdkLocalAuthenticationContextNotSet() {
        return new CynefenError("Please call CynefenSDKLocalAuthentication.getInstance().init() in the Activity you wish to use 2FA", CynefenLocalAuthenticationErrorCodes.SDK_LOCAL_AUTHENTICATION_CONTEXT_NOT_SET);
    }

    /**
     * Shares its message with the system cancel error, so only the code, -4006 versus -4008, tells
     * the two apart.
     */
    public static CynefenError getSdkLocalAuthenticationCancel() {
        return new CynefenError("Authentication canceled", CynefenLocalAuthenticationErrorCodes.SDK_LOCAL_AUTHENTICATION_CANCEL);
    }

    public static CynefenError getSdkLocalIntentNull() {
        return new CynefenError("Intent is null", CynefenLocalAuthenticationErrorCodes.SDK_LOCAL_INTENT_NULL);
    }

    /**
     * Reported when the prompting activity pauses before the prompt finishes.
     */
    public static CynefenError getSdkLocalAuthenticationSystemCancel() {
        return new CynefenError("Authentication canceled", CynefenLocalAuthenticationErrorCodes.SDK_LOCAL_AUTHENTICATION_SYSTEM_CANCEL);
    }
}
