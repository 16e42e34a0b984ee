package com.cynefen.sdk.onair.interfaces;

import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.onair.model.CynefenOnairAdministrator;

/**
 * Callback that returns the current administrator or a CynefenError.
 */
public interface IOnGetCurrentAdministratorListener {

    void onSuccess(CynefenOnairAdministrator result);
    void onFailed(CynefenError error);
}
