package app.compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

// NotificationChannel calls of API 26 for NotificationHelper, kept apart from their callers.
// Channel ids are those the notifications are posted to: "normal" (alerts), "service" (status), "sos".
public final class PlotTask {

    private PlotTask() {
    }

    // the channels are deleted and created again, so that their current settings apply
    public static void deleteOldMainChannel(NotificationManager manager) {
        manager.deleteNotificationChannel("normal");
    }

    public static void deleteOldSecondaryChannel(NotificationManager manager) {
        manager.deleteNotificationChannel("service");
    }

    public static void deleteOldSosChannel(NotificationManager manager) {
        manager.deleteNotificationChannel("sos");
    }

    public static void prepareChannel() {
        // nothing to prepare: each channel is built by the create call that follows
    }

    public static NotificationChannel createMainChannel(String name) {
        return new NotificationChannel("normal", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel createSecondaryChannel(String name) {
        return new NotificationChannel("service", name, NotificationManager.IMPORTANCE_LOW);
    }

    public static void applyChannelOptions(NotificationChannel channel) {
        channel.setShowBadge(true);
    }

    public static void applyChannelExtras(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    }

    public static void applySosOptions(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void applySosExtras(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }
}
