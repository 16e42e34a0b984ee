/*
 * Each factory returns a new CynefenError with a fixed message and a code counting down from
 * SDK_PROBLEM, so the codes run from -1001 to -1009 in the order the methods appear.
 */
package com.cynefen.sdk;

import com.cynefen.sdk.model.CynefenError;

/**
 * Creates the errors the SDK reports.
 */

public class CynefenErrors {
    /**
     * Base for the error codes; each factory subtracts its own step, e.g.
     * getSdkPassNotFoundInlocalStorage gives -1000 - 5 = -1005.
     */
    private static final int SDK_PROBLEM = -1000;

    /**
     * Every call builds a fresh object, so compare errors by code rather than by reference.
     */
    public static CynefenError getSdkNotInitialized() {
        return new CynefenError("SDK has not been initialized", SDK_PROBLEM - 1);
    }

    public static CynefenError getSdkNotConfiguredForLocalStorage() {
        return new CynefenError("SDK is not set to use SDK storage", SDK_PROBLEM - 2);
    }

    public static CynefenError getSdkNoPassesFoundInLocalStorage() {
        return new CynefenError("No passes found on your device", SDK_PROBLEM - 3);
    }

    public static CynefenError getSdkAccessPointNotFoundInLocalStorage() {
        return new CynefenError("Access point not found in passId", SDK_PROBLEM - 4);
    }

    public static CynefenError getSdkPassNotFoundInlocalStorage() {
        return new CynefenError("Pass to refresh is not found", SDK_PROBLEM - 5);
    }

    public static CynefenError getSdkBleAccessPointNotFoundInGivenPass() {
        return new CynefenError("No BLE Access point found", SDK_PROBLEM - 6);
    }

    public static CynefenError getSdkAccessPointMissingDoorType() {
        return new CynefenError("Access point has invalid door type", SDK_PROBLEM - 7);
    }

    /**
     * The last two factories continue the same count, giving -1008 and -1009.
     */
    public static CynefenError getSdkRequiresNetworkConnection(){
        return new CynefenError("The SDK requires an internet connection", SDK_PROBLEM - 8);
    }
    public static CynefenError getSdkNotAllowedToContinue(){
        return new CynefenError("The SDK was not allowed to continue.", SDK_PROBLEM - 9);
    }

}
