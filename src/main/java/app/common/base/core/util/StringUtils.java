/*
 * Static helpers the screens share: null-tolerant emptiness and equality checks, suffix trimming,
 * a URL prefix test, UTF-8 URL encoding, reading the clipboard's first item and price text. None
 * keeps state.
 */
package app.common.base.core.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

/**
 * Null-safe string checks and small conversions the screens share.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * Blank means null, empty or only characters trim() removes (code points up to space), so "
     * \t" is blank but not empty.
     */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    public static boolean isEqual(String a, String b) {
        // Two nulls count as equal; equals and equal below are the same check.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equals(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean equal(String a, String b) {
        return isEqual(a, b);
    }

    /** s without the trailing repetitions of end. */
    public static String trimEnd(String s, String end) {
        // An empty end is refused: endsWith("") is always true, so the loop would never stop.
        if (s == null || isEmpty(end)) {
            return s;
        }
        // Every trailing copy is stripped: trimEnd("a//", "/") gives "a" and trimEnd("abab", "ab")
        // gives "".
        while (s.endsWith(end)) {
            s = s.substring(0, s.length() - end.length());
        }
        return s;
    }

    public static boolean isUrl(String s) {
        return s != null && (s.startsWith("http://") || s.startsWith("https://"));
    }

    public static String encode(String s) {
        try {
            // null encodes as the empty string; spaces become '+' as URLEncoder does.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static String getClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A missing clipboard service, no clip or a clip with no items all give "".
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
        // Only item 0 is read; an item without text gives "".
        return item.getText() == null ? "" : item.getText().toString();
    }
    // coupons (tickets)
    /** A price without needless decimals: 9.9 -> "9.9", 10.0 -> "10". */
    public static String formatPrice(float price) {
        // String.valueOf keeps the float's shortest decimal, so 9.9f stays 9.9 instead of the long
        // expansion new BigDecimal(float) would give; toPlainString avoids "1E+1" after stripping
        // 10.0.
        return new BigDecimal(String.valueOf(price)).stripTrailingZeros().toPlainString();
    }

    public static String format(float price) {
        return formatPrice(price);
    }
}
