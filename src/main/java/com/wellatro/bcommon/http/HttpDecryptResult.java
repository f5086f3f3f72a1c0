/*
 * Generic holder for a response payload together with its request id, secret and timestamp, filled
 * through setters and read through getters.
 */
package com.wellatro.bcommon.http;

import kotlin.jvm.internal.Intrinsics;

public final class HttpDecryptResult<T> {
    public T data;
    public String reqid;
    public String secret;
    public long ts;

    /**
     * data has no guard and may be null, and ts reads 0 until setTs runs.
     */
    public final T getData() {
        return this.data;
    }

    /**
     * reqid and secret start out null. Their getters never return null; instead they end in a
     * throw if read before being set, so populate both first.
     */
    public final String getReqid() {
        String reqid = this.reqid;
        if (reqid != null) {
            return reqid;
        }
        Intrinsics.throwUninitializedPropertyAccessException("reqid");
        throw null;
    }

    public final String getSecret() {
        String secret = this.secret;
        if (secret != null) {
            return secret;
        }
        Intrinsics.throwUninitializedPropertyAccessException("secret");
        throw null;
    }

    public final long getTs() {
        return this.ts;
    }

    public final void setData(T data) {
        this.data = data;
    }

    public final void setReqid(String reqid) {
        Intrinsics.checkNotNullParameter(reqid, "<set-?>");
        this.reqid = reqid;
    }

    public final void setSecret(String secret) {
        Intrinsics.checkNotNullParameter(secret, "<set-?>");
        this.secret = secret;
    }

    public final void setTs(long ts) {
        this.ts = ts;
    }
}
