/*
 * Reports any untyped smart home call to its listener: a successful response passes its raw body,
 * which may be null, a transport failure gives code -6001, and an HTTP error gives the message and
 * code built from the response.
 */
package com.cynefen.sdk.smarthome.repository

import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.model.SmartHomeRetrofitError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class SmartHomeGeneralCallback(
    private val listener: ICynefenSDKSmartHome.ISmartHomeGeneralCallbackListener
) : Callback<Any?> {
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        listener.onFailed(CynefenError(t.localizedMessage, -6001))
    }

    override fun onResponse(
        call: Call<Any?>,
        response: Response<Any?>
    ) {
        if (response.isSuccessful) {
            listener.onSuccess(response.body())
        } else {
            val error = SmartHomeRetrofitError(response)
            listener.onFailed(CynefenError(error.formattedError, error.errorCode))
        }
    }
}
