package lib.common.base.core.util.share;

/** One way to share (a name shown in the share dialog). */
public class ShareItem {
    private final String name;

    public ShareItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
