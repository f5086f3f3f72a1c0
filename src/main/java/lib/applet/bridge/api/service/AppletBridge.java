package lib.applet.bridge.api.service;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A call to one of the app's applet services by name: the service registered under that name
 * runs the method with the params.
 */
public class AppletBridge {
    /** What an applet service does with a call. */
    public interface Service {
        void invoke(String method, JSONObject params);
    }

    private static final Map<String, Service> SERVICES = new HashMap<>();

    private final String service;
    private String method;
    private JSONObject params = new JSONObject();

    public AppletBridge(String service) {
        this.service = service;
    }

    public static void register(String name, Service service) {
        SERVICES.put(name, service);
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    /** Runs the call; a name no service is registered under does nothing. */
    public void invoke() {
        Service s = SERVICES.get(service);
        if (s != null) {
            s.invoke(method, params);
        }
    }
}
