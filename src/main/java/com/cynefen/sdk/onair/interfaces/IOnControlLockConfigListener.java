/*
 * Callback pair: onSuccess receives the control lock config response, onFailed receives a
 * CynefenError.
 */
package com.cynefen.sdk.onair.interfaces;

import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.onair.model.CynefenControlLockConfigResponse;

public interface IOnControlLockConfigListener {

    void onSuccess(CynefenControlLockConfigResponse result);
    void onFailed(CynefenError error);
}
