/*
 * Callback pair: a data-free success and a CynefenError on failure.
 */
package com.cynefen.sdk.onair.interfaces;

import com.cynefen.sdk.model.CynefenError;

public interface IOnControlLockUnlockStatusListener {

    void onSuccess();
    void onFailed(CynefenError error);
}
