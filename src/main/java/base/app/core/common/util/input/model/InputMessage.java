package base.app.core.common.util.input.model;

/** The text an input view sends. */
public class InputMessage {
    private final String text;

    public InputMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
