/*
 * Callback pair: success delivers the authenticate response, failure delivers a CynefenError.
 */
package com.cynefen.sdk.onair.interfaces;

import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.onair.model.CynefenAuthenticateResponse;

public interface IOnRefreshTokenListener {

    void onSuccess(CynefenAuthenticateResponse authenticateResponse);
    void onFailed(CynefenError error);

}
