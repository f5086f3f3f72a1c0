/*
 * Interceptor that passes each response through unchanged. On the way back it saves the Set-Cookie
 * values that contain JSESSIONID under the key "cookie" in KeyValueStore, where
 * ApiSetCookiesInterceptor reads them when sending.
 */
package com.wellatro.bcommon.http;

import app.data.store.KeyValueStore;

import java.io.IOException;
import java.util.List;

import kotlin.text.StringsKt;

import okhttp3.Interceptor;
import okhttp3.Response;

import kotlin.jvm.internal.Intrinsics;

public final class ApiSaveCookiesInterceptor implements Interceptor {
    @Override // okhttp3.Interceptor
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Response response = chain.proceed(chain.request());
        List<String> headers = response.headers("Set-Cookie");
        if (!headers.isEmpty()) {
            // When several headers qualify, each one overwrites the previous, so only the last is
            // kept.
            for (String item : headers) {
                if (StringsKt.contains(item, "JSESSIONID", false)) {
                    KeyValueStore.put("cookie", item);
                }
            }
        }
        return response;
    }
}
