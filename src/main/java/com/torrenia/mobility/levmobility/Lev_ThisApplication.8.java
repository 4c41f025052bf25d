package com.torrenia.mobility.levmobility;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import h3.AppBase;

import javax.net.SocketFactory;

/**
 * <h1>Global class for the application.</h1>
 * This class is derived from AppBase. <br>
 * It should be limited to globals for this specific app (Lev Mobility). <br>
 * Members of AppBase are referenced directly as in {@code app.member} <br>
 */

public class Lev_ThisApplication extends AppBase {
    public IconSet toggleIcons;
    public boolean enabled;
    public DataManager dataManager;
    public int lastTermsOfService;
    public int columnCount;
    public int priority;
    public int maxRetries;
    public long lastTermsOfServiceConsentMs;
    public long lastPrivacyPolicyConsentMs;
    public long lastLocationConsentMs;
    public long lastTermsOfServiceDenyMs;
    public long intervalMillis;
    public long deadline;
    public long lastNetworkProblemMs;
    public long bytesSent;
    public LevActivity_Main mainActivity;
    public final Lev_ThisApplication app;
    public boolean isPolling;
    public boolean groupsLoaded;

    /**
     * Moves cTime to the current day while preserving its hours, minutes, and seconds,
     * then shifts it by one day so that it lies within half a day of the current time.
     *
     * @param cTime The original time in milliseconds to be aligned.
     * @return A new timestamp in milliseconds with the same time-of-day as cTime,
     * within half a day of the current time; null if cTime is null.
     */
    public Long alignToDay(Long cTime) {
        if (cTime == null)
            return null;
        long appDateAndTime = clock.now();
        long latestTime = appDateAndTime + 43200000L;   // half a day ahead

        // 1. Get the start of the current day by formatting and parsing the date (yyyy-MM-dd)
        long appStartOfDay = clock.parseDate(clock.formatDate(appDateAndTime, "yyyy-MM-dd", ""), "yyyy-MM-dd").getTime();

        // 2. Get the start of cTime's day the same way
        long cStartOfDay = clock.parseDate(clock.formatDate(cTime, "yyyy-MM-dd", ""), "yyyy-MM-dd").getTime();

        // 3. Calculate the new timestamp:
        //    Start of current day + time since midnight from original date
        cTime = cTime - cStartOfDay + appStartOfDay;
        if (cTime < appDateAndTime - 43200000L) {
            // The cTime time is more than half a day in the past
            cTime += 86400000L;
        } else if (cTime > latestTime) {
            // The cTime time is more than half a day in the future
            cTime -= 86400000L;
        }
        return cTime;
    }

