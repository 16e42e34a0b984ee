/*
 * Refreshes the interceptor's stored tokens one at a time, guarded by the isRefreshingToken flag
 * on the SDK object. The stored tokens are decrypted and refreshed. The new access token is saved
 * encrypted and returned through the shared reference, possibly replaced by the onTokenRefresh
 * hook.
 */
package com.cynefen.sdk.smarthome.repository

import com.cynefen.sdk.CynefenLog
import com.cynefen.sdk.CynefenSharedPreferences
import com.cynefen.sdk.smarthome.KeyStoreUtils
import kotlin.jvm.internal.Ref

internal suspend fun refreshInterceptedToken(
    cynefenSDKSmartHome: CynefenSDKSmartHome,
    tokenInterceptor: CynefenSDKSmartHome.SmartHomeTokenInterceptor,
    refreshedAccessToken: Ref.ObjectRef<String?>,
) {
    // If a refresh is already in progress, this call returns at once and leaves the reference
    // unchanged.
    if (cynefenSDKSmartHome.isRefreshingToken) {
        CynefenLog.i("Already refreshing token; returning...")
        return
    }

    cynefenSDKSmartHome.isRefreshingToken = true
    try {
    val accessToken = KeyStoreUtils.aesDecrypt(tokenInterceptor.accessToken)
    val refreshToken = KeyStoreUtils.aesDecrypt(tokenInterceptor.refreshToken)
    when (val response =
        cynefenSDKSmartHome.refreshSmartHomeToken(accessToken, refreshToken)) {
        is CynefenSDKSmartHome.CynefenSmartHomeApiState.Success -> {
            cynefenSDKSmartHome.isRefreshingToken = false
            refreshedAccessToken.element = response.data.token
            val refreshTokenFromSuccess = response.data.refreshToken
            CynefenSharedPreferences.putString("SMART_HOME_AUTH_TOKEN",
                KeyStoreUtils.aesEncrypt(refreshedAccessToken.element))
            cynefenSDKSmartHome.onTokenRefresh?.let {
                refreshedAccessToken.element =
                    it(refreshedAccessToken.element ?: "", refreshTokenFromSuccess)
            }
            refreshedAccessToken.element = refreshedAccessToken.element ?: ""
        }

        is CynefenSDKSmartHome.CynefenSmartHomeApiState.Failed -> {
            cynefenSDKSmartHome.isRefreshingToken = false
            // Example: a 401 passes empty strings to onTokenRefresh and its return becomes the
            // result, while a 500 is only logged.
            if (response.error.code in listOf(400, 401, 403)) {
                cynefenSDKSmartHome.onTokenRefresh?.let {
                    refreshedAccessToken.element = it("", "")
                }
            } else {
                CynefenLog.e("SmartHomeTokenInterceptor failed to refresh token with: ${response.error.message} ${response.error.code} ")
            }
        }
    }
    } finally {
        // This also resets the flag when decryption or the refresh call throws, so later refreshes
        // are not blocked.
        cynefenSDKSmartHome.isRefreshingToken = false
    }

}
