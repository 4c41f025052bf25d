package com.torrenia.mobility.levmobility;

/** GetMyStoryNotifications: updates the notification of each active group, off the main thread. */
public final class StoryNotificationsRunnable implements Runnable {
    public final Lev_ThisApplication app;
    public final String tag;

    public StoryNotificationsRunnable(Lev_ThisApplication app, String tag) {
        this.app = app;
        this.tag = tag;
    }

    @Override
    public void run() {
        try {
            for (var group : app.getMyActiveGroupRegisterPrivacyGroups(tag, false)) {
                app.updateGroupNotification(group);
            }
        } catch (Exception e) {
            app.logException(e, tag, null);
        }
    }
}
