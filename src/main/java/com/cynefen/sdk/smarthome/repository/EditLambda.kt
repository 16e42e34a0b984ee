package com.cynefen.sdk.smarthome.repository

import okhttp3.Request

internal object EditLambda : (Request.Builder) -> Unit {
    /**
     * A no-op edit, used when a request should be sent unchanged.
     */
    override fun invoke(builder: Request.Builder) {
        // default edit: leaves the request unchanged
    }
}
