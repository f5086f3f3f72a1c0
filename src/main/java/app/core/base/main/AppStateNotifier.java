package app.core.base.main;

/** The app's state as screens announce it (2: the app was switched to another city). */
public final class AppStateNotifier {
    private static final AppStateNotifier INSTANCE = new AppStateNotifier();
    private int state;

    public static AppStateNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
