/*
 * Turns the Retrofit result of a paginated sites request into a call on an
 * IOnRetrievePaginatedSitesListener. Errors are built from the HTTP reason phrase and status code
 * rather than through a shared parser.
 */
package com.cynefen.sdk.onair.repository

import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.onair.interfaces.IOnRetrievePaginatedSitesListener
import com.cynefen.sdk.onair.model.CynefenSitesRetrievalResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Non-2xx statuses are delivered to onFailed with the HTTP status code.
 */
class RetrievePaginatedSitesCallback(private val listener: IOnRetrievePaginatedSitesListener): Callback<CynefenSitesRetrievalResponse> {

    /**
     * Transport failures reach onFailed with code -3001.
     */
    override fun onFailure(call: Call<CynefenSitesRetrievalResponse?>, t: Throwable) {
        val error = CynefenError(t.localizedMessage, -3001)
        listener.onFailed(error)
    }

    override fun onResponse(
        call: Call<CynefenSitesRetrievalResponse?>, response: Response<CynefenSitesRetrievalResponse?>
    ) {
        // The early return keeps a failed response from also reaching onSuccess. For example, a
        // 404 produces a CynefenError with code 404 and the response message.
        if (!response.isSuccessful) {
            listener.onFailed(CynefenError(response.message(), response.code()))
            return
        }
        listener.onSuccess(response.body() ?: CynefenSitesRetrievalResponse())
    }
}
