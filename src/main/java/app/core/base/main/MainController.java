package app.core.base.main;

import android.app.Activity;

/** The main screen while it is open: reset and reload show a switched app's content. */
public class MainController {
    private final Activity main;

    public MainController(Activity main) {
        this.main = main;
    }

    /** The plain main screen keeps no state of the previous app: nothing to drop. */
    public void reset() {
    }

    public void reload() {
        main.recreate();
    }
}
