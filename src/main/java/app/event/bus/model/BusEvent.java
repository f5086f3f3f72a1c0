package app.event.bus.model;

/** An app-wide event by type name, e.g. "UserInfoEvent" when the user's data changed. */
public class BusEvent {
    private final String type;

    public BusEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
