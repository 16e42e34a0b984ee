/*
 * Turns the Retrofit result of a control lock unlock request, typed as a
 * CynefenControlLockAuthenticationResponse, into a call on an IOnControlLockUnlockListener.
 * Transport failures map to code -3001, and non-2xx responses go through the SDK's shared API
 * error parser.
 */
package com.cynefen.sdk.onair.repository

import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.onair.interfaces.IOnControlLockUnlockListener
import com.cynefen.sdk.onair.model.CynefenControlLockAuthenticationResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ControlLockUnlockCallback(
    private val listener: IOnControlLockUnlockListener,
    private val cynefenSDK: CynefenSDKOnair
): Callback<CynefenControlLockAuthenticationResponse> {

    override fun onFailure(call: Call<CynefenControlLockAuthenticationResponse?>, t: Throwable) {
        val error = CynefenError(t.localizedMessage, -3001)
        listener.onFailed(error)
    }

    override fun onResponse(
        call: Call<CynefenControlLockAuthenticationResponse?>,
        response: Response<CynefenControlLockAuthenticationResponse?>
    ) {
        // The body is passed on unchecked, so a 2xx without one reaches onSuccess as null.
        if(response.isSuccessful) listener.onSuccess(response.body()) else {
            listener.onFailed(cynefenSDK.getCynefenAPIErrorResponse(response))
        }
    }

}
