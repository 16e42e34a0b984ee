/*
 * Reports the outcome of a body-less control lock config save request to an
 * IOnControlLockConfigSaveListener. Any 2xx calls onSuccess with no arguments, a non-2xx goes
 * through the shared API error parser, and a transport failure becomes code -3001.
 */
package com.cynefen.sdk.onair.repository

import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.onair.interfaces.IOnControlLockConfigSaveListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ControlLockConfigSaveCallback(
    private val listener: IOnControlLockConfigSaveListener,
    private val cynefenSDK: CynefenSDKOnair
): Callback<Void> {

    override fun onFailure(call: Call<Void?>, t: Throwable) {
        val error = CynefenError(t.localizedMessage, -3001)
        listener.onFailed(error)
    }

    override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
        if(response.isSuccessful) listener.onSuccess() else {
            listener.onFailed(cynefenSDK.getCynefenAPIErrorResponse(response))
        }
    }

}
