package app.location;

import android.content.SharedPreferences;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * The app's settings in its shared preferences (app.distanceCalc): reads a setting with its default
 * and writes single settings at once, as the app settings and the registration steps keep them.
 */
public final class DistanceCalc {
    public final Lev_ThisApplication app;
    public final SharedPreferences sharedPreferences;

    public DistanceCalc(Lev_ThisApplication app, Object sharedPreferences) {
        this.app = app;
        this.sharedPreferences = (SharedPreferences) sharedPreferences;
    }

    public final String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public final long getLong(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    public final int getInt(int defaultValue, String key) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public final void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public final void putLong(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public final void putInt(int value, String key) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public final void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    // written before the call returns, for a value read again at once
    public final void putBooleanNow(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    // the settings store's name for putInt (app.settingsStore is this store)
    public final void saveInt(int value, String key) {
        putInt(value, key);
    }
}
