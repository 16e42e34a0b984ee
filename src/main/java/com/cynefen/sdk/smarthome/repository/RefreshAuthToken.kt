/*
 * Refreshes the smart home token with the authenticator's stored tokens. The new access token goes
 * back through the caller's shared reference and is also persisted encrypted.
 */
package com.cynefen.sdk.smarthome.repository

import com.cynefen.sdk.CynefenSharedPreferences
import com.cynefen.sdk.smarthome.KeyStoreUtils
import kotlin.jvm.internal.Ref

internal suspend fun refreshAuthToken(
    cynefenSDKSmartHome: CynefenSDKSmartHome,
    smartHomeTokenAuthenticator: CynefenSDKSmartHome.SmartHomeTokenAuthenticator,
    refreshedAccessToken: Ref.ObjectRef<String?>
) {
    when (val response =
        cynefenSDKSmartHome.refreshSmartHomeToken(
            smartHomeTokenAuthenticator.accessToken,
            smartHomeTokenAuthenticator.refreshToken,
        )) {
        is CynefenSDKSmartHome.CynefenSmartHomeApiState.Success -> {
            refreshedAccessToken.element = response.data.token
            CynefenSharedPreferences.putString("SMART_HOME_AUTH_TOKEN",
                KeyStoreUtils.aesEncrypt(refreshedAccessToken.element))
            // After a success the reference is not null, because a missing token becomes an empty
            // string. A Failed result leaves the reference as the caller set it.
            refreshedAccessToken.element = refreshedAccessToken.element ?: ""
        }

        is CynefenSDKSmartHome.CynefenSmartHomeApiState.Failed ->
            /* no-op */
            return
    }
}
