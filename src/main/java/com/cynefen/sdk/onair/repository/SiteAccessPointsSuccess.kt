/*
 * When invoked, passes the access-point aggregator's data to the listener, sorted by siteName, but
 * only if that data casts to a list.
 */
package com.cynefen.sdk.onair.repository

import com.cynefen.sdk.onair.interfaces.IOnRetrieveSiteAccessPoints
import com.cynefen.sdk.onair.model.CynefenAccessPoint

internal class SiteAccessPointsSuccess(
    private val onair: CynefenSDKOnair,
    private val listener: IOnRetrieveSiteAccessPoints
) : () -> Unit {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        val aggregatedData = onair.accessPointsAggregator.data as? List<CynefenAccessPoint>
        aggregatedData?.let { sites ->
            listener.onSuccess(sites.sortedBy { it.siteName })
        }
    }
}
