package app.http.callback;

import java.io.IOException;

import app.http.HttpResponse;
import i.http.callback.ResultCallback;

/** An API answer callback (see ResultCallback). */
public abstract class HttpCallback<T> extends ResultCallback {
    // jobs and companies: the answer as an HttpResponse (ZhiyueModel's callback calls)
    public void onResponse(HttpResponse response) throws IOException {
    }
}
