package com.cynefen.sdk.smarthome

import com.cynefen.sdk.CynefenSharedPreferences
import okhttp3.Interceptor
import okhttp3.Response

class HeaderAuthInterceptor(private val currentToken: () -> String? = { null }) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Uses the (aesEncrypt-ed) token the client was made with, else the one stored by
        // aesEncrypt; if neither is there, aesDecrypt returns null and the header carries "null".
        val encryptedAccessToken = currentToken() ?: CynefenSharedPreferences.getString("SMART_HOME_AUTH_TOKEN")
        val accessToken = KeyStoreUtils.aesDecrypt(encryptedAccessToken).toString()
        val request = chain.request()

        val oldRequestBuilder = request.newBuilder()
        oldRequestBuilder
            .header("Authorization", "Token $accessToken")

        val newRequest = oldRequestBuilder.build()
        return chain.proceed(newRequest)
    }

}
