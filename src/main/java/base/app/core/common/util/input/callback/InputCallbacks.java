/*
 * Declares one callback interface inside a class that cannot be instantiated; implementors get
 * keyboard changes, each sent message and the close.
 */
package base.app.core.common.util.input.callback;

import base.app.core.common.util.input.model.InputMessage;

/** What an input view tells its screen. */
public final class InputCallbacks {
    private InputCallbacks() {
    }

    public interface Callback {
        void onKeyboardChanged(boolean isKeyboard, int height, int offset);

        void onInputMessage(InputMessage message);

        void onClose();
    }
}
