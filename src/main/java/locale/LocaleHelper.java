package locale;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/** Gives a context whose resources use the given language, as BaseActivity does for its screens. */
public final class LocaleHelper {
    public static Context wrap(Context base, String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }
}
