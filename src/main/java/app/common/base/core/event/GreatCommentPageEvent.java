package app.common.base.core.event;

/** Sticky event naming the page where a shop's customers leave comments. */
public class GreatCommentPageEvent {
    private final String url;

    public GreatCommentPageEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
