package com.cynefen.sdk.smarthome

import com.cynefen.sdk.CynefenSharedPreferences
import okhttp3.Interceptor
import okhttp3.Response

class HeaderAuthInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Reads the token stored by aesEncrypt; if none is stored, aesDecrypt returns null and the
        // header carries the text "null".
        val encryptedAccessToken = CynefenSharedPreferences.getString("SMART_HOME_AUTH_TOKEN")
        val accessToken = KeyStoreUtils.aesDecrypt(encryptedAccessToken).toString()
        val request = chain.request()

        val oldRequestBuilder = request.newBuilder()
        oldRequestBuilder
            .header("Authorization", "Token $accessToken")

        val newRequest = oldRequestBuilder.build()
        return chain.proceed(newRequest)
    }

}
