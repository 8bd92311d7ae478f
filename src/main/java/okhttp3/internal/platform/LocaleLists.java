package okhttp3.internal.platform;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleLists {
    /** The first locale of the list, or null when it is empty. */
    public static Locale first(LocaleList locales) {
        return locales.isEmpty() ? null : locales.get(0);
    }
}
