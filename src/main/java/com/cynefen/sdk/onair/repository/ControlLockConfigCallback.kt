/*
 * Turns the Retrofit result of a control lock config request into a call on an
 * IOnControlLockConfigListener. Transport failures become a CynefenError with code -3001. Non-2xx
 * responses go through the SDK's shared API error parser. A 2xx hands the body to onSuccess.
 */
package com.cynefen.sdk.onair.repository

import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.onair.interfaces.IOnControlLockConfigListener
import com.cynefen.sdk.onair.model.CynefenControlLockConfigResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ControlLockConfigCallback(
    private val listener: IOnControlLockConfigListener,
    private val cynefenSDK: CynefenSDKOnair
): Callback<CynefenControlLockConfigResponse> {

    override fun onFailure(call: Call<CynefenControlLockConfigResponse?>, t: Throwable) {
        val error = CynefenError(t.localizedMessage, -3001)
        listener.onFailed(error)
    }

    override fun onResponse(
        call: Call<CynefenControlLockConfigResponse?>,
        response: Response<CynefenControlLockConfigResponse?>
    ) {
        // There is no null check here, so a 2xx with an empty body reaches onSuccess as null.
        if(response.isSuccessful) listener.onSuccess(response.body()) else {
            listener.onFailed(cynefenSDK.getCynefenAPIErrorResponse(response))
        }
    }

}
