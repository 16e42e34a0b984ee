/*
 * Tags a request builder with the Retried marker, keyed by that marker's class.
 */
package com.cynefen.sdk.smarthome.repository

import okhttp3.Request

internal object MarkAsRetryLambda : (Request.Builder) -> Unit {
    override fun invoke(edit: Request.Builder) {
        edit.tag(CynefenSDKSmartHome.Retried::class.java, CynefenSDKSmartHome.Retried)
    }
}
