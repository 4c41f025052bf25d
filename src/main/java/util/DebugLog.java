package util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.Locale;

/**
 * Debug logging through {@link android.util.Log}, the application context for static callers,
 * and action logging through the application's log.
 */
public final class DebugLog {
    public static final String TAG = "DebugLog";
    /** the application's base context, set in {@link #wrapContext(Context, String)} */
    public static Context context;
    /** debug output of the application's DebugLog, written to the log */
    public final PrintWriter output = new PrintWriter(new Writer() {
        @Override
        public void write(char[] text, int offset, int length) {
            Log.d(TAG, new String(text, offset, length));
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    }, true);

    /**
     * Keep {@code base} as the context for static callers.
     *
     * @return {@code base}
     */
    public static Context wrapContext(Context base, String logTag) {
        context = base;
        Log.d(TAG, logTag.concat("attach"));
        return base;
    }

    /**
     * @return the locale of {@link #context}'s configuration
     */
    public static Locale getLocale(String logTag) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            locale = context.getResources().getConfiguration().getLocales().get(0);
        else
            locale = context.getResources().getConfiguration().locale;
        Log.d(TAG, logTag.concat("locale ").concat(String.valueOf(locale)));
        return locale;
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void logEnter(String logTag) {
        Log.d(TAG, logTag.concat("enter"));
    }

    public static void logExit(String logTag) {
        Log.d(TAG, logTag.concat("exit"));
    }

    /**
     * Log {@code message} in the application's log at {@code level}, keyed by {@code key}.
     */
    public static void log(Lev_ThisApplication app, String logTag, String key, String message, int level) {
        app.log(logTag, message, level, key.hashCode());
    }

    public static void logAction(Lev_ThisApplication app, String logTag, String key, String message, int level) {
        log(app, logTag, key, message, level);
    }
}
