package i.http.callback;

import java.io.IOException;

import i.http.HttpResult;

/** Receives an API answer on the main thread; parserResultBean names the type the answer is read as. */
public abstract class ResultCallback {
    public Class parserResultBean() {
        return null;
    }

    public void onResponse(HttpResult result) throws IOException {
    }
}
