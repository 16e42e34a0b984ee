package com.cynefen.sdk.onair.interfaces;

import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.onair.model.CynefenSelectedAccessPoint;

/**
 * Callback that returns the selected access point or a CynefenError.
 */
public interface IOnRetrieveSelectedAccessPointListener {
    void onSuccess(CynefenSelectedAccessPoint selectedAccessPoint);
    void onFailed(CynefenError cynefenError);
}
