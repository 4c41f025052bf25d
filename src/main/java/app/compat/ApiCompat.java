package app.compat;

import android.os.LocaleList;

import java.util.Locale;

// LocaleList calls of API 24, kept apart from their callers.
public final class ApiCompat {

    private ApiCompat() {
    }

    public static Locale localeAt(LocaleList locales, int index) {
        return locales.get(index);
    }

    public static Locale primaryLocale(LocaleList locales) {
        return locales.get(0);
    }
}
