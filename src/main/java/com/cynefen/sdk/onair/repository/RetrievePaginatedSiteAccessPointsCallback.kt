/*
 * Turns the Retrofit result of a paginated site access point request into a call on an
 * IOnRetrievePaginatedSiteAccessPoints listener. Unlike the callbacks that hold a CynefenSDKOnair,
 * it builds errors directly from the HTTP reason phrase and status code, so it needs no SDK
 * reference.
 */
package com.cynefen.sdk.onair.repository

import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.onair.interfaces.IOnRetrievePaginatedSiteAccessPoints
import com.cynefen.sdk.onair.model.CynefenSiteAccessPointsRetrievalResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * HTTP error responses reach onFailed, carrying the HTTP status code.
 */
class RetrievePaginatedSiteAccessPointsCallback(private val listener: IOnRetrievePaginatedSiteAccessPoints): Callback<CynefenSiteAccessPointsRetrievalResponse> {

    /**
     * Transport failures reach onFailed with code -3001.
     */
    override fun onFailure(call: Call<CynefenSiteAccessPointsRetrievalResponse?>, t: Throwable) {
        val error = CynefenError(t.localizedMessage, -3001)
        listener.onFailed(error)
    }

    override fun onResponse(
        call: Call<CynefenSiteAccessPointsRetrievalResponse?>, response: Response<CynefenSiteAccessPointsRetrievalResponse?>
    ) {
        if (!response.isSuccessful) {
            listener.onFailed(CynefenError(response.message(), response.code()))
            return
        }
        // An empty 2xx body is replaced by a default-constructed response, so onSuccess never
        // receives null.
        listener.onSuccess(response.body() ?: CynefenSiteAccessPointsRetrievalResponse())
    }
}
