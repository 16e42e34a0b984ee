/*
 * Callback that receives the single CynefenResult of an access point communication.
 */
package com.cynefen.sdk.interfaces;

import com.cynefen.sdk.model.CynefenResult;

public interface IOnCommunicateWithAccessPointListener {
    void onResult(CynefenResult result);
}
