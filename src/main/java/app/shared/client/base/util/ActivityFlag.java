package app.shared.client.base.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The window flags a screen asks for (32: it keeps the soft keyboard from resizing it). */
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityFlag {
    int value();
}
