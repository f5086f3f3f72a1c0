package lib.net;

import app.http.HttpResponse;

/** An API answer as ResponseCallback receives it (see HttpResponse). */
public class Response extends HttpResponse {
    public Response(boolean success, Object data, String text) {
        super(success, data, text);
    }
}
