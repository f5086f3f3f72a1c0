/*
 * Runs named server calls through AsyncQuery and hands each answer to a ResultCallback. Both
 * public methods differ only in the call name and go through send. send gets the text from the
 * application's ZhiyueModel, may parse it with the one shared Gson, and reports either that result
 * or an error result to the callback.
 */
package com.dormevio.zhiyue.android.api;

import android.content.Context;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.google.gson.Gson;

import java.util.Arrays;

import app.common.base.core.util.Logger;
import app.shared.client.base.view.helper.AsyncQuery;
import i.http.HttpResult;
import i.http.callback.ResultCallback;

/** The app's asynchronous API calls: ZhiyueModel's call off the main thread, the answer to a ResultCallback. */
public class ApiService {
    private final Gson gson = new Gson();

    public void getTemplateList(Context context, ResultCallback callback) {
        send(callback, "video/template/list");
    }

    public void effectList(Context context, ResultCallback callback) {
        send(callback, "video/effect/list");
    }

    private void send(ResultCallback callback, String name, String... params) {
        new AsyncQuery<HttpResult>() {
            @Override
            public void query(Result r) throws Exception {
                String text = ZhiyueApplication.getInstance().getZhiyueModel().call(name, params);
                Class type = callback.parserResultBean();
                // When parserResultBean returns null, the raw text also serves as the data. With
                // no params, which is the case for both callers, the params text is "[]".
                r.data = new HttpResult(name, Arrays.toString(params), text, type == null ? text : gson.fromJson(text, type), "");
            }
        }.setCallback((error, data, source) -> {
            try {
                // On error, the result keeps the name and params but has null text and null data.
                // The message goes through String.valueOf, so a null message becomes "null".
                callback.onResponse(error == null ? data
                        : new HttpResult(name, Arrays.toString(params), null, null, String.valueOf(error.getMessage())));
            } catch (Exception e) {
                // An exception thrown by the callback is logged here and not passed on.
                Logger.error("ApiService", name + " callback failed", e);
            }
        }).execute();
    }
}
