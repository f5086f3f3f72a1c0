package app.http;

/** One answer of the app's callback-style API calls: whether the server answered, and the answer read as the callback's bean. */
public class HttpResponse {
    private final boolean success;
    private final Object data;
    private final String text;

    public HttpResponse(boolean success, Object data, String text) {
        this.success = success;
        this.data = data;
        this.text = text;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isSuccessful() {
        return success;
    }

    public Object getData() {
        return data;
    }

    public Object getResult() {
        return data;
    }

    public Object getBody() {
        return data;
    }

    public String getText() {
        return text;
    }

    // posting: the server's or the failure's message
    public String getMessage() {
        return text;
    }
}
