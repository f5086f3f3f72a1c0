/*
 * Adds the saved "cookie" value from KeyValueStore as a Cookie header on every outgoing request.
 * It pairs with ApiSaveCookiesInterceptor, which stores that value from responses.
 */
package com.wellatro.bcommon.http;

import app.data.store.KeyValueStore;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import kotlin.jvm.internal.Intrinsics;

public final class ApiSetCookiesInterceptor implements Interceptor {
    @Override // okhttp3.Interceptor
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request.Builder newBuilder = chain.request().newBuilder();
        String cookie = KeyValueStore.getString("cookie", null);
        // Until a cookie has been saved, requests go out with no Cookie header.
        if (cookie != null) {
            newBuilder.addHeader("Cookie", cookie);
        }
        return chain.proceed(newBuilder.build());
    }
}
