/*
 * When invoked, passes the sites aggregator's data to the listener, sorted by siteName, and does
 * nothing if the data is not a list.
 */
package com.cynefen.sdk.onair.repository

import com.cynefen.sdk.onair.interfaces.IOnRetrieveSitesListener
import com.cynefen.sdk.onair.model.CynefenSite

internal class SitesSuccess(
    private val onair: CynefenSDKOnair,
    private val listener: IOnRetrieveSitesListener
) : () -> Unit {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        val aggregatedData = onair.sitesAggregator.data as? List<CynefenSite>
        aggregatedData?.let { sites ->
            listener.onSuccess(sites.sortedBy { it.siteName })
        }
    }
}
