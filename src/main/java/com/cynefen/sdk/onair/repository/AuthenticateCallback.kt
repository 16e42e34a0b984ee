/*
 * Turns the Retrofit result of an authenticate request into a call on an
 * IOnAuthenticationListener. A transport failure becomes a CynefenError with code -3001. A 2xx
 * with a body yields the access and refresh tokens. A non-2xx response goes through the SDK's
 * shared API error parser.
 */
package com.cynefen.sdk.onair.repository

import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.onair.CynefenOnairErrors
import com.cynefen.sdk.onair.model.CynefenAuthenticateResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback to handle the authenticate api
 */
class AuthenticateCallback(
    private val listener: CynefenSDKOnair.IOnAuthenticationListener,
    private val cynefenSDK: CynefenSDKOnair
) : Callback<CynefenAuthenticateResponse> {

    override fun onFailure(call: Call<CynefenAuthenticateResponse?>, t: Throwable) {
        val error = CynefenError(t.localizedMessage, -3001)
        listener.onFailed(error)
    }

    override fun onResponse(
        call: Call<CynefenAuthenticateResponse?>,
        response: Response<CynefenAuthenticateResponse?>
    ) {
        if (response.isSuccessful) {
            // The two tokens are read from the body and passed as separate values, not as the
            // response object. A 2xx with no body falls to the elvis branch and gets a predefined
            // error from CynefenOnairErrors.
            response.body()?.let {
                listener.onSuccess(
                    it.getAccessToken(),
                    it.getRefreshToken()
                )
            } ?: listener.onFailed(CynefenOnairErrors.getOnAirRedeemPassMissingResponse())
        } else {
            // Non-2xx responses are turned into a CynefenError by the SDK's shared API error parser.
            listener.onFailed(cynefenSDK.getCynefenAPIErrorResponse(response))
        }
    }

}
