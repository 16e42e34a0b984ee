/*
 * Receives whether authentication is possible: a BiometricResult on success, or a CynefenError on
 * failure.
 */
package com.cynefen.sdk.localauthentication.interfaces;

import com.cynefen.sdk.localauthentication.enums.BiometricResult;
import com.cynefen.sdk.model.CynefenError;

public interface IOnCanAuthenticateListener {
    void onSuccess(BiometricResult result);
    void onFailed(CynefenError error);
}
