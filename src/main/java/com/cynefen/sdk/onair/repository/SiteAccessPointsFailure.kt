/*
 * When invoked as a no-argument function, passes the access-point aggregator's current error to
 * the listener, and does nothing if no error is set.
 */
package com.cynefen.sdk.onair.repository

import com.cynefen.sdk.onair.interfaces.IOnRetrieveSiteAccessPoints

internal class SiteAccessPointsFailure(
    private val onair: CynefenSDKOnair,
    private val listener: IOnRetrieveSiteAccessPoints
) : () -> Unit {
    override fun invoke() {
        onair.accessPointsAggregator.error?.let { error ->
            listener.onFailed(error)
        }
    }
}
