package lib.net.callback;

import java.io.IOException;

import app.http.HttpResponse;
import app.http.callback.HttpCallback;
import lib.net.Response;

/** An API answer callback that may take the answer as a Response. */
public abstract class ResponseCallback extends HttpCallback {
    @Override
    public void onResponse(HttpResponse response) throws IOException {
        if (response instanceof Response) {
            onResponse((Response) response);
        }
    }

    public void onResponse(Response response) throws IOException {
    }
}
