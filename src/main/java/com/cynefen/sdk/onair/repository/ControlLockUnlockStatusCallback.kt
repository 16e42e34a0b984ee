/*
 * Reports whether a body-less control lock unlock status request succeeded to an
 * IOnControlLockUnlockStatusListener.
 */
package com.cynefen.sdk.onair.repository

import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.onair.interfaces.IOnControlLockUnlockStatusListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ControlLockUnlockStatusCallback(
    private val listener: IOnControlLockUnlockStatusListener,
    private val cynefenSDK: CynefenSDKOnair
): Callback<Void> {

    override fun onFailure(call: Call<Void?>, t: Throwable) {
        val error = CynefenError(t.localizedMessage, -3001)
        listener.onFailed(error)
    }

    override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
        // Success depends only on the 2xx status, since the Void response carries no body. Any
        // other status goes through the shared API error parser.
        if(response.isSuccessful) listener.onSuccess() else listener.onFailed(cynefenSDK.getCynefenAPIErrorResponse(response))
    }

}
