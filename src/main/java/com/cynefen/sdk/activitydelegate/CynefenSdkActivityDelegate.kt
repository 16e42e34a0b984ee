package com.cynefen.sdk.activitydelegate

import com.cynefen.sdk.model.CynefenError

/**
 * Receives the SDK's log lines and errors, so the host app can forward them to its own logger.
 */
interface CynefenSdkActivityDelegate {
    fun log(message: String)

    fun error(error: CynefenError, throwable: Throwable)
}
