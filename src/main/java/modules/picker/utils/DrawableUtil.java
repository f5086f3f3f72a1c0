/*
 * Builds filled rounded-rectangle backgrounds in pixel units. The stroked form starts from the
 * filled one, so fill and radius match, then adds a border of the given width and color. Each call
 * returns a new drawable.
 */
package modules.picker.utils;

import android.graphics.drawable.GradientDrawable;

/** Rounded rectangle backgrounds. */
public final class DrawableUtil {
    private DrawableUtil() {
    }

    public static GradientDrawable createRoundRect(int color, int radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }

    public static GradientDrawable createStrokeRoundRect(int color, int strokeColor, int strokeWidth, int radius) {
        GradientDrawable d = createRoundRect(color, radius);
        d.setStroke(strokeWidth, strokeColor);
        return d;
    }
}
