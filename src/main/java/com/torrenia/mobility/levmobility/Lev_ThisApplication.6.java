package com.torrenia.mobility.levmobility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.core.app.NotificationCompat;
import com.torrenia.mobility.trustedtransport.R;

public class Lev_ThisApplication extends core.AppBase {

    public common.BaseActivity activity;
    public NotificationManager notificationManager;
    public String ackGroupAction;
    public String openGroupAction;
    public Toast toast;
    public MarkerSetup markerSetUp;

    public String lastError    = "";
    public String lastAddress  = "";
    public String lastTitle    = "";

    public boolean hasLocationFix = false;
    public boolean isRecording    = false;
    public boolean isGroupTrackerApp = false;

    public long bytesSent = 0L;
    public boolean isRunning = true, isEnabled = true, hasLocationFix2 = true, isNotifyEnabled = true, isWaiting = true;
    public long lastEventTime = 6L;
    public String selectedCode = "com.torrenia.mobility.levmobility.action.close";

    public Long lastPollTime = null;
    public Long expectedSeq = null;

    public core.DatabaseHelper dbHelper = null;
    public Database dataManager = null;

    public int priority = 0;
    public int tabIndex = 0;
    public String orientationMode = "Landscape";

    public int columnCount = 1;
    public int markerCount = 1;
    public int pageCount = 1;
    public int selectedGroupIndex = 0;
    public int selectedMemberIndex = 0;

    public long lastTermsOfServiceConsentMs = 0L;
    public long lastPrivacyPolicyConsentMs = 0L;
    public long lastLocationConsentMs = 0L;
    public long elapsedMillis = 0L;
    public long lastTermsOfServiceDenyMs = 0L;
    public long lastPrivacyPolicyDenyMs = 0L;
    public long lastLocationDenyMs = 0L;
    public long lastRefreshMs = 0L;
    public long lastSyncMs = 0L;

    public int maxRetries = 3;

    public boolean isOnline = true;
    public boolean isInitialized = false;
    public boolean isPolling = false;
    public boolean isHidden = true;
    public boolean hasZeroGroups = true;
    public boolean batteryWarningPending = true;
    public boolean isDebugMode = true;
    public boolean hasNotified = false;
    public boolean isPermitted = false;
    public boolean firstClickMembers = false;
    public boolean showAddresses = true;
    public boolean firstClickStory = false;

    // Distance unit selection, see formatDistance() and formatDistanceMeters()
    public boolean isSelected = true;
    public boolean groupsDirty = false;
    public boolean isFirstLaunch = false;
    public boolean isRefreshing = false;

    public boolean showDistances = true;
    public boolean firstClickMap = false;
    public boolean groupsLoaded = false;
    public boolean isLoaded = false;
    public boolean isAlertEnabled = false;
    public boolean isPermissionGuarded = false;
    public boolean isConnected = false;
    public boolean locationListening = false;
    public boolean isMuted = false;
    public boolean debugMode = false;
    public boolean isSoundEnabled = true;
    public boolean isVibrateEnabled = true;
    public boolean isExiting = false;
    public boolean isRestarting = false;

    public LevActivity_Start activityStart = null;
    public LevActivity_Main mainActivity = null;
    public LevActivityFrag_EditImage editImageFragment = null;
    public LevActivityFrag_Map mapFragment = null;
    public LevActivityFrag_Help helpFragment = null;
    public LevActivityFrag_Iab iabFragment = null;

    public EditGroupDialog trackingSession = null;
    public EditMemberDialog locationCache = null;
    public EditTaskDialog geofenceManager = null;
    public JourneyAction phoneVerifier = null;
    public BillingHelper billingHelper = null;
    public UserProfile userProfile = null;
    public FabStyles toggleIcons = null;
    public MapRenderer mapRenderer = null;
    public GroupBoard groupBoard = null;
    public MemberList memberList = null;
    public ContactsHelper contactsHelper = null;
    public DialogHelper dialogHelper = null;
    public StoryView storyView = null;

    public Long groupRegNum = 0L, eventLogId = 0L, eventGroupId = 0L;

    public final Lev_ThisApplication app = this;

    public long    elapsedRealtimeAtStart              = SystemClock.elapsedRealtime();
    public long    lastLocationTime                    = SystemClock.uptimeMillis();

    public int requestCode = 42;
    public String cachedAddress = "";
    public long sessionStart = 0L;
    public boolean isNotificationShown = false;
    public int iconFrame = -1;

    // Advances the notification icon animation while a frame is active
    public final Runnable pollRunnable = new Runnable() {
        @Override public void run() {

            String tag = "Lev_ThisApplication".concat(".RunnableNotificationNextAnimation.run: ");
            Lev_ThisApplication.this.clock.sleep(500);
            Lev_ThisApplication application = Lev_ThisApplication.this;
            if (application.iconFrame >= 0) {application.setNotificationService(tag, true);}
        }
    };

