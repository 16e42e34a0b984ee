package com.cynefen.sdk.nfc.interfaces

import com.cynefen.sdk.CynefenSDK
import com.cynefen.sdk.nfc.data.models.CynefenSDKNfcConfiguration
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Intercepts requests and updates the URL host according to the configured
 * API URL or region.
 */
class RegionUrlInterceptor(private val getConfig:() -> CynefenSDKNfcConfiguration?): Interceptor {
    /**
     * Swaps only the scheme, host and port; the path and query from the Retrofit call are kept.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.run {
            var request = request()
            // A non-empty configured apiUrl takes precedence over the region; an empty string
            // counts as unset.
            val url = getConfig()?.apiUrl?.takeIf { it.isNotEmpty() }
                ?: if (CynefenSDK.getInstance().cynefenConfiguration.useEURegion) "https://nfc-api-eu.example"
                else "https://nfc-api.example"
            val builder = request.url.newBuilder()
            // Scheme, host and port come from the configured URL (an http loopback server works too).
            val base = url.toHttpUrl()
            builder.scheme(base.scheme).host(base.host).port(base.port)
            request = request.newBuilder()
                .url(builder.build())
                .build()
            proceed(request)
        }
}
