package com.cynefen.sdk.interfaces;

/**
 * Two-way bridge with the client app: the SDK asks for credentials, and the app returns the access
 * point's response.
 */
public interface IOnRequestExternalCredentials {

    /**
     * Provides access point external credentials response to the SDK.
     *
     * @param locationId location ID of the access point
     * @param accessPointId access point ID
     * @param response response from the access point
     * @param listener listener called when credentials processed
     */
    void provideResponse(
        String locationId,
        String accessPointId,
        String response,
        IOnExternalCredentialsProcessedListener listener);

    /**
     * Requests external credentials for the specified access point from the client app.
     *
     * @param locationId location ID of the access point
     * @param accessPointId access point ID
     * @param listener listener called when credentials received
     */
    void requestCredentials(
        String locationId, String accessPointId, IOnExternalCredentialsReceivedListener listener);
}
