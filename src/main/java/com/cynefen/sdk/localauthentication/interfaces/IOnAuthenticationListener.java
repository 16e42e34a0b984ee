/*
 * Receives the outcome of one authentication: success, or a CynefenError.
 */
package com.cynefen.sdk.localauthentication.interfaces;

import com.cynefen.sdk.model.CynefenError;

public interface IOnAuthenticationListener {
    void onSuccess();
    void onFailed(CynefenError error);
}
