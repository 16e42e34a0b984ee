/*
 * Turns the Retrofit result of a current administrator request into a call on an
 * IOnGetCurrentAdministratorListener, handing a non-null CynefenOnairAdministrator to onSuccess.
 * Transport failures become code -3001. Non-2xx responses and 2xx responses with no body are both
 * turned into a CynefenError by the SDK's shared API error parser.
 */
package com.cynefen.sdk.onair.repository

import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.onair.interfaces.IOnGetCurrentAdministratorListener
import com.cynefen.sdk.onair.model.CynefenOnairAdministrator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetCurrentAdministratorCallback(
    private val listener: IOnGetCurrentAdministratorListener,
    private val cynefenSDK: CynefenSDKOnair
): Callback<CynefenOnairAdministrator> {

    /**
     * The throwable's localized message becomes the error text, and it may be null.
     */
    override fun onFailure(call: Call<CynefenOnairAdministrator?>, t: Throwable) {
        val error = CynefenError(t.localizedMessage, -3001)
        listener.onFailed(error)
    }

    override fun onResponse(
        call: Call<CynefenOnairAdministrator?>,
        response: Response<CynefenOnairAdministrator?>
    ) {
        if (response.isSuccessful) {
            // A 2xx with a null body is reported through onFailed, so the listener always hears
            // back.
            val body = response.body()
            if (body != null) {
                listener.onSuccess(body)
            } else {
                listener.onFailed(cynefenSDK.getCynefenAPIErrorResponse(response))
            }
        } else {
            listener.onFailed(cynefenSDK.getCynefenAPIErrorResponse(response))
        }
    }

}
