/*
 * Resolves each back-end URL, client secret and client id from a named system property when it is
 * read, and falls back to a default when the property is missing or blank. The key constants name
 * those properties. The private setting helper does every lookup, and the region-taking functions
 * only choose which key and default to pass it. Nothing is cached, so a changed property takes
 * effect on the next read.
 */
package app.di

import region.FirebaseRegion

/**
 * The back-end settings the app's clients use: the pass API base URL per region, the auth
 * service, the NFC and smart-home services, the auth client secret per region and the client
 * timeout.
 *
 * The URLs are settings, read on each access from Java system properties (a run or a test points
 * them at its own servers, e.g. `-Dcynefen.pass.url.us=http://127.0.0.1:PORT/`). Without a
 * setting they name a loopback port where nothing listens, so no outside host is ever contacted.
 */
object AuthClientDefaults {

    /** Where an unset URL points: loopback, a port nothing listens on. */
    const val UNSET_URL = "http://127.0.0.1:1/"

    /**
     * The client secret when none is set: a placeholder like the recovered source's client ids, so
     * the SDK starts (it rejects an empty secret) and the auth service refuses it.
     */
    const val UNSET_SECRET = "<CLIENT_SECRET>"

    /** Client timeout in milliseconds. */
    const val TIMEOUT_MS: Long = 10_000L

    /**
     * These are property names, not values. AUTH_URL and SMART_HOME_URL have one key for all
     * regions, while the pass API and the secrets have US and EU keys chosen by region.
     */
    const val PASS_URL_US = "cynefen.pass.url.us"
    const val PASS_URL_EU = "cynefen.pass.url.eu"
    const val AUTH_URL = "cynefen.auth.url"
    const val NFC_URL_US = "cynefen.nfc.url.us"
    const val SMART_HOME_URL = "cynefen.smarthome.url"
    const val AUTH_SECRET_US = "cynefen.auth.secret.us"
    const val AUTH_SECRET_EU = "cynefen.auth.secret.eu"

    /**
     * Returns the property when it is present and not blank, and the default otherwise. For
     * example, with cynefen.auth.url set to spaces only, isNotBlank is false, so AUTH_CLIENT
     * returns UNSET_URL.
     */
    private fun setting(key: String, default: String = UNSET_URL): String =
        System.getProperty(key)?.takeIf { it.isNotBlank() } ?: default

    /** The same timeout under the name some callers use. */
    val timeoutMillis: Long get() = TIMEOUT_MS

    /** Base URL of the auth service's REST API. */
    val AUTH_CLIENT: String get() = setting(AUTH_URL)

    /** Base URL of the NFC service for the United States region. */
    val USA_NFC_BASE_URL: String get() = setting(NFC_URL_US)

    /** Base URL of the smart-home service. */
    val smartHomeEnvironment: String get() = setting(SMART_HOME_URL)

    /** Base URL of the pass API for [region]; with no region chosen the United States one is used. */
    fun baseUrlFor(region: FirebaseRegion): String = when (region) {
        FirebaseRegion.FIREBASE_EUROPE -> setting(PASS_URL_EU)
        // NO_REGION_SELECTED reads the US key, so this always returns a URL. The when must cover
        // every region, so a new region will not compile until it gets a branch.
        FirebaseRegion.FIREBASE_UNITED_STATES, FirebaseRegion.NO_REGION_SELECTED -> setting(PASS_URL_US)
    }

    /** The auth client secret for [region]; there is none without a chosen region. */
    fun getAuthClientSecret(region: FirebaseRegion): String = when (region) {
        FirebaseRegion.FIREBASE_EUROPE -> setting(AUTH_SECRET_EU, UNSET_SECRET)
        FirebaseRegion.FIREBASE_UNITED_STATES -> setting(AUTH_SECRET_US, UNSET_SECRET)
        // The secret has no US fallback: error throws IllegalStateException, so a region must be
        // chosen before this is called.
        FirebaseRegion.NO_REGION_SELECTED -> error("Cannot get client secret because no region selected")
    }

    const val ONAIR_AUTH_URL_US = "cynefen.onair.auth.url.us"
    const val ONAIR_AUTH_URL_EU = "cynefen.onair.auth.url.eu"
    const val ONAIR_API_URL_US = "cynefen.onair.api.url.us"
    const val ONAIR_API_URL_EU = "cynefen.onair.api.url.eu"
    const val ONAIR_CLIENT_ID_US = "cynefen.onair.client.us"
    const val ONAIR_CLIENT_ID_EU = "cynefen.onair.client.eu"
    const val NFC_URL_EU = "cynefen.nfc.url.eu"

    /**
     * Only FIREBASE_EUROPE counts as EU, so NO_REGION_SELECTED reads the US OnAir keys and the US
     * default id. For example, onairClientId(NO_REGION_SELECTED) reads cynefen.onair.client.us.
     */
    private fun eu(region: FirebaseRegion) = region == FirebaseRegion.FIREBASE_EUROPE

    /** Base URL of the SDK's OnAir auth service (oauth/token) for [region]. */
    fun onairAuthUrl(region: FirebaseRegion): String = setting(if (eu(region)) ONAIR_AUTH_URL_EU else ONAIR_AUTH_URL_US)

    /** Base URL of the SDK's OnAir API for [region]. */
    fun onairApiUrl(region: FirebaseRegion): String = setting(if (eu(region)) ONAIR_API_URL_EU else ONAIR_API_URL_US)

    /**
     * The SDK's OnAir client id for [region]; unset, the placeholder ids of the recovered source
     * (the SDK starts with them, the auth service refuses them).
     */
    fun onairClientId(region: FirebaseRegion): String =
        if (eu(region)) setting(ONAIR_CLIENT_ID_EU, "<EU_CLIENT_ID>") else setting(ONAIR_CLIENT_ID_US, "<PROD_CLIENT_ID>")

    /** Base URL of the NFC service for the Europe region. */
    val EUROPE_NFC_BASE_URL: String get() = setting(NFC_URL_EU)
}
