package app.location;

import android.content.SharedPreferences;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * The app's settings in its shared preferences (app.distanceCalc): reads a setting with its default
 * and writes single settings at once, as the app settings and the registration steps keep them.
 */
public final class DistanceCalc implements SharedPreferences {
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

    // the app's preferences (app.prefs, app.preferences) are this store: the plain SharedPreferences calls
    @Override
    public final java.util.Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

    @Override
    public final java.util.Set<String> getStringSet(String key, java.util.Set<String> defaultValues) {
        return sharedPreferences.getStringSet(key, defaultValues);
    }

    @Override
    public final int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    @Override
    public final float getFloat(String key, float defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    @Override
    public final boolean contains(String key) {
        return sharedPreferences.contains(key);
    }

    @Override
    public final SharedPreferences.Editor edit() {
        return sharedPreferences.edit();
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    // the name ContactsClickListener writes a flag with
    public final void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    // the name the motion thresholds dialog (ClickListener2) saves its defaults with
    public final void saveFloat(String key, float value) {
        sharedPreferences.edit().putFloat(key, value).apply();
    }

    // Dialog_Settings (ActivationDialog, SettingsClickListener5): each option is set where the dialog reads it
    // back (app.monitorSettings) and stored. settingsChanged tells the main screen to apply them.
    public boolean settingsChanged = false;

    // the dialog's last sensor toggles (SettingsClickListener5 0-4): iTag logging, Apple and other BLE scanning and logging
    public final void setFirstOption(boolean enabled) {
        app.settings.setBLE_iTagLogging(enabled);
    }

    public final void setSecondOption(boolean enabled) {
        app.settings.setAppleScanning(enabled);
    }

    public final void setThirdOption(boolean enabled) {
        app.settings.setAppleLogging(enabled);
    }

    public final void setFourthOption(boolean enabled) {
        app.settings.setBLE_OtherScanning(enabled);
    }

    public final void setFifthOption(boolean enabled) {
        app.settings.setBLE_OtherLogging(enabled);
    }

    public final void setSixthOption(boolean enabled) {
        app.monitorSettings.option1Enabled = enabled;
        putBoolean("Option1", enabled);
    }

    public final void setNotificationsEnabled(boolean enabled) {
        app.monitorSettings.option3Enabled = enabled;
        putBoolean("NotificationsEnabled", enabled);
    }

    public final void setSeventhOption(boolean enabled) {
        app.monitorSettings.setOption4Enabled(enabled);
        putBoolean("Option4", enabled);
    }

    public final void setIntervalSeconds(long seconds) {
        app.monitorSettings.setDwellTimeInterval(seconds);
        putLong("DwellTimeInterval_s", seconds);
    }
}
