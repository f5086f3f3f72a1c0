/*
 * Stand-in for the LinkedME deep-link SDK (not served by any registry): the one instance, told
 * whether to hand an opened link on at once.
 */
package com.microquation.linkedme.android;

public final class LinkedME {
    private static final LinkedME INSTANCE = new LinkedME();
    private boolean immediate;

    public static LinkedME getInstance() {
        return INSTANCE;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }
}
