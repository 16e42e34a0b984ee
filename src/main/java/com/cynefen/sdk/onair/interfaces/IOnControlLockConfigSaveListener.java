/*
 * Callback with a data-free success; failure delivers a CynefenError.
 */
package com.cynefen.sdk.onair.interfaces;

import com.cynefen.sdk.model.CynefenError;

public interface IOnControlLockConfigSaveListener {

    void onSuccess();
    void onFailed(CynefenError error);
}
