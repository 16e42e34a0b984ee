/*
 * When invoked, passes the sites aggregator's current error to the listener, and does nothing if
 * no error is set.
 */
package com.cynefen.sdk.onair.repository

import com.cynefen.sdk.onair.interfaces.IOnRetrieveSitesListener

internal class SitesFailure(
    private val onair: CynefenSDKOnair,
    private val listener: IOnRetrieveSitesListener
) : () -> Unit {
    override fun invoke() {
        onair.sitesAggregator.error?.let { error ->
            listener.onFailed(error)
        }
    }
}
