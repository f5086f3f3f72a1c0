package app.common.base.core.ui.page.option;

/** One choice of an OptionPopup: the text shown and the value it stands for. */
public class OptionItem {
    private final String name;
    private final int value;

    public OptionItem(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
