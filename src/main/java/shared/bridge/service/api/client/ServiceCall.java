package shared.bridge.service.api.client;

import lib.applet.bridge.api.service.AppletBridge;

/** A call to an applet service by name: an action with its params, sent at once. */
public class ServiceCall extends AppletBridge {
    public ServiceCall(String service) {
        super(service);
    }

    public void setAction(String action) {
        setMethod(action);
    }

    public void send() {
        invoke();
    }
}