    public boolean isAnimating = false;
    public boolean isShuttingDown = false;

    public class SendSmsRunnable implements Runnable {

        public String phoneNumber,messageText;

        public SendSmsRunnable(String phoneNumber_,String messageText_)
        {
            phoneNumber = phoneNumber_;
            messageText = messageText_;
        }


        @Override
        public void run()
        {
            String tag = "Lev_ThisApplication".concat(".Runnable_Send_SMS.run(): ");
            try {
                SmsManager smsManager = SmsManager.getDefault();
                smsManager.sendTextMessage(phoneNumber, null, messageText, null, null);
            } catch (Exception e) {
                app.logError(tag,e,null);

            }
        }
    }

    public void setNotificationAllAlertsForGroup(Database.DatabaseTables.GroupInfo group, RemoteViews contentView) {
        int sdkInt = Build.VERSION.SDK_INT;
        String noSuffix = "";
        if (sdkInt >= 26) {
            if (sdkInt >= 26) {
                String tag = "Lev_ThisApplication".concat(".setNotificationAllAlertsForGroupOreo: ");
                Resources resources = common.DebugLog.context.getResources();
                try {
                    notificationManager = (NotificationManager) getSystemService("notification");
                    int newCount = group.newAlertCount;
                    String text;
                    if (newCount > 0) {
                        text = String.format("%s %s, %s %s",
                                String.format(app.locale, "%d%s", newCount, group.alertCount > group.newAlertCount ? "+" : ""),
                                group.newAlertCount == 1
                                ? resources.getString(R.string.notification_new_alert)
                                : resources.getString(R.string.notification_new_alerts),
                                resources.getString(R.string.notification_last_alert),
                                clock.formatTime(group.lastAlertTime, "???"));
                    } else {
                        text = String.format("%s",
                                resources.getString(R.string.notification_no_new_alerts));
                    }
                    Intent openIntent = new Intent(this, LevActivity_Start.class);
                    openIntent.setAction(openGroupAction);
                    openIntent.putExtra("RegGroupID", group.groupId);
                    // 134217728 = PendingIntent.FLAG_UPDATE_CURRENT
                    PendingIntent contentIntent = PendingIntent.getActivity(this, group.groupId.intValue(), openIntent, 134217728);
                    Intent dismissIntent = new Intent(this, Lev_ActionReceiver.class);
                    dismissIntent.setAction(ackGroupAction);
                    dismissIntent.putExtra("RegGroupID", group.groupId);
                    dismissIntent.putExtra("MaxEventLogID", group.maxEventLogId);
                    PendingIntent deleteIntent = PendingIntent.getBroadcast(this, group.groupId.intValue(), dismissIntent, 134217728);
                    Notification.Builder builder = new Notification.Builder(getApplicationContext(), "normal")
                            .setSmallIcon(R.drawable.app_icon_alert_32);
                    builder.setTicker("Ticker");
                    builder.setOngoing(false);
                    String countText = String.format(app.locale, "%d%s", group.newAlertCount, group.alertCount > group.newAlertCount ? "+" : noSuffix);
                    builder.setSubText(String.format("%s (%s)", group.groupName, countText));
                    builder.setContentTitle(group.groupName);
                    builder.setContentText(text);
                    builder.setColorized(true);
                    builder.setCustomContentView(contentView);
                    builder.setStyle(new Notification.DecoratedCustomViewStyle());
                    builder.setColor(this.markerSetUp.colorFor(group.colorCode).intValue());
                    builder.setNumber(group.newAlertCount);
                    builder.setContentIntent(contentIntent);
                    if (!app.settings.keepAlertsOnDismiss()) {
                        builder.setDeleteIntent(deleteIntent);
                    }
                    builder.setAutoCancel(true);
                    Notification notification = builder.build();
                    notificationManager.notify(group.groupId.intValue(), notification);
                } catch (Exception e) {
                    app.logError(tag, e, null);
                }
            }
            return;
        }
        String tag = "Lev_ThisApplication".concat(".setNotificationAllAlertsForGroup: ");
        Resources resources = common.DebugLog.context.getResources();
        try {
            notificationManager = (NotificationManager) getSystemService("notification");
            int newCount = group.newAlertCount;
            String text;
            if (newCount > 0) {
                text = String.format("%s %s, %s %s",
                        String.format(app.locale, "%d%s", newCount, group.alertCount > group.newAlertCount ? "+" : ""),
                        group.newAlertCount == 1
                        ? resources.getString(R.string.notification_new_alert)
                        : resources.getString(R.string.notification_new_alerts),
                        resources.getString(R.string.notification_last_alert),
                        clock.formatTime(group.lastAlertTime, "???"));
            } else {
                text = String.format("%s",
                        resources.getString(R.string.notification_no_new_alerts));
            }
            Intent openIntent = new Intent(this, LevActivity_Start.class);
            openIntent.setAction(openGroupAction);
            openIntent.putExtra("RegGroupID", group.groupId);
            // 134217728 = PendingIntent.FLAG_UPDATE_CURRENT
            PendingIntent contentIntent = PendingIntent.getActivity(this, group.groupId.intValue(), openIntent, 134217728);
            Intent dismissIntent = new Intent(this, Lev_ActionReceiver.class);
            dismissIntent.setAction(ackGroupAction);
            dismissIntent.putExtra("RegGroupID", group.groupId);
            dismissIntent.putExtra("MaxEventLogID", group.maxEventLogId);
            PendingIntent deleteIntent = PendingIntent.getBroadcast(this, group.groupId.intValue(), dismissIntent, 134217728);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.drawable.app_icon_alert_32);
            builder.setContentTitle(group.groupName);
            builder.setContentText(text);
            builder.setGroup(group.groupName);
            builder.setSubText("SubText");
            builder.setOngoing(false);
            String countText = String.format(app.locale, "%d%s", group.newAlertCount, group.alertCount > group.newAlertCount ? "+" : noSuffix);
            builder.setSubText(String.format("%s (%s)", group.groupName, countText));
            builder.setContentTitle(group.groupName);
            builder.setContentText(text);
            builder.setCustomContentView(contentView);
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            builder.setColor(this.markerSetUp.colorFor(group.colorCode).intValue());
            builder.setNumber(group.newAlertCount);
            builder.setContentIntent(contentIntent);
            if (!app.settings.keepAlertsOnDismiss()) {
                builder.setDeleteIntent(deleteIntent);
            }
            builder.setAutoCancel(true);
            Notification notification = builder.build();
            notificationManager.notify(group.groupId.intValue(), notification);
        } catch (Exception e) {
            app.logError(tag, e, null);
        }
    }

    public static boolean noBitsSet(int value, int mask) {
        return (value & mask) == 0;
    }

    public static boolean noBitsSetLong(long value, long mask) {
        return (value & mask) == 0L;
    }

    public static boolean notAllBitsSet(int value, int mask) {
        return (value & mask) != mask;
    }

    public static boolean allBitsSet(int value, int mask) {
        return (value & mask) == mask;
    }

    public static boolean anyBitSet(int value, int mask) {
        return (value & mask) != 0;
    }

    public static boolean anyBitSetLong(long value, long mask) {
        return (value & mask) != 0L;
    }

    public static long clearBits(long value, long mask) {
        return value & ~mask;
    }

    public void cancelGroupNotification(Long groupId) {
        String tag = "Lev_ThisApplication".concat(".setNotificationGroupOFF: ");
        int id = groupId.intValue();
        (notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(id);
    }

    public void cancelAllNotifications() {
        String tag = "Lev_ThisApplication".concat(".setNotificationOFF: ");
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    } // end of NotificationOff

    public boolean isLandscape() {
        Lev_ThisApplication application = app;
        if (application.displayMetrics == null) {
            loadDisplayMetrics(application.activity);
        }
        DisplayMetrics metrics = app.displayMetrics;
        return metrics.widthPixels > metrics.heightPixels;
    }

    public boolean isLandscapeMode() {
        return app.orientationMode.equals("Landscape");
    }

    public void setRightDrawable(TextView alert, Drawable right) {
        final String DBT = String.format("%s.setRightDrawable: ", "Lev_ThisApplication");
        Drawable[] cur = alert.getCompoundDrawables();
        alert.setCompoundDrawablesWithIntrinsicBounds(cur[0], cur[1], right, cur[3]);
    }

    @SuppressLint("ApplySharedPref")
    public void setSOS(boolean toolOn) {
        String tag = "Lev_ThisApplication".concat(".TMMClass.setSOS: ");

        if (toolOn) {
            if (app.settings.sosMode.contains("OFF")) {
                app.insertSOSStoryEvents(clock.now(), 0x74);
            }
            app.settings.sosMode = "SOS_ON";
        }
        else {
            if (app.settings.sosMode.contains("ON")) {
                app.insertSOSStoryEvents(clock.now(), 0x75);
            }
            app.settings.sosMode = "SOS_OFF";
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("SOS", app.settings.sosMode);
        editor.commit();

    }

    public void setTextOnOff(ToggleButton button, String s) {   button.setTextOn(s);
        button.setTextOff(s);
        button.setText(s);
    }

    public void setToggleText(ToggleButton button, String on, String off) {
        button.setTextOn(on);
        button.setTextOff(off);
        button.setText(button.isChecked() ? on : off);
    }

    public void setTopDrawable(TextView alert, Drawable top) {
        final String DBT = String.format("%s.setTopDrawable: ", "Lev_ThisApplication");
        Drawable[] cur = alert.getCompoundDrawables();
        alert.setCompoundDrawablesWithIntrinsicBounds(cur[0], top, cur[2], cur[3]);
    }

    public boolean promptForLocationConsent(Resources res, common.BaseActivity activity,
                                            boolean checkLocationNow) {
        boolean result = true;
        String tag = String.format("%s.PromptForLocationConsent: ", "Lev_ThisApplication");

        Lev_ThisApplication application = app;
        if (application.activity == null) {
            if (activity == null) {
                return false;
            }
            application.activity = activity;
        }

        if (application.hasLocationAccess()) {
            String msgStringID = res.getString(
                    R.string.yesno_permission_required_for_location);
            new common.ConsentDialog(res.getString(R.string.group_menu_location_consent_title), null,
                    msgStringID,
                    null, res.getString(R.string.btn_grant), null,
                    res.getString(R.string.btn_cancel), null, null,
                    null, app.activity, checkLocationNow);
        } else {
            result = false;
        }

        return result;
    }

    public void showToastLong(String text) {
        final String tag = String.format("%s.showToastLong: ", "Lev_ThisApplication");
        if (app.activity == null) {
            return;
        }
        app.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity current = app.activity;
                if (current == null) return;
                try {
                    if (text == null) {
                        if (toast != null) {
                            toast.cancel();
                            toast = null;
                        }
                    } else {
                        toast = Toast.makeText(current.getApplicationContext(), text, Toast.LENGTH_LONG);
                        toast.show();
                    }
                } catch (Exception e) {
                    app.logError(tag.concat("runOnUiThread.run: "), e, null);
                }
            }
        });
    }

    public void startSendSms(Lev_ThisApplication.SendSmsRunnable send) {
        new Thread(send).start();
    }

    public String formatDistance(Resources res,Double distance)
    {
        String dstStr = "";
        if (distance == null) {
            return dstStr;
        }
        if (isSelected)
        {
            if (distance.doubleValue() < 1)
            {
                int a = (int)(1000 * distance.doubleValue());
                dstStr = String.format(locale,"%d %s",a,
                        res.getString(R.string.units_dist_m)
                );
            }
            else {
                int a = (int) distance.doubleValue();
                dstStr = String.format(locale,"%d %s",a,
                        res.getString(R.string.units_dist_km)
                );
            }
        }
        else
        {
            double a = 0.62137119 * distance;

            if (groupsDirty)
            {
                if (a < 1)
                {
                    int b = (int)(1609.3439485009937 * a);
                    dstStr = String.format(locale,"%d %s",b,
                            res.getString(R.string.units_dist_m)
                    );
                }
                else
                {
                    int b = (int) a;
                    dstStr = String.format(locale,"%d %s",b,
                            res.getString(R.string.units_dist_mi)
                    );
                }
            }
            else if (isRefreshing)
            {
                if (a < 1)
                {
                    int b = (int)(5280 * a);
                    dstStr = String.format(locale,"%d %s",b,
                            res.getString(R.string.units_dist_ft)
                    );
                }
                else
                {
                    int b = (int) a;
                    dstStr = String.format(locale,"%d %s",b,
                            res.getString(R.string.units_dist_mi)
                    );
                }
            }
            else if (isFirstLaunch)
            {
                if (a < 1)
                {
                    int b = (int)(1760 * a);
                    dstStr = String.format(locale,"%d %s",b,
                            res.getString(R.string.units_dist_yd)
                    );
                }
                else
                {
                    int b = (int) a;
                    dstStr = String.format(locale,"%d %s",b,
                            res.getString(R.string.units_dist_mi)
                    );
                }
            }
        }
        return dstStr;
    } // end of FormatDistance

    public String formatDistanceMeters(Resources res,String dstStr,int meters)
    {
        if (isSelected || groupsDirty){
            dstStr = String.format(dstStr,meters, res.getString(R.string.units_dist_m));
        }
        else if (isRefreshing){
            int feet = (int)(3.28084d * meters);
            dstStr = String.format(dstStr,feet, res.getString(R.string.units_dist_ft));
        }
        else if (isFirstLaunch){
            int yards = (int)(1.0936133333333333 * meters);
            dstStr = String.format(dstStr,yards,res.getString(R.string.units_dist_yd));
        }
        else {
            dstStr = "";
        }
        return dstStr;

    }

}