    public SocketFactory getSocketFactory() {
        String method = Lev_ThisApplication.class.getSimpleName() + ".newSocketFactory: ";
        SocketFactory sf = null;
        try {
            sf = SocketFactory.getDefault();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sf;
    }

    /** Compatible setter for the background drawable property of a View
     * Avoids deprecation warnings from Android Studio on API version < 16
     * @param v         The view to set
     * @param d         The background Drawable to assign to v
     */
    @SuppressWarnings("deprecation")
    public void setBackgroundCompat(View v, Drawable d) {
        if (Build.VERSION.SDK_INT < 16) {
            v.setBackgroundDrawable(d);
        } else {
            v.setBackground(d);
        }
    }

    @SuppressLint("ApplySharedPref")
    public void setLastLocationConsent(String caller, boolean canDoGPS) {
        String method = String.format("%s.setLastLocationConsent(%s, %s): ", Lev_ThisApplication.class.getSimpleName(), caller, (canDoGPS) ? "true" : "false");
        if (canDoGPS) {
            if (app.lastLocationConsentMs == 0) {
                app.logEvent(method, "First time: Location consent granted", firstTimeLevel, firstTimeType);
            }
            if (app.lastLocationConsentMs <= app.deadline) {
                app.lastLocationConsentMs = clock.now();
                app.prefs.edit()
                        .putLong("LastLocationConsent_ms", app.lastLocationConsentMs)
                        .commit();
                app.logEvent(method, "Location consent granted", consentCategory, grantedLevel);
            }
        } else {
            if (app.lastLocationConsentMs >= app.deadline) {
                app.deadline = clock.now();
                app.prefs.edit()
                        .putLong("LastLocationDeny_ms", app.deadline)
                        .commit();
                app.logEvent(method, "Location consent denied", consentCategory, deniedLevel);
            }
        }
        app.groupsLoaded = false;
        app.getMyActiveGroupRegisterPrivacyGroups(method, false);
    }

    @SuppressLint("ApplySharedPref")
    public void setLastMapNoPublicTracks(String method) {
        method = String.format("%s.setLastMapNoPublicTracks_ms(%s): ", Lev_ThisApplication.class.getSimpleName(), method);
        if (app.bytesSent == 0) {
            app.logEvent(method, "First time: Map with no public tracks", firstTimeLevel, mapType);
        }
        app.bytesSent = clock.now();
        app.prefs.edit()
                .putLong("LastMapNoPublicTracks_ms", app.bytesSent)
                .commit();
    }

    @SuppressLint("ApplySharedPref")
    public void setLastNetworkProblem(String method) {
        method = String.format("%s.setLastNetworkProblem_ms(%s): ", Lev_ThisApplication.class.getSimpleName(), method);
        if (app.lastNetworkProblemMs == 0) {
            app.logEvent(method, "First time: Network problem", firstTimeLevel, networkType);
        }
        app.lastNetworkProblemMs = clock.now();
        app.prefs.edit()
                .putLong("LastNetworkProblem_ms", app.lastNetworkProblemMs)
                .commit();
    }

    @SuppressLint("ApplySharedPref")
    public void setLastPrivacyPolicy(String method, boolean consent) {
        method = String.format("%s.setLastPrivacyPolicy(%s, %s): ", Lev_ThisApplication.class.getSimpleName(), method, (consent) ? "true" : "false");
        if (consent) {
            app.maxRetries = app.columnCount;
            app.lastPrivacyPolicyConsentMs = clock.now();
            app.prefs.edit()
                    .putInt("tbLastPrivacyPolicy", app.maxRetries)
                    .putLong("LastPrivacyPolicyConsent_ms", app.lastPrivacyPolicyConsentMs)
                    .commit();
            app.logEvent(method, "PrivacyPolicy consent granted", consentCategory, privacyGrantedType);
        } else {
            app.maxRetries = 0;
            app.intervalMillis = clock.now();
            app.prefs.edit()
                    .putInt("tbLastPrivacyPolicy", app.maxRetries)
                    .putLong("LastPrivacyPolicyDeny_ms", app.intervalMillis)
                    .commit();
            app.logEvent(method, "PrivacyPolicy consent denied", consentCategory, privacyDeniedType);
            LevActivity_Main activity = app.mainActivity;
            if (activity != null)
                activity.showExitDialog();
        }
    }

    @SuppressLint("ApplySharedPref")
    public void setLastTermsOfService(String method, boolean consent) {
        method = String.format("%s.setLastTermsOfService(%s, %s): ", Lev_ThisApplication.class.getSimpleName(), method, (consent) ? "true" : "false");
        if (consent) {
            app.priority = app.lastTermsOfService;
            app.lastTermsOfServiceConsentMs = clock.now();
            app.prefs.edit()
                    .putInt("tbLastTermsOfService", app.priority)
                    .putLong("LastTermsOfServiceConsent_ms", app.lastTermsOfServiceConsentMs)
                    .commit();
            app.logEvent(method, "TermsOfService consent granted", consentCategory, termsGrantedType);
        } else {
            app.priority = 0;
            app.lastTermsOfServiceDenyMs = clock.now();
            app.prefs.edit()
                    .putInt("tbLastTermsOfService", app.priority)
                    .putLong("LastTermsOfServiceDeny_ms", app.lastTermsOfServiceDenyMs)
                    .commit();
            app.logEvent(method, "TermsOfService consent denied", consentCategory, termsDeniedType);
            LevActivity_Main activity = app.mainActivity;
            if (activity != null)
                activity.showExitDialog();
        }
    }

    /** Update UI for a state change on a toggle button associated with a headline (has 4 decoration icons)

     * @param toggleButton   The toggle button to set
     */
    public void updateToggleIcon(ToggleButton toggleButton) {
        Drawable[] top = toggleButton.getCompoundDrawables();
        Drawable toggleIcon;                     // The left icon to show
        if (toggleButton.isChecked()) {
            toggleIcon = toggleIcons.iconChecked;
        } else {
            toggleIcon = toggleIcons.iconUnchecked;
        }
        toggleButton.setCompoundDrawablesWithIntrinsicBounds(toggleIcon, top[1], top[2], top[3]);
    }

    /** Update UI for a change of state on a toggle button associated with a headline (has 4 decoration icons)
     * @param toggleButton   The toggle button to set
     */
    public void setToggleChecked(ToggleButton toggleButton, boolean b) {
        toggleButton.setChecked(b);
        updateToggleIcon(toggleButton);
    }

/* ============================================================================================
   Local Inteface: Application specific methods for managing the Places DB
   ============================================================================================ */

    public void deletePlace(Long placeID) {
        String method;
        method = String.format("%s.DeletePlaceLocal: ", Lev_ThisApplication.class.getSimpleName());
        // Remove the place record from the local table
        app.dataManager.placeTable.removeRecord(
                String.format(app.deleteQueryFormat, "PlaceID = %d", placeID));
        app.isPolling = false;
    }

    /** Updates the left-side drawable icon for a TextView
     * @param textView    The text view to update
     * @param d           The drawable to set
     */
    public void setLeftDrawable(TextView textView, Drawable d) {
        String method;
        method = String.format("%s.setLeftDrawable: ", Lev_ThisApplication.class.getSimpleName());
        Drawable[] top = textView.getCompoundDrawables();
        textView.setCompoundDrawablesWithIntrinsicBounds(d, top[1], top[2], top[3]);
    }


}
