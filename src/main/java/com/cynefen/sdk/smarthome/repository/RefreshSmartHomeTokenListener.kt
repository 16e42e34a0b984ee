/*
 * Turns the one-shot auth listener callbacks into the result of a suspended coroutine by resuming
 * its continuation with Success or Failed.
 */
package com.cynefen.sdk.smarthome.repository

import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.model.AuthResponse
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class RefreshSmartHomeTokenListener(
    private val cont: CancellableContinuation<CynefenSDKSmartHome.CynefenSmartHomeApiState<AuthResponse>>,
) : ICynefenSDKSmartHome.IOnSHAuthListener {
    override fun onSuccess(apiResponse: AuthResponse?) {
        // A successful call without a body still resumes the coroutine, as Failed with code -6001,
        // so the caller is not left suspended.
        apiResponse?.let {
            cont.resume(CynefenSDKSmartHome.CynefenSmartHomeApiState.Success(it))
        } ?: cont.resume(
            CynefenSDKSmartHome.CynefenSmartHomeApiState.Failed(
                CynefenError(
                    "refreshToken response is null",
                    -6001
                )
            )
        )
    }

    override fun onFailed(error: CynefenError) =
        cont.resume(CynefenSDKSmartHome.CynefenSmartHomeApiState.Failed(error))
}
