/*
 * Retrofit callback for an unlock request that turns every outcome into a CynefenResult for the
 * listener. Each result carries the same accessPointPath, so the listener can tell which access
 * point it refers to. The body type is Void?, so no payload is read and only the HTTP status
 * decides success.
 */
package com.cynefen.sdk.onair.repository

import com.cynefen.sdk.enums.AccessPointCommunicationState
import com.cynefen.sdk.interfaces.IOnCommunicateWithAccessPointListener
import com.cynefen.sdk.model.AccessPointPath
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.model.CynefenResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class UnlockAccessPointCallback(
    private val listener: IOnCommunicateWithAccessPointListener,
    private val accessPointPath: AccessPointPath,
    private val onair: CynefenSDKOnair,
) : Callback<Void?> {

    /**
     * Transport failures report FAILED with the throwable's message and the fixed code -3001, the
     * same mapping SiteDetailsCallback uses.
     */
    override fun onFailure(call: Call<Void?>, t: Throwable) {
        listener.onResult(
            CynefenResult(
                AccessPointCommunicationState.FAILED,
                accessPointPath,
                CynefenError(
                    t.localizedMessage,
                    -3001
                )
            )
        )
    }

    override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
        // Any 2xx status counts as SUCCESS, including an empty body, and no error is attached.
        if (response.isSuccessful) {
            listener.onResult(
                CynefenResult(
                    AccessPointCommunicationState.SUCCESS,
                    accessPointPath
                )
            )
        } else {
            // A non-2xx status still reports FAILED with the path, plus the error parsed by onair
            // from the response.
            listener.onResult(
                CynefenResult(
                    AccessPointCommunicationState.FAILED,
                    accessPointPath,
                    onair.getCynefenAPIErrorResponse(response)
                )
            )
        }
    }
}
