/*
 * Turns the Retrofit result of a token refresh request into a call on an IOnRefreshTokenListener.
 * Unlike the authenticate callback, a 2xx passes the whole CynefenAuthenticateResponse to
 * onSuccess instead of splitting out the tokens. A missing body maps to a predefined error from
 * CynefenOnairErrors.
 */
package com.cynefen.sdk.onair.repository

import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.onair.CynefenOnairErrors
import com.cynefen.sdk.onair.interfaces.IOnRefreshTokenListener
import com.cynefen.sdk.onair.model.CynefenAuthenticateResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback to handle the refresh token api
 */
class RefreshAccessTokenCallback(
    private val listener: IOnRefreshTokenListener,
    private val cynefenSDK: com.cynefen.sdk.onair.repository.CynefenSDKOnair
) : Callback<CynefenAuthenticateResponse> {
    /**
     * Transport failures become a CynefenError with code -3001 and the throwable's localized
     * message.
     */
    override fun onFailure(call: Call<CynefenAuthenticateResponse>, t: Throwable) {
        val error = CynefenError(t.localizedMessage, -3001)
        listener.onFailed(error)
    }

    override fun onResponse(
        call: Call<CynefenAuthenticateResponse>,
        response: Response<CynefenAuthenticateResponse>
    ) {
        if (response.isSuccessful) {
            response.body()?.let {
                listener.onSuccess(it)
            } ?: listener.onFailed(CynefenOnairErrors.getOnAirAuthenticationMissingData())
        } else
            listener.onFailed(cynefenSDK.getCynefenAPIErrorResponse(response))
    }

}
