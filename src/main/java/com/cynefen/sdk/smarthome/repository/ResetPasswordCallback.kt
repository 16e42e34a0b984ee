/*
 * Forwards the result of a reset-password call to an optional listener. With no listener, the
 * result is dropped.
 */
package com.cynefen.sdk.smarthome.repository

import com.cynefen.sdk.smarthome.model.ResetPasswordResponse
import com.cynefen.sdk.smarthome.model.SmartHomeRetrofitError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ResetPasswordCallback(private val listener: ICynefenSDKSmartHome.IOnResetPasswordListener?) :
    Callback<ResetPasswordResponse?> {
    override fun onFailure(call: Call<ResetPasswordResponse?>, t: Throwable) {
        // Transport failures carry code -6001. HTTP errors use the message and code built from the
        // response.
        listener?.onFailed(t.localizedMessage, -6001)
    }

    override fun onResponse(
        call: Call<ResetPasswordResponse?>,
        response: Response<ResetPasswordResponse?>
    ) {
        if (response.isSuccessful) {
            // The body may be null.
            listener?.onSuccess(response.body())
            return
        }
        val error = SmartHomeRetrofitError(response)
        listener?.onFailed(error.formattedError, error.errorCode)
    }
}
