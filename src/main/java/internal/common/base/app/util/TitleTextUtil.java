package internal.common.base.app.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.widget.TextView;

/** Titles that leave room at their start for a marker drawn over them (a picture or a badge). */
public final class TitleTextUtil {
    private TitleTextUtil() {
    }

    /** The title's first line starts px pixels in. */
    public static void setTitleAfterImage(TextView view, String title, int px) {
        SpannableString text = new SpannableString(title == null ? "" : title);
        text.setSpan(new LeadingMarginSpan.Standard(px, 0), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        view.setText(text);
    }

    /** The title's first line starts after a badge of chars characters (and its padding). */
    public static void setTitleAfterTag(TextView view, String title, int chars) {
        setTitleAfterImage(view, title, (int) (view.getTextSize() * (chars + 1)));
    }
}
