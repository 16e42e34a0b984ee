/*
 * Callback that delivers locally stored passes as a LinkedHashMap, which keeps insertion order;
 * failure delivers a CynefenError.
 */
package com.cynefen.sdk.onair.interfaces;

import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.onair.model.CynefenOnairPass;

import java.util.LinkedHashMap;

public interface IOnRetrieveSDKLocallyStoredPassesListener {
    void onSuccess(LinkedHashMap<String, CynefenOnairPass> passes);
    void onFailed(CynefenError cynefenError);
}
