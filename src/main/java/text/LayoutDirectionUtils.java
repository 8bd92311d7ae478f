package text;

import android.text.TextUtils;

import java.util.Locale;

public final class LayoutDirectionUtils {
    /** View.LAYOUT_DIRECTION_RTL for right-to-left languages such as fa, else LTR. */
    public static int getLayoutDirection(Locale locale) {
        return TextUtils.getLayoutDirectionFromLocale(locale);
    }
}
