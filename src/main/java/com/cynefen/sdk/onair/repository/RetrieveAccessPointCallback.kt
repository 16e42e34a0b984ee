/*
 * Turns the Retrofit result of an access point lookup into a call on an IOnRetrieveAccessPoint
 * listener, passing the CynefenAccessPoint to onSuccess. A transport failure becomes code -3001,
 * and a non-2xx goes through the SDK's shared API error parser.
 */
package com.cynefen.sdk.onair.repository

import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.onair.CynefenOnairErrors
import com.cynefen.sdk.onair.interfaces.IOnRetrieveAccessPoint
import com.cynefen.sdk.onair.model.CynefenAccessPoint
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback to handle the retrieve access point api
 */
class RetrieveAccessPointCallback(
    private val listener: IOnRetrieveAccessPoint,
    private val cynefenSDK: CynefenSDKOnair
) : Callback<CynefenAccessPoint> {

    override fun onFailure(call: Call<CynefenAccessPoint?>, t: Throwable) {
        val error = CynefenError(t.localizedMessage, -3001)
        listener.onFailed(error)
    }

    override fun onResponse(
        call: Call<CynefenAccessPoint?>,
        response: Response<CynefenAccessPoint?>
    ) {
        if (response.isSuccessful) {
            // A 2xx with no body is reported as the access point not being found, not as a
            // success.
            response.body()?.let {
                listener.onSuccess(it)
            } ?: listener.onFailed(CynefenOnairErrors.getOnAirAccessPointNotFound())
        } else {
            listener.onFailed(cynefenSDK.getCynefenAPIErrorResponse(response))
        }
    }

}
