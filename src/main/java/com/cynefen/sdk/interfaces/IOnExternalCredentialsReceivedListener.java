package com.cynefen.sdk.interfaces;

import com.cynefen.sdk.model.CynefenError;

/**
 * Callback for the result of requestCredentials; exactly one method reports each request.
 */
public interface IOnExternalCredentialsReceivedListener {

    /** Called when external credentials are received successfully.
     * @param credentials credentials if any
     * */
    void onReceived(String credentials);

    /**
     * Called when external credentials cannot be received.
     * @param error error why it failed
     */
    void onFailed(CynefenError error);
}
