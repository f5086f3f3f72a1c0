/*
 * Limits a text field's length and shows or hides the soft keyboard through InputMethodManager.
 */
package app.client.common.core.util;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Text field helpers. */
public final class InputUtils {
    private InputUtils() {
    }

    public static void limitLength(EditText edit, int max) {
        // Replaces every filter the field already had with the single length filter.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    public static void setSoftInputVisible(View view, Context context, boolean visible) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            // The keyboard goes to the focused view inside the given view when there is one,
            // otherwise to the view itself.
            imm.showSoftInput(view.findFocus() == null ? view : view.findFocus(), 0);
        } else {
            // Hiding needs only the window token, so any view in the window works.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
