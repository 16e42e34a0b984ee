package com.cynefen.sdk.onair.interfaces;

import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.onair.model.CynefenOnairPass;

/**
 * Callback for redeeming a pass. Success returns the redeemed CynefenOnairPass.
 */
public interface IOnRedeemPassListener {

    void onSuccess(CynefenOnairPass pass);
    void onFailed(CynefenError cynefenError);
}
