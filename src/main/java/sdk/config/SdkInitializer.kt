/*
 * Sets up the Cynefen SDK and its NFC module for the chosen region. The client id, auth URL and
 * API URL are picked per region, and the United States branch is further switched on BUILD_TYPE.
 * These values, the secret and a token-refresh function go into one configuration. The region is
 * written to the pass repository and to the shared settings. The NFC module starts only after the
 * core SDK init and reads the region back from settings.
 */
package sdk.config

import app.auth.CynefenSettings
import app.auth.RefreshTokenFunction
import app.di.AuthClientDefaults
import app.repository.PassSyncRepository
import com.cynefen.sdk.CynefenSDK
import com.cynefen.sdk.CynefenSDKInitializationException
import com.cynefen.sdk.model.CynefenConfiguration
import com.cynefen.sdk.nfc.data.models.CynefenSDKNfcConfiguration
import com.cynefen.sdk.nfc.interfaces.CynefenSDKNfc
import region.FirebaseRegion

// Build type that selects the environment-specific credentials and endpoints
private const val BUILD_TYPE = "release"

internal class SdkInitializer(
    private val regionStore: PassSyncRepository,
    private val settings: CynefenSettings
) {

    /**
     * Throws when newRegion is NO_REGION_SELECTED, when BUILD_TYPE matches no listed variant, or
     * when a URL in the configuration is null.
     */
    fun initialize(newRegion: FirebaseRegion) {

        // This runs before any check, so a throw further down still leaves newRegion stored in
        // regionStore.
        regionStore.setActivePass(newRegion)

        val apiClientID = when (newRegion) {
            FirebaseRegion.NO_REGION_SELECTED -> error("Cannot get client secret because no region selected")
            FirebaseRegion.FIREBASE_EUROPE -> AuthClientDefaults.onairClientId(newRegion)
            FirebaseRegion.FIREBASE_UNITED_STATES -> when (BUILD_TYPE) {
                "debug", "integrationDebug", "integrationRelease" -> "<INT_CLIENT_ID>"
                "qaDebug", "qaRelease" -> "<QA_CLIENT_ID>"
                "devDebug", "devRelease", "release" -> AuthClientDefaults.onairClientId(newRegion)
                else -> throw IllegalStateException("Invalid Build Variant")
            }
        }
        // The secret comes from AuthClientDefaults for every region, without the BUILD_TYPE switch
        // used for the other values.
        val apiSecret = AuthClientDefaults.getAuthClientSecret(newRegion)
        val authUrl = when (newRegion) {
            FirebaseRegion.NO_REGION_SELECTED -> error("Cannot get client secret because no region selected")
            FirebaseRegion.FIREBASE_EUROPE -> AuthClientDefaults.onairAuthUrl(newRegion)
            FirebaseRegion.FIREBASE_UNITED_STATES -> when (BUILD_TYPE) {
                "debug", "integrationDebug", "integrationRelease" -> "https://auth-inta.example"
                "qaDebug", "qaRelease" -> "https://auth-qa.example"
                "devDebug", "devRelease", "release" -> AuthClientDefaults.onairAuthUrl(newRegion)
                else -> throw IllegalStateException("Invalid Build Variant")
            }
        }
        val apiUrl = when (newRegion) {
            FirebaseRegion.NO_REGION_SELECTED -> error("Cannot get client secret because no region selected")
            FirebaseRegion.FIREBASE_EUROPE -> AuthClientDefaults.onairApiUrl(newRegion)
            FirebaseRegion.FIREBASE_UNITED_STATES -> when (BUILD_TYPE) {
                "debug", "integrationDebug", "integrationRelease" -> "https://api-inta.example/api/"
                "qaDebug", "qaRelease" -> "https://api-qa.example/api/"
                "devDebug", "devRelease", "release" -> AuthClientDefaults.onairApiUrl(newRegion)
                else -> throw IllegalStateException("Invalid Build Variant")
            }
        }

        val refreshFunc = RefreshTokenFunction(settings)
        // The arguments are positional: client id, secret, auth URL and API URL, then three flags,
        // then the refresh function.
        val config = CynefenConfiguration(
            apiClientID,
            apiSecret,
            authUrl,
            apiUrl,
            false,
            true,
            false,
            refreshFunc
        )

        if (config.apiUrl == null) {
            throw CynefenSDKInitializationException("CynefenSDK init failed. Missing cynefen api url")
        } else if (config.authUrl == null) {
            throw CynefenSDKInitializationException("CynefenSDK init failed. Missing cynefen auth url")
        }
        // This is assigned only after both URL checks pass. The NFC branch below reads the region
        // from settings, not from newRegion, so this line must stay ahead of it.
        settings.region = newRegion
        CynefenSDK.getInstance().init(settings.context, config)

        val sdkNfcInstance = CynefenSDKNfc.getInstance()
        val url = if (settings.region == FirebaseRegion.FIREBASE_EUROPE) {
            when (BUILD_TYPE) {
                "debug", "integrationDebug", "integrationRelease" -> "https://bento-int-eu.example/"
                "qaDebug", "qaRelease" -> "https://bento-qa-eu.example/"
                "devDebug", "release", "devRelease" -> AuthClientDefaults.EUROPE_NFC_BASE_URL
                else -> throw IllegalStateException("Invalid Build Variant")
            }
        } else {
            // Every region other than Europe gets the USA NFC URL. NO_REGION_SELECTED cannot reach
            // this point, because the earlier when blocks already threw.
            AuthClientDefaults.USA_NFC_BASE_URL
        }

        val nfcConfig = CynefenSDKNfcConfiguration(
            apiUrl = url
        )
        sdkNfcInstance.init(nfcConfig)
    }

}
