package com.cynefen.sdk.onair.interfaces;

import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.onair.model.CynefenAccessPoint;

/**
 * Callback that returns a single access point or a CynefenError.
 */
public interface IOnRetrieveAccessPoint {
    void onSuccess(CynefenAccessPoint accessPoint);
    void onFailed(CynefenError cynefenError);
}
