/*
 * Sets up the app's notification channels when it is created, using the application for settings
 * and error logging. On Android O and later it first removes three older channels, then builds a
 * main, a secondary and an SOS channel, each named from string resources, and registers it with
 * the system. The notification manager is fetched lazily and cached for all of these calls.
 */
package app.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import app.compat.PlotTask;
import app.device.Util;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import app.location.DistanceCalc;
import com.torrenia.mobility.levmobility.R;

public final class NotificationHelper extends ContextWrapper {
    /**
     * Filled on first use by getNotificationManager.
     */
    public NotificationManager notificationManager;
    public Lev_ThisApplication application;
    /**
     * Taken from the application in the constructor.
     */
    public DistanceCalc settingsStore;

    public NotificationHelper(Context context, Lev_ThisApplication app) {
        super(context);
        final String lc = "NotificationHelper" + ".NotificationHelper NEW: ";
        try {
            application = app;
            settingsStore = application.settingsStore;
            LocaleHelper.appContext.getResources();
            // NotificationChannel exists only from API 26, so older devices skip channel setup
            // entirely.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Failures while deleting old channels are swallowed so creation of the new ones
                // still runs.
                try {
                    PlotTask.deleteOldMainChannel(getNotificationManager());
                    PlotTask.deleteOldSecondaryChannel(getNotificationManager());
                    PlotTask.deleteOldSosChannel(getNotificationManager());
                } catch (Exception e) {
                    application.getClass();
                }
                String channelName = getString(R.string.notification_channel_name);
                String channelName2 = getString(R.string.notification_channel_name2);
                String channelName3 = getString(R.string.notification_channel_name3);
                // Called again before each channel is built, once per channel.
                PlotTask.prepareChannel();
                NotificationChannel channel = PlotTask.createMainChannel(channelName);
                PlotTask.applyChannelOptions(channel);
                PlotTask.applyChannelExtras(channel);
                // Registering a channel ID that already exists does not reset the user's settings
                // for it.
                getNotificationManager().createNotificationChannel(channel);
                PlotTask.prepareChannel();
                channel = PlotTask.createSecondaryChannel(channelName2);
                PlotTask.applyChannelOptions(channel);
                PlotTask.applyChannelExtras(channel);
                getNotificationManager().createNotificationChannel(channel);
                PlotTask.prepareChannel();
                // The SOS channel is built through AndroidApiCompat and uses its own option and
                // extra setters.
                channel = AndroidApiCompat.createSosChannel(channelName3);
                PlotTask.applySosOptions(channel);
                PlotTask.applySosExtras(channel);
                getNotificationManager().createNotificationChannel(channel);
            }
        } catch (Exception e) {
            // Any failure in setup, including a missing string, is logged with the constructor tag
            // instead of being thrown.
            application.logException(e, lc, null);
        }
    }

    /**
     * Returns the same manager on later calls; the first call looks it up from the system
     * services.
     */
    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return this.notificationManager;
    }
}
