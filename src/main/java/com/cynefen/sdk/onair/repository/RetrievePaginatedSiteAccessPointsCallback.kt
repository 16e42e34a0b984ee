package com.cynefen.sdk.onair.repository

import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.onair.interfaces.IOnRetrievePaginatedSiteAccessPoints
import com.cynefen.sdk.onair.model.CynefenSiteAccessPointsRetrievalResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * There is no status check, so HTTP error responses also reach onSuccess.
 */
class RetrievePaginatedSiteAccessPointsCallback(private val listener: IOnRetrievePaginatedSiteAccessPoints): Callback<CynefenSiteAccessPointsRetrievalResponse> {

    /**
     * Only transport failures reach onFailed, with code -3001.
     */
    override fun onFailure(call: Call<CynefenSiteAccessPointsRetrievalResponse?>, t: Throwable) {
        val error = CynefenError(t.localizedMessage, -3001)
        listener.onFailed(error)
    }

    override fun onResponse(
        call: Call<CynefenSiteAccessPointsRetrievalResponse?>, response: Response<CynefenSiteAccessPointsRetrievalResponse?>
    ) {
        // A null body is replaced by a default-constructed response, so onSuccess never receives
        // null.
        listener.onSuccess(response.body() ?: CynefenSiteAccessPointsRetrievalResponse())
    }
}
