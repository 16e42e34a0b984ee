package com.cynefen.sdk.onair;

/**
 * The static block loads both native libraries when the class is first used, so a missing library
 * fails at that point.
 */
public class CynefenOnair {
    /**
     * this is used to load the 'CynefenOnair' and the 'brivoonair-lib' native libraries.
     */
    static {
        System.loadLibrary("CynefenOnair");
        System.loadLibrary("brivoonair-lib");
    }

    /**
     * Decode the JWT token and extract the JSON data.
     * @param token :  The JWT token
     * @return JSON extracted into a string
     */
    private static native String DecodeJWTToken(String token);

    /**
     * Public wrapper around the native decoder. It returns the JWT payload as a JSON string.
     */
    public static String decodeJWTToken(String token){
        return DecodeJWTToken (token);
    }
}
