/*
 * Supplies the OnAir errors through static factory methods. Each error pairs a fixed message with
 * a numeric code. Eight getters use negative codes from -3001 to -3008, and one uses 404.
 */
package com.cynefen.sdk.onair;

import com.cynefen.sdk.model.CynefenError;

/**
 * Each getter builds a new CynefenError, so callers may change what they get back without affecting
 * later calls.
 */
public class CynefenOnairErrors {

    /**
     * The negative codes grow in magnitude by one per getter, from -3001 here to -3008 for a
     * missing access point, so each negative code marks exactly one getter.
     */
    public static CynefenError getOnAirServerCallFailed(){
        return new CynefenError("OnAir Server call failed", -3001);
    }

    public static CynefenError getOnAirAuthenticationMissingData(){
        return new CynefenError("OnAir required data is missing", -3002);
    }

    public static CynefenError getOnAirRedeemPassMissingResponse(){
        return new CynefenError("Authentication response is null", -3003);
    }
    public static CynefenError getOnAirRedeemPassMissingPass(){
        return new CynefenError("Failed to get pass", -3004);
    }

    public static CynefenError getOnAirSiteRetrievalMissingSites(){
        return new CynefenError("Failed to get sites", -3005);
    }

    public static CynefenError getOnAirSiteDetailRetrievalMissingSite(){
        return new CynefenError("Failed to get site details", -3006);
    }

    public static CynefenError getOnAirSiteAccessPointsRetrievalMissingSite(){
        return new CynefenError("Failed to get site access points", -3007);
    }

    public static CynefenError getOnAirAccessPointNotFound(){
        return new CynefenError("Failed to get access point", -3008);
    }

    /**
     * This message is itself a JSON object string with its own code field, and the error code 404
     * matches that field rather than the negative range the other getters use.
     */
    public static CynefenError getOnAirInvalidPass(){
        return new CynefenError("{\"message\":\"A Cynefen Mobile Pass was not found for the current user.\",\"code\":404}", 404);
    }

}
