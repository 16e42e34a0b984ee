/*
 * Retrofit callback for a single site request that reports each outcome to the listener exactly
 * once, as either the site or a CynefenError.
 */
package com.cynefen.sdk.onair.repository

import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.onair.CynefenOnairErrors
import com.cynefen.sdk.onair.interfaces.IOnRetrieveSiteDetailsListener
import com.cynefen.sdk.onair.model.CynefenSite
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class SiteDetailsCallback(
    private val listener: IOnRetrieveSiteDetailsListener,
    private val onair: CynefenSDKOnair,
) : Callback<CynefenSite> {

    /**
     * Network or conversion failures have no HTTP response, so the throwable's message is wrapped
     * with the fixed code -3001.
     */
    override fun onFailure(call: Call<CynefenSite>, t: Throwable) {
        listener.onFailed(
            CynefenError(
                t.localizedMessage,
                -3001
            )
        )
    }

    override fun onResponse(call: Call<CynefenSite>, response: Response<CynefenSite>) {
        if (response.isSuccessful) {
            // A 2xx response with a null body is still a failure, reported as the missing-site
            // error.
            response.body()?.let { site ->
                listener.onSuccess(site)
            } ?: listener.onFailed(CynefenOnairErrors.getOnAirSiteDetailRetrievalMissingSite())
        } else {
            // Non-2xx responses are turned into an error by the shared onair helper.
            listener.onFailed(onair.getCynefenAPIErrorResponse(response))
        }
    }
}
