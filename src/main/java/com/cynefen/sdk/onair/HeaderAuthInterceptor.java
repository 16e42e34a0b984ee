/*
 * OkHttp interceptor that sends every request on with an Authorization header of "Bearer " plus
 * the token fixed at construction.
 */
package com.cynefen.sdk.onair;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderAuthInterceptor implements Interceptor {

    private final String accessToken;
    public HeaderAuthInterceptor(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        // header() replaces any Authorization value already set, so the request carries only this
        // token.
        request = request.newBuilder()
                .header("Authorization", "Bearer " + accessToken)
                .build();

        return chain.proceed(request);
    }
}
