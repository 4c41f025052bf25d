package util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.ui.LocaleBaseActivity;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * Follows the activities of the application (registered on it when made): which one is in the
 * foreground ({@code app.foregroundActivity}, used to ask for permissions) and when the app was
 * last resumed or paused.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "ActivityTracker";
    public final Lev_ThisApplication app;

    public ActivityTracker(Application application, Lev_ThisApplication app) {
        this.app = app;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        app.isInForeground = true;
        app.lastResumeMs = System.currentTimeMillis();
        if (activity instanceof LocaleBaseActivity) {
            app.foregroundActivity = (LocaleBaseActivity) activity;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        app.isInForeground = false;
        app.lastPauseMs = System.currentTimeMillis();
        if (app.foregroundActivity == activity) {
            app.foregroundActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
