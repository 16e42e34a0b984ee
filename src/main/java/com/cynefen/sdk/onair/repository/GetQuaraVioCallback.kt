/*
 * Turns the Retrofit result of a reader command list request into a call on an
 * IOnReaderCommandGetList listener, passing a non-null CynefenListReaderCommandResponse to
 * onSuccess. Transport failures become code -3001. Non-2xx statuses and empty 2xx bodies both go
 * through the SDK's shared API error parser.
 */
package com.cynefen.sdk.onair.repository

import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.onair.interfaces.IOnReaderCommandGetList
import com.cynefen.sdk.onair.model.CynefenListReaderCommandResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetQuaraVioCallback(
    private val listener: IOnReaderCommandGetList,
    private val cynefenSDK: CynefenSDKOnair
): Callback<CynefenListReaderCommandResponse> {

    override fun onFailure(call: Call<CynefenListReaderCommandResponse?>, t: Throwable) {
        val error = CynefenError(t.localizedMessage, -3001)
        listener.onFailed(error)
    }

    /**
     * The parameter named responseList is the single Retrofit response that holds the list, not a
     * list of responses.
     */
    override fun onResponse(
        call: Call<CynefenListReaderCommandResponse?>,
        responseList: Response<CynefenListReaderCommandResponse?>
    ) {
        if (responseList.isSuccessful) {
            // A 2xx with a null body is reported to the listener through onFailed.
            val body = responseList.body()
            if (body != null) {
                listener.onSuccess(body)
            } else {
                listener.onFailed(cynefenSDK.getCynefenAPIErrorResponse(responseList))
            }
        } else {
            listener.onFailed(cynefenSDK.getCynefenAPIErrorResponse(responseList))
        }
    }

}
