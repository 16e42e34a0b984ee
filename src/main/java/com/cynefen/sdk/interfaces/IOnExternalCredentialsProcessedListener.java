package com.cynefen.sdk.interfaces;

import com.cynefen.sdk.model.CynefenError;

/**
 * Callback for the result of handing an access point response back through provideResponse.
 */
public interface IOnExternalCredentialsProcessedListener {

    /** Called when external credentials are processed and sent successfully. */
    void onProcessed();

    /**
     * Called when external credentials cannot be processed or sent.
     * @param error error why it failed
     */
    void onFailed(CynefenError error);
}
