package i.http;

/** One answer of the app's asynchronous API calls: the raw text and, if readable, the parsed bean. */
public class HttpResult {
    private final String url;
    private final String params;
    private final String result;
    private final Object resultBean;
    private final String message;

    public HttpResult(String url, String params, String result, Object resultBean, String message) {
        this.url = url;
        this.params = params;
        this.result = result;
        this.resultBean = resultBean;
        this.message = message;
    }

    /** True when the server answered and the answer was read. */
    public boolean isSuccess() {
        return resultBean != null;
    }

    public String getUrl() {
        return url;
    }

    public String getParams() {
        return params;
    }

    public String getResult() {
        return result;
    }

    public String getResultText() {
        return result;
    }

    public Object getResultBean() {
        return resultBean;
    }

    public Object getData() {
        return resultBean;
    }

    public String getMessage() {
        return message;
    }
}
