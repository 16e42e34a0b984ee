/*
 * Callback pair: success delivers the control lock authentication response, failure delivers a
 * CynefenError.
 */
package com.cynefen.sdk.onair.interfaces;

import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.onair.model.CynefenControlLockAuthenticationResponse;

public interface IOnControlLockUnlockListener {

    void onSuccess(CynefenControlLockAuthenticationResponse result);
    void onFailed(CynefenError error);
}
