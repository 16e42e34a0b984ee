/*
 * Completes a pass redemption. On a 2xx it attaches the caller's user id and tokens to the
 * returned CynefenOnairPass and stores the pass through CynefenSDKOnair when the global
 * configuration enables SDK storage. It then hands the pass to an IOnRedeemPassListener. Transport
 * failures become code -3001, and an exception while attaching or storing becomes code -1001. A
 * missing body maps to a predefined error, and non-2xx responses go through the shared API error
 * parser.
 */
package com.cynefen.sdk.onair.repository

import com.cynefen.sdk.CynefenSDK
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.onair.CynefenOnairErrors
import com.cynefen.sdk.onair.interfaces.IOnRedeemPassListener
import com.cynefen.sdk.onair.model.CynefenOnairPass
import com.cynefen.sdk.onair.model.CynefenOnairPassCredentials
import com.cynefen.sdk.onair.model.CynefenTokens
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback to handle the redeem pass api
 */
class RedeemPassCallback(
    private val userId: String?,
    private val accessToken: String,
    private val refreshToken: String?,
    private val cynefenSDK: com.cynefen.sdk.onair.repository.CynefenSDKOnair,
    private val listener: IOnRedeemPassListener
) : Callback<CynefenOnairPass> {

    override fun onFailure(call: Call<CynefenOnairPass?>, t: Throwable) {
        val error = CynefenError(t.localizedMessage, -3001)
        listener.onFailed(error)
    }

    override fun onResponse(call: Call<CynefenOnairPass?>, response: Response<CynefenOnairPass?>) {
        if (response.isSuccessful) {
            response.body()?.let {
                try {
                    // The credentials come from the constructor rather than the response, so the
                    // pass carries the tokens that made the request. Setting them first means the
                    // pass given to addPass already has them.
                    it.setCynefenOnairPassCredentials(
                        CynefenOnairPassCredentials(
                            userId,
                            CynefenTokens(accessToken, refreshToken)
                        )
                    )
                    if (CynefenSDK.getInstance().getCynefenConfiguration().useSDKStorage) {
                        cynefenSDK.addPass(it.getPassId(), it)
                    }
                    listener.onSuccess(it)
                } catch (exception: Exception) {
                    val error = CynefenError(exception.message, -1001)
                    listener.onFailed(error)
                }
            } ?: listener.onFailed(CynefenOnairErrors.getOnAirRedeemPassMissingPass())
        } else {
            listener.onFailed(cynefenSDK.getCynefenAPIErrorResponse(response))
        }
    }

}
