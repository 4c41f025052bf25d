package com.torrenia.mobility.levmobility;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;
import app.ui.PlaceRecord;
import client.ServiceClient;
import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;
import java.util.List;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ToggleButton;
import java.sql.Timestamp;
import com.torrenia.mobility.trustedtransport.R;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.app.AlarmManager;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.Settings;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import util.ActivityTracker;
import util.DebugLog;
import app.ui.MemberRecord;
import app.ui.RowRecord;
import app.ui.GroupRow;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.RemoteViews;
import android.widget.TextView;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import com.scottyab.rootbeer.RootBeer;
import com.scottyab.rootbeer.util.QLog;
import android.app.ActivityManager;
import android.content.pm.PackageManager;
import app.ui.StoryEventsTable;
import android.view.View;
import javax.net.SocketFactory;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import icons.ViewIcon;
import java.util.Scanner;
import app.ui.GroupPlacesTable;
import app.ui.GroupRegisterTable2;
import app.ui.EntryRecord;
import app.ui.GroupManager;
import app.ui.PlaceListScreen;
import app.ui.PlaceColumnIndexes;
import app.ui.PlotTask;
import app.ui.NotificationHelper;
import app.device.SessionSource;
import app.device.Flags;
import android.location.LocationManager;
import app.device.LogEntry;
import app.ui.LocaleHelper;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.res.Configuration;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.core.widget.TextViewCompat;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import java.util.HashMap;
import java.util.HashSet;
import org.json.JSONException;
import org.json.JSONObject;
import app.ui.PlaceRecord2;
import java.util.Locale;
import java.util.regex.Pattern;
import app.device.AppSettings;
import app.device.BatteryInfo;
import app.device.MotionInfo;
import app.device.NetInfo;
import app.device.MotionThresholds;
import app.device.Util;
import app.device.SensorDialog;
import app.device.MotionLogTable;
import app.device.LocationLogTable;
import app.device.DeviceIdentity;
import app.location.DistanceCalc;
import app.ui.ContactPicker;
import app.ui.ContactSelection;
import app.ui.AppResources;
import app.ui.EditMemberDialog;
import app.ui.GroupCostDialog;
import app.ui.GroupDevicesTable;
import app.ui.Heartbeat;
import app.ui.LocationTracker;
import app.ui.MeasurementStore;
import app.ui.SyncScheduler;
import core.LocationState;
import app.ui.LocaleBaseActivity;
import app.ui.DialogHost;
import app.ui.EditGroupDialog;
import app.ui.LocaleExitDialog;
import app.ui.MemberDialog;
import app.ui.MapSettingsDialog;
import app.ui.NewGroupFragment;
import app.ui.NewMessageDialog;
import app.ui.SearchContactsDialog;
import app.ui.SqliteStore;
import app.ui.StoryEventMenuDialog;
import app.ui.TaskDetailFragment;
import app.ui.TaskEditDialog;
import app.ui.TaskHelper;
import app.ui.WhysorApi;

/**
 * <h1>Global class for the application.</h1>
 * This class is derived from AppBase. <br>
 * It should be limited to globals for this specific app (Lev Mobility). <br>
 * Members of AppBase are referenced directly as in {@code app.member} <br>
 */
@SuppressWarnings("ConstantConditions")
public class Lev_ThisApplication extends Application {

    public static final Double CONFIG_VERSION = 4.7;

    public LogEntry currentLocation;
    public PlaceRecord secondaryOverlay;
    public Lev_ThisApplication.LocatedDevice selectedDevice;
    public ServiceClient serviceClient;
    public Lev_ThisApplication.LocatedDevice trackedDevice;

    public PendingIntent pendingIntent;
    public NotificationManager notificationManager;                   // used to retrive a link to the notificaion manager
    public Notification notification;                  // the notification we will raise
    public String notificationTitle;
    public String notificationText;

    public int screenWidth;
    public int screenHeight;
    public int retryCount;

    // Toast, Alert, and Snackbars
    public Toast toast;
    public Snackbar snackbar;

    public DataHelper dataHelper;                     // combining the SQL-lite logic with manipulation of live data objects
    public LevService_Monitor serviceMonitor;
    public LocationManager locationHelper;               // managing locations
    public DistanceCalc settingsStore;                          // activity settings
    public boolean active = true;

    public String lastError = "";                      // last error
    public String lastAddress = "";
    public String lastTitle = "";

    public boolean hasLocationFix = false;
    public boolean hasLocationPermission = false;
    public boolean isRecording = false;
    public boolean isGroupTrackerApp = false;
    public boolean isLocationAidApp = false;
    public boolean isMobilityApp = false;
    public boolean isSyncing = false;
    public boolean hasPendingAlert = false;
    public boolean isMapReady = false;
    public boolean isCourierApp = false;
    public boolean isPostalHubApp = false;
    public boolean isHubToolsApp = false;
    public boolean isNotTransportApp = false;
    public boolean notificationsEnabled = true;
    public boolean debugMode = false;
    public boolean isInForeground = false;
    public boolean pendingRefresh = false;

    public long lastNetworkProblemMs;
    public boolean isServiceBound;
    public boolean isUpgraded;
    public boolean monitoringEnabled;
    public boolean showTraffic;
    public boolean showLabels;

    public String ackGroupAction;
    public Long startTime;
    public Long endTime;

    public SqliteStore dataModel;
    public String selectedGroupName;

    public int mapZoom;
    public int mapType;
    public int unreadCount;
    public int alertCount;
    public int groupCount;
    public long lastUpdateMs;
    public long lastAlertMs;
    public long lastLocationMs;
    public long lastUploadMs;
    public long lastDownloadMs;
    public long lastPingMs;
    public long lastResumeMs;
    public long lastPauseMs;
    public int batteryLevel;

    public boolean isCharging;
    public boolean isWifi;
    public boolean gpsEnabled;
    public boolean networkEnabled;
    public boolean alertsMuted;
    public boolean vibrateEnabled;
    public boolean soundEnabled;
    public boolean followMe;
    public boolean showSatellite;
    public boolean showPlaces;
    public boolean showMembers;
    public boolean showHistory;
    public boolean autoZoom;
    public boolean keepScreenOn;
    public boolean isLoggedIn;
    public boolean isRegistered;
    public boolean termsAccepted;
    public boolean helpShown;
    public boolean tutorialDone;
    public boolean iabReady;
    public boolean isPremium;
    public boolean adsEnabled;
    public boolean purchasePending;
    public boolean restartRequired;
    public boolean exitRequested;
    public boolean isPaused;
    public boolean isResumed;
    public boolean isStopping;
    public boolean isDestroyed;

    public LevActivity_Main activityMain;
    public LevActivityFrag_EditImage fragEditImage;
    public LevActivityFrag_Map fragMap;
    public LevActivityFrag_Help fragHelp;
    public LevActivityFrag_Iab fragIab;
    public View groupsPanel;
    public View membersPanel;
    public View placesPanel;
    public View alertsPanel;
    public View contactsPanel;
    public View settingsPanel;
    public View historyPanel;
    public View invitePanel;
    public View statusPanel;
    public View profilePanel;
    public View messagesPanel;
    public View devicesPanel;
    public View searchBarHandler;

    public Long firstFixTime;
    public Long lastFixTime;
    public Long lastAlertTime;
    public long lastNotificationMs;
    public long lastToastMs;
    public int notificationCount;
    public String lastNotificationText;
    public long lastBackPressMs;
    public int pendingCount;
    public Runnable refreshRunnable;
    public boolean refreshScheduled;
    public boolean membersDirty;

    public boolean isGroupActive(GroupRow thisroup) {
        final String TAG = String.format("%s.IsGroupActive: ", "Lev_ThisApplication");
        boolean results = false;

        try {
            // active while neither of the two times is set
            results = (thisroup == null)
                    ? false
                    : thisroup.pausedTime == 0 && thisroup.stoppedTime == 0;
        } catch (Exception ex) {
            app.logError(TAG, ex, null);
        }
        return results;
    }

    /**
     * send a notifaction with summary text
     *
     * @param group       a group records containig the stats for the user
     * @param messageText the text to display
     */
    public void showGroupNotification(GroupRow group, String messageText) {
        // only raised on devices older than Jelly Bean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        final String TAG = String.format("%s.setNotificationAllAlertsForGroupBigText: ", "Lev_ThisApplication");
        try {
            // create a handle for the notification manager
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Intent resultIntent = new Intent(this, LevActivity_Start.class);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(LevActivity_Main.class);
            stackBuilder.addNextIntent(resultIntent);
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(com.torrenia.mobility.trustedtransport.R.drawable.app_icon_alert_32) ;
            builder.setContentTitle(group.name);
            builder.setContentText("ContentText");
            builder.setGroup(group.name) ;
            builder.setContentIntent(pendingIntent) ;
            builder.setSubText("SubText");
            builder.setOngoing(false);

            messageText = messageText.replace("\n", " ");
            String sPlusIndicator = String.format(app.locale, "%d%s", group.alertCount, (group.totalAlertCount > group.alertCount) ? "+" : "");

            builder.setSubText(String.format("%s (%s)", group.name, sPlusIndicator));
            builder.setContentTitle(group.name);
            builder.setContentText(messageText);
            builder.setColor(toggleIcons.getColor(group.colorKey));
            builder.setNumber(group.alertCount);
            android.app.Notification notification = builder.build();
            int groupId = group.groupId.intValue();
            notificationManager.notify(groupId, notification);

        } catch (Exception ex) {
            app.logError(TAG, ex, null);
        }
    }


// variables

	    public int cachedActiveGroups ;



	    public int colorWhite ;
	    public int colorAgeGreen ;

	    public Notification serviceNotification ;
	    public boolean firstLaunch = true ;
	    public boolean serviceStarted ;
	    public int notificationId ;


	    public void setNotificationService(String traceFrom, boolean syncingLocations)
	    {
		    String extraInfo = " (+Bluetooth)" ;
		    int alertIconResourceId = R.drawable.app_icon_alert_32 ;
		    int iconResourceId = R.drawable.app_icon_32 ;
		    String subTextString = "" ;
		    String ticker = null ;
		    String channelId = "service";

		    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		    {
			    String functionId = String.format("%s.setNotificationServiceOreo(%s): ", Lev_ThisApplication.class.getSimpleName(), traceFrom);
			    Resources r = LocaleHelper.appContext.getResources() ;
			    Intent startLH ;
			    PendingIntent mainActivityIntent;
			    String contentString ;
			    String titleString;

			    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE) ;

			    int selectedMinutesInt = (int)(app.tmm.refreshSeconds/60L) ;

			    String liveString = (selectedMinutesInt < 5 && app.tmm.refreshOptimising) ?
				    String.format(" %s", r.getString(R.string.notification_refresh_optimising)) : "" ;

			    if (app.settingsStore == null)
				    extraInfo = "" ;

			    String refreshString = String.format(
				    app.locale,"%s: %d %s%s",
				    r.getString(R.string.notification_refresh_rate),
				    selectedMinutesInt,
				    r.getString((selectedMinutesInt == 1)?R.string.notification_minute:R.string.notification_minutes),
				    liveString) ;

			    if(!app.tmm.registered)
			    {
				    contentString = r.getString(R.string.notification_unregistered) ;
				    subTextString = "" ;
				    ticker = null ;
			    }
			    else if(app.tmm.active)
			    {
				    timeTools.nowMs() ;

				    int numberOfScans = app.dataManager.stories.getScanCount(app.accountId).intValue() ;

				    int numberOfAlerts = app.dataManager.stories.getAlertCount(app.accountId).intValue() ;

				    boolean alert ;
				    if(app.tmm.dbLastAlertTime == app.tmm.localLastAlertTime)
				    {
					    if(numberOfAlerts > 0)
					    {
						    subTextString = String.format("%s %s",
							    r.getString(R.string.notification_last_alert),
							    timeTools.formatDateTime(app.tmm.localLastAlertTime, "???")) ;

						    contentString = String.format(
							    app.locale,"%d %s, %s %s ",
							    numberOfAlerts,
							    r.getString((numberOfAlerts == 1) ? R.string.notification_alert : R.string.notification_alerts),
							    r.getString(R.string.notification_latest),
							    timeTools.formatDateTime(app.tmm.localLastAlertTime, "???")) ;

						    alert = true ;
					    }
					    else
					    {
						    alert = false ;

						    subTextString = String.format("%s %s",
							    r.getString(R.string.notification_last_alert),
							    timeTools.formatDateTime(app.tmm.localLastAlertTime, "???")) ;

						    contentString = String.format(
							    "%s, %s",
							    r.getString(R.string.notification_no_alerts),
							    refreshString) ;

						    alertIconResourceId = R.drawable.app_icon_32 ;
					    }
				    }
				    else
				    {
					    ticker = String.format("%s %s",
						    r.getString(R.string.notification_new_alert),
						    timeTools.formatDateTime(app.tmm.dbLastAlertTime, "???")) ;

					    contentString = String.format(
						    "%s, %s ",
						    r.getString(R.string.notification_new_alert),
						    timeTools.formatDateTime(app.tmm.dbLastAlertTime, "???")) ;

					    subTextString = null ;
					    alert = true ;
				    }

				    if(app.mainActivity != null)
					    app.mainActivity.updateAlertStatus(alert,numberOfScans,numberOfAlerts) ;

				    iconResourceId = alertIconResourceId ;
			    }
			    else
			    {
				    contentString = r.getString(R.string.notification_not_active) ;
				    subTextString = "" ;
				    ticker = null ;
			    }

			    timeTools.sleep(150) ;


			    startLH = new Intent(this, LevActivity_Start.class) ;
			    TaskStackBuilder scb = TaskStackBuilder.create(this);
			    scb.addParentStack(LevActivity_Main.class) ;
			    scb.addNextIntent(startLH) ;
			    mainActivityIntent = scb.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

			    if (syncingLocations)
			    {
				    if (iconFrame < 0)
				    {
					    iconFrame = 0 ;
				    }
				    if (iconFrame >= 0)
				    {
					    // frames of the syncing animation
					    int[] icons =
						    {
							    R.drawable.app_icon_32_p1,
							    R.drawable.app_icon_32_p2,
							    R.drawable.app_icon_32_p3,
							    R.drawable.app_icon_32_p4,
							    R.drawable.app_icon_32_p5,
							    R.drawable.app_icon_32_p6,
							    R.drawable.app_icon_32_p7,
							    R.drawable.app_icon_32_p8
						    } ;

					    iconFrame++ ;
					    if (iconFrame >= 8)
						    iconFrame = 0;

					    int _frame ;

					    _frame = iconFrame ;

					    iconResourceId = icons[_frame] ;

					    new Thread(pollRunnable).start() ;
				    }


				    titleString = String.format("%s %s",
					    r.getString(R.string.app_name),
					    r.getString(R.string.story_syncing)) ;

			    }
			    else
			    {
				    iconFrame = -1;

				    titleString = String.format("%s %s%s",
					    r.getString(R.string.app_name),
					    r.getString(R.string.notification_is_active),
					    extraInfo) ;
			    }

			    Notification.Builder mBuilder = new Notification.Builder(getApplicationContext(), channelId) ;
			    mBuilder.setContentTitle(titleString);
			    mBuilder.setContentText(contentString);
			    mBuilder.setSmallIcon(iconResourceId);
			    mBuilder.setAutoCancel(true);
			    mBuilder.setTicker(ticker);
			    mBuilder.setOngoing(true);
			    mBuilder.setGroup(app.notificationGroup);
			    mBuilder.setSubText(subTextString);
			    mBuilder.setContentIntent(mainActivityIntent);

			    String infoString = String.format(app.numberLocale, "Build %d : %s", app.buildNumber, app.versionName) ;

			    ArrayList<GroupRow> groups = app.listGroups(functionId, false) ;
			    if(groups != null)
			    {
				    int groupN = groups.size() ;

				    String groupString = String.format(
					    app.locale,"%d %s:",
					    groupN,
					    r.getString((groupN == 1)?R.string.notification_group:R.string.notification_groups)) ;

				    String infoString2 ;

				    if (app.tmm.usePinCode)
				    {
					    String tp ;
					    if (app.tmm.isPinRequired())
						    tp = String.format("%s", r.getString(R.string.keypad_6_digit_pin_required)) ;
					    else
					    {
						    long mark = app.tmm.pinCodeEnteredTime+app.tmm.pinCodeValidDuration ;
						    String mt = timeTools.formatTime(mark,"HH:mm") ;
						    tp = String.format("%s %s", r.getString(R.string.notification_unlocked_until), mt) ;
					    }

					    infoString2 = String.format(
						    "%s\n%s %s\n%s\n%s",
						    refreshString, groupString,
						    cachedAddress,
						    infoString,
						    tp) ;
				    }
				    else
				    {
					    infoString2 = String.format(
						    "%s\n%s %s\n%s",
						    refreshString,
						    groupString,
						    cachedAddress,
						    infoString) ;
				    }

				    mBuilder.setStyle(new Notification.BigTextStyle().bigText(infoString2));

				    Notification notification = serviceNotification = mBuilder.build() ;

				    notificationManager.notify(notificationId, notification) ;
			    }
			    return ;
		    }

		    String functionId = String.format("%s.setNotificationService(%s): ", Lev_ThisApplication.class.getSimpleName(), traceFrom);
		    Resources r = LocaleHelper.appContext.getResources() ;
		    Intent startLH ;
		    PendingIntent mainActivityIntent;
		    String contentInfoString ;
		    String contentString ;
		    String titleString;

		    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE) ;

		    int selectedMinutesInt = (int)(app.tmm.refreshSeconds/60L) ;

		    String liveString = (selectedMinutesInt < 5 && app.tmm.refreshOptimising) ?
			    String.format(" %s", r.getString(R.string.notification_refresh_optimising)) : "" ;

		    if (app.settingsStore == null)
			    extraInfo = "" ;

		    String refreshString = String.format(
			    app.locale,"%s: %d %s%s",
			    r.getString(R.string.notification_refresh_rate),
			    selectedMinutesInt,
			    r.getString((selectedMinutesInt == 1)?R.string.notification_minute:R.string.notification_minutes),
			    liveString) ;

		    if(!app.tmm.registered)
		    {
			    contentInfoString = r.getString(R.string.notification_unregistered) ;
			    contentString = r.getString(R.string.notification_unregistered) ;
		    }
		    else if(app.tmm.active)
		    {
			    timeTools.nowMs() ;

			    int numberOfScans = app.dataManager.stories.getScanCount(app.accountId).intValue() ;

			    int numberOfAlerts = app.dataManager.stories.getAlertCount(app.accountId).intValue() ;

			    boolean alert ;
			    if(app.tmm.dbLastAlertTime == app.tmm.localLastAlertTime)
			    {
				    if(numberOfAlerts > 0)
				    {
					    contentInfoString = String.format(
						    app.locale,"%d %s",
						    numberOfAlerts,
						    r.getString((numberOfAlerts == 1) ? R.string.notification_alert : R.string.notification_alerts)) ;

					    subTextString = String.format("%s %s",
						    r.getString(R.string.notification_last_alert),
						    timeTools.formatDateTime(app.tmm.localLastAlertTime, "???")) ;

					    contentString = String.format(
						    app.locale,"%d %s, %s %s ",
						    numberOfAlerts,
						    r.getString((numberOfAlerts == 1) ? R.string.notification_alert : R.string.notification_alerts),
						    r.getString(R.string.notification_latest),
						    timeTools.formatDateTime(app.tmm.localLastAlertTime, "???")) ;

					    alert = true ;
				    }
				    else
				    {
					    contentInfoString = r.getString(R.string.notification_no_alerts) ;

					    alert = false ;

					    subTextString = String.format("%s %s",
						    r.getString(R.string.notification_last_alert),
						    timeTools.formatDateTime(app.tmm.localLastAlertTime, "???")) ;

					    contentString = String.format(
						    "%s, %s",
						    r.getString(R.string.notification_no_alerts),
						    refreshString) ;

					    alertIconResourceId = R.drawable.app_icon_32 ;
				    }
			    }
			    else
			    {
				    contentInfoString = String.format("%s %s",
					    r.getString(R.string.notification_new_alert),
					    timeTools.formatDateTime(app.tmm.dbLastAlertTime, "???")) ;

				    contentString = String.format(
					    "%s, %s ",
					    r.getString(R.string.notification_new_alert),
					    timeTools.formatDateTime(app.tmm.dbLastAlertTime, "???")) ;

				    subTextString = null ;
				    alert = true ;
				    ticker = contentInfoString ;
			    }

			    if(app.mainActivity != null)
				    app.mainActivity.updateAlertStatus(alert,numberOfScans,numberOfAlerts) ;

			    iconResourceId = alertIconResourceId ;
		    }
		    else
		    {
			    contentInfoString = r.getString(R.string.notification_not_active) ;
			    contentString = r.getString(R.string.notification_not_active) ;
		    }

		    timeTools.sleep(150) ;


		    startLH = new Intent(this, LevActivity_Start.class) ;
		    TaskStackBuilder scb = TaskStackBuilder.create(this);
		    scb.addParentStack(LevActivity_Main.class) ;
		    scb.addNextIntent(startLH) ;
		    mainActivityIntent = scb.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

		    if (syncingLocations)
		    {
			    if (iconFrame < 0)
			    {
				    iconFrame = 0 ;
			    }
			    if (iconFrame >= 0)
			    {
				    // frames of the syncing animation
				    int[] icons =
					    {
						    R.drawable.app_icon_32_p1,
						    R.drawable.app_icon_32_p2,
						    R.drawable.app_icon_32_p3,
						    R.drawable.app_icon_32_p4,
						    R.drawable.app_icon_32_p5,
						    R.drawable.app_icon_32_p6,
						    R.drawable.app_icon_32_p7,
						    R.drawable.app_icon_32_p8
					    } ;

				    iconFrame++ ;
				    if (iconFrame >= 8)
					    iconFrame = 0;

				    int _frame ;

				    _frame = iconFrame ;

				    iconResourceId = icons[_frame] ;

				    new Thread(pollRunnable).start() ;
			    }


			    titleString = String.format("%s %s",
				    r.getString(R.string.app_name),
				    r.getString(R.string.story_syncing)) ;

		    }
		    else
		    {
			    iconFrame = -1;

			    titleString = String.format("%s %s%s",
				    r.getString(R.string.app_name),
				    r.getString(R.string.notification_is_active),
				    extraInfo) ;
		    }

		    final NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(this) ;
		    compatBuilder.setSmallIcon(iconResourceId) ;
		    compatBuilder.setContentTitle(titleString) ;
		    compatBuilder.setContentText(contentString) ;
		    compatBuilder.setContentIntent(mainActivityIntent) ;
		    compatBuilder.setGroup(app.notificationGroup) ;
		    compatBuilder.setSubText(subTextString) ;
		    compatBuilder.setContentInfo(contentInfoString) ;
		    compatBuilder.setTicker(ticker) ;
		    compatBuilder.setOngoing(true) ;

		    // a new alert is announced once with the default sound and vibration
		    Lev_ThisApplication.TMMClass tmmState = app.tmm ;
		    long latestAlertMs = tmmState.dbLastAlertTime ;
		    boolean playAlertSound ;
		    if (latestAlertMs != tmmState.localLastNotifyTime)
		    {
			    String.format("%s.TMMClass.setLocal_LastAlertNotification_ms: ", "LevApplication") ;
			    tmmState.localLastNotifyTime = latestAlertMs ;
			    SharedPreferences.Editor editor = app.preferences.edit() ;
			    editor.putString("Local_LastAlertNotification_ms",
				    String.format(app.application.numberLocale, "%d", Long.valueOf(tmmState.localLastNotifyTime))) ;
			    editor.commit() ;
			    if (!app.tmm.muteNotifications)
			    {
				    compatBuilder.setDefaults(-1) ;
				    playAlertSound = true ;
			    }
			    else
			    {
				    compatBuilder.setDefaults(0) ;
				    playAlertSound = false ;
			    }
		    }
		    else
		    {
			    compatBuilder.setDefaults(0) ;
			    playAlertSound = false ;
		    }

		    String infoString = String.format(app.numberLocale, "Build %d : %s", app.buildNumber, app.versionName) ;

		    int groupN = app.listGroups(functionId, false).size() ;

		    String groupString = String.format(
			    app.locale,"%d %s:",
			    groupN,
			    r.getString((groupN == 1)?R.string.notification_group:R.string.notification_groups)) ;

		    String infoString2 ;

		    if (app.tmm.usePinCode)
		    {
			    String tp ;
			    if (app.tmm.isPinRequired())
				    tp = String.format("%s", r.getString(R.string.keypad_6_digit_pin_required)) ;
			    else
			    {
				    long mark = app.tmm.pinCodeEnteredTime+app.tmm.pinCodeValidDuration ;
				    String mt = timeTools.formatTime(mark,"HH:mm") ;
				    tp = String.format("%s %s", r.getString(R.string.notification_unlocked_until), mt) ;
			    }

			    infoString2 = String.format(
				    "%s\n%s %s\n%s\n%s",
				    refreshString, groupString,
				    cachedAddress,
				    infoString,
				    tp) ;
		    }
		    else
		    {
			    infoString2 = String.format(
				    "%s\n%s %s\n%s",
				    refreshString,
				    groupString,
				    cachedAddress,
				    infoString) ;
		    }

		    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle() ;
		    bigTextStyle.bigText(infoString2) ;
		    if (bigTextStyle != null)
		    {
			    compatBuilder.setStyle(bigTextStyle) ;
			    bigTextStyle.setBuilder(compatBuilder) ;
		    }

		    Notification notification = serviceNotification = compatBuilder.build() ;

		    notificationManager.notify(notificationId, notification) ;

		    if (playAlertSound)
		    {
			    // re-post the notification silently once the alert has played
			    new Thread(new Runnable()
			    {
				    @Override
				    public void run()
				    {
					    timeTools.sleep(2500) ;
					    compatBuilder.setDefaults(0) ;
					    serviceNotification = compatBuilder.build() ;
					    notificationManager.notify(notificationId, serviceNotification) ;
				    }
			    }).start() ;
		    }
	    }

	    public void setPlaceLeftDrawable(ToggleButton buttonView, String iconName)
	    {
		final String functionId = String.format("%s.setPlaceLeftDrawable: ", Lev_ThisApplication.class.getSimpleName());

		Drawable[] drawableList = buttonView.getCompoundDrawables() ;
		Resources r = LocaleHelper.appContext.getResources() ;

			    if (iconName != null)
			    {
				try
				{
					if (iconName.length() != 0)
					{
						int id = r.getIdentifier(iconName, "drawable", app.appPackage);
						if (id > 0)
						{
							buttonView.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(r, id, null), drawableList[1], drawableList[2], drawableList[3]);
							return ;
						}
					}
				}

				catch (Exception ex)
				{
					app.logException(functionId, ex, null) ;
				}
			}

			int id = R.drawable.map_geofence_32 ;
			buttonView.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(r, id, null), drawableList[1], drawableList[2], drawableList[3]);
	    }


// user treatment of data

	    public RowRecord newStoryEvent(Long placeDate)
	    {
		    final String functionId = String.format("%s.NewStoryEvent: ", Lev_ThisApplication.class.getSimpleName()) ;

		    long eventDate_ms = timeTools.nowMs() ;
		    Timestamp eventDate_formatted = new Timestamp(eventDate_ms) ;
		    RowRecord newEntry = null ;
		    String text ;

		    try {
			    text = app.dataManager.members.findMemberLabel(placeDate, app.tmm.tmmId) ;
			    if ((text != null) && (text.length() > 0))
			    {
				    Long userDate = app.dataManager.members.findRegGroupMemberId(placeDate, app.tmm.tmmId) ;
				    if (userDate != null)
				    {
					    StoryEventsTable stories = app.dataManager.stories ;
					    newEntry = new RowRecord(stories) ;
					    newEntry.id = null ;
					    newEntry.isNew = true ;
					    newEntry.createdDate = eventDate_formatted ;
					    newEntry.createdMs = eventDate_ms ;
					    newEntry.serverId = null ;
					    newEntry.ownerId = (long) app.tmm.tmmId ;
					    newEntry.title = text ;
					    newEntry.originalTitle = text ;
					    newEntry.eventDate = userDate ;
					    newEntry.originalEventDate = userDate ;
					    newEntry.anonymous = 0L ;

					    newEntry.displayText = formatStoryEventText(newEntry) ;
					    newEntry.note = null ;
					    newEntry.modifiedDate = eventDate_formatted ;
					    newEntry.modifiedMs = eventDate_ms ;
					    newEntry.placeDate = placeDate ;
					    newEntry.locationName = null ;
					    newEntry.latitude = null ;
					    newEntry.longitude = null ;
					    newEntry.accuracy = null ;
					    newEntry.comment = null ;
					    newEntry.link = null ;
					    newEntry.syncMs = eventDate_ms;
					    newEntry.syncId = null ;
					    newEntry.remoteId = null ;
					    newEntry.remoteDate = null ;

					    newEntry.modifiedBy = (long) app.tmm.tmmId ;
					    newEntry.sortMs = eventDate_ms ;
					    newEntry.eventTimestamp = eventDate_formatted ;
					    newEntry.deleted = false ;
				    }
			    }
		    }
		    catch (Exception ex)
		    {
			    app.logException(functionId, ex, null) ;
		    }

		    return (newEntry) ;
	    }



    public String currentPath;
    public LevActivity_Main activity;

    public int colorGrey05;
    public int colorAgeBlue;
    public int colorAgeOrange;
    public int colorAgeRed;
    public int colorYellow;
    public int colorHighlight;

    public ArrayList<GroupRow> allMyGroups;
    public ArrayList<GroupRow> activeGroups;


    public boolean isForeground;

    public boolean isCompleted;


    public List<PlaceRecord2> myPlaces;
    public boolean locationEnabled;
    public boolean showFullFlags;

    public int getIntervalForDuration(Long duration2) {
        if (duration2 == null) {
            return this.colorGrey05;
        }
        long duration = this.clock.millisSince(duration2) / 1000L;
        if (duration >= 0) {
            // Positive.
            if (duration <= 300) {        //   <= 5 min
                return colorAgeBlue;
            } else if (duration <= 900) { //   <=15 min
                return colorAgeGreen;
            } else if (duration <= 3600) {//   <=60 min
                return colorAgeOrange;
            } else if (duration <= 172800) {//<=48 hours
                return colorAgeRed;
            } else {
                return this.colorGrey05; //>=   2 days
            }
        } else {
            return this.colorWhite; // negative age
        }
    }

    public void showSnackbar(int resourceThis, int resourceIcon, int resourceImage) {
        String.format("%s.showSnackbar: ", "Lev_ThisApplication");
        if (this.app.activity == null) {
            return;
        }
        if (this.app.rootView == null) {
            return;
        }
        Resources resources = DebugLog.context.getResources();
        Drawable thisIcon = ResourcesCompat.getDrawable(resources, resourceIcon, null);
        Drawable thisImage = ResourcesCompat.getDrawable(resources, resourceImage, null);
        String TAG = String.format("%s.showSnackbar: ", "Lev_ThisApplication");
        if (this.app.activity == null) {
            return;
        }
        if (this.app.rootView == null) {
            return;
        }
        String text = resources.getString(resourceThis);
        this.app.activity.runOnUiThread(new PlotTask(this,
                text,
                TAG,
                resourceThis,
                5000, thisImage, thisIcon
        ));
    }

    public boolean setRequiredOrientation(String caller, AppCompatActivity activity) {
        String.format("%s.SetRequiredOrientation(%s): ", "Lev_ThisApplication", caller);
        if (activity == null) {
            return false;
        }
        this.app.loadDisplayMetrics(activity);
        this.app.currentPath = this.app.getPreferenceString("lp_screenorientation", this.app.screenOrientation);
        if (this.app.isLargeScreen() && !this.app.isTabletLayout()) {
            int requiredOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            activity.setRequestedOrientation(requiredOrientation);
            return true;
        }
        if (this.app.app.currentPath.equals("Portrait")) {
            if (this.app.app.displayMetrics == null) {
                this.app.loadDisplayMetrics(this.app.app.activity);
            }
            DisplayMetrics metrics = this.app.app.displayMetrics;
            boolean isPortrait = metrics.widthPixels <= metrics.heightPixels;
            if (!isPortrait) {
                int requiredOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                activity.setRequestedOrientation(requiredOrientation);
                return true;
            }
        }
        if (this.app.currentPath.equals("Landscape")) {
            int requiredOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            activity.setRequestedOrientation(requiredOrientation);
        }
        if (this.app.currentPath.equals("Portrait")) {
            int requiredOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            activity.setRequestedOrientation(requiredOrientation);
        }
        if (this.app.app.currentPath.equals("Sensor")) {
            int requiredOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
            activity.setRequestedOrientation(requiredOrientation);
        }
        return false;
    }

    public void loadDisplayMetrics(AppCompatActivity activity) {
        String TAG = "Lev_ThisApplication".concat(".getDisplayMetrics: ");
        if (activity == null) {
            return;
        }
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            this.app.displayMetrics = metrics;
        } catch (Exception e) {
            this.app.logError(TAG, e, null);
            this.app.displayMetrics = null;
        }
    }

    public class SendSmsRunnable implements Runnable {
        public String phoneNumber;
        public String messageText;

        @Override
        public void run() {
            String TAG = "Lev_ThisApplication".concat(".Runnable_Send_SMS.run(): ");
            try {
                SmsManager sms = SmsManager.getDefault();
                sms.sendTextMessage(this.phoneNumber, null, messageText, null, null);
            } catch (Exception e) {
                app.logError(TAG, e, null);
            }
        }

        public SendSmsRunnable(String phoneNumber1, String messageText1) {
            phoneNumber = phoneNumber1;
            messageText = messageText1;
        }
    }

    public void syncGroupPlacesFromDb(data.GroupCursor groups) {
        String TAG = String.format("%s.SyncGroupPlaces_FromDB: ", "Lev_ThisApplication");
        if (groups != null) {
            try {
                groups.load();
                int total = groups.ids.length;
                if (total > 0) {
                    PlaceRecord2 placeRecord = new PlaceRecord2(this.app.dataManager.places);
                    PlaceColumnIndexes placeReader = new PlaceColumnIndexes(groups.reader);

                    for (int idx = 0; idx < total; idx++) {
                        placeRecord.fill(placeReader, groups);
                        this.app.dataManager.places.save(placeRecord);
                        groups.advance();
                        if (groups.cursor.isAfterLast()) {
                            break;
                        }
                    }
                    this.app.isPolling = false;
                }
            } catch (Exception e) {
                this.app.logError(TAG, e, null);
            }
        }
    }

    public boolean updateMyPlacesInOutStatus(String caller) {
        boolean hasChanged = false;
        String TAG = String.format("%s.UpdateMyPlacesInOutStatus(%s): ", "Lev_ThisApplication", caller);
        if (this.myPlaces == null || !this.isPolling) {
            this.app.loadMyActivePlaces();
        }
        List<PlaceRecord2> places = this.myPlaces;
        if (places == null) {
            return false;
        }
        int total = places.size();
        try {
            LogEntry location = this.app.currentLocation;
            DistanceCalculator distanceCalculator = new DistanceCalculator(this.app);
            hasChanged = false;

            for (int idx = 0; idx < total; idx++) {
                PlaceRecord2 place = this.myPlaces.get(idx);
                if (place == null) {
                    continue;
                }
                double dist = distanceCalculator.distanceKm(place.latitude, place.longitude, location.latitude, location.longitude);
                place.distanceKm = dist;
                double distancemeters = 1000.0 * dist;
                long inOutState = place.inOutState == null ? -1L : place.inOutState;

                if (inOutState == 1L) {
                    // leaving needs the place radius plus the location's margin
                    boolean isPlaceOUT = distancemeters > place.radius + location.accuracy;
                    if (isPlaceOUT) {
                        place.entryTime = null;
                        place.exitTime = location.timestamp;
                        place.inOutState = 0L;
                        this.dataManager.places.update(place);

                        Long flags = this.dataManager.groups.getFlags(place.regGroupId);
                        if (flags == null) {
                            String format = "OUT event: Group flags NOT FOUND for RegGroupID %d , Place %d %s will be deleted";
                            this.app.logMessage(TAG, String.format(this.app.logFormat, format, place.regGroupId, place.placeId, place.placeLabel), null, null);
                            this.deletePlace(place.placeId);
                            continue;
                        }
                        boolean alarm = isFlagSet(flags.intValue(), 12);
                        if (!alarm) {
                            continue;
                        }
                        insertGroupPlaceInOutStoryEvent(place);
                        hasChanged = true;
                        continue;
                    }
                    continue;
                }
                else if (distancemeters < place.radius && place.radius > location.accuracy) {

                    place.entryTime = location.timestamp;
                    place.exitTime = null;
                    place.inOutState = 1L;
                    this.dataManager.places.update(place);
                    Long flags = this.dataManager.groups.getFlags(place.regGroupId);
                    if (flags == null) {
                        String error = "IN event: Group flags NOT FOUND for RegGroupID %d , Place %d %s will be deleted";
                        this.app.logMessage(TAG, String.format(this.app.logFormat, error, place.regGroupId, place.placeId, place.placeLabel), null, null);
                        this.deletePlace(place.placeId);
                        continue;
                    }

                    boolean alarm = isFlagSet(flags.intValue(), 12);
                    if (!alarm) {
                        continue;
                    }
                    insertGroupPlaceInOutStoryEvent(place);

                    hasChanged = true;
                    continue;
                }

            }
        } catch (Exception e) {
            this.app.logError(TAG, e, null);
        }
        return hasChanged;
    }

    public final int getEventTextDrawableId(RowRecord eventRecord)
    {
        int imageId = 0;
        String TAG = String.format("%s.getEventTextDrawableID: ", "Lev_ThisApplication");
        try {
            Long eventType = eventRecord.eventType;
            if (eventType == null)
                return 0;

            switch (eventType.intValue()) {
                case 112:
                    imageId = R.drawable.smartphone_fd_22;
                    return imageId;

                case 113:
                case 151:
                    imageId = R.drawable.smartphone_mov_22;
                    return imageId;

                case 191:
                    return R.drawable.speech_bubble_info_32;

                case 251:
                    return R.drawable.task_action_photo_tile_24;

                case 116:
                    return R.drawable.event_panic_on_red_oct_48;

                case 117:
                    return R.drawable.event_panic_off_blue_oct_48;

                case 118: {
                    DeviceBase.BatteryState deviceState = this.app.device.new BatteryState();
                    // the level is parsed from the event text once and kept on the record
                    if (eventRecord.batteryLevel == null) {
                        eventRecord.batteryLevel = (long) getPercentFromBatteryEventText(eventRecord.eventText);
                    }
                    int batteryImageId = deviceState.levelIndex(eventRecord.batteryLevel.intValue());
                    imageId = toggleIcons.batteryIcons[batteryImageId];
                    return imageId;
                }

                case 119: {
                    DeviceBase.BatteryState deviceState = this.app.device.new BatteryState();
                    if (eventRecord.batteryLevel == null) {
                        eventRecord.batteryLevel = (long) getPercentFromBatteryEventText(eventRecord.eventText);
                    }
                    int batteryImageId2 = deviceState.stateIndex(eventRecord.batteryLevel.intValue());
                    imageId = toggleIcons.batteryIcons[batteryImageId2];
                    return imageId;
                }

                case 120:
                    imageId = toggleIcons.getIconForId(eventRecord.deviceId, R.drawable.emoji_unknown_blue_pad_48);
                    return imageId;

                case 121:
                case 137:
                    return R.drawable.speech_bubble_32;

                case 123:
                    return R.drawable.appopen_32;
                case 124:
                    return R.drawable.appclose_32;
                case 125:
                    return R.drawable.applogoff_32;
                case 129:
                    return R.drawable.offline_32;
                case 130:
                    return R.drawable.online_32;
                case 131:
                    return R.drawable.member_pending_32;
                case 132:
                    return R.drawable.member_denied_32;
                case 133:
                case 135:
                    return R.drawable.member_accepted_32;
                case 134:
                    return eventRecord.batteryLevel == null
                            ? R.drawable.contact_removed_32
                            : R.drawable.member_removed_32;
                case 136:
                    return R.drawable.house2_add_32;
                case 138:
                    return R.drawable.coins24;

                case 152:
                    return R.drawable.screen_on_24;
                case 153:
                    return R.drawable.screen_off_24;
                case 154:
                    return R.drawable.activity_catch_24;
                case 155:
                    return R.drawable.min_max_24;

                case 231:
                    return R.drawable.task_action_start_tile_24;
                case 232:
                    return R.drawable.task_action_cancel_tile_24;
                case 233:
                    return R.drawable.task_action_near_place_tile_24;
                case 234:
                    return R.drawable.task_action_progress1_tile_24;
                case 235:
                    return R.drawable.task_action_progress2_tile_24;
                case 236:
                    return R.drawable.task_action_progress3_tile_24;
                case 237:
                    return R.drawable.task_action_complete_tile_24;
                case 238:
                    return R.drawable.task_action_est_complete_tile_24;
                case 253:
                    return R.drawable.task_action_string_tile_24;
                case 254:
                    return R.drawable.task_action_double_tile_24;
                case 255:
                    return R.drawable.task_action_long_tile_24;
                default:
                    break;

            }
            return imageId;
        } catch (Exception e) {
            this.app.logError(TAG, e, null);
            return imageId;
        }
    }

    public final int getPercentFromBatteryEventText(String activityRecord) {
        String TAG = String.format("%s.getPercentFromBatEventText: ", "Lev_ThisApplication");
        if (activityRecord == null) {
            return 0;
        }
        String activityRecord2 = activityRecord.trim();
        int pos = activityRecord2.length();
        if (pos == 0) {
            return 0;
        }
        if (!activityRecord2.endsWith("%")) {
            return 0;
        }
        int percent = 0;
        try {
            // the three characters before the trailing '%'
            percent = Integer.parseInt(activityRecord2.substring(pos - 4, pos - 1).replace("y", "")
                                .replace("g", "").trim());
        } catch (Exception e) {
            this.app.logError(TAG, e, null);
        }
        return percent;
    }

    public ArrayList<GroupRow> getMyActiveGroupRegisterPrivacyGroups(String whoCalled, boolean includeHiddenPrivate)
    {
        String TAG = String.format("(%s).%s.getMyActiveGroupRegisterPrivacyGroups: ", whoCalled, "Lev_ThisApplication");
        synchronized (this) {
            try {
                if (this.activeGroups == null) {
                    this.groupsLoaded = false;
                }
                if (this.allMyGroups == null) {
                    this.groupsLoaded = false;
                }
                if (!this.groupsLoaded) {

                    ArrayList<GroupRow> activeGroups2b = new ArrayList<>();
                    ArrayList<GroupRow> allMyGroups2b = new ArrayList<>();
                    GroupRow groupRecord;
                    GroupRegisterTable2 groupTable = this.app.dataManager.groups;
                    if (groupTable != null) {
                        Cursor idCursor = groupTable.query(" (AmIPending = 0)", "RegGroupID ASC", null);

                        idCursor.moveToFirst();
                        int total = idCursor.getCount();
                        if (total <= 0) {
                            this.app.hasZeroGroups = true;
                        } else {

                            this.app.hasZeroGroups = false;
                            this.app.prefs.edit().putBoolean("HasZeroGroups", this.app.hasZeroGroups).commit();
                            if (idCursor.moveToFirst()) {
                                try {
                                    if (idCursor.moveToFirst()) {
                                        StringBuilder groupNames = new StringBuilder();
                                        StringBuilder groupIdNumber = new StringBuilder();

                                        for (int idx = 0; idx < total; idx++) {
                                            groupRecord = groupTable.readGroup(idCursor);

                                            if (isGroupActive(groupRecord)) {
                                                Long deviceId = this.app.dataManager.locations.findDeviceId(groupRecord.groupId);
                                                if (deviceId != null)
                                                {
                                                    groupRecord.deviceId = deviceId;
                                                }
                                                activeGroups2b.add(groupRecord);
                                                if (groupNames.length() > 0) {
                                                    groupNames.append(", ");
                                                }
                                                groupNames.append(groupRecord.groupName);
                                                if (groupIdNumber.length() > 0) {
                                                    groupIdNumber.append(", ");
                                                }
                                                groupIdNumber.append(groupRecord.groupId);
                                            }
                                            allMyGroups2b.add(groupRecord);
                                            if (!idCursor.moveToNext()) {
                                                break;
                                            }
                                        }
                                        this.cachedAddress = String.format("%s", groupNames.toString());
                                        this.app.setGroupIdsString(groupIdNumber.toString());
                                    }
                                } catch (Exception e) {
                                    this.app.logError(TAG, e, null);
                                }
                            }
                        }
                    }
                    this.activeGroups = activeGroups2b;
                    this.allMyGroups = allMyGroups2b;
                    this.savePrivacyGroups(TAG, allMyGroups2b);
                    this.groupsLoaded = true;
                }
            } catch (Exception e) {
                this.app.logError(TAG, e, null);
            }
            if (!includeHiddenPrivate)
                return this.activeGroups;
            else
                return this.allMyGroups;
        }
    }

    public void loadMyActivePlaces() {
        String TAG = String.format("%s.getMyActivePlaces: ", "Lev_ThisApplication");
        try {
            GroupPlacesTable placeTable = this.app.dataManager.places;
            if (placeTable != null) {
                this.myPlaces = new ArrayList<PlaceRecord2>();
                Cursor idCursor = placeTable.query(" (PlaceDisabled = 0)", null, null);
                idCursor.moveToFirst();
                int total = idCursor.getCount();
                if (total <= 0) {
                    // with no places, stay unloaded unless the table matches the registration's snapshot
                    if (this.app.registration.savedMaxTime > 0L)
                    {

                        long lastChanged    = placeTable.maxTime(null);
                        long firstChanged   = placeTable.minTime();
                        Registration registration = this.app.registration;
                        if (lastChanged != registration.savedMaxTime || firstChanged != registration.savedMinTime)
                        {
                            return;
                        }

                    }
                }
                else
                {
                    if (!idCursor.moveToFirst()) {
                        return;
                    }
                    try {
                        boolean hasInOutState = idCursor.moveToFirst();
                        if (hasInOutState) {
                            for (int idx = 0; idx < total; idx++) {
                                PlaceRecord2 value1 = placeTable.readRow(idCursor);
                                this.myPlaces.add(value1);
                                if (!idCursor.moveToNext()) {
                                    break;
                                }
                            }
                        }

                    } catch (Exception e) {
                        this.app.logError(TAG, e, null);
                    }
                }
                this.isPolling = true;
            }
        } catch (Exception e) {
            this.app.logError(TAG, e, null);
        }
    }

    /**
     * Stores the group ids as "0" followed by the ids hidden from location
     * and "1" followed by the other ids, one id per line.
     */
    public void savePrivacyGroups(String caller, ArrayList<GroupRow> arrayList) {
        String TAG = String.format("%s.getMyLocationPrivacyGroups:(%s) ", "Lev_ThisApplication", caller);
        Long flags;
        int total = arrayList.size();
        StringBuilder ids0 = new StringBuilder();
        StringBuilder ids1 = new StringBuilder();
        StringBuilder result =  new StringBuilder();
        try {
            GroupRow groupRecord;
            boolean hasLocationAccess = this.app.hasLocationAccess();
            for (int idx = 0; idx < total; idx++) {
                groupRecord = arrayList.get(idx);
                if (groupRecord == null) {
                    continue;
                }
                flags = groupRecord.flags;
                boolean isPublic = flags == null;
                if (!isPublic) {
                    isPublic = !isFlagSet(flags.intValue(), 4);
                }
                if (!hasLocationAccess && !isPublic) {
                    ids0.append("\n");
                    ids0.append(String.format(this.app.logFormat, "%d", groupRecord.groupId));
                } else {
                    ids1.append("\n");
                    ids1.append(String.format(this.app.logFormat, "%d", groupRecord.groupId));
                }
            }
            if (ids0.length() > 0) {
                result.append("0");
                result.append(ids0);
            }

            if (ids1.length() > 0) {
                if(ids0.length()>0)
                {
                    result.append("\n");
                }
                result.append("1");
                result.append(ids1);
            }
            Lev_ThisApplication base = this.app;
            String value = result.toString();
            String.format("%s.SetPrivacyGroups: ", "LevApplication");
            base.privacyGroups = value;
            SharedPreferences.Editor editor = base.storage.prefs.edit();
            editor.putString("PrivacyGroups", base.privacyGroups);
            editor.commit();

        } catch (Exception e) {
            this.app.logError(TAG, e, null);
        }
    }

    //----------------------------------------------------------------------------------------------
    // Constants
    //----------------------------------------------------------------------------------------------

    public static final Double appVersion = 4.7;

    //----------------------------------------------------------------------------------------------
    // State
    //----------------------------------------------------------------------------------------------

    public Lev_ThisApplication.LocatedDevice previousState;
    public Lev_ThisApplication.LocatedDevice currentState;
    public String openAppGroupStoryAction;
    public int colorPurple2;
    public List<PlaceRecord2> places;
    public AppResources toggleIcons;

    // Flags for the app variant, derived from the package name
    public boolean isVariantApp = false;
    public boolean isServiceImprovementApp = false;
    public boolean isWellbeingApp = false;
    public boolean isElderlyCareApp = false;
    public boolean isTrustedTransportApp = false;
    public boolean isDriverApp = false;
    public boolean isDemoHubToolsApp = false;
    public boolean isFeatureVariant = false;

    public long clientTaskTemplateLastDeleteMs;
    public Flags dbHelper, dbSource; // dbSource: the monitor's name (LevDatabase state)
    public SqliteStore dataManager;
    public SqliteStore logTables;
    public NotificationHelper notificationHelper;
    public int newGroupCount;
    public int lastTermsOfService;
    public int lastPrivacyPolicy;
    public int tbLastTermsOfService;
    public int tbLastPrivacyPolicy;
    public long lastMapNoPublicTracksMs;
    public boolean isRooted;
    public boolean isUnitsKilometersPerHour;
    public boolean isUnitsMilesPerHour;
    public boolean isUnitsMetric;
    public boolean isUnitsMilesMeters;
    public boolean isUnitsMilesYards;
    public boolean isUnitsMilesFeet;
    public boolean isUnitsCelsius;
    public boolean isUnitsFahrenheit;
    public boolean firstClickContacts;
    public boolean firstClickSensors;
    public boolean firstClickTasks;
    public boolean isAppStarted;
    public boolean firstDataUpdate;
    public long uptimeAtStart;
    public int appUid;

    /** Builds the story text for a task event, adding the localized task status. */
    public final String getReformedStoryEventTextTask(RowRecord event)
    {
        String logMsg = String.format("%s.getReformedStoryEventTextTask: ", "Lev_ThisApplication");
        Resources res = DebugLog.context.getResources();
        DebugLog.logEnter(logMsg);
        String text;
        try
        {
            int eventType = event.type.intValue();
            if (eventType != 221)
            {
                if (eventType != 222)
                {
                    switch (eventType)
                    {
                        case 201:
                            return String.format("%s\n%s", event.text, res.getString(R.string.tasks_new));
                        case 202:
                            return String.format("%s\n%s", event.text, res.getString(R.string.tasks_updated));
                        case 203:
                            return String.format("%s\n%s", event.text, res.getString(R.string.tasks_deleted));
                        case 204:
                        case 205:
                        case 206:
                        case 207:
                            break;
                        default:
                            switch (eventType)
                            {
                                default:
                                    break;
                            }
                            break;
                    }
                    text = event.text;
                }
                else
                {
                    text = String.format("%s\n%s", event.text, res.getString(R.string.tasks_late));
                }
            }
            else
            {
                text = String.format("%s\n%s", event.text, res.getString(R.string.tasks_due));
            }
        }
        catch (Exception e)
        {
            app.logException(logMsg, e, null);
            text = "";
        }
        return text;
    }

    /** Attaches the application context. */
    @Override()
    public void attachBaseContext(Context context)
    {
        // the app's context in its preferred locale, also kept for the static callers (LocaleHelper.appContext)
        appContext = context = LocaleHelper.onAttach(context, "Lev_ThisApplication");
        super.attachBaseContext(DebugLog.wrapContext(context, "Lev_ThisApplication".concat(".onAttach: ")));
    }

    public void gotoAppSettings(final AppCompatActivity parent)
    {
        String logMsg = String.format("%s.gotoAppSettings: ", "Lev_ThisApplication");
        DebugLog.logAction(app, logMsg, logMsg, "action gotoAppSettings", Lev_ThisApplication.actionLogLevel);
        try
        {
            Intent settingsIntent = new Intent();
            settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            settingsIntent.setData(Uri.fromParts("package", app.appPackageName, null));
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            parent.startActivity(settingsIntent);
        }
        catch(Exception e)
        {
            app.logException(logMsg, e, null);
        }
    }

    public void gotoAppSettingsIgnoreBatteryOptimisation(final AppCompatActivity parent)
    {
        String logMsg = String.format("%s.gotoAppSettingsIgnoreBatteryOptimisation: ", "Lev_ThisApplication");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            DebugLog.logAction(app, logMsg, logMsg, "action gotoAppSettingsIgnoreBatteryOptimisation INVALID below API 23 M", Lev_ThisApplication.actionLogLevel);
        }
        else {
            try {
                app.log(logMsg, "action gotoAppSettingsIgnoreBatteryOptimisation", Lev_ThisApplication.actionLogLevel, logMsg.hashCode());
                Intent intent = new Intent();
                app.log(logMsg, "action gotoAppSettings", Lev_ThisApplication.actionLogLevel, logMsg.hashCode());
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                parent.startActivity(intent);
            } catch (Exception e) {
                app.logException(logMsg, e, null);
            }
        }
    }

    public void killAlarm()
    {
        String logMsg = "Lev_ThisApplication".concat(".killAlarm: ");
        try
        {
            AlarmManager alarmManager = (AlarmManager) (getApplicationContext().getSystemService(Lev_ThisApplication.ALARM_SERVICE));
            if (null != alarmManager)
            {
                PendingIntent intent = pendingIntent;
                if (null != intent)
                {
                    alarmManager.cancel(intent);
                }
            }
        }
        catch (Exception e)
        {
            app.logException(logMsg, e, null);
        }
    }

    public SSLSocketFactory newSSLSocketFactory()
    {
        // Lev_ThisApplication.newSSLSocketFactory
        SSLSocketFactory sslFactory;
        InputStream keyStream = null;
        final char[] trustPass = keystorePassword.toCharArray();
        final char[] keyStorePass = keystorePassword.toCharArray();

        try
        {
            KeyStore keyStoreKeys = KeyStore.getInstance("BKS");

            // The bundled store depends on the platform's BKS support

            int key_resid;
            if      (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) key_resid = R.raw.bks_levgatewaypg2021comodo_truststore;
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) key_resid = R.raw.bks_levgatewaypg;
            else                                                                  key_resid = R.raw.bks_v1_levgatewaypg;
            keyStream = appContext.getResources().openRawResource(key_resid);
            keyStoreKeys.load(keyStream, trustPass);

            // KeyManagerFactory for client certificate

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStoreKeys, keyStorePass);

            // TrustManagerFactory

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStoreKeys);

            // SSL Context

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagerFactory.getKeyManagers(), tmf.getTrustManagers(), new SecureRandom());

            // SSL Factory

            sslFactory = sslContext.getSocketFactory();

        } catch(Exception e) {
            e.printStackTrace();
            sslFactory = null;
        }

        return sslFactory;
    }

    /** Report on root status. */
    public boolean rootCheck(String reason)
    {
        String logLabel = String.format("%s.rootCheck: (%s) ", "Lev_ThisApplication", reason);

        try
        {
            RootBeer checker = new RootBeer(DebugLog.context);
            checker.setLogging(true);
            QLog.LOGGING_LEVEL = 5;
            app.isRooted = checker.isRooted();
            Lev_ThisApplication application = app;
            if (application.isRooted)
            {
                application.log(logLabel, "Device is ROOTED", null, null);
            }
        }
        catch (Exception e)
        {
        }

        return app.isRooted;
    }

    public void setAlarm()
    {
        String logMsg = "Lev_ThisApplication".concat(".setAlarm: ");
        try
        {
            killAlarm();
            AlarmManager alarmManager = (AlarmManager) (getApplicationContext().getSystemService(Lev_ThisApplication.ALARM_SERVICE));
            pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, Lev_AlarmReceiver.class), 0);
            RegistrationState state = app.registrationState;
            long intervalMs = state.alarmIntervalMs;
            if (state.alarmIntervalLimited)
            {
                // Intervals below five minutes are replaced by the fallback interval
                if (intervalMs < 300000L)
                {
                    intervalMs = app.registrationState.fallbackAlarmIntervalMs;
                }
            }
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.M)
            {
                Lev_ThisApplication base = app;
                base.powerManager.isIgnoringBatteryOptimizations(base.packageName);
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervalMs, pendingIntent);
            }
            else if (sdk >= Build.VERSION_CODES.KITKAT)
            {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervalMs, pendingIntent);
            }
            else
            {
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervalMs, pendingIntent);
            }
        }
        catch (Exception e)
        {
            app.logException(logMsg, e, null);
        }
    }

    /** Called on startup. */
    @Override()
    public void onCreate()
    {
        super.onCreate();
        setTheme(R.style.AppTheme); // views inflated with the app's own context (the start screen's) take the app theme too
        createStores();
        String logLabel = "Lev_ThisApplication".concat(".onCreate: ");
        Context context = DebugLog.context;
        Resources res = context.getResources();
        DebugLog.getLocale(logLabel);
        app.locale = DebugLog.getLocale(logLabel);
        app.language = app.locale.getLanguage();
        app.country = app.locale.getCountry();
        app.appLabel = getApplicationInfo().loadLabel(getPackageManager()).toString();

        new ActivityTracker(this, app);

        try
        {
            DebugLog.logExit(logLabel);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }

            app.rootCheck(logLabel);

            sslSocketFactory = newSSLSocketFactory();
            socketFactory = getSocketFactory();

            app.isAppStarted = true;
            app.newGroupCount = app.getIntPref("NewGroupCount", app.newGroupCount);
            app.hasZeroGroups = app.getBooleanPref("HasZeroGroups", true);
            app.firstDataUpdate = app.getBooleanPref("FirstDataUpdate", app.firstDataUpdate);
            app.firstClickMembers = app.getBooleanPref("FirstClickMembers", app.firstClickMembers);
            app.firstClickStory = app.getBooleanPref("FirstClickStory", app.firstClickStory);
            app.firstClickMap = app.getBooleanPref("FirstClickMap", app.firstClickMap);
            app.firstClickContacts = app.getBooleanPref("FirstClickContacts", app.firstClickContacts);
            app.firstClickSensors = app.getBooleanPref("FirstClickSensors", app.firstClickSensors);
            app.firstClickTasks = app.getBooleanPref("FirstClickTasks", app.firstClickTasks);
            app.lastTermsOfService = app.getIntPref("LastTermsOfService", app.lastTermsOfService);
            app.lastPrivacyPolicy = app.getIntPref("LastPrivacyPolicy", app.lastPrivacyPolicy);
            app.tbLastTermsOfService = app.getIntPref("tbLastTermsOfService", app.tbLastTermsOfService);
            app.tbLastPrivacyPolicy = app.getIntPref("tbLastPrivacyPolicy", app.tbLastPrivacyPolicy);
            app.lastTermsOfServiceConsentMs = app.getLongPref("LastTermsOfServiceConsent_ms", app.lastTermsOfServiceConsentMs);
            app.lastPrivacyPolicyConsentMs = app.getLongPref("LastPrivacyPolicyConsent_ms", app.lastPrivacyPolicyConsentMs);
            app.lastLocationConsentMs = app.getLongPref("LastLocationConsent_ms", app.lastLocationConsentMs);
            app.lastTermsOfServiceDenyMs = app.getLongPref("LastTermsOfServiceDeny_ms", app.lastTermsOfServiceDenyMs);
            app.lastPrivacyPolicyDenyMs = app.getLongPref("LastPrivacyPolicyDeny_ms", app.lastPrivacyPolicyDenyMs);
            app.lastLocationDenyMs = app.getLongPref("LastLocationDeny_ms", app.lastLocationDenyMs);
            app.lastNetworkProblemMs = app.getLongPref("LastNetworkProblem_ms", app.lastNetworkProblemMs);
            app.lastMapNoPublicTracksMs = app.getLongPref("LastMapNoPublicTracks_ms", app.lastMapNoPublicTracksMs);
            app.clientTaskTemplateLastDeleteMs = app.getLongPref("ClientTaskTemplateLastDelete_ms", app.clientTaskTemplateLastDeleteMs);

            previousState = new Lev_ThisApplication.LocatedDevice();
            Lev_ThisApplication.LocatedDevice device = new Lev_ThisApplication.LocatedDevice();
            currentState = device;
            locatedDevice = device;
            app.session.userId = device.tmmId = settings.tmmId; // the registered TMM_ID, as the tables compare it with a row's
            loadMotionLabels(device.motionLabels, res); // this device's motion state names (the activity report, the motion log)

            device.motionState.firstMotionTodayMs = app.getLongPref("Event_FirstMotionToday_ms", 0L);
            locatedDevice.motionState.screenOnWarningMs = app.getLongPref("Event_ScreenOnWarning_ms", 0L);
            locatedDevice.motionState.screenOffAfterWarningMs = app.getLongPref("Event_ScreenOffAfterWarning_ms", 0L);

            locatedDevice.batteryState.percent = app.getIntPref("prev_bat_percent", 0);
            locatedDevice.batteryState.status = app.getIntPref("prev_bat_status", 0);

            registrationState.screenOnMs = app.getLongPref("ScreenOn_ms", 0L);
            registrationState.screenOffMs = app.getLongPref("ScreenOff_ms", 0L);
            registrationState.userPresentMs = app.getLongPref("UserPresent_ms", 0L);

            app.isUnitsKilometersPerHour = app.getBooleanPref("isUnitsKilometersPerHour", app.isUnitsKilometersPerHour);
            app.isUnitsMilesPerHour = app.getBooleanPref("isUnitsMilesPerHour", app.isUnitsMilesPerHour);
            app.isUnitsMetric = app.getBooleanPref("isUnitsMetric", app.isUnitsMetric);
            app.isUnitsMilesMeters = app.getBooleanPref("isUnitsMilesMeters", app.isUnitsMilesMeters);
            app.isUnitsMilesYards = app.getBooleanPref("isUnitsMilesYards", app.isUnitsMilesYards);
            app.isUnitsMilesFeet = app.getBooleanPref("isUnitsMilesFeet", app.isUnitsMilesFeet);
            app.isUnitsCelsius = app.getBooleanPref("isUnitsCelsius", app.isUnitsCelsius);
            app.isUnitsFahrenheit = app.getBooleanPref("isUnitsFahrenheit", app.isUnitsFahrenheit);


            app.appId = res.getString(R.string.app_id);
            currentState.refresh();

            int uid = getApplicationInfo().uid;

            appPackageName = getPackageName();
            appUid = getApplicationInfo().uid;
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            packageName = pInfo.packageName;
            versionCode = pInfo.versionCode;
            this.versionName = pInfo.versionName;
        }
        catch (Exception e)
        {
            app.logException(logLabel, e, null);
        }


        ackGroupAction = String.format("%s.LevAction_AckGroup", app.getPackageName());
        lastNotificationText = String.format("%s.LevAction_OpenApp", app.getPackageName());
        openAppGroupStoryAction = String.format("%s.LevAction_OpenApp_GroupStory", app.getPackageName());

        currentPackageName = appPackageName;
        registrationState.storedValue = getStoredLong(currentPackageName, 0L);
        appName = String.format("%s", getString(R.string.app_name));

        isWellbeingApp          = packageName.equals("com.torrenia.mobility.trustedwellbeing");
        isElderlyCareApp        = packageName.equals("com.torrenia.mobility.trustedelderlycare");
        isLocationAidApp        = packageName.equals("com.torrenia.mobility.trustedlocationaid");
        isMobilityApp           = packageName.equals("com.torrenia.mobility.levmobility");
        isGroupTrackerApp       = packageName.equals("com.torrenia.mobility.grouptracker");
        isServiceImprovementApp = packageName.equals("com.torrenia.mobility.serviceimprovement");

        if (packageName.equals("com.torrenia.mobility.chronopostdriver"))
        { isDriverApp = true; isTrustedTransportApp = true; isHubToolsApp = true; }
        else
        { isDriverApp = false; isTrustedTransportApp = packageName.equals("com.torrenia.mobility.trustedtransport"); isHubToolsApp = false; }

        isDemoHubToolsApp = packageName.equals("com.torrenia.mobility.lapostedemo.hubtools");
        if (isDemoHubToolsApp) isHubToolsApp = true;

        isFeatureVariant = !(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2);
        if (isFeatureVariant)
        {
            isFeatureVariant =
                    isTrustedTransportApp
                            || isGroupTrackerApp
                            || isWellbeingApp
                            || isElderlyCareApp
                            || isLocationAidApp
                            || isServiceImprovementApp;
        }

        defaultStartUrl = getStringPref("DefaultStartURL", defaultStartUrl = context.getString(R.string.default_start_url));

        buildDate = "2021-10-08 17:55";
        versionText = String.format(app.formatLocale, "Version 1.%.1f - %s", appVersion, "2021-10-08 17:55");


        debugLog = new DebugLog();
        this.toggleIcons = new AppResources(this);
        dataHelper = new DataHelper(this);
        dbHelper = dbSource = new Flags();
        dataManager = new SqliteStore(this);
        groupsData = dataManager.groups;
        groupDevices = dataManager.groupDevices;

        try
        {
            RegistrationState state = registrationState;
            state.isRegistered = getBooleanPref("IsRegistered", state.isRegistered);
            Long.parseLong(getStringPref("RegDeviceKey", "-1"));
            Integer.parseInt(getStringPref("RegDeviceID", "-1"));
            Integer.parseInt(getStringPref("RegLatitude", "0"));
            Integer.parseInt(getStringPref("RegLongitude", "0"));
            Long.parseLong(getStringPref("RegLocTime_ms", "0"));
            registrationState.countryGroupId = getIntPref("CountryGroupID", 0);
            registrationState.tutorGroupId = getIntPref("TutorGroupID", 0);
            registrationState.tutorTmmId = getIntPref("Tutor_TMM_ID", 0);
            registrationState.tutorMemberLabel = getStringPref("TutorMemberLabel", "");

            locatedDevice.deviceName = getStringPref("DeviceName", "");
            locatedDevice.deviceLabel = getStringPref("DeviceLabel", "");
            locatedDevice.myDefaultDeviceLabel = getStringPref("MyDefaultDeviceLabel", "");

            myActiveGroupIds = getStringPref("MyActiveGroupIDs", myActiveGroupIds);
            privacyGroups = getStringPref("PrivacyGroups", privacyGroups);
            app.registrationState.lastSync = app.dataManager.dataStore.load(null);
            app.dataManager.dataStore.flush();

            Lev_ThisApplication.isConfigured = true;

            Options opts = new DefaultOptions();
            options = opts;
            if (this.isRunning) opts.debugEnabled = true;
            opts.loggingEnabled = true;

            initialize();
            loadMyActivePlaces();
            getMyActiveGroupRegisterPrivacyGroups(logLabel, false);
            GroupPlacesTable placeTable = app.dataManager.placeTable;
            placeTable.cachedCount = placeTable.countRows();
            StoryEventsTable eventTable = app.dataManager.events;
            eventTable.latestCreateTimeMs = eventTable.findLatestCreateTimeMs();
            elapsedRealtimeAtStart = SystemClock.elapsedRealtime();
            uptimeAtStart = SystemClock.uptimeMillis();

            setAlarm();

            ContextCompat.getColor(context, R.color.white_overlay);
            this.colorWhite = ContextCompat.getColor(context, R.color.white);
            ContextCompat.getColor(context, R.color.royalblue);
            ContextCompat.getColor(context, R.color.transparent);
            ContextCompat.getColor(context, R.color.black_overlay11);
            ContextCompat.getColor(context, R.color.black_overlay33);
            ContextCompat.getColor(context, R.color.deptextblue);
            ContextCompat.getColor(context, R.color.arrtextorange);
            ContextCompat.getColor(context, R.color.errtextred);
            ContextCompat.getColor(context, R.color.white);
            ContextCompat.getColor(context, R.color.white2);
            colorYellow = ContextCompat.getColor(context, R.color.yellow1);
            ContextCompat.getColor(context, R.color.purple1);
            colorPurple2 = ContextCompat.getColor(context, R.color.purple2);
            ContextCompat.getColor(context, R.color.grey02);
            ContextCompat.getColor(context, R.color.promptcyan);
            colorAgeBlue = ContextCompat.getColor(context, R.color.age_blue);
            colorAgeGreen = ContextCompat.getColor(context, R.color.age_green);
            colorAgeOrange = ContextCompat.getColor(context, R.color.age_orange);
            colorAgeRed = ContextCompat.getColor(context, R.color.age_red);
            colorGrey05 = ContextCompat.getColor(context, R.color.grey05);
        }
        catch (Exception e)
        {
            Util lock = clock;
            String.format("%s Exception: %s", logLabel, e.getMessage());
            synchronized(lock)
            {

            }
        }

    }



    public String statusText;
    public int modeValue;
    public int levelValue;
    public int stepValue;
    public int indexValue;
    public ArrayList<GroupRow> cachedGroups;
    public Object helper;
    public boolean initialized = false;
    public boolean started = false;
    public boolean paused;
    public boolean resumed;
    public boolean visible;
    public boolean connected;
    public boolean registered;
    public boolean tracking;
    public boolean syncing;

    public void loadTimeUnitStrings(Resources res)
    {
        int len = 0

                + 1  // 0 empty unit string

                + 6 // d, day, days, h, hr, hrs

                + 6 // m, min, mins, s, sec, secs

                + 3 // ms, msec, msecs

                ;
        String[] units = new String[len];

        int i = 0;
        units[i++] = ""; // 0 empty unit string

        units[i++] = res.getString(R.string.u_d);
        units[i++] = res.getString(R.string.u_day);
        units[i++] = res.getString(R.string.u_days);
        units[i++] = res.getString(R.string.u_h);
        units[i++] = res.getString(R.string.u_hr);
        units[i++] = res.getString(R.string.u_hrs);

        units[i++] = res.getString(R.string.u_m);
        units[i++] = res.getString(R.string.u_min);
        units[i++] = res.getString(R.string.u_mins);
        units[i++] = res.getString(R.string.u_s);
        units[i++] = res.getString(R.string.u_sec);
        units[i++] = res.getString(R.string.u_secs);

        units[i++] = res.getString(R.string.u_ms);
        units[i++] = res.getString(R.string.u_msec);
        units[i++] = res.getString(R.string.u_msecs);

        clock.dayShort = units[1];
        clock.day = units[2];
        clock.days = units[3];
        clock.hourShort = units[4];
        clock.hour = units[5];
        clock.hours = units[6];

        clock.minuteShort = units[7];
        clock.minute = units[8];
        clock.minutes = units[9];
        clock.secondShort = units[10];
        clock.second = units[11];
        clock.seconds = units[12];

        clock.millisecondShort = units[13];
    }

    public void loadMotionLabels(MotionState.MotionLabels motionLabels, Resources res) {
        int len = 0

                + 1 // 0 no sensor

                + 3 // 1 moving; 2 new position; 3 not moving;

                + 2 // 4 portrait, face up; 5 portrait, face down;

                + 2 // 6 landscape, face up; 7 landscape, face down;

                + 2 // 8 face up; 9 face down

                + 2 // 10 cradle portrait up; 11 cradle portrait down;

                + 2 // 12 cradle landscape up; 13 cradle landscape down;

                ;
        String[] labels = new String[len];

        int i = 0;
        labels[i++] = res.getString(R.string.motion_no_sensor);

        labels[i++] = res.getString(R.string.motion_moving);
        labels[i++] = res.getString(R.string.motion_new_position);
        labels[i++] = res.getString(R.string.motion_not_moving);

        labels[i++] = res.getString(R.string.motion_portrait_up);
        labels[i++] = res.getString(R.string.motion_portrait_down);

        labels[i++] = res.getString(R.string.motion_landscape_up);
        labels[i++] = res.getString(R.string.motion_landscape_down);

        labels[i++] = res.getString(R.string.motion_face_up);
        labels[i++] = res.getString(R.string.motion_face_down);

        labels[i++] = res.getString(R.string.motion_cradle_portrait_up);
        labels[i++] = res.getString(R.string.motion_cradle_portrait_down);

        labels[i++] = res.getString(R.string.motion_cradle_landscape_up);
        labels[i++] = res.getString(R.string.motion_cradle_landscape_down);

        for (i = 0; i <= motionLabels.lastIndex; i++) {
            motionLabels.names[i] = labels[i];
        }
    }

    //region story events: battery, motion, screen, sos

    //= insertScreenOffAfterWarningStoryEvents
    public void checkScreenOffAfterWarning() {
        final String m = String.format("%s.CheckForScreenOffAfterWarning: ", "Lev_ThisApplication");

        // both screen changes within the last 2 days, screen now off
        if (app.registration.lastScreenOnMs >= clock.nowMillis() - 172800000L
                && app.registration.lastScreenOffMs >= clock.nowMillis() - 172800000L
                && app.registration.lastScreenOffMs > app.registration.lastScreenOnMs
                && app.state.eventMarks.screenOnWarningMs
                > app.state.eventMarks.screenOffWarningMs
                && app.registration.lastScreenOffMs
                > app.state.eventMarks.screenOffWarningMs) {

            final Long screenOffMs = app.registration.lastScreenOffMs;
            final Long screenOnMs = app.registration.lastScreenOnMs;

            String m2 = String.format("%s." + "InsertScreenOffAfterWarningStoryEvents: ", "Lev_ThisApplication");
            ArrayList<GroupRow> groups = app.app.getMyActiveGroupRegisterPrivacyGroups(m2, true);
            if (groups == null) {
                return;
            }

            //region by group

            GroupRow groupInfo;
            int groupsCount = groups.size();
            long flags;
            RowRecord eventRecord;

            for (int i = 0; i < groupsCount; i++) {
                try { // try by group
                    groupInfo = groups.get(i);
                    if (groupInfo == null) {
                        continue;
                    }
                    if (groupInfo.privacyFlags == null) {
                        continue;
                    }
                    flags = groupInfo.privacyFlags;

                    // groups with privacy flag 256 get no screen items
                    if (!hasFlag((int)flags, 256)) {
                        eventRecord = app.newStoryEvent(groupInfo.groupId);
                        if (eventRecord == null) {
                            continue;
                        }

                        eventRecord.eventTimeMs = screenOffMs;
                        eventRecord.userIntegerA = (screenOffMs - screenOnMs)
                                / 60000L + 1L;
                        eventRecord.eventType = 153L;
                        eventRecord.userDetails = String.format(app.app.locale,
                                "Screen OFF (ON %d mins)", eventRecord.userIntegerA);

                        app.app.dataManager.events.upsert(eventRecord, true);
                    }

                } catch (Exception e) {
                    app.app.logError(m2, e, null);
                    break; // stop at the first failing group
                }

            } // end for each group

            //endregion by group

            try {
                app.app.state.eventMarks.screenOffWarningMs
                        = screenOffMs;
                SharedPreferences.Editor editor = app.app.prefs.edit();
                editor.putLong("Event_ScreenOffAfterWarning_ms",
                        app.app.state.eventMarks.screenOffWarningMs);
                editor.commit();

            } catch (Exception exPrefs) {
                app.app.logError(m2, exPrefs, null);
            }

        } // end other conditions met
    } // end check screenOffAfter warning

//= insertScreenOnWarningStoryEvents
    public void checkScreenOnWarning() {
        final String m = String.format("%s.CheckForScreenOnWarning: ", "Lev_ThisApplication");

        if (app.registration.lastScreenOnMs >= clock.nowMillis() - 172800000L
                && app.registration.lastScreenOnMs > app.registration.lastScreenOffMs) {

            // warning threshold: 15 minutes after the screen went on
            long warningAt = app.registration.lastScreenOnMs
                    + 15 * 60000L;
            if (warningAt > clock.nowMillis()) {
                // screen has been on, but not yet at warning threshold
                long elapsedOnMinutes = clock.elapsedMinutes(app.registration.lastScreenOnMs)
                        / 60000L;
            } else {
                if (warningAt > app.state.eventMarks.screenOnWarningMs) {
                    // at or past threshold, and not yet notified

                    final Long screenOnMs = app.registration.lastScreenOnMs;
                    final Long screenOnWarningMs = warningAt;

                    String m2 = String.format("%s." + "InsertScreenOnWarningStoryEvents: ", "Lev_ThisApplication");
                    ArrayList<GroupRow> groups = app.app.getMyActiveGroupRegisterPrivacyGroups(m2, true);
                    if (groups == null) {
                        return;
                    }

                    //region by group

                    GroupRow groupInfo;
                    int groupsCount = groups.size();
                    long flags;
                    RowRecord eventRecord;

                    for (int i = 0; i < groupsCount; i++) {
                        try { // try by group
                            groupInfo = groups.get(i);
                            if (groupInfo == null) {
                                continue;
                            }
                            if (groupInfo.privacyFlags == null) {
                                continue;
                            }
                            flags = groupInfo.privacyFlags;

                            // groups with privacy flag 256 get no screen items
                            if (!hasFlag((int)flags, 256)) {
                                eventRecord = app.newStoryEvent(groupInfo.groupId);
                                if (eventRecord == null) {
                                    continue;
                                }

                                eventRecord.eventTimeMs = screenOnWarningMs;
                                eventRecord.userIntegerA = (screenOnWarningMs - screenOnMs)
                                        / 60000L;
                                eventRecord.eventType = 152L;
                                eventRecord.userDetails = String.format(app.app.locale,
                                        "Screen ON %d mins", eventRecord.userIntegerA);

                                app.app.dataManager.events.upsert(eventRecord, true);
                            }

                        } catch (Exception e) {
                            app.app.logError(m2, e, null);
                            break; // stop at the first failing group
                        }

                    } // end for each group

                    //endregion by group

                    try {
                        app.app.state.eventMarks.screenOnWarningMs
                                = screenOnWarningMs;
                        SharedPreferences.Editor editor = app.app.prefs.edit();
                        editor.putLong("Event_ScreenOnWarning_ms",
                                app.app.state.eventMarks.screenOnWarningMs);
                        editor.commit();

                    } catch (Exception exPrefs) {
                        app.app.logError(m2, exPrefs, null);
                    }
                } // end threshold not yet notified
            }

        } // end last screen on >= now - 2 days
    } // end checkScreenOnWarning

    //= InsertFirstMotionTodayStoryEvents
    public void insertFirstMotionTodayStoryEvents(Long firstMotionMs) {
        final String m = String.format("%s." + "InsertFirstMotionTodayStoryEvents: ", "Lev_ThisApplication");
        ArrayList<GroupRow> groups = app.getMyActiveGroupRegisterPrivacyGroups(m, true);
        if (groups == null) {
            return;
        }

        GroupRow groupInfo;
        int groupsCount = groups.size();
        long flags;
        RowRecord eventRecord;

        for (int i = 0; i < groupsCount; i++) {
            try { // try by group
                groupInfo = groups.get(i);
                if (groupInfo == null) {
                    continue;
                }
                if (groupInfo.privacyFlags == null) {
                    continue;
                }
                flags = groupInfo.privacyFlags;

                // groups with privacy flag 128 get no first motion items
                if (!hasFlag((int)flags, 128)) {
                    eventRecord = newStoryEvent(groupInfo.groupId);
                    if (eventRecord == null) {
                        continue;
                    }

                    eventRecord.eventType = 151L;
                    eventRecord.userDetails = formatStoryEventText(eventRecord);
                    eventRecord.eventTimeMs = firstMotionMs;

                    app.dataManager.events.upsert(eventRecord, true);
                }

            } catch (Exception e) {
                app.logError(m, e, null);
                break; // stop at the first failing group
            }

        } // end for each group

        //endregion by group

        try {
            app.state.eventMarks.firstMotionMs = firstMotionMs;
            SharedPreferences.Editor editor = app.prefs.edit();
            editor.putLong("Event_FirstMotionToday_ms",
                    app.state.eventMarks.firstMotionMs);
            editor.commit();

        } catch (Exception exPrefs) {
            app.logError(m, exPrefs, null);
        }
    }

    public void insertBatteryStoryEvents(final Long eventTimeMs,
            final int eventTypeId, final String message, final int levelPercent) {
        final String m = String.format("%s." + "InsertBatteryStoryEvents: ", "Lev_ThisApplication");
        ArrayList<GroupRow> groups = app.getMyActiveGroupRegisterPrivacyGroups(m, true);
        if (groups == null) {
            return;
        }

        //region by group

        GroupRow groupInfo;
        int groupsCount = groups.size();
        long flags;
        RowRecord eventRecord;

        for (int i = 0; i < groupsCount; i++) {
            try { // try by group
                groupInfo = groups.get(i);
                if (groupInfo == null) {
                    continue;
                }
                if (groupInfo.privacyFlags == null) {
                    continue;
                }
                flags = groupInfo.privacyFlags;

                // groups with privacy flag 64 get no battery items
                if (!hasFlag((int)flags, 64)) {
                    eventRecord = newStoryEvent(groupInfo.groupId);
                    if (eventRecord == null) {
                        continue;
                    }

                    eventRecord.eventType = (long)eventTypeId;
                    eventRecord.userIntegerA = (long)levelPercent;
                    eventRecord.userDetails = message;
                    eventRecord.eventTimeMs = eventTimeMs;

                    app.dataManager.events.upsert(eventRecord, true);
                }

            } catch (Exception e) {
                app.logError(m, e, null);
                break; // stop at the first failing group
            }

        } // end for each group

        //endregion by group
    }

    public void insertGroupPlaceInOutStoryEvent(final PlaceRecord2 place) {
        final String m = String.format("%s." + "InsertGroupPlaceInOutStoryEvent: ", "Lev_ThisApplication");

        int eventTypeCode;
        Long eventTimeMs;
        String details = null;

        try {
            place.fillAppNames(); // the names read below, from the in/out state just saved (inOutState, entryTime, exitTime)
            if (place.inStatus.longValue() == 0L) {
                eventTypeCode = 115;
                eventTimeMs = place.outTimestampMs;

                try {
                    // most recent enabled, open place of the same group
                    String whereId = String.format(app.locale,
                            "(RegGroupID = %d)",
                            place.regGroupId)

                            + " AND (PlaceDisabled = 0)"
                            + " AND (InStatus = 1)"
                            + " AND (InTimestamp_ms IS NOT NULL)"
                    ;

                    Cursor cursor = app.dataManager.places.query(whereId,
                            "InTimestamp_ms DESC", "1");
                    cursor.moveToFirst();

                    if (cursor.getCount() > 0) {

                        PlaceRecord2 dr = app.dataManager.places.readRow(cursor);
                        if (dr != null) {

                            //region read place details into message text, one value per line

                            StringBuilder sb = new StringBuilder();

                            sb.append(clock.formatDateTime(dr.inTimestampMs));
                            sb.append("\n");

                            sb.append(String.format(app.locale, "%d", dr.deviceId));
                            sb.append("\n");

                            String s = dr.userString;
                            if (s == null) {
                                s = "";
                            }
                            sb.append(s);
                            sb.append("\n");

                            s = dr.addressLine;
                            if (s == null) {
                                s = "";
                            }
                            sb.append(s);
                            sb.append("\n");

                            s = dr.locality;
                            if (s == null) {
                                s = "";
                            }
                            sb.append(s);
                            sb.append("\n");

                            Double d;
                            d = dr.latitude;
                            if (d != null) {
                                sb.append(String.format(app.locale, "%.7f", d));
                            }
                            sb.append("\n");

                            d = dr.longitude;
                            if (d != null) {
                                sb.append(String.format(app.locale, "%.7f", d));
                            }
                            sb.append("\n");

                            d = dr.radius;
                            if (d != null) {
                                sb.append(String.format(app.locale, "%d", d.intValue()));
                            }
                            sb.append("\n");

                            d = dr.priority;
                            if (d != null) {
                                sb.append(String.format(app.locale, "%d", d.intValue()));
                            }
                            sb.append("\n");

                            details = sb.toString();

                            //endregion
                        }
                    }

                } catch (Exception ex) {
                    app.logError(m, ex, null);
                    details = null;
                }

            } else if (place.inStatus.longValue() == 1L) {
                eventTypeCode = 114;
                eventTimeMs = place.inTimestampMs;

            } else {
                return;
            } // if/else place row open or closed

        } catch (Exception ex) {
            app.logError(m, ex, null);
            return;
        }

        try {
            RowRecord eventRecord = newStoryEvent(place.regGroupId);
            if (eventRecord == null) {
                return;
            }

            eventRecord.eventType = (long) eventTypeCode;
            eventRecord.deviceId = place.deviceId;
            eventRecord.userString = place.userString;
            eventRecord.palIds = place.palIds;

            eventRecord.addrLabel = place.addrLabel;

            eventRecord.userDetails = formatStoryEventText(eventRecord);

            eventRecord.eventTimeMs = eventTimeMs;

            eventRecord.placeDetails = details;

            app.dataManager.events.upsert(eventRecord, true);

        } catch (Exception ex) {
            app.logError(m, ex, null);
        }
    }

    public void insertSOSStoryEvents(final Long eventTimeMs, final int eventTypeId) {
        final String m = String.format("%s." + "InsertSOSStoryEvents: ", "Lev_ThisApplication");
        ArrayList<GroupRow> groups = app.getMyActiveGroupRegisterPrivacyGroups(m, true);
        if (groups == null) {
            return;
        }

        //region by group

        GroupRow groupInfo;
        int groupsCount = groups.size();
        long flags;
        RowRecord eventRecord;

        for (int i = 0; i < groupsCount; i++) {
            try { // try by group
                groupInfo = groups.get(i);
                if (groupInfo == null) {
                    continue;
                }
                if (groupInfo.privacyFlags == null) {
                    continue;
                }
                flags = groupInfo.privacyFlags;

                // groups with privacy flag 1024 get no SOS items
                if (!hasFlag((int)flags, 1024)) {
                    eventRecord = newStoryEvent(groupInfo.groupId);
                    if (eventRecord == null) {
                        continue;
                    }

                    eventRecord.eventType = (long)eventTypeId;
                    eventRecord.userDetails = (eventTypeId == 116
                            ? String.format("SOS ON - %s", eventRecord.displayName) : String.format("SOS OFF - %s", eventRecord.displayName));
                    eventRecord.eventTimeMs = eventTimeMs;

                    app.dataManager.events.upsert(eventRecord, true);
                }

            } catch (Exception e) {
                app.logError(m, e, null);
                break; // stop at the first failing group
            }

        } // end for each group

        //endregion by group
    }
    //endregion story events: battery, motion, screen, sos

    public void updateNotification(String reportGroup) {
        final String m = String.format("%s.setNotification(%s): ", "Lev_ThisApplication", reportGroup);

        // story events older than 2 days
        long nowMs = clock.nowMillis();
        app.dataManager.events.updateAckTimestamp(
                null, null,
                clock.nowMillis(), nowMs - 172800000L);

        setNotificationService(m, false);

        String m2 = String.format("%s.GetMyStoryNotifications(%s): ", "Lev_ThisApplication", m);

        new Thread(new StoryNotificationsRunnable(this, m2)).start();
    }


    public String openGroupAction;
    public AppResources markerSetUp;



    public long bytesSent = 0L;
    public boolean isRunning = true, isEnabled = true, hasLocationFix2 = true, isNotifyEnabled = true, isWaiting = true;
    public long lastEventTime = 6L;
    public String selectedCode = "com.torrenia.mobility.levmobility.action.close";

    public Long lastPollTime = null;
    public Long expectedSeq = null;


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
    public TaskEditDialog geofenceManager = null;
    public Object phoneVerifier = null;
    public com.android.billingclient.api.BillingClient billingHelper = null;
    public Object userProfile = null;
    public LevActivityFrag_Map.MemberClusterRenderer mapRenderer = null;
    public Object groupBoard = null;
    public Object memberList = null;
    public Object contactsHelper = null;
    public Object dialogHelper = null;
    public Object storyView = null;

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


    public void setNotificationAllAlertsForGroup(GroupRow group, RemoteViews contentView) {
        int sdkInt = Build.VERSION.SDK_INT;
        String noSuffix = "";
        if (sdkInt >= 26) {
            if (sdkInt >= 26) {
                String tag = "Lev_ThisApplication".concat(".setNotificationAllAlertsForGroupOreo: ");
                Resources resources = DebugLog.context.getResources();
                try {
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    int newCount = group.newAlertCount;
                    String text;
                    if (newCount > 0) {
                        text = String.format("%s %s, %s %s",
                                String.format(app.locale, "%d%s", newCount, group.alertCount > group.newAlertCount ? "+" : ""),
                                group.newAlertCount == 1
                                ? resources.getString(R.string.notification_new_alert)
                                : resources.getString(R.string.notification_new_alerts),
                                resources.getString(R.string.notification_last_alert),
                                clock.formatTimeOrFallback(group.lastAlertTime, "???"));
                    } else {
                        text = String.format("%s",
                                resources.getString(R.string.notification_no_new_alerts));
                    }
                    Intent openIntent = new Intent(this, LevActivity_Start.class);
                    openIntent.setAction(openGroupAction);
                    openIntent.putExtra("RegGroupID", group.groupId);
                    // 134217728 = PendingIntent.FLAG_UPDATE_CURRENT
                    PendingIntent contentIntent = PendingIntent.getActivity(this, group.groupId.intValue(), openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Intent dismissIntent = new Intent(this, Lev_ActionReceiver.class);
                    dismissIntent.setAction(ackGroupAction);
                    dismissIntent.putExtra("RegGroupID", group.groupId);
                    dismissIntent.putExtra("MaxEventLogID", group.maxEventLogId);
                    PendingIntent deleteIntent = PendingIntent.getBroadcast(this, group.groupId.intValue(), dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);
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
                    builder.setColor(this.markerSetUp.getHslColour(group.colorCode).intValue());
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
        Resources resources = DebugLog.context.getResources();
        try {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int newCount = group.newAlertCount;
            String text;
            if (newCount > 0) {
                text = String.format("%s %s, %s %s",
                        String.format(app.locale, "%d%s", newCount, group.alertCount > group.newAlertCount ? "+" : ""),
                        group.newAlertCount == 1
                        ? resources.getString(R.string.notification_new_alert)
                        : resources.getString(R.string.notification_new_alerts),
                        resources.getString(R.string.notification_last_alert),
                        clock.formatTimeOrFallback(group.lastAlertTime, "???"));
            } else {
                text = String.format("%s",
                        resources.getString(R.string.notification_no_new_alerts));
            }
            Intent openIntent = new Intent(this, LevActivity_Start.class);
            openIntent.setAction(openGroupAction);
            openIntent.putExtra("RegGroupID", group.groupId);
            // 134217728 = PendingIntent.FLAG_UPDATE_CURRENT
            PendingIntent contentIntent = PendingIntent.getActivity(this, group.groupId.intValue(), openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Intent dismissIntent = new Intent(this, Lev_ActionReceiver.class);
            dismissIntent.setAction(ackGroupAction);
            dismissIntent.putExtra("RegGroupID", group.groupId);
            dismissIntent.putExtra("MaxEventLogID", group.maxEventLogId);
            PendingIntent deleteIntent = PendingIntent.getBroadcast(this, group.groupId.intValue(), dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);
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
            builder.setColor(this.markerSetUp.getHslColour(group.colorCode).intValue());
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

    /**
     * Posts a group's story notification built by updateGroupNotification: its alert counts and
     * latest alert id, counted there, are the ones the notification shows and acknowledges.
     */
    public void postStoryNotification(GroupRow group, RemoteViews contentView) {
        group.alertCount = group.totalAlerts;
        group.newAlertCount = group.newAlerts;
        group.maxEventLogId = group.lastAlertId;
        setNotificationAllAlertsForGroup(group, contentView);
    }

    /** Takes a group's story notification away, to be posted again by the next update. */
    public void refreshGroupNotification(Long groupId) {
        String tag = "Lev_ThisApplication".concat(".refreshGroupNotification: ");
        try {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (groupId != null) {
                notificationManager.cancel(groupId.intValue());
            }
        } catch (Exception e) {
            app.logError(tag, e, null);
        }
    }

    /** The story text of a task event (types 200..299). */
    public String formatTaskEventText(RowRecord e) {
        return getReformedStoryEventTextTask(e);
    }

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

    public static void setRightDrawable(TextView alert, Drawable right) {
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

    public static void setToggleText(ToggleButton button, String on, String off) {
        button.setTextOn(on);
        button.setTextOff(off);
        button.setText(button.isChecked() ? on : off);
    }

    public static void setTopDrawable(TextView alert, Drawable top) {
        final String DBT = String.format("%s.setTopDrawable: ", "Lev_ThisApplication");
        Drawable[] cur = alert.getCompoundDrawables();
        alert.setCompoundDrawablesWithIntrinsicBounds(cur[0], top, cur[2], cur[3]);
    }

    public boolean promptForLocationConsent(Resources res, LevActivity_Main activity,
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


    public int savedIndex;
    public int savedLevel;
    public int savedCount;
    public Long savedValue;
    public long deadline;
    public boolean flagEnabled;
    public boolean flagActive;

    public String getETAtext(Resources r, Long endTime, String endAddress) {
        String.format("%s.getETAtext: ", "Lev_ThisApplication");
        String f = "";
        long currentTime = clock.now();
        String TIME, ETA;
        String goingOrDoing = r.getString(R.string.goto_in);
        if (endTime > currentTime) {
            long durationAhead = endTime - currentTime;
            // more than one week ahead (in milliseconds)
            if (durationAhead > 604800000L) {
                ETA = clock.formatTime(endTime, "EEE dd MMM");
                TIME = clock.formatDuration(currentTime, endTime);
            } else {
                ETA = clock.formatTime(endTime, "EEE HH:mm");
                TIME = clock.formatDuration(currentTime, endTime);
            }
        } else {
            goingOrDoing = r.getString(R.string.goto_late);
            long durationLate = currentTime - endTime;
            // more than one week late (in milliseconds)
            if (durationLate > 604800000L) {
                ETA = r.getString(R.string.goto_due) + " " + clock.formatTime(endTime, "EEE dd MMM");
                TIME = clock.formatDuration(endTime, currentTime);
            } else {
                ETA = r.getString(R.string.goto_due) + " " + clock.formatTime(endTime, "EEE HH:mm");
                TIME = clock.formatDuration(endTime, currentTime);
            }
        }

        return f += ETA + endAddress + "(" + goingOrDoing + " " + TIME + ")";
    }

    public String formatStoryEventText(RowRecord e) {
        String functionName = String.format("%s.getReformedStoryEventText: ", "Lev_ThisApplication");
        e.syncNames();
        int occurId = e.eventType.intValue();
        // task events are formatted separately
        if (occurId>=200 && occurId<=299) {
            return formatTaskEventText(e);
        }
        Resources resources = DebugLog.context.getResources();
        DebugLog.i(functionName);
        try {
            switch(occurId) {
                case 112:
                    return String.format("%s\n%s", e.identityName, resources.getString(R.string.story_event_facedown));
                case 113:
                    return String.format("%s\n%s", e.identityName, resources.getString(R.string.story_event_notfacedown));
                case 114:
                    return String.format("%s\n%s %s", e.identityName, resources.getString(R.string.story_event_arrived), e.placeName);
                case 115:
                    return String.format("%s\n%s %s", e.identityName, resources.getString(R.string.story_event_departed), e.placeName);
                case 116:
                    return String.format("%s\n%s %s", e.identityName, resources.getString(R.string.story_event_panic), resources.getString(R.string.story_event_on));
                case 117:
                    return String.format("%s\n%s %s", e.identityName, resources.getString(R.string.story_event_panic), resources.getString(R.string.story_event_off));
                case 118:  //  ---   battery  ---
                    if (e.value==null)
                        e.value = (long) getPercentFromBatteryEventText(e.text);
                    return String.format(app.locale, "%s\n%s %2d%%", e.identityName, resources.getString(R.string.story_event_lowbattery), e.value.intValue());
                case 119:
                    if (e.value==null)
                        e.value = (long) getPercentFromBatteryEventText(e.text);
                    return String.format(app.locale, "%s\n%s %2d%%", e.identityName, resources.getString(R.string.story_event_charging), e.value.intValue());
                case 120:
                    return String.format("%s\n%s", e.identityName, app.isRecording?resources.getString(R.string.story_event_status):resources.getString(R.string.story_event_emoji));
                case 121:
                    if (e.messageRef != null) {
                        if (e.senderId != null) {
                            if (e.senderId.equals(e.localUserId)) {
                                if (e.recipientHandle == null) {
                                    return e.identityName == null ? String.format("%s", e.text)
                                            : String.format("%s %s\n%s", e.identityName, resources.getString(R.string.story_event_says), e.text);
                                }
                                return e.identityName == null
                                        ? String.format("%s @%s\n%s", resources.getString(R.string.story_event_to), e.recipientHandle, e.text)
                                        : String.format("%s %s %s @%s\n%s", e.identityName, resources.getString(R.string.story_event_says), resources.getString(R.string.story_event_to), e.recipientHandle, e.text);
                            }
                            if (e.senderHandle == null) {
                                return e.identityName == null ? String.format("%s", e.text)
                                        : String.format("%s %s\n%s", e.identityName, resources.getString(R.string.story_event_says), e.text);
                            }
                            return String.format("@%s %s\n%s", e.senderHandle, resources.getString(R.string.story_event_says), e.text);
                        }
                        return "";
                    }
                    return e.identityName == null ? String.format("%s", e.text)
                            : String.format("%s %s\n%s", e.identityName, resources.getString(R.string.story_event_says), e.text);
                case 123:
                    return String.format("%s\n%s", e.identityName, resources.getString(R.string.story_event_openedthisapp));
                case 124:
                    return String.format("%s\n%s", e.identityName, resources.getString(R.string.story_event_closedthisapp));
                case 125:
                    return String.format("%s\n%s", e.identityName, resources.getString(R.string.story_event_stoppedthisapp));
                case 126:  //  ---   geofence   ---
                    if (e.value==null)
                        return String.format("%s\n%s %s", e.identityName, resources.getString(R.string.story_event_goto), e.placeName);
                    else {
                        long durationAhead = e.value - clock.now();
                        String ETA;
                        if (durationAhead > clock.daysToMillis(7L))
                            ETA = String.format("%s", clock.formatTime(e.value, "EEE dd MMM"));
                        else if (durationAhead > clock.hoursToMillis(24L))
                            ETA = String.format("%s", clock.formatTime(e.value, "EEE HH:mm"));
                        else
                            ETA = String.format("%s", clock.formatTime(e.value, "HH:mm"));
                        return String.format("%s\n%s %s\n%s %s", e.identityName, resources.getString(R.string.story_event_goto), e.placeName, resources.getString(R.string.story_event_eta), ETA);
                    }
                case 129:
                    return (e.value==null ? String.format("%s\n%s", e.identityName, resources.getString(R.string.story_event_contactlost)) : (e.value==0L ? String.format("%s\n%s %s", e.identityName, resources.getString(R.string.story_event_lastcontact), resources.getString(R.string.story_event_never)) : String.format("%s\n%s %s", e.identityName, resources.getString(R.string.story_event_lastcontact), clock.formatDateTime(e.value, e.lastContactInfo, ""))));
                case 130:
                    return String.format("%s\n%s", e.identityName, resources.getString(R.string.story_event_contactresumed));
                case 131:  //  ---   membership   ---
                    return String.format("%s\n%s", e.identityName, resources.getString(app.isEnabled ? R.string.story_event_userpending : R.string.story_event_memberpending));
                case 132:
                    return String.format("%s\n%s\n%s", e.identityName, resources.getString(app.isEnabled ? R.string.story_event_userdenied : R.string.story_event_memberdenied), e.groupName);
                case 133:
                    return String.format("%s\n%s\n%s", e.identityName, resources.getString(app.isEnabled ? R.string.story_event_useraccepted : R.string.story_event_memberaccepted), e.groupName);
                case 134:
                    if (e.identityName == null)
                        return String.format("%s\n%s", e.groupName, resources.getString(R.string.story_event_memberremoved));
                    else
                        return String.format("%s\n%s\n%s", e.groupName, resources.getString(R.string.story_event_memberremovedby), e.identityName);
                case 135:
                    return String.format("%s\n%s", e.identityName, resources.getString(app.isEnabled ? R.string.story_event_userautoaccepted : R.string.story_event_memberautoaccepted));
                case 136:
                    return String.format("%s\n%s\n%s", e.identityName, resources.getString(R.string.story_event_creatednewgroup), e.groupName);
                case 137:
                    e.text = resources.getString(R.string.yesno_ignore_battery_optimisation_story_strong) + "\n" + resources.getString(R.string.yesno_ignore_battery_optimisation_strong);
                    return e.identityName == null ? String.format("%s", e.text)
                            : String.format("%s %s\n%s", e.identityName, resources.getString(R.string.story_event_says), e.text);
                case 138:
                    return String.format("%s\n%s", resources.getString(R.string.story_event_updatedgroupexpiry), clock.formatTime(e.value.longValue(), clock.datePatternFor(e.value)));
                case 141:  //  ---   group links   ---
                    return e.text.replace("GroupLink Published", resources.getString(R.string.linkgroup_published));
                case 142:
                    return e.text.replace("GroupLink blocked", resources.getString(R.string.linkgroup_blocked));
                case 143:
                    return e.text.replace("GroupLink unblocked", resources.getString(R.string.linkgroup_unblocked));
                case 144:
                    return e.text.replace("GroupLink Deleted", resources.getString(R.string.linkgroup_deleted));
                case 145:
                    return e.text.replace("GroupLink Subscribed", resources.getString(R.string.linkgroup_subscribed));
                case 151:
                    return String.format("%s\n%s", e.identityName, resources.getString(R.string.story_event_firstmotion_today));
                case 152:
                    return (e.value!=null ? e.identityName + String.format("\n%s %s", resources.getString(R.string.story_event_screen), resources.getString(R.string.story_event_on)) + String.format(app.locale, " %d %s", e.value.intValue(), resources.getString(R.string.u_mins)) : "");
                case 153:
                    return (e.value!=null ? e.identityName + String.format("\n%s %s", resources.getString(R.string.story_event_screen), resources.getString(R.string.story_event_off)) + String.format(app.locale, " (%s %d %s)", resources.getString(R.string.story_event_on), e.value.intValue(), resources.getString(R.string.u_mins)) : "");
                case 154:
                    return String.format("%s\n%s", e.identityName, resources.getString(R.string.story_event_activity_report));
                case 155:
                    return String.format("%s\n%s", e.alternateName, resources.getString(R.string.story_event_sensor_report));
                case 191:
                    if (e.messageRef != null) {
                        if (e.senderId != null) {
                            if (e.senderId.equals(e.localUserId)) {
                                if (e.recipientHandle == null) {
                                    return e.alternateName == null ? String.format("%s", e.text)
                                            : String.format("%s %s\n%s", e.alternateName, resources.getString(R.string.story_event_says), e.text);
                                }
                                return e.alternateName == null
                                        ? String.format("%s @%s\n%s", resources.getString(R.string.story_event_to), e.recipientHandle, e.text)
                                        : String.format("%s %s %s @%s\n%s", e.alternateName, resources.getString(R.string.story_event_says), resources.getString(R.string.story_event_to), e.recipientHandle, e.text);
                            }
                            if (e.senderHandle == null) {
                                return e.alternateName == null ? String.format("%s", e.text)
                                        : String.format("%s %s\n%s", e.alternateName, resources.getString(R.string.story_event_says), e.text);
                            }
                            return String.format("@%s %s\n%s", e.senderHandle, resources.getString(R.string.story_event_says), e.text);
                        }
                        return "";
                    }
                    return e.alternateName == null ? String.format("%s", e.text) : String.format("%s\n%s", e.alternateName, e.text);

                default:
                    return e.text;
            }
        }
        catch (Exception ex) {
            app.logError(functionName, ex);
            return "";
        }

    }

    public int getDisplayShortSideDp() {
        DisplayMetrics metrics;
        float side;
        if (app.isPortrait()) {
            metrics = app.displayMetrics;
            side = metrics.widthPixels >= metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
        } else {
            metrics = app.displayMetrics;
            side = metrics.widthPixels <= metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
        }
        // pixels to scaled density units
        return (int) (side / metrics.scaledDensity);
    }

    public int getDisplayLongSideDp() {
        DisplayMetrics metrics;
        float side;
        if (app.isPortrait()) {
            metrics = app.displayMetrics;
            side = metrics.widthPixels <= metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
        } else {
            metrics = app.displayMetrics;
            side = metrics.widthPixels >= metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
        }
        // pixels to scaled density units
        return (int) (side / metrics.scaledDensity);
    }


    public boolean hasLocationAccess() {
        return app.lastLocationConsentMs <= app.deadline || Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(app.getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    /** Logs whether the service runs (Start's refresh watchdog and its service start). */
    public boolean checkServiceRunning(String serviceClassName) {
        boolean running = isServiceRunning(serviceClassName);
        log(String.format("%s.checkServiceRunning: ", "Lev_ThisApplication"), serviceClassName.concat(running ? " running" : " not running"), null, null);
        return running;
    }

    public boolean isServiceRunning(String serviceClassName){
        final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (serviceClassName.equals(runningServiceInfo.service.getClassName())){
                return true;
            }
        }
        return false;
    }

    public boolean enabled;
    public long intervalMillis;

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
            app.tbLastPrivacyPolicy = app.lastPrivacyPolicy;
            app.lastPrivacyPolicyConsentMs = clock.now();
            app.prefs.edit()
                    .putInt("tbLastPrivacyPolicy", app.tbLastPrivacyPolicy)
                    .putLong("LastPrivacyPolicyConsent_ms", app.lastPrivacyPolicyConsentMs)
                    .commit();
            app.logEvent(method, "PrivacyPolicy consent granted", consentCategory, privacyGrantedType);
        } else {
            app.tbLastPrivacyPolicy = 0;
            app.intervalMillis = clock.now();
            app.prefs.edit()
                    .putInt("tbLastPrivacyPolicy", app.tbLastPrivacyPolicy)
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
            app.tbLastTermsOfService = app.lastTermsOfService;
            app.lastTermsOfServiceConsentMs = clock.now();
            app.prefs.edit()
                    .putInt("tbLastTermsOfService", app.tbLastTermsOfService)
                    .putLong("LastTermsOfServiceConsent_ms", app.lastTermsOfServiceConsentMs)
                    .commit();
            app.logEvent(method, "TermsOfService consent granted", consentCategory, termsGrantedType);
        } else {
            app.tbLastTermsOfService = 0;
            app.lastTermsOfServiceDenyMs = clock.now();
            app.prefs.edit()
                    .putInt("tbLastTermsOfService", app.tbLastTermsOfService)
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
    public static void setLeftDrawable(TextView textView, Drawable d) {
        String method;
        method = String.format("%s.setLeftDrawable: ", Lev_ThisApplication.class.getSimpleName());
        Drawable[] top = textView.getCompoundDrawables();
        textView.setCompoundDrawablesWithIntrinsicBounds(d, top[1], top[2], top[3]);
    }




	public int activeCount;
	public ArrayList<GroupRow> groups;
	public AppResources fabStyles;
	public AppComponent component;
	public Long lastId;
	public boolean initialised;
	public boolean loaded;
	// Reference to the application instance


	public void updateGroupNotification(GroupRow group) {
        String methodTag = String.format("%s.GetMyStoryNotificationsForGroup: ", "Lev_ThisApplication");
        Context context = DebugLog.context;
		Resources resources = context.getResources();
		
        long ms, expiry;
        Long GroupID;
        String sql, selectionClause, limit, s;
        Cursor cursor;
        int rowCount;
        boolean big;
        RowRecord eventRecord;

        big = app.subscription.isLocked();

        try {
            expiry = group.expiry;
            ms = clock.now();
            if (expiry < ms) {
                group.totalAlerts = 0;
                group.newAlerts = 0;
                refreshGroupNotification(group.groupId);
            }
            else {
                DebugLog.info(methodTag);
                GroupID = group.groupId;

                //Count the total number of alerts in the group
                group.totalAlerts = app.database.events.countAlertsForGroup(GroupID).intValue();

                //Get the top 5 recent alerts
                ms = clock.now();
                long interval = Util.hoursToMillis(12L);
                ms -= interval;
                StringBuilder notificationAlertsStr = new StringBuilder();
                selectionClause = " (IsAlert <> 0)";
                selectionClause += String.format(app.locale, " AND (RegGroupID = %d)", GroupID);
                selectionClause += String.format(app.locale, " AND (CreateTimestamp_ms >= %d)", ms);
                sql = "CreateTimestamp_ms DESC";
                limit = "5"; //Check only the top 5 recent alerts
                cursor = app.database.events.query(selectionClause, sql, limit);
                cursor.moveToFirst();
                rowCount = cursor.getCount();

                group.newAlerts = 0;
                if (rowCount > 0) {
                    if (cursor.moveToFirst()) {

                    final float scale = app.displayMetrics != null ? app.displayMetrics.density : (app.displayMetrics = new DisplayMetrics()).density;
                    int EventIconSize = (int) (26 * scale);

                    RemoteViews container = new RemoteViews(
                            packageName,
                            R.layout.story_notification_container
                    );

                    View notificationContainer = LayoutInflater.from(context).inflate(container.getLayoutId(), null);
                    container.setInt(notificationContainer.getId(), "setBackgroundColor", fabStyles.groupColour(group.colourId));

                    container.setViewVisibility(R.id.txtGroupTitle, View.GONE);
                    container.setViewVisibility(R.id.txtGroupDetail, View.GONE);
                    container.setTextViewText(R.id.txtGroupTitle, group.title);
                    container.removeAllViews(R.id.llStoryNotificationList);

					Long iMaxAlertID = group.lastAlertId, eventID;
					final LayoutInflater inflater = LayoutInflater.from(context);
                    final int[] notificationTile = new int[] { R.drawable.tile_map_green_48, R.drawable.tile_map_blue_48, R.drawable.tile_map_orange_48, R.drawable.tile_map_red_48 };
					fabStyles.iconCache.clear();
					fabStyles.photoCache.clear();
                    //Also get the attributes for last alert
                    String lastAlertText = null;
                    for (int i = 0; i < rowCount; i++) {
                    	eventRecord = app.database.events.readRow(cursor);
						//Count the number of unread alerts
                        if (eventRecord.acknowledged == null) {
                        	group.newAlerts++;
                        	//And update the latest alert ID and time
                            eventID = eventRecord.id;
							if (iMaxAlertID < eventID)
								iMaxAlertID = eventID;
							if (group.lastAlertTime < eventRecord.createdAt)
								group.lastAlertTime = eventRecord.createdAt;
						}

                        RemoteViews notice = new RemoteViews(
                                packageName,
                                (eventRecord.acknowledged == null ? R.layout.story_notification : R.layout.story_notification_acked)
                        );

                        boolean blnSetEventIcon = true;
                        notice.setViewVisibility(R.id.llStoryEvent, View.VISIBLE);
                        notice.setTextViewText(R.id.txtEventTime, String.format("%s", clock.formatTime(eventRecord.createdAt, "HH:mm\nEEE")));
                        if (Build.VERSION.SDK_INT >= 16) {
                            notice.setTextViewCompoundDrawables(R.id.txtEventTime, 0, 0, 0, 0);
                        }
                        else {
							CharSequence legacy;
                            if (notificationAlertsStr.length() > 0)
                                notificationAlertsStr.append("\n");
                            notificationAlertsStr.append(clock.formatTime(eventRecord.createdAt.longValue(), "HH:mm EEE"));
                            notificationAlertsStr.append(" : ");
                            legacy = formatStoryEventText(eventRecord);
                            notificationAlertsStr.append(legacy);
                            if (group.lastAlertTime < eventRecord.createdAt)
                                group.lastAlertTime = eventRecord.createdAt;
                            if (lastAlertText == null)
                                lastAlertText = String.format("%s : %s", clock.formatTime(eventRecord.createdAt.longValue(), "HH:mm EEE"), formatStoryEventText(eventRecord));
                        }
                        if (eventRecord.senderId == null) {
                            // The event has no sender ID: hide the group image and arrows
                            notice.setViewVisibility(R.id.rlGroupImage, View.GONE);
							notice.setViewVisibility(R.id.txtGroupArrowTo, View.GONE);
							notice.setViewVisibility(R.id.txtGroupArrowFrom, View.GONE);
                        }
                        else if (eventRecord.recipientId != null) {
                            if (eventRecord.recipientId.equals(eventRecord.originId)) {
                                //The recipient is the origin of the event .. show the arrow to the group
                                notice.setImageViewBitmap(R.id.imgGroupImage, fabStyles.groupImage(eventRecord, EventIconSize, R.drawable.blank24));
                                notice.setViewVisibility(R.id.rlGroupImage, View.VISIBLE);
                                notice.setViewVisibility(R.id.txtGroupArrowTo, View.VISIBLE);
                                notice.setViewVisibility(R.id.txtGroupArrowFrom, View.GONE);
                            }
                            else {
                                //Otherwise show the arrow from the group and no event icon
                                blnSetEventIcon = false;
                                notice.setImageViewBitmap(R.id.imgGroupImage, fabStyles.groupImage(eventRecord, EventIconSize, R.drawable.blank24));
                                notice.setViewVisibility(R.id.rlGroupImage, View.VISIBLE);
                                notice.setViewVisibility(R.id.txtGroupArrowTo, View.GONE);
                                notice.setViewVisibility(R.id.txtGroupArrowFrom, View.VISIBLE);
                            }
                        }

                        if (blnSetEventIcon) {
                            if (eventRecord.photo == null) {
								//Choose the member icon by the event type
								s = null;
								if (eventRecord.type == 191) {
									if (eventRecord.subjectId != null) {
										s = app.fabStyles.iconName(eventRecord.subjectId);
									}
									else {
										s = "user_32";
									}
								}
								else {
									if (eventRecord.memberId != null) {
										s = app.fabStyles.iconName(eventRecord.memberId);
									}
									else if (eventRecord.type >= 200 && eventRecord.type <= 299) {
										s = "group32";
									}
									else if (eventRecord.type == 121) {
										s = app.fabStyles.messageIconName;
									}
									else {
										s = "user_32";
									}
								}
                                notice.setViewVisibility(R.id.imgMemberPhoto, View.GONE);
								ViewIcon icon = fabStyles.memberIcon(eventRecord, s);
								notice.setImageViewBitmap(R.id.imgMember, icon.bitmap());
								notice.setViewVisibility(R.id.imgMember, View.VISIBLE);
                            }
                            else {
                                notice.setViewVisibility(R.id.imgMember, View.GONE);
								ViewIcon icon = fabStyles.memberPhoto(eventRecord);
								notice.setImageViewBitmap(R.id.imgMemberPhoto, icon.bitmap());
                                notice.setViewVisibility(R.id.imgMemberPhoto, View.VISIBLE);
                            }
                        }
                        else {
                            notice.setViewVisibility(R.id.imgMember, View.GONE);
                            notice.setViewVisibility(R.id.imgMemberPhoto, View.GONE);
                        }

                        notice.setViewVisibility(R.id.txtEventType, View.GONE);
                        switch (eventRecord.type.intValue()) {
							case 121:
							case 251:
							case 191:
								String messageText = (eventRecord.type == 251) ? eventRecord.statusText : eventRecord.text;
								if (messageText != null && messageText.length() > 100)
								{
									ViewIcon icon = fabStyles.messageImage(fabStyles.decodeImage(messageText));
									//The message could be long .. so display it in a separate image
									notice.setViewVisibility(R.id.imgMessagePhoto, View.VISIBLE);
									notice.setImageViewBitmap(R.id.imgMessagePhoto, icon.bitmap());
								}
								else {
									notice.setViewVisibility(R.id.imgMessagePhoto, View.GONE);
								}
								break;

							default:
								notice.setViewVisibility(R.id.imgMessagePhoto, View.GONE);
								break;
						}

						notice.setTextViewText(R.id.txtEventText, formatStoryEventText(eventRecord));

                        //Set the icon of the event
                        if (Build.VERSION.SDK_INT >= 16) {
                            boolean blnAutoProcess = false;
                            boolean blnTile = false;
                            boolean blnEmoji = false;

                            if (eventRecord.type == null) {
                                //No event type .. so hide the event icons
                                notice.setViewVisibility(R.id.imgEmojiTile, View.GONE);
                                notice.setViewVisibility(R.id.imgEmoji, View.GONE);
                                notice.setViewVisibility(R.id.imgEventTextR, View.GONE);
                            }
                            else {
                                final int drawableID = getEventTextDrawableId(eventRecord);
                                if (eventRecord.type == 117 || eventRecord.type == 116) {
                                    //Show the event icon in the tile
                                    blnEmoji = true;
                                }
                                if (eventRecord.type == 120) {
                                    blnTile = true;
                                }
                                else if (eventRecord.type >= 200 && eventRecord.type <= 299) {
                                    //Summaries ... show the Emoji and also fill a colour tile
                                    blnAutoProcess = true;
                                }

                                if (blnTile) {
                                    if (drawableID > 0) {
                                        notice.setImageViewBitmap(R.id.imgEmojiTile, BitmapFactory.decodeResource(resources, app.fabStyles.emojiTileDrawable(eventRecord.text)));
                                        notice.setImageViewBitmap(R.id.imgEmoji, BitmapFactory.decodeResource(resources, drawableID));
                                    } else {
                                        notice.setViewVisibility(R.id.imgEmojiTile, View.GONE);
                                        notice.setViewVisibility(R.id.imgEmoji, View.GONE);
                                    }
                                    notice.setViewVisibility(R.id.imgEventTextR, View.GONE);
                                }
                                else if (blnAutoProcess) {
                                    if (drawableID > 0) {
                                        notice.setImageViewBitmap(R.id.imgEventTextR,  BitmapFactory.decodeResource(resources, drawableID));
                                    } else {
                                        notice.setViewVisibility(R.id.imgEventTextR, View.GONE);
                                    }
									int emoji = fabStyles.emojiDrawable(eventRecord.text);
									if (emoji <= 0) {
										notice.setViewVisibility(R.id.imgEmojiTile, View.GONE);
										notice.setViewVisibility(R.id.imgEmoji, View.GONE);
									}
									else {
										notice.setImageViewBitmap(R.id.imgEmojiTile, BitmapFactory.decodeResource(resources, app.fabStyles.emojiTileDrawable(eventRecord.text)));
										notice.setImageViewBitmap(R.id.imgEmoji, BitmapFactory.decodeResource(resources, emoji));
									}
                                }
                                else {
                                    notice.setViewVisibility(R.id.imgEmoji, View.GONE);
                                    if (blnEmoji) {
                                        notice.setViewVisibility(R.id.imgEventTextR, View.GONE);
                                        if (drawableID <= 0) {
                                            notice.setViewVisibility(R.id.imgEmojiTile, View.GONE);
                                        } else {
                                            notice.setImageViewBitmap(R.id.imgEmojiTile, BitmapFactory.decodeResource(resources, drawableID));
                                        }
                                    }
                                    else {
                                        notice.setViewVisibility(R.id.imgEmojiTile, View.GONE);
                                        if (drawableID <= 0) {
                                            notice.setViewVisibility(R.id.imgEventTextR, View.GONE);
                                        } else {
                                            notice.setImageViewBitmap(R.id.imgEventTextR,  BitmapFactory.decodeResource(resources, drawableID));
                                        }
                                    }
                                }
                            }
                        }

						Long GeofenceID = eventRecord.geofenceId;
						int colorID;
						int resID;
						if (GeofenceID == null) {
                            notice.setViewVisibility(R.id.rlEventPlace, View.GONE);
                        }
                        else {
                            if (eventRecord.placeIcon == null) {
								eventRecord.placeIcon = "map_geofence_32";
							}
							if (Build.VERSION.SDK_INT >= 16) {
								if (eventRecord.geofenceColour != null) {
									int iGeofenceColourID = eventRecord.geofenceColour.intValue();
									if (iGeofenceColourID < 0)
										iGeofenceColourID = 0;
									if (iGeofenceColourID >= notificationTile.length)
										iGeofenceColourID = 0;
									colorID = notificationTile[iGeofenceColourID];
								} else {
									colorID = notificationTile[0]; //Default Green
								}
								switch (eventRecord.type.intValue()) {
                                    case 126:
                                        resID = app.fabStyles.placeDrawable(eventRecord.placeIcon);
                                        if (resID <= 0) {
                                            notice.setViewVisibility(R.id.rlEventPlace, View.GONE);
                                        }
                                        else {
                                            notice.setViewVisibility(R.id.rlEventPlace, View.VISIBLE);
                                            notice.setViewVisibility(R.id.imgEventPlaceColourL, View.GONE);
                                            notice.setViewVisibility(R.id.imgEventPlaceColour, View.VISIBLE);
                                            notice.setImageViewBitmap(R.id.imgEventPlaceColour, BitmapFactory.decodeResource(resources, colorID));
                                            notice.setViewVisibility(R.id.imgEventPlaceL, View.VISIBLE);
                                            notice.setViewVisibility(R.id.imgEventPlaceR, View.VISIBLE);
                                            notice.setImageViewBitmap(R.id.imgEventPlaceL,  BitmapFactory.decodeResource(resources, R.drawable.place_exit_right_24));
                                            notice.setImageViewBitmap(R.id.imgEventPlaceR,  BitmapFactory.decodeResource(resources, resID));
                                        }
                                        break;

                                    case 114:
                                        resID = app.fabStyles.placeDrawable(eventRecord.placeIcon);
                                        if (resID <= 0) {
                                            notice.setViewVisibility(R.id.rlEventPlace, View.GONE);
                                        }
                                        else {
                                            notice.setViewVisibility(R.id.rlEventPlace, View.VISIBLE);
                                            notice.setViewVisibility(R.id.imgEventPlaceColourL, View.VISIBLE);
                                            notice.setViewVisibility(R.id.imgEventPlaceColour, View.GONE);
                                            notice.setImageViewBitmap(R.id.imgEventPlaceColourL, BitmapFactory.decodeResource(resources, colorID));
                                            notice.setViewVisibility(R.id.imgEventPlaceL, View.VISIBLE);
                                            notice.setViewVisibility(R.id.imgEventPlaceR, View.GONE);
                                            notice.setImageViewBitmap(R.id.imgEventPlaceL,  BitmapFactory.decodeResource(resources, resID));
                                        }
                                        break;

                                    case 115:
                                        resID = app.fabStyles.placeDrawable(eventRecord.placeIcon);
                                        if (resID <= 0) {
                                            notice.setViewVisibility(R.id.rlEventPlace, View.GONE);
                                        }
                                        else {
                                            notice.setViewVisibility(R.id.rlEventPlace, View.VISIBLE);
                                            notice.setViewVisibility(R.id.imgEventPlaceColourL, View.GONE);
                                            notice.setViewVisibility(R.id.imgEventPlaceColour, View.VISIBLE);
                                            notice.setImageViewBitmap(R.id.imgEventPlaceColour, BitmapFactory.decodeResource(resources, colorID));
                                            notice.setViewVisibility(R.id.imgEventPlaceL, View.VISIBLE);
                                            notice.setViewVisibility(R.id.imgEventPlaceR, View.VISIBLE);
                                            notice.setImageViewBitmap(R.id.imgEventPlaceL,  BitmapFactory.decodeResource(resources, resID));
                                            notice.setImageViewBitmap(R.id.imgEventPlaceR,  BitmapFactory.decodeResource(resources, R.drawable.place_exit_right_24));
                                            notice.setImageViewBitmap(R.id.imgEventPlaceR,  BitmapFactory.decodeResource(resources, R.drawable.place_exit_right_24));
                                        }
                                        break;

                                    default:
                                        resID = app.fabStyles.placeDrawable(eventRecord.placeIcon);
                                        if (resID <= 0) {
                                            notice.setViewVisibility(R.id.rlEventPlace, View.GONE);
                                        }
                                        else {
                                            notice.setViewVisibility(R.id.rlEventPlace, View.VISIBLE);
                                            notice.setViewVisibility(R.id.imgEventPlaceColourL, View.VISIBLE);
                                            notice.setViewVisibility(R.id.imgEventPlaceColour, View.GONE);
                                            notice.setImageViewBitmap(R.id.imgEventPlaceColourL, BitmapFactory.decodeResource(resources, colorID));
                                            notice.setViewVisibility(R.id.imgEventPlaceL, View.VISIBLE);
                                            notice.setViewVisibility(R.id.imgEventPlaceR, View.GONE);
                                            notice.setImageViewBitmap(R.id.imgEventPlaceL, BitmapFactory.decodeResource(resources, resID));
                                        }
                                        break;
                                }
                            }
                            else {
                                notice.setViewVisibility(R.id.rlEventPlace, View.GONE);
                            }
                        }

                        notice.setViewVisibility(R.id.txtEventExtraInfo, View.GONE);

						if (!big)
                        	container.addView(R.id.llStoryNotificationList, notice);
                        if (!cursor.moveToNext())
                            break;
                    }

					if (big) {
						RemoteViews subscribePanel = new RemoteViews(
								packageName,
								R.layout.story_notification_locked
						);
						container.addView(R.id.llStoryNotificationList, subscribePanel);
					}

					// Summary of the new alerts and the time of the last alert
					container.setTextViewText(R.id.txtGroupDetail,
							String.format("%s %s, %s %s",
									String.format(app.pluralLocale, "%d%s", group.newAlerts, group.totalAlerts > group.newAlerts ? "+" : ""),
									group.newAlerts == 1 ? resources.getString(R.string.notification_new_alert) : resources.getString(R.string.notification_new_alerts),
									resources.getString(R.string.notification_last_alert),
									clock.formatTimeOrFallback(group.lastAlertTime, "???")
							));


					if (group.lastAlertId < iMaxAlertID) {
                        group.lastAlertId = iMaxAlertID;
                        if (Build.VERSION.SDK_INT >= 16) {
							postStoryNotification(group, container);
						}
						else if (lastAlertText != null) {
                            showGroupNotification(group, lastAlertText);
                        }
                    }
					else if (big != group.locked) {
                   		if (big) {
                   			refreshGroupNotification(group.groupId);
						}
					}
                    }
				}
				else {
					if (big != group.locked) {
						group.locked = big;
					}
					if (big && !group.locked) {
						refreshGroupNotification(group.groupId);
					}
				}
			}
			group.locked = big;
		}
		catch (Exception e) {
			app.logError(methodTag, e);
		}
	}

	public static final String TAG = "Lev_ThisApplication";

	public int selectedIndex;
	public int pageIndex;
	public int itemCount;
	public boolean bugMode;



	public class LocatedDevice extends DeviceBase
	{
		public class LastPlaceExitInfo
		{
			public String text;
			public boolean valid;

			public Long placeId;
			public String placeLabel;
			public String placeName;
			public String placeType;
			public Double latitude;
			public Double longitude;
			public Double innerRadius;
			public Double outerRadius;
			public Timestamp gotoTimestamp;
			public Long gotoMillis;

			public LastPlaceExitInfo() {
				this.text = "";
				this.valid = false;
				this.gotoMillis = 0L;
			}

			public boolean fromStringDataOnly( String data )
			{
				String tag = TAG + "."+ "LocatedDeviceClass.LastPlaceExitInfoClass.fromStringDataOnly: ";
				try {
					if ((data != null) && (data.length() > 0)) {
						Scanner s = new Scanner(data);
						String stringValue;
						if (s.hasNextLine()) {
							stringValue = s.nextLine();
							if ((stringValue != null) && (stringValue.length() > 0)) {
								gotoTimestamp = Lev_ThisApplication.this.timeUtils.parseTimestamp( stringValue, "yyyy-MM-dd HH:mm:ss", "UTC" );
								gotoMillis = gotoTimestamp.getTime();
								if (s.hasNextLine()) {
									placeId = Long.parseLong( s.nextLine().trim() );
									if (s.hasNextLine()) {
										placeLabel = s.nextLine();
										if (s.hasNextLine()) {
											placeName = s.nextLine();
											if (s.hasNextLine()) {
												placeType = s.nextLine();
												if (s.hasNextLine()) {
													stringValue = s.nextLine(); /* latitude */
													latitude = Lev_ThisApplication.this.timeUtils.parseDouble( stringValue );
													if (s.hasNextLine()) {
														stringValue = s.nextLine(); /* longitude */
														longitude = Lev_ThisApplication.this.timeUtils.parseDouble( stringValue );
														if (s.hasNextLine()) {
															stringValue = s.nextLine(); /* innerRadius */
															innerRadius = Lev_ThisApplication.this.timeUtils.parseDouble( stringValue );
															if (s.hasNextLine()) {
																stringValue = s.nextLine(); /* outerRadius */
																outerRadius = Lev_ThisApplication.this.timeUtils.parseDouble( stringValue );
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
						this.valid = true;
					}
				}
				catch (Exception e) {
					app.logException( tag, e, null );
					this.text = "Bad Database Data";
					this.valid = false;
				}
				return (this.valid);
			}

			@Override
			public String toString()
			{
				String tag = TAG + "."+ "LocatedDeviceClass.LastPlaceExitInfoClass.toString: ";
				StringBuilder temp = new StringBuilder();
				try {
					if (!valid) {
						temp.append( "gotoTimestampUTC: " + "\n" );
						temp.append( "PlaceID: " + "\n" );
						temp.append( "PlaceLabel: " + "\n" );
						temp.append( "PlaceName: " + "\n" );
						temp.append( "PlaceType: " + "\n" );
						temp.append( "Latitude: " + "\n" );
						temp.append( "Longitude: " + "\n" );
						temp.append( "InnerRadius: " + "\n" );
						temp.append( "OuterRadius: " + "\n" );
					}
					else
					{
						temp.append( Lev_ThisApplication.this.timeUtils.formatTimestamp( gotoTimestamp, "yyyy-MM-dd HH:mm:ss z" ) + "\n" );
						temp.append( String.format( app.locale, "PlaceID: %d\n", placeId ) );
						temp.append( String.format( "PlaceLabel: %s\n", placeLabel ) );
						temp.append( String.format( "PlaceName: %s\n", placeName ) );
						temp.append( String.format( "PlaceType: %s\n", placeType ) );
						temp.append( String.format( app.locale, "Latitude: %.7f\n", latitude ) );
						temp.append( String.format( app.locale, "Longitude: %.7f\n", longitude ) );
						temp.append( String.format( app.locale, "InnerRadius: %dm\n", innerRadius.intValue() ) );
						temp.append( String.format( app.locale, "OuterRadius: %dm\n", outerRadius.intValue() ) );
						temp.append( String.format( app.locale, "gotoTimestampUTC_UTCms: %d\n", gotoMillis ) );
						temp.append( "gotoTimestampUTC_UTCms: " );
						temp.append( Lev_ThisApplication.this.timeUtils.formatMillisUtc( gotoMillis, "yyyy-MM-dd HH:mm:ss z" ) + "\n" );
						temp.append( "gotoTimestampUTC_UTCms: " );
						temp.append( Lev_ThisApplication.this.timeUtils.formatMillisLocal( gotoMillis, "yyyy-MM-dd HH:mm:ss z" ) + "\n" );
						temp.append( String.format( "IN: %s ago\n", Lev_ThisApplication.this.timeUtils.formatElapsed( gotoMillis ) ) );
					}
					this.text = temp.toString();
				}
				catch (Exception e) {
					app.logException( tag, e, null );
					this.text = "Bad lastPlaceExitInfo Data";
					this.valid = false;
				}
				return(this.text);
			}

			public String toStringShort( boolean noSeconds, boolean shortDate )
			{
				String tag = TAG + "."+ "LocatedDeviceClass.LastPlaceExitInfoClass.toStringShort: ";
				StringBuilder temp = new StringBuilder();
				try {
					if (!valid) {
						temp.append( "None\n" );
					}
					else
					{
						temp.append( String.format( "%s", placeLabel ));
						if(shortDate || (placeLabel.length() <= 12) ){
							temp.append( "\n" );
						}
						else{
							temp.append( " " );
						}
						if (noSeconds) {
							if (shortDate) {
								temp.append( String.format( "%s", Lev_ThisApplication.this.timeUtils.formatAgeShort( gotoMillis ) ));
							}
							else {
								temp.append( String.format( "%s", Lev_ThisApplication.this.timeUtils.formatAge( gotoMillis ) ));
							}
						}
						else {
							temp.append( String.format( "%s", Lev_ThisApplication.this.timeUtils.formatTime( gotoMillis, "?????" ) ));
						}
					}
					this.text = temp.toString();
				}
				catch (Exception e) {
					app.logException( tag, e, null );
					this.text = "Bad lastPlaceExitInfo Data";
					this.valid = false;
				}
				return(this.text);
			}
		}

		public class GotoPlaceInfo
		{
			public String text;
			public String description;
			public boolean valid;

			public long createdMillis;
			public Timestamp gotoTimestamp;
			public Long gotoMillis;
			public Long placeId;
			public String placeLabel;
			public String freeText;
			public Timestamp etaTimestamp;
			public Long etaMillis;

			public GotoPlaceInfo() {
				valid = true;
				createdMillis = Lev_ThisApplication.this.timeUtils.nowMillis();
				gotoMillis = createdMillis;
				gotoTimestamp = new Timestamp( createdMillis );
				placeId = 0L;
				placeLabel = "none";
				freeText = "";
				etaTimestamp = gotoTimestamp;
				etaMillis = gotoMillis;
				description = "";

				StringBuilder temp = new StringBuilder();
				if (!valid) {
					temp.append( "\n" );
					temp.append( "\n" );
					temp.append( "\n" );
					temp.append( "\n" );
					temp.append( "\n" );
				}
				else
				{
					temp.append( Lev_ThisApplication.this.timeUtils.formatTimestamp( gotoTimestamp, "yyyy-MM-dd HH:mm:ss z" ) + "\n" );
					temp.append( placeId + "\n" );
					temp.append( placeLabel + "\n" );
					temp.append( freeText + "\n" );
					if (etaTimestamp != null) {
						temp.append( Lev_ThisApplication.this.timeUtils.formatTimestampZone( etaTimestamp, "yyyy-MM-dd HH:mm:ss z", "", "UTC" ));
					}
					temp.append( "\n" );
					if (etaMillis != null) {
						temp.append( etaMillis );
					}
				}
				temp.append( "\n" );
				text = temp.toString();
			}

			public boolean fromStringDataOnly( String data )
			{
				String tag = TAG + "."+ "LocatedDeviceClass.GotoPlaceInfoClass.fromStringDataOnly: ";
				try {
					if ((data != null) && (data.length() > 0)) {
						Scanner s = new Scanner(data);
						etaTimestamp = null;
						etaMillis = null;

						String gotoTimestamp_string;
						String placeId_string;
						String etaTimestamp_string;
						String etaMillis_string;
						if (s.hasNextLine()) {
							gotoTimestamp_string = s.nextLine();
							if ((gotoTimestamp_string != null) && (gotoTimestamp_string.length() > 0 ) && !gotoTimestamp_string.equals("null")) {
								gotoTimestamp = Lev_ThisApplication.this.timeUtils.parseTimestamp( gotoTimestamp_string, "yyyy-MM-dd HH:mm:ss", "UTC" );
								gotoMillis = gotoTimestamp.getTime();
								if (s.hasNextLine()) {
									placeId_string = s.nextLine().trim();
									if ((placeId_string != null) && (placeId_string.length() > 0) && !placeId_string.equals("null")) {
										placeId = Long.parseLong( placeId_string );
										if (s.hasNextLine()) {
											placeLabel = s.nextLine();
											if (s.hasNextLine()) {
												freeText = s.nextLine();
												if (s.hasNextLine()) {
													etaTimestamp_string = s.nextLine();
													if ((etaTimestamp_string.length() > 0 ) && !etaTimestamp_string.equals("null")) {
														etaTimestamp = Lev_ThisApplication.this.timeUtils.parseTimestamp( etaTimestamp_string, "yyyy-MM-dd HH:mm:ss", "UTC" );
														if (s.hasNextLine()) {
															etaMillis_string = s.nextLine().trim();
															if ((etaMillis_string.length() > 0 ) && !etaMillis_string.equals("null")) {
																try {
																	etaMillis = Long.parseLong( etaMillis_string );
																}
																catch (Exception ee) {
																	etaMillis = null;
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
						text = data;
						valid = true;
					}
				}
				catch (Exception e) {
					app.logException( tag, e, null );
					text = "Bad Database Data";
					description = text;
					valid = false;
				}
				return(valid);
			}

			@Override
			public String toString()
			{
				String tag = TAG + "."+ "LocatedDeviceClass.GotoPlaceInfoClass.toString: ";
				StringBuilder temp = new StringBuilder();
				try {
					if (!valid) {
						temp.append( "gotoTimestampUTC: " + "\n" );
						temp.append( "PlaceID: " + "\n" );
						temp.append( "PlaceLabel: " + "\n" );
						temp.append( "FreeText: " + "\n" );
						temp.append( "etaTimestampUTC: " + "\n" );
						temp.append( "etaTimestampUTC_UTCms: " + "\n" );
					}
					else
					{
						temp.append( Lev_ThisApplication.this.timeUtils.formatTimestamp( gotoTimestamp, "yyyy-MM-dd HH:mm:ss z" ) + "\n" );
						temp.append( String.format( app.locale, "PlaceID: %d\n", placeId ) );
						temp.append( String.format( "PlaceLabel: %s\n", placeLabel ) );
						temp.append( String.format( "FreeText: %s\n", freeText ) );
						if (etaTimestamp == null) {
							temp.append( "etaTimestampUTC: " + "\n" );
						}
						else {
							temp.append( "etaTimestampUTC: " + "\n" );
							temp.append( Lev_ThisApplication.this.timeUtils.formatTimestamp( etaTimestamp, "yyyy-MM-dd HH:mm:ss z" ) + "\n" );
						}
						if (etaMillis != null) {
							temp.append( String.format( app.locale, "etaTimestampUTC_UTCms: %d\n", etaMillis ) );
						}
						else {
							temp.append( "etaTimestampUTC_UTCms: " + "\n" );
						}
					}
					description = temp.toString();
					return(description);
				}
				catch (Exception e) {
					app.logException( tag, e, null );
					text = "Bad GotoPlaceInfo Data";
					description = text;
					valid = false;
					return(description);
				}
			}

			public String toStringShort( boolean noSeconds, boolean etaLate, Resources res )
			{
				String tag = TAG + "."+ "LocatedDeviceClass.GotoPlaceInfoClass.toStringShort: ";
				StringBuilder temp = new StringBuilder();
				try {
					if (!valid) {
						temp.append( "None\n" );
					}
					else
					{
						temp.append( String.format( "%s", placeLabel ));
						if(etaLate || (placeLabel.length() <= 12) ){
							temp.append( "\n" );
						}
						else{
							temp.append( " " );
						}
						long curTimeUTC_ms = Lev_ThisApplication.this.timeUtils.nowMillis();
						if (etaMillis != null) {
							if ((etaMillis) > curTimeUTC_ms) {
								if (noSeconds) {
									temp.append( String.format( "%s %s",
																res.getString( R.string.goto_eta ),
																Lev_ThisApplication.this.timeUtils.formatDuration( curTimeUTC_ms, etaMillis )));
								}
								else {
									temp.append( String.format( "%s %s",
																res.getString( R.string.goto_eta ),
																Lev_ThisApplication.this.timeUtils.formatTime( etaMillis, "?????" )));
								}
							}
							else {
								if (noSeconds) {
									temp.append( String.format( "%s %s",
																res.getString( R.string.goto_late ),
																Lev_ThisApplication.this.timeUtils.formatDuration( etaMillis, curTimeUTC_ms )));
								}
								else {
									temp.append( String.format( "%s %s",
																res.getString( R.string.goto_due ),
																Lev_ThisApplication.this.timeUtils.formatTime( etaMillis, "?????" )));

								}
							}
						}
					}
					description = temp.toString();
					return(description);
				}
				catch (Exception e) {
					app.logException( tag, e, null );
					text = res.getString( R.string.goto_bad_goto );
					description = text;
					valid = false;
					return(text);
				}
			}

			/* Older than two days */
			public boolean isStale()
			{
				if (gotoMillis < (Lev_ThisApplication.this.timeUtils.nowMillis() - (1000 * 60 * 60 * 24 * 2)))
					return(true);
				else
					return(false);
			}
		}

		public ArrivalInfo arrivalInfo;
		public StatusInfo statusInfo;
		public LocInfo locationInfo = new LocInfo();
		public LastPlaceExitInfo lastPlaceExit;
		public GotoPlaceInfo gotoPlaceInfo;

		public boolean hasGoto;
		public boolean gotoFresh;
		public Long gotoPlaceId;
		public Long lastExitId;
		public Long arrivalId;
		public Long timeFormatterValue;
		public MemberRecord deviceRecord;

		public LocatedDevice() {
			super();
			hasLastPlace = false;
			hasGoto = false;
			gotoFresh = false;
			arrivalInfo = new ArrivalInfo();
			statusInfo = new StatusInfo();
			lastPlaceExit = new LastPlaceExitInfo();
			gotoPlaceInfo = new GotoPlaceInfo();
		}

		public LocatedDevice setFromRecord( Lev_ThisApplication ac, MemberRecord dr )
		{
			String tag = String.format( "%s.setfromRC: ", TAG );
			try {
				app.loadMotionLabels( this.motionLabels, ac.getAppResources() );
				deviceRecord = dr;
				int status = dr.status;
				this.gotoPlaceId = dr.gotoPlaceId;
				this.lastExitId = dr.lastExitId;
				this.arrivalId = dr.arrivalId;
				this.timeFormatterValue = dr.timeFormatter;
				this.displayName = ((dr.displayName == null) ? "" : dr.displayName);
				this.deviceKey = dr.deviceKey;
				this.nickname = ((dr.nickname == null) ? "" : dr.nickname);
				this.addressLine = ((dr.addressLine == null) ? "" : dr.addressLine);
				this.cityLine = ((dr.cityLine == null) ? "" : dr.cityLine);
				this.stateLine = ((dr.stateLine == null) ? "" : dr.stateLine);
				this.notes = ((dr.notes == null) ? "" : dr.notes);
				this.macAddress = dr.macAddress;
				this.mode = dr.mode;
				this.notifications = dr.notifications;
				this.deviceType = dr.deviceType;
				this.deviceId = dr.deviceId;
				this.lastUpdateMillis = (dr.lastUpdateMillis == null) ? 0L : dr.lastUpdateMillis;
				this.statusText = (dr.statusText == null) ? "" : dr.statusText;
				this.flags = dr.flags;
				this.iconId = dr.iconId;
				this.colorId = dr.colorId;
				if (dr.onlineFlag == null) {
					this.isOnline = false;
				}
				else {
					this.isOnline = ((dr.onlineFlag != 0) ? true : false );
				}
				if (dr.flags == null) {
					this.isDefaultMode = true;
				}
				else {
					this.isDefaultMode = (((dr.flags & 1) == 0) ? true : false);
				}
				this.timeZoneId = dr.timeZoneId;
				/* Any line missing leaves hasArrival as it is; no text or a parse error clears it */
				parseLocation:
				{
					if (dr.locationText != null) {
						Scanner scanner = new Scanner(dr.locationText);
						try {
							if (!scanner.hasNextLine()) break parseLocation;
							String firstLine = scanner.nextLine();
							this.updateTime = Lev_ThisApplication.this.timeUtils.convertDate( firstLine.trim(), "yyyy-MM-dd HH:mm:ss" );
							if (!scanner.hasNextLine()) break parseLocation;
							String temp_string = scanner.nextLine();
							Lev_ThisApplication.this.timeUtils.parseDouble( temp_string );
							if (!scanner.hasNextLine()) break parseLocation;
							this.arrivalPlace = scanner.nextLine().trim();
							this.hasArrival = true;
							if (!scanner.hasNextLine()) break parseLocation;
							this.arrivalMillis = Long.parseLong( scanner.nextLine().trim() );
							if (!scanner.hasNextLine()) break parseLocation;
							this.inTimeoutMillis = Long.parseLong( scanner.nextLine().trim() );
							if (!scanner.hasNextLine()) break parseLocation;
							this.arrivalPlaceId = Long.parseLong( scanner.nextLine().trim() );
							if (!scanner.hasNextLine()) break parseLocation;
							scanner.nextLine();
							if (!scanner.hasNextLine()) break parseLocation;
							scanner.nextLine();
							if (!scanner.hasNextLine()) break parseLocation;
							scanner.nextLine();
							if (!scanner.hasNextLine()) break parseLocation;
							scanner.nextLine();
							break parseLocation;
						}
						catch (Exception e) {
							app.logException( tag, e, null );
						}
					}
					this.hasArrival = false;
				}
				this.locationInfo.fromStringDataOnly( dr.locationData );
				this.motionInfo.fromStringDataOnly( dr.motionData );
				this.arrivalInfo.fromStringDataOnly( dr.arrivalData );
				this.statusInfo.fromStringDataOnly( dr.statusData );
				this.lastPlaceExit.fromStringDataOnly( dr.lastPlaceExitData );
				this.gotoPlaceInfo.fromStringDataOnly( dr.gotoPlaceData );
				this.placeInfo.fromStringDataOnly( dr.placeData );
				boolean watched = ac.isWatched( this.deviceId );
				this.isWatched = watched;
				boolean inverted = ac.settings.invertedMode;
				this.invertedMode = inverted;
				this.hasLastPlace = false;
				this.hasGoto = false;
				this.gotoFresh = false;
				/* The inverted setting flips which watch state counts as fresh */
				if (this.deviceId != null) {
					if (this.gotoPlaceId == null) {
						this.hasLastPlace = true;
						if (inverted ? watched : !watched) {
							return (this);
						}
					}
					else {
						this.hasGoto = true;
						if (inverted || !watched) {
							return (this);
						}
					}
				}
				else if (!inverted) {
					return (this);
				}
				this.gotoFresh = true;
			}
			catch (Exception e) {
				app.logException( tag, e, null );
			}
			return (this);
		}

		@Override
		public void refresh()
		{
			super.refresh();
			currentState.isKnownDevice = false;
			if (currentState.macAddress.equals( "02:00:00:00:00:01" ) ||
				currentState.macAddress.equals( "02:00:00:00:00:02" ) ||
				currentState.macAddress.equals( "02:00:00:00:00:03" ) ||
				currentState.macAddress.equals( "02:00:00:00:00:04" ) ||
				currentState.macAddress.equals( "02:00:00:00:00:05" ) ||
				currentState.macAddress.equals( "02:00:00:00:00:06" ) ||
				currentState.macAddress.equals( "02:00:00:00:00:07" ) ||
				currentState.macAddress.equals( "02:00:00:00:00:08" ) ||
				currentState.macAddress.equals( "02:00:00:00:00:09") ) {
				currentState.isKnownDevice = true;
			}
		}

		public class LocInfo
		{
			public String locationProvider;
			public Long locTimeMillis;
			public String parseError = "";
			public Timestamp locTimestamp;
			public Timestamp locTimeUtc;
			public Double locLatitude;
			public Double locLongitude;
			public Double altitude;
			public Double speed;
			public Double bearing;
			public Double accuracy;
			public Double locDistance;
			public Long prevTimeMillis = locTimeMillis = 0L;
			public Boolean isPassive;
			public boolean valid = false;

			// Parse the 'LocInfo' portion of any historical device database record
			public boolean fromStringDataOnly(String locInfoData)
			{
				String thisMet = String.format("%s.LocatedDeviceClass.LocInfoClass.fromStringDataOnly: ", "Lev_ThisApplication");

				isPassive = null;
				speed = null;
				from_database_string_loop: //Not a loop, but allows for easier parsing based on length of data
				{
					if (locInfoData == null) break from_database_string_loop;
					if (locInfoData.length() <= 0) break from_database_string_loop;
					try
					{
						Scanner scanner = new Scanner(locInfoData);
						parse_lines: // Parsing stops at the first missing line; what was read so far still counts as valid
						{
							// We *should* have at least the first set of LOCINFO data
							if (!scanner.hasNextLine()) break parse_lines;
							locTimestamp = timeFormatter.parseTimestamp(scanner.nextLine(), "yyyy-MM-dd HH:mm:ss");
							if (!scanner.hasNextLine()) break parse_lines;
							locationProvider = scanner.nextLine(); //This might be null???
							if (!scanner.hasNextLine()) break parse_lines;
							locLatitude = timeFormatter.parseDouble(scanner.nextLine()); //This might be null
							if (!scanner.hasNextLine()) break parse_lines;
							locLongitude = timeFormatter.parseDouble(scanner.nextLine()); //This might be null
							if (!scanner.hasNextLine()) break parse_lines;
							altitude = timeFormatter.parseDouble(scanner.nextLine()); //This might be null
							if (!scanner.hasNextLine()) break parse_lines;
							accuracy = timeFormatter.parseDouble(scanner.nextLine()); //This might be null
							if (!scanner.hasNextLine()) break parse_lines;
							bearing = timeFormatter.parseDouble(scanner.nextLine()); //This might be null
							if (!scanner.hasNextLine()) break parse_lines;
							speed = timeFormatter.parseDouble(scanner.nextLine()); //This might be null
							if (!scanner.hasNextLine()) break parse_lines;
							locTimeMillis = Long.parseLong(scanner.nextLine().trim());
							if (!scanner.hasNextLine()) break parse_lines;
							String temptime = scanner.nextLine();
							if (temptime == null || temptime.length() <= 0) break parse_lines;
							locTimeUtc = timeFormatter.parseTimestampInZone(temptime,"yyyy-MM-dd HH:mm:ss","UTC");
							if (!scanner.hasNextLine()) break parse_lines; //Rest of this is not always there
							isPassive = (scanner.nextLine().trim().startsWith("P"));
							if (!scanner.hasNextLine()) break parse_lines; //Rest of this is not always there
							locDistance = timeFormatter.parseDouble(scanner.nextLine());
							if (!scanner.hasNextLine()) break parse_lines; //Rest of this is not always there
							prevTimeMillis = Long.parseLong(scanner.nextLine().trim());
							Long timeBetweenMs = locTimeMillis - prevTimeMillis;
							if (timeBetweenMs < 1000)
							{
								speed = null; //<-- Tells system we cannot calculate speed
								break parse_lines;
							}
							speed = locDistance / ((double)timeBetweenMs) * 1000;  // Get meters/second
						}
						valid = true;
				    }
					catch (Exception LocInfo_fromStringException)
					{
						app.logError(thisMet, LocInfo_fromStringException, null);
						parseError = "Bad Database Data";
						valid = false;
					}
				}
				return valid;
			}

			// Returns 'short' location data from the locInfo section
			public String toShortString(boolean fullFormat, boolean showTimeAgoOnly)
			{
				String thisMethodName = String.format("%s.LocatedDeviceClass.LocInfoClass.toStringShort: ", "Lev_ThisApplication");
				StringBuilder ret = new StringBuilder();

				try
				{
					if (!valid)
					{
						ret.append("Invalid");
						return parseError = ret.toString();
					}

					if (fullFormat)
					{
						ret.append(locationProvider.substring(0, 3).toUpperCase()).append(" ");
						if (showTimeAgoOnly) ret.append(String.format("%s", timeFormatter.formatTimeAgo(locTimeMillis)));
						else ret.append(String.format("%s", timeFormatter.formatTimeWithAgo(locTimeMillis)));
						return parseError = ret.toString();
					}
					ret.append(locationProvider.substring(0, 3).toUpperCase()).append(" ");
					ret.append(String.format("%s", timeFormatter.formatCompactTime(locTimeMillis, "?????", "HH:mm", "MMMdd")));
					return parseError = ret.toString();
				}
				catch (Exception toStringShortException)
				{
					app.logError(thisMethodName, toStringShortException, null);
				}

				return parseError;
			}

			// Returns a string representation of the local info class
			@Override
			public String toString()
			{
				String thisMethodName = String.format("%s.LocatedDeviceClass.LocInfoClass.toString: ", "Lev_ThisApplication");
				StringBuilder sb = new StringBuilder();

				try
				{
					if (!valid) //Means that data is missing or bad
					{
						sb.append("LocTimestamp: ").append("\n");
						sb.append("LocationProvider: ").append("\n");
						sb.append("Latitude: ").append("\n");
						sb.append("Longitude: ").append("\n");
						sb.append("Altitude: ").append("\n");
						sb.append("Accuracy: ").append("\n");
						sb.append("Bearing: ").append("\n");
						sb.append("Speed: ").append("\n");
						sb.append("LocTime_ms: ").append("\n");
						sb.append("\n");
						return parseError = sb.toString();
					}

					// OK, so we have valid data to deal with...
					sb.append(timeFormatter.formatTimestamp(locTimestamp)).append("\n"); //For LocInfo, this is the One non-UTC timestamp
					sb.append((locationProvider == null
							? "LocationProvider: ?" + "\n"
							: "LocationProvider: " + locationProvider + "\n")); //If null, show question mark
					sb.append((locLatitude == null
							? "Latitude: ?" + "\n"
							: String.format(app.locale, "Latitude: %.7f\n", locLatitude)));
					sb.append((locLongitude == null
							? "Longitude: ?" + "\n"
							: String.format(app.locale, "Longitude: %.7f\n", locLongitude)));
					sb.append((altitude == null
							? "Altitude: ?" + "\n"
							: String.format(app.locale, "Altitude: %dm\n", altitude.intValue())));
					sb.append((accuracy == null
							? "Accuracy: ?" + "\n"
							: String.format(app.locale, "Accuracy: +/-%dm\n", accuracy.intValue())));
					sb.append((bearing == null
							? "Bearing: ?" + "\n"
							: String.format(app.locale, "Bearing: %d N360\n", bearing.intValue())));
					sb.append((speed == null
							? "Speed: ?" + "\n"
							: String.format(app.locale, "Speed: %dm/s\n", speed.intValue())));
					sb.append(String.format(app.locale, "LocTime_ms: %d\n", locTimeMillis));
					sb.append("LocTime_ms: ").append(timeFormatter.formatMillisUtc(locTimeMillis, "yyyy-MM-dd HH:mm:ss z")).append("\n");
					sb.append("LocTime_ms: ").append(timeFormatter.formatMillisLocal(locTimeMillis, "yyyy-MM-dd HH:mm:ss z")).append("\n");
					sb.append("LocTimeUTC: ").append(timeFormatter.formatTimestampUtc(locTimeUtc, "yyyy-MM-dd HH:mm:ss z")).append("\n");
					sb.append("LocTimeUTC: ").append(timeFormatter.formatTimestampLocal(locTimeUtc, "yyyy-MM-dd HH:mm:ss z")).append("\n");
					long thLocTimeUtcMillis = locTimeUtc.getTime();
					sb.append(String.format(app.locale, "LocTimeUTC_UTCms: %d\n", thLocTimeUtcMillis));
					sb.append("LocTimeUTC_UTCms: ").append(timeFormatter.formatMillisUtc(thLocTimeUtcMillis, "yyyy-MM-dd HH:mm:ss z")).append("\n");
					sb.append("LocTimeUTC_UTCms: ").append(timeFormatter.formatMillisLocal(thLocTimeUtcMillis, "yyyy-MM-dd HH:mm:ss z")).append("\n");
					long L2getTimestamp = timeFormatter.getTimestamp();
					sb.append("L2getTimestamp: ").append(L2getTimestamp).append("\n");
					sb.append("L2getTimestamp: ").append(timeFormatter.formatMillisUtc(L2getTimestamp, "yyyy-MM-dd HH:mm:ss z")).append("\n");
					sb.append("L2getTimestamp: ").append(timeFormatter.formatMillisLocal(L2getTimestamp, "yyyy-MM-dd HH:mm:ss z")).append("\n");
					Long locAge = L2getTimestamp - locTimeMillis;
					sb.append(String.format(app.locale, "Loc: %s ago\n", timeFormatter.formatElapsed(locTimeMillis)));
					parseError = sb.toString();
					}
					catch (Exception toStringException)
					{
						app.logError(thisMethodName, toStringException, null);
						parseError = "Bad locInfo Data";
						valid = false;
					}
					return parseError;
			}
		}

		// Class containing arrival info (if available) about the last place the device entered
		public class ArrivalInfo
		{
			public String placeLabel;
			public String parseError = "";
			public Long placeID;
			public Long entryTimeMillis = 0L;
			public Timestamp entryTimestamp;
			public String placeType;
			public String placeName;
			public Double latitude;
			public Double longitude;
			public Double innerRadius;
			public Double outerRadius;
			public boolean valid = false;

			// Parse the 'Arrival Info' portion of any historical device database record
			public boolean fromStringDataOnly(String arrivalData)
			{
				String thisMet = String.format("%s.LocatedDeviceClass.LastPlaceEntryInfoClass.fromStringDataOnly: ", "Lev_ThisApplication");

				do //Not a loop, but allows for 'break', which allows for easier error messaging in if() chain
				{
					if (arrivalData == null) break; //null is okay, we just 'break'... no data to parse
					if (arrivalData.length() <= 0) break; //0 length is okay, we just 'break'... no data to parse
					try
					{
						Scanner scanner = new Scanner(arrivalData);
						parse_lines: // Parsing stops at the first missing line; what was read so far still counts as valid
						{
							if (!scanner.hasNextLine()) break parse_lines; //missing data... just 'break'
							String temp = scanner.nextLine(); //Timestamp
							if (temp == null || temp.length() <= 0) break parse_lines;
							//arrival is UTC timestamp.. Convert to millis
							entryTimeMillis = (entryTimestamp = timeFormatter.parseTimestampInZone(temp, "yyyy-MM-dd HH:mm:ss","UTC")).getTime();
							if (!scanner.hasNextLine()) break parse_lines; //missing data... just 'break'
							placeID = Long.parseLong(scanner.nextLine().trim());
							if (!scanner.hasNextLine()) break parse_lines; //missing data... just 'break'
							placeLabel = scanner.nextLine();
							if (!scanner.hasNextLine()) break parse_lines; //missing data... just 'break'
							placeName = scanner.nextLine();
							if (!scanner.hasNextLine()) break parse_lines; //missing data... just 'break'
							placeType = scanner.nextLine();
							if (!scanner.hasNextLine()) break parse_lines; //missing data... just 'break'
							latitude = timeFormatter.parseDouble(scanner.nextLine()); //This might be null
							if (!scanner.hasNextLine()) break parse_lines; //missing data... just 'break'
							longitude = timeFormatter.parseDouble(scanner.nextLine()); //This might be null
							if (!scanner.hasNextLine()) break parse_lines; //missing data... just 'break'
							innerRadius = timeFormatter.parseDouble(scanner.nextLine()); //This might be null
							if (!scanner.hasNextLine()) break parse_lines; //missing data... just 'break'
							outerRadius = timeFormatter.parseDouble(scanner.nextLine()); //This might be null
						}
						valid = true;
					}
					catch (Exception LastPlaceEntryInfo_fromStringException)
					{
						app.logError(thisMet, LastPlaceEntryInfo_fromStringException, null);
						parseError = "Bad Database Data";
						valid = false;
					}
				} while (false);
				return valid;
			}

			// Returns a 'short' string the last place entry information
			public String toShortString(boolean fullFormat, boolean showTimeAgoOnly)
			{
				String thisMethodName = String.format("%s.LocatedDeviceClass.LastPlaceEntryInfoClass.toStringShort: ", "Lev_ThisApplication");
				StringBuilder ret = new StringBuilder();

				try
				{
					parseError = ret.append((!valid ? "None" + "\n"
							: String.format("%s", placeLabel) + ((!showTimeAgoOnly) && (placeLabel.length() > 12)
									? " "
									: "\n") + (fullFormat
											? (showTimeAgoOnly
													? String.format("%s", timeFormatter.formatTimeAgo(entryTimeMillis))
													: String.format("%s", timeFormatter.formatTimeWithAgo(entryTimeMillis)))
											: String.format("%s", timeFormatter.formatShortTime(entryTimeMillis, "?????"))))).toString();
					}
					catch (Exception toStringShortException)
					{
						app.logError(thisMethodName, toStringShortException, null);
						parseError = "Bad lastPlaceEntryInfo Data";
					    valid = false;
					}
					return parseError;
			}

			// Returns a string of all the last place entry information
			@Override
			public String toString()
			{
				String thisMethodName = String.format("%s.LocatedDeviceClass.LastPlaceEntryInfoClass.toString: ", "Lev_ThisApplication");
				StringBuilder sb = new StringBuilder();

				try
				{
					if (!valid) //Means that data is missing or bad
					{
						sb.append("inTimestampUTC: ").append("\n");
						sb.append("PlaceID: ").append("\n");
						sb.append("PlaceLabel: ").append("\n");
						sb.append("PlaceName: ").append("\n");
						sb.append("PlaceType: ").append("\n");
						sb.append("Latitude: ").append("\n");
						sb.append("Longitude: ").append("\n");
						sb.append("InnerRadius: ").append("\n");
						sb.append("OuterRadius: ").append("\n");
					}
					else //We have good data to work with
					{
						sb.append(timeFormatter.formatTimestampUtc(entryTimestamp, "yyyy-MM-dd HH:mm:ss z")).append("\n");
						sb.append(String.format(app.locale, "PlaceID: %d\n", placeID));
						sb.append(String.format("PlaceLabel: %s\n", placeLabel));
						sb.append(String.format("PlaceName: %s\n", placeName));
						sb.append(String.format("PlaceType: %s\n", placeType));
						sb.append(String.format(app.locale, "Latitude: %.7f\n", latitude));
						sb.append(String.format(app.locale, "Longitude: %.7f\n", longitude));
						sb.append(String.format(app.locale, "InnerRadius: %dm\n", innerRadius.intValue()));
						sb.append(String.format(app.locale, "OuterRadius: %dm\n", outerRadius.intValue()));
						sb.append(String.format(app.locale, "inTimestampUTC_UTCms: %d\n", entryTimeMillis));
						sb.append("inTimestampUTC_UTCms: ").append(timeFormatter.formatMillisUtc(entryTimeMillis, "yyyy-MM-dd HH:mm:ss z")).append("\n");
						sb.append("inTimestampUTC_UTCms: ").append(timeFormatter.formatMillisLocal(entryTimeMillis, "yyyy-MM-dd HH:mm:ss z")).append("\n");
						sb.append(String.format("IN: %s ago\n", timeFormatter.formatElapsed(entryTimeMillis)));
					}
					parseError = sb.toString();
				}
				catch (Exception toStringException)
				{
					app.logError(thisMethodName, toStringException, null);
					parseError = "Bad lastPlaceEntryInfo Data";
					valid = false;
				}
				return parseError;
			}
		}

		public MemberRecord device;
		public Long deviceId;
		public boolean hasLocation = false; //Does device have a valid, recent device location?
		public boolean hasLastPlace = false; //Does device have a valid last-in-out-of-group place
	}


	public int stateCode;
	public int modeCode;
	public int levelCode;
	public ArrayList<EntryRecord> entryRecords;
	public LocatedDevice controller;
	public long lastUpdateMillis;
	public int optionCode;
	public boolean busy;




    //----------------------------------------------------------------------------------------------
    // Members of the application base (AppBase, BaseApplication, LevApplication, AppContext,
    // AppLogger: one thing with this class), as their callers use them
    //----------------------------------------------------------------------------------------------

    // log levels, categories and codes
    public static final Integer LOG_ACTION = 1;
    public static final Integer LOG_PRESS = 2;
    public static final Integer logCategory = 3;
    public static final Integer logLevel = 4;
    public static final Integer LOG_TAG = 5;
    public static final Integer actionLogLevel = 6;
    public static final Integer logTag = 74;
    public static final Integer LOG_GROUP = 7;
    public static final Integer actionLevel = 8;
    public static final Integer UI_LOG_LEVEL = 9;
    public static final Integer uiEventType = 10;
    public static final Integer CATEGORY_UI = 11;
    public static final Integer LOG_CLICK = 12;
    public static final Integer LOG_UI = 13;
    public static final Integer CLICK = 14;
    public static final Integer defaultLevel = 15;
    public static final Integer LEVEL_VIEW = 16;
    public static final Integer CLICK_LEVEL = 17;
    public static final Integer actionLogType = 18;
    public static final Integer CLICK_EVENT = 19;
    public static final Integer defaultLogLevel = 20;
    public static final Integer uiAction = 21;
    public static final Integer INFO = 22;
    public static final Integer ACTION_LEVEL = 23;
    public static final Integer DEFAULT_LEVEL = 24;
    public static final Integer TGE = 25;
    public static final Integer errorLevel = 26;
    public static final Integer errorColor = 27;
    public static final Integer LOG_LEVEL_INFO = 28;
    public static final Integer clickEventType = 29;
    public static final Integer LEVEL_ACTION = 30;
    public static final Integer ACTION = 31;
    public static final Integer CATEGORY_SYNC = 32;
    public static final Integer LOG_REGISTRATION = 33;
    public static final Integer DEFAULT_CATEGORY = 34;
    public static final Integer uiLogLevel = 35;
    public static final Integer TRACE_LEVEL = 36;
    public static final Integer logIdA = 37;
    public static final Integer LOG_LEVEL_DIAG_MIN = 38;
    public static final long wifiFlag = 0x10000000L;
    public static final Integer LOG_LEVEL_DEFAULT = 39;
    public static final Integer infoLevel = 40;
    public static final Integer LOG_LEVEL = 41;
    public static final long imsiFlag = 0x20000000L;
    public static final long imeiFlag = 0x40000000L;
    public static final Integer ACTION_LOG = 42;
    public static final Integer logCategory_Action = 43;
    public static final Integer messageLogType = 44;
    public static final Integer SOURCE_GROUPS = 45;
    public static final Integer SOURCE_MEMBERS = 46;
    public static final Integer actionCode = 47;
    public static final Integer CATEGORY_ACTION = 48;
    public static final Integer LOG_LEVEL_CLICK = 49;
    public static final Integer uiEventCategory = 50;
    public static final Integer USER_ACTION = 51;
    public static final Integer CATEGORY_HEARTBEAT = 52;
    public static final Integer SOURCE_HEARTBEAT = 53;
    public static boolean isConfigured;
    public static final Integer LOG_ERROR = 54;
    public static final Integer CODE_ALREADY_REGISTERED = 55;
    public static final Integer CODE_NEW_REGISTRATION = 56;
    public static final Integer CODE_REGISTRATION_FAILED = 57;
    public static final Integer LOG_LEVEL_ACTION = 58;
    public static final Integer LOG_INFO = 59;
    public static final Integer defaultLogTag = 60;
    public static final Integer stateLevel = 61;
    public static final Integer actionEventType = 62;
    public static final Integer EVENT_ALREADY_REGISTERED = 63;
    public static final Integer EVENT_NEW_REGISTRATION = 64;
    public static final Integer EVENT_REGISTRATION_FAILED = 65;
    public static final Integer ACTION_LOGGING = 66;
    public static final Integer LEVEL_CLICK = 67;
    public static final Integer appAction = 68;
    public static final int NOTFOUND = -1;
    public static int appMode;
    public static final int version = 47;
    public static final Integer PRESS_LEVEL = 69;
    public static final Integer TGI = 70;
    public static final Integer pressLogLevel = 71;
    public static final Integer of = 72;

    // held objects
    public AppSettings settings;
    public TMMClass tmm;
    public AppResources appResources;
    public AppResources drawables;
    public AppResources imageHelper;
    public DistanceCalc distanceCalc;
    public SqliteStore database;
    public Lev_ThisApplication root = this;
    public Util timeFormatter;
    public DistanceCalc prefs; // the preferences store (putString, putLong, putInt(value, key), putBoolean; also a SharedPreferences)
    public Util clock;
    public DisplayMetrics displayMetrics;
    public AppResources icons;
    public AppSettings appSettings;
    public AppResources images;
    public AppResources theme;
    public Config config = new Config();
    public LevActivity_Start startActivity;
    public Util dateFormatter;
    public SqliteStore tables;
    public DeviceBase deviceInfo;
    public DistanceCalc preferences;
    public LocaleBaseActivity currentActivity;
    public TaskHelper taskHelper;
    public AppSettings sensorSettings;
    public Heartbeat heartbeat;
    public SqliteStore sqliteStore;
    public AppResources imageStore;
    public MonitorSettings monitorSettings = new MonitorSettings();
    public Lev_ThisApplication logger = this;
    public Util timeTools;
    public Lev_ThisApplication instance = this;
    public Util appTimer;
    public Registration registration = new Registration();
    public SqliteStore dataStores;
    public Util dateUtils;
    public Util dateUtil;
    public SqliteStore stores;
    public AppResources imageManager;
    public RegistrationState registrationState = new RegistrationState();
    public AppState state = new AppState();
    public UserSession session = new UserSession();
    public SqliteStore store;
    public LocatedDevice device;
    public TaskHelper taskFactory;
    public ServerConfig serverConfig = new ServerConfig();
    public Context appContext;
    public DeviceBase currentUser;
    public AppSettings scheduler;
    public LevService_Monitor monitorService;
    public AppSettings appState;
    public DeviceBase myDevice;
    public AppResources colours;
    public AppResources imageLoader;
    public AppResources uiManager;
    public EditGroupDialog groupEditor;
    public WeatherData weatherData = new WeatherData();
    public AppResources utils;
    public LocaleBaseActivity foregroundActivity;
    public View currentRootView;
    public Activity iabActivity;
    public SqliteStore dataStore;
    public TaskDetailFragment taskDetailDialog;
    public TaskEditDialog taskEditDialog;
    public LevActivity_Main mainScreen;
    public LevActivity_Start startScreen;
    public LocaleBaseActivity dialogHost; // the activity the dialogs are built on (the main activity while it runs)
    public AppResources imageRotator;
    public SqliteStore storage;
    public PowerManager powerManager;
    public EditGroupDialog groupDialog;
    public DeviceBase deviceStatus;
    public AppResources iconTheme;
    public ScanService scanService = new ScanService();
    public AppResources colourSettings;
    public Lev_ThisApplication reporter = this;
    public LevActivityFrag_Map activeMapFragment;
    public SqliteStore dataCache;
    public Network network = new Network();
    public Status status = new Status();
    public LocatedDevice locatedDevice;
    public Subscription subscription = new Subscription();
    public NewMessageDialog newMessageDialog;
    public RefreshState refreshState = new RefreshState();
    public LogEntry lastFix;
    public LevActivityFrag_EditImage currentContext;
    public Util formatter;
    public TaskDetailFragment taskActionEditor;
    public NewMessageDialog messageEditor;
    public EditMemberDialog memberEditor;
    public TaskEditDialog taskInfoEditor;
    public Account account = new Account();
    public PostUpdate postUpdate = new PostUpdate();
    public View currentView;
    public View rootView;
    public MemberDialog memberDialog;
    public View currentContainer;
    public MapSettingsDialog searchPlaceDialog;
    public LocationTracker networkLocator;
    public AppResources themeConfig;
    public SectionViews sectionViews = new SectionViews();
    public MapSettingsDialog mapSettingsDialog;
    public AppResources dialogStyles;
    public DeviceIdentity deviceIdentity;
    public SqliteStore db;
    public AppResources assets;
    public WhysorApi apiParser;
    public Sync sync = new Sync();
    public SearchContactsDialog searchContactsDialog;
    public AppResources uiStyle;
    public LevService_Sticky stickyService;
    public MapSettings mapSettings = new MapSettings();
    public GroupCostDialog groupCostDialog;
    public SSLSocketFactory sslSocketFactory;
    public SocketFactory socketFactory;
    public Options options;
    public LevActivityFrag_EditImage editImageActivity;
    public AppResources emojiIcons;
    public LocationTracker locationTracker;
    public DisplaySettings displaySettings = new DisplaySettings();
    public Overlay overlay = new Overlay();
    public AppResources uiSettings;
    public EditMemberDialog activeForm;
    public LocaleBaseActivity hostActivity;
    public SearchContactsDialog selectedContact;
    public SqliteStore taskStore;
    public AppResources repository;
    public Trees trees = new Trees();
    public DebugLog debugLog;
    public SqliteStore motionStore;
    public SqliteStore memberStore;
    public AppResources iconProvider;
    public Labels labels = new Labels();
    public Uploader uploader = new Uploader();
    public ServiceClient service;
    public StoryEventMenuDialog storyEventMenu;
    public DeviceBase motionInfo;
    public AppResources buttonColors;
    public AppResources iconAnimator;
    public Lev_ThisApplication appCore = this;
    public MeasurementStore measurementStore;
    public LevActivityFrag_Map mapActivity;
    public LocationState locationState;
    public MapSettingsDialog placeSearch;
    public NewMemberPanel newMemberPanel = new NewMemberPanel();
    public EditMemberPanel editMemberPanel = new EditMemberPanel();
    public Util timestampFormatter;
    public Lev_ThisApplication application = this;
    public Context activityContext;
    public MotionState motionState = new MotionState();
    public SqliteStore localDb;
    public BeaconManager beaconManager = new BeaconManager();
    public GroupDevicesTable groupDevices;
    public WhysorApi whysorApi;
    public LocationTracker locationUpdater;
    public Lev_ThisApplication permissionHelper = this;
    public Pattern groupPattern;
    public AutoRefresh autoRefresh = new AutoRefresh();
    public Util thisSystem;
    public SqliteStore beaconStore;
    public ScanState scanState = new ScanState();
    public Util dateText;
    public GroupManager groupManager;
    public Lev_ThisApplication preferenceStore = this;
    public Util timeSource;
    public View mainView;
    public DeviceConfig deviceConfig = new DeviceConfig();
    public NewGroupTracker newGroupTracker = new NewGroupTracker();
    public TMMClass accountInfo;
    public Profile profile = new Profile();
    public SetupState setupState = new SetupState();
    public ContactSelection contactSelection;
    public NewGroupFragment newGroupFragment;
    public GroupRequest groupRequest = new GroupRequest();
    public RecordStore recordStore = new RecordStore();
    public LevActivityFrag_Iab actionHandler;
    public StoryEventMenuDialog storyEventMenuDialog;
    public License license = new License();
    public WhysorApi sensorClient;
    public LevActivityFrag_EditImage paintSettings;
    public DeviceOwner deviceOwner = new DeviceOwner();
    public PlaceListScreen placeListScreen;
    public Context uiContext;
    public SqliteStore storeController;
    public Animator animator = new Animator();
    public DialogDefaults dialogDefaults = new DialogDefaults();
    public AppResources imageCache;
    public SqliteStore trackingStore;
    public LogEntry lastLocationEntry;
    public TrackingPolicy trackingPolicy = new TrackingPolicy();
    public WhysorApi hmfApi;
    public LogEntry lastLocation;
    public SqliteStore sqlite;
    public Context context;
    public AppResources textStyles;
    public Util timeUtils;
    public WhysorApi picker;
    public DataRules dataRules = new DataRules();
    public LocaleExitDialog localeExitDialog;
    public ContactPicker contactPicker;

    // locales
    public Locale locale = Locale.getDefault();
    public Locale dataLocale = Locale.US;
    public Locale displayLocale = Locale.getDefault();
    public Locale formatLocale = Locale.US;
    public Locale jsonLocale = Locale.US;
    public Locale numberLocale = Locale.US;
    public Locale uiLocale = Locale.getDefault();
    public Locale queryLocale = Locale.US;
    public Locale countFormat = Locale.getDefault();
    public Locale currentLocale = Locale.getDefault();
    public Locale logFormat = Locale.US;
    public Locale dateLocale = Locale.US;
    public Locale groupFormat = Locale.US;
    public Locale deleteQueryFormat = Locale.US;
    public Locale pluralLocale = Locale.getDefault();
    public Locale appLocale = Locale.getDefault();
    public Locale userLocale = Locale.getDefault();

    // texts
    public String packageName = "";
    public String screenOrientation = "Portrait";
    public String countryCode = "";
    public String language = "";
    public String macAddress = "";
    public String helpUrl = "";
    public String helpTitle = "";
    public String helpSubTitle = "";
    public String sensorScanFilterText = "";
    public String appPackageName = "";
    public String versionName = "";
    public String defaultStartUrl = "";
    public String languageCode = "en";
    public String sensorFilterText = "";
    public String privacyGroups = "";
    public String country = "";
    public String closeBroadcastAction = selectedCode;
    public String notificationGroup = "LevMobility";
    public String appPackage = "";
    public String keystorePassword = "";
    public String currentPackageName = "";
    public String myActiveGroupIds = "";
    public String closeAction = "";
    public String appLabel = "";
    public String machineName = "";
    public String regAccountId = "";
    public String registrationId = "";
    public String webPageUrl = "";
    public String buildName = "";
    public String installId = "";
    public String userLabel = "";
    public String currentLanguage = "";
    public String currentCountry = "";
    public String iabAction = "";
    public String appId = "";
    public String appName = "";
    public String buildDate = "";
    public String versionText = "";
    public String dir = "";
    public String base = "";
    public String regGroupBroadcastAction = "";
    public String editImageAction = "";
    public String revisionName = "";
    public String myGroupName = "";
    public String activeDevice;
    public String privacyGroupsCsv = "";
    public String resourcePackage = "";
    public String statusMessage = "";
    public String serialNumber = "";
    public String platformSummary = "";
    public String[] hostAddresses = {}; // the gateway hosts: the setting "GatewayHosts" (loadGatewayHosts)
    public String sessionKey = "SessionStart_ms";
    public String userKeyPrefix = "RegUserKey_";

    // numbers
    public int buildNumber;
    public int dwellDistance = 100;
    public int rssiThreshold = -90;
    public Integer consentCategory = 2;
    public Long accountId;
    public int rssiThresholdMax = -40;
    public int dwellDistanceMin = 50;
    public Integer firstTimeLevel = 1;
    public int termsAcceptedVersion;
    public int termsVersion;
    public int privacyAcceptedVersion;
    public int privacyVersion;
    public int retryDelay;
    public int sensorRssiThreshold = -90; // the scan's RSSI threshold setting (SensorScanFilterRssiThreshold), as rssiThreshold
    public long lastServerSyncMs;
    public Util sessionId;
    public int rssiThresholdMin = -100;
    public int dwellDistanceMax = 500;
    public int featureLevel;
    public long termsConsentMs;
    public long privacyConsentMs;
    public long locationConsentMs;
    public long termsDenyMs;
    public long privacyDenyMs;
    public long locationDenyMs;
    public long nextCheckTime;
    public Long joinedGroupId;
    public int rssiThresholdBase = -40;
    public int versionCode;
    public Integer firstTimeType = 1;
    public Integer grantedLevel = 1;
    public Integer deniedLevel = 2;
    public Integer networkType = 3;
    public Integer privacyGrantedType = 4;
    public Integer privacyDeniedType = 5;
    public Integer termsGrantedType = 6;
    public Integer termsDeniedType = 7;
    public Long regGroupId;
    public long lastGroupSyncMs;
    public int normalBgColor;
    public long lastConsentTime;
    public long scanPauseUntil;
    public int sensorRssiMin = -100;
    public int firstHelpSetting;
    public int firstHelpSettingOn = 1;
    public int secondHelpSetting;
    public int secondHelpSettingOn = 1;
    public int colourListLimit;
    public Long selectedGroupId;
    public int savedVersionCode;
    public int dwellDistanceBase = 50;
    public int termsViewCount;
    public int privacyViewCount;
    public long termsAcceptedTime;
    public long privacyAcceptedTime;
    public long termsShownTime;
    public long privacyShownTime;
    public long installTime;
    public long lastLaunchTime;
    public long clientTimeoutMs;
    public int connectTimeout = 15000;
    public int readTimeout = 30000;
    public int activeHostIndex;
    public int[] hostPorts = {};
    public int pendingAnimations = -1;
    public int sensorScanFilterRssiThreshold;
    public int locationDwellDist = 100;
    public int locationDwellDistMin = 50;
    public long heartbeatDueTime;
    public long quickStartTime;
    public int normalBackgroundColor;

    // switches
    public boolean isLimitedApp;
    public boolean useFahrenheit;
    public boolean smsEnabled;
    public boolean newWording;
    public boolean fastStart;
    public boolean useAlternateLabels;
    public boolean altLabels;
    public boolean restrictedMode;
    public boolean firstTimeUserAutoGroup;
    public boolean showAbsoluteTimestamps;
    public boolean useUserTerms;
    public boolean useSms;
    public boolean readOnlyMode;
    public boolean extrasAvailable;
    public boolean extrasEnabled;
    public boolean firstTimeUser;
    public boolean promptEditGroup;
    public boolean promptEditDevice;
    public boolean isSensorBuild;
    public boolean useLargeImages;
    public boolean licenseAccepted;
    public boolean restartRequested;
    public boolean isMetric;
    public boolean isGpsEnabled;
    public boolean askBatteryOptimisation;
    public boolean useMetricFlag;
    public boolean makatonEnabled;
    public boolean isLiteVersion;
    public boolean showCounts;
    public boolean trackingEnabled;
    public boolean syncTasksRunning;
    public boolean presetsAvailable;
    public boolean askIgnoreBatteryOptimisation;
    public boolean showTemperatureUnits;
    public boolean unitsKilometersPerHour;
    public boolean unitsMilesPerHour;
    public boolean unitsMetric;
    public boolean unitsMilesMeters;
    public boolean unitsMilesYards;
    public boolean unitsMilesFeet;
    public boolean unitsCelsius;
    public boolean unitsFahrenheit;
    public boolean rooted;
    public boolean heartbeatSent;
    public boolean isBullyBuild;
    public boolean isMakatonEnabled;
    public boolean useAltStrings;
    public boolean altWording;
    public boolean makatonPurchased;
    public boolean isKnownDevice;
    public boolean inBackground;
    public boolean startScreenActive;
    public boolean isChronopostApp;
    public boolean isDirty;
    public boolean deviceLabelNotRequired;
    public boolean groupPatternEnabled;
    public boolean workMode;
    public boolean limitedMode;
    public boolean advancedMode;
    public boolean showUnknownState;
    public boolean hidePhotos;
    public boolean altReminderLabels;
    public boolean deviceMode;
    public boolean showFlagLabel;
    public boolean groupMode;
    public boolean showGroupIcons;
    public boolean isPhoneDevice;
    public boolean businessMode;
    public boolean fastStartPending;
    public boolean useDeviceLabel;
    public boolean autoRefreshGroups;
    public boolean mainActive;
    public boolean promptFirstTimeUserToEditGroup;
    public boolean promptFirstTimeUserToEditDevice;
    public boolean useSsl;
    public boolean isVehicleBuild;
    public boolean isActivityBuild;
    public boolean showInviteMemberTip;
    public boolean notifyEnabled;
    public boolean restricted;
    public boolean simpleMode;
    public boolean iabCompleted;
    public boolean iabRequested;
    public boolean refreshInBackground;
    public boolean useMph;
    public boolean isUserDevice;
    public boolean regGroupFromIntent;
    public boolean adminMode;
    public boolean serviceFilterEnabled;
    public boolean showAndTellMode;
    public boolean altContactsLabel;
    public boolean batteryOptimisationDisabled;
    public boolean isTablet;
    public boolean isLargeScreen;
    public boolean useRepeatingLabel;
    public boolean mapSinglePlace;
    public boolean geolocationEnabled;
    public boolean showSendOption;
    public boolean canNavigate;
    public boolean compactLabels;
    public boolean showExtras;
    public boolean isSecondary;
    public boolean useClockTimes;
    public boolean isFreeTier;
    public boolean taskMode;
    public boolean shortTexts;
    public boolean hiResDisplay;
    public boolean tabletDisplay;
    public boolean useAlternateTitle;
    public boolean useAltLessThanText;
    public boolean payPerUsage;
    public boolean advancedHelpEnabled;
    public boolean hasEmojiAccess;
    public boolean ownerMode;
    public boolean allowCategoryE;
    public boolean hideCategory;
    public boolean showHintLabel;
    public boolean customLabels;
    public boolean dwellFeatureEnabled;
    public boolean option6Enabled;
    public boolean isFirstGroupSetup;
    public boolean hideNewGroupButtons;
    public boolean dialogShown;
    public boolean altTrackingLabel;
    public boolean absoluteTimes;
    public boolean altCallLabel;
    public boolean smartSensorMode;
    public boolean altStoryLabel;
    public boolean showPositionOption;
    public boolean leisureMode;
    public boolean familyMode;
    public boolean homeMode;
    public boolean careMode;
    public boolean basicMode;
    public boolean fastStartDone;
    public boolean sessionPending;
    public boolean statusLayout;
    public boolean groupJoined;
    public boolean subscriptionsEnabled;
    public boolean timeZoneEnabled;
    public boolean fullVersion;
    public boolean dataSaved;
    public boolean tabsEnabled;
    public boolean makatonAllowed;
    public boolean limited;
    public boolean isCareBuild;
    public boolean mapPickMode;
    public boolean warningsHidden;
    public boolean useHighResImages;
    public boolean locateActive;
    public boolean altTaskLabels;
    public boolean useAlternateText;
    public boolean useKilometers;
    public boolean screenVisible;
    public boolean mainVisible;
    public boolean driveActive;
    public boolean tripMode;

    // values no caller types
    public Object backgroundHandler;
    public Object iconNames;
    public Object statusMonitor;
    public app.ui.SearchContactsDialog searchDialog; // the contacts search the member editor opens (it registers itself)
    public Object distanceConfig;
    public Object appDatabase;
    public Object alarms;
    public Object activeDialog;
    public Object colourData;
    public Object dataSource;
    public LevActivity_Main busyIndicator;
    public LevActivity_Main syncIndicator; // the main activity while it runs: its busy state ends when the sensor requests are done
    public WhysorApi deviceRegistry;        // the Whysor client that reads the sensors' last values into their devices
    public Object editDialog;
    public Object alarmStore;
    public Object editPlaceDialog;
    public Object newGroupPage;
    public Object colourTable;
    public boolean unlocked;
    public Object databaseHelper;
    public Object reportHelper;
    public Object dialogHandler;
    public Object host;
    public Object fragmentHost;
    public Object heartbeatRestart;

    //----------------------------------------------------------------------------------------------
    // Nested types of the application base
    //----------------------------------------------------------------------------------------------

    /** Registration and session state of this install (TMM = the user's membership record). */
    /**
     * The app's TMM state (LevApplication.TMMClass): the stored settings of {@link AppSettings} (registration,
     * PIN, builds, alert times; app.settings is this same object) and what the Start screen keeps while it runs.
     */
    public class TMMClass extends AppSettings
    {
        public boolean active = true;
        public boolean monitoringOn = true;
        public boolean useBluetooth;
        public boolean refreshOptimising;
        public boolean autoEditRegistration;
        public boolean editUsesPin;
        public boolean editSharePin;
        public boolean editUnder13;
        public boolean pendingPinCheck;
        public boolean screenOn;
        public boolean stopRequested;
        public long groupCount;
        public long deviceRecordId = -1L;
        public long refreshSeconds = 900L;
        public long lastRefreshMs;
        public long lastGroupLoadMs;
        public long pinEnteredMs;
        public Long screenOnMs = 0L;
        public final String emptyPin = emptyPinCode;
        public final String unsetPin = defaultPinCode;
        public String registrationMessage = "";

        public TMMClass()
        {
            super(Lev_ThisApplication.this);
        }

        /** A PIN is asked for when the user uses one and the last good entry is older than its valid duration. */
        public boolean isPinRequired()
        {
            return needsPinCheck();
        }

        public void recordPinAttempt(boolean pinValid, long enteredMs)
        {
            final String TAG = String.format("%s.TMMClass.recordPinAttempt: ", "Lev_ThisApplication");
            try {
                pendingPinCheck = !pinValid;
                pinCodeEnteredOk = pinValid;
                if (pinValid) {
                    pinCodeEnteredTime = enteredMs;
                }
                setPinCodeEntered(enteredMs, pinValid);
            } catch (Exception ex) {
                logError(TAG, ex, null);
            }
        }

        public boolean isReady(String caller)
        {
            return registered && appActive && !isPinRequired();
        }

        public void beginEdit()
        {
            editUsesPin = usePinCode;
            editSharePin = sharePinCode;
            editUnder13 = userUnder13;
        }

        public void setUserEmail(String email)
        {
            final String TAG = String.format("%s.TMMClass.setUserEmail: ", "Lev_ThisApplication");
            try {
                userEmail = (email == null) ? "" : email.trim();
                getPrefs().edit().putString("UserEmail", userEmail).commit();
            } catch (Exception ex) {
                logError(TAG, ex, null);
            }
        }
    }

    /** Times of the registration snapshot and of the last screen changes. */
    public class Registration
    {
        public long savedMaxTime;
        public long savedMinTime;
        public Long lastScreenOnMs = 0L;
        public Long lastScreenOffMs = 0L;
        public boolean firstOption;
        public boolean secondOption;
    }

    /** Registration values read at start and the watchdog alarm interval. */
    public class RegistrationState
    {
        public boolean isRegistered;
        public boolean alarmIntervalLimited = true;
        public long alarmIntervalMs = 900000L;
        public long fallbackAlarmIntervalMs = 900000L;
        public long screenOnMs;
        public long screenOffMs;
        public long userPresentMs;
        public long storedValue;
        public int countryGroupId;
        public int tutorGroupId;
        public int tutorTmmId;
        public String tutorMemberLabel = "";
        public Object lastSync;
    }

    /** Motion and screen marks of this device. */
    public class MotionState
    {
        public long firstMotionTodayMs;
        public long screenOnWarningMs;
        public long screenOffAfterWarningMs;

        public class MotionLabels
        {
            public final int lastIndex = 13;
            public final String[] names = new String[lastIndex + 1];

            /** The label of a motion code (1..13), "" when unknown. */
            public String labelFor(int motionCode)
            {
                return (motionCode < 0 || motionCode > lastIndex || names[motionCode] == null) ? "" : names[motionCode];
            }

            public String label(int motionCode)
            {
                return labelFor(motionCode);
            }
        }
    }

    /** Marks of the story events already raised. */
    public class EventMarks
    {
        public long firstMotionMs;
        public long screenOnWarningMs;
        public long screenOffWarningMs;
    }

    public class AppState
    {
        public final EventMarks eventMarks = new EventMarks();
        public long lastReadMs;
        public boolean verboseLog; /*c_ the sections' menus log each render (MenuClickListener2) */
    }

    public static class Options
    {
        public boolean debugEnabled;
        public boolean loggingEnabled;
        public boolean verboseLog;
    }

    public static class DefaultOptions extends Options
    {
        public DefaultOptions()
        {
            debugEnabled = false;
            loggingEnabled = true;
            verboseLog = false;
        }
    }

    public static class AppComponent
    {
    }

    //----------------------------------------------------------------------------------------------
    // Small objects the app holds under one name: callers reach them as app.<name>.<member>
    //----------------------------------------------------------------------------------------------

    /** Build switches and defaults read by the dialogs (app.config). */
    public static class Config
    {
        public boolean verboseLogging;
        public boolean testMode;
        public boolean debugEnabled;
        public boolean fullFeatures;
        public int codeLength = 6;
        public int defaultDialogStyle;
        public int textStyle;
        public String productIds = "365day.unlimited";
        public String firstEmojiCategory = "1", secondEmojiCategory = "2", thirdEmojiCategory = "3", fourthEmojiCategory = "4";
        public String fifthEmojiCategory = "5", sixthEmojiCategory = "6", seventhEmojiCategory = "7", eighthEmojiCategory = "8";
        public String defaultEmojiCategories = "1,2,3,4,5,6,7,8";
        public String[] defaultPlaceLabels = {""};
        public Drawable chevronDrawable;
        public Drawable emojiButtonIcon;
        public final Tracking tracking = new Tracking();

        public static class Tracking
        {
            public int mode;
        }
    }

    /** Monitor options shown in the settings dialog (app.monitorSettings). */
    public static class MonitorSettings
    {
        public boolean isDwellAlertEnabled, isDwellSoundEnabled, isDwellVibrateEnabled;
        public boolean isSpeedOverlayEnabled, isHeadingEnabled, isAltitudeEnabled, isAccuracyEnabled;
        public boolean isPresetsEnabled, isPresetsDetailEnabled;
        public boolean option1Enabled, option3Enabled, option4Enabled, option5Enabled;
        public long dwellTimeIntervalSeconds = 300L;

        public void setDwellTimeInterval(long seconds)
        {
            dwellTimeIntervalSeconds = seconds;
        }

        public void setOption4Enabled(boolean enabled)
        {
            option4Enabled = enabled;
        }
    }

    /** How the app reaches the server (app.serverConfig). */
    public static class ServerConfig
    {
        public boolean useGateway = true;
        public boolean requireInternet = true;
    }

    /** Tags read from a weather answer (app.weatherData). */
    public static class WeatherData
    {
        public Object iconTag, textTag, dayIconTag, dayTextTag;

        public void parse(String json)
        {
            try {
                JSONObject root = new JSONObject(json);
                JSONObject current = root.optJSONObject("current_weather");
                if (current != null) {
                    iconTag = current.optString("weathercode");
                    textTag = current.optString("temperature");
                }
                JSONObject daily = root.optJSONObject("daily");
                if (daily != null) {
                    dayIconTag = String.valueOf(daily.optJSONArray("weathercode"));
                    dayTextTag = String.valueOf(daily.optJSONArray("temperature_2m_max"));
                }
            } catch (JSONException ex) {
                textTag = ex.getMessage();
            }
        }
    }

    /** Wake lock and exit timer of the beacon scan (app.scanService). */
    public static class ScanService
    {
        public PowerManager.WakeLock wakeLock;
        public Object exitTimer;
    }

    /** Network check before server calls (app.network). */
    public static class Network
    {
        public boolean isConnected(Context context)
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }

    public static class Status
    {
        public long refreshTime;
    }

    public static class RefreshState
    {
        public long lastRefreshMillis;
    }

    public static class Subscription
    {
        public boolean isSubscribed;
        public long validUntil;

        public boolean isLocked()
        {
            return !isSubscribed;
        }
    }

    public static class Account
    {
        public boolean premium;
        public boolean smsAccessEnabled;
        public Long groupId;
    }

    /** Keys kept after an app update (app.postUpdate). */
    public static class PostUpdate
    {
        public int tmmId = -1;
        public boolean enabled;
        public String wifiKeyPrefix = "WifiUserKey_";
    }

    public static class SectionViews
    {
        public View headerRow;
        public ToggleButton headerToggle;
    }

    public static class Sync
    {
        public boolean active;
        public boolean ready = true;
        public long refreshedMs;

        public void refresh()
        {
            refreshedMs = System.currentTimeMillis();
        }
    }

    public static class MapSettings
    {
        public boolean hideMarkerTip;
    }

    public static class DisplaySettings
    {
        public boolean showRawBattery;
    }

    /** The overlay shown over the main screen while a panel is open. */
    public static class Overlay
    {
        public View view;
        public boolean shown;

        public void setShown(boolean show)
        {
            shown = show;
            if (view != null) view.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        public void update(boolean show)
        {
            setShown(show);
        }
    }

    /** Colour keys of the group trees (app.trees). */
    public static class Trees
    {
        public final Tree detailTree = new Tree();
        public final Tree masterTree = new Tree();

        public static class Tree
        {
            public final HashMap<Object, Object> colourKeys = new HashMap<>();

            public void applyColourKey(Object groupId, Object colourKey)
            {
                colourKeys.put(groupId, colourKey);
            }

            public void refreshColourKey(Object groupId, Object colourKey)
            {
                colourKeys.put(groupId, colourKey);
            }
        }
    }

    public static class Labels
    {
        public Drawable dialogTitle;
        public Drawable cancelLabel;
    }

    /** Text waiting to go to the server (app.uploader). */
    public static class Uploader
    {
        public String pending;

        public void send(String text)
        {
            pending = text;
        }
    }

    public static class NewMemberPanel
    {
        public ImageView iconView;
    }

    public static class EditMemberPanel
    {
        public ImageView iconView;
    }

    /** Last beacon reading and where it was taken (app.beaconManager). */
    public static class BeaconManager
    {
        public Object lastBeacon;
        public LogEntry lastLocation;

        public void updateBeacon(Object beacon, LogEntry location)
        {
            lastBeacon = beacon;
            lastLocation = location;
        }
    }

    public static class AutoRefresh
    {
        public boolean active = true;
        public boolean suspended;

        public void setActive(boolean isActive)
        {
            active = isActive;
        }

        public void setSuspended(boolean isSuspended)
        {
            suspended = isSuspended;
        }
    }

    public static class ScanState
    {
        public Long scanTmmId;
    }

    public static class DeviceConfig
    {
        public boolean dwellSupported;
    }

    public static class NewGroupTracker
    {
        public boolean active;

        public void setActive(boolean isActive)
        {
            active = isActive;
        }
    }

    public static class SetupState
    {
        public boolean active;

        public void setActive(boolean isActive)
        {
            active = isActive;
        }
    }

    public static class Profile
    {
        public long groupId;
    }

    public static class GroupRequest
    {
        public Long groupId;
        /** the link key keyed in the link dialog (JoinGroupDialog) */
        public Integer accessCode;
    }

    public static class RecordStore
    {
        public Object lastSaved;

        public void save(Object record)
        {
            lastSaved = record;
        }
    }

    public static class License
    {
        public boolean unlocked;
    }

    public static class DeviceOwner
    {
        public boolean isOwnDevice;
    }

    public static class Animator
    {
        public void delay(long millis)
        {
            SystemClock.sleep(millis);
        }
    }

    public static class DialogDefaults
    {
        public Drawable icon;
    }

    public static class TrackingPolicy
    {
        public boolean enabled = true;

        public boolean allows(int mode)
        {
            return enabled;
        }
    }

    public static class DataRules
    {
        public boolean clearReminder;
    }

    /** The signed-in user and the place picked last (app.session). */
    public static class UserSession
    {
        public int userId = -1;
        public PlaceRecord2 selectedPlace;
    }

    /** The device this app runs on (LevApplication.DeviceClass); LocatedDevice extends it. */
    public class DeviceBase
    {
        public final Lev_ThisApplication app = Lev_ThisApplication.this;

        public class BatteryState
        {
            public int percent;
            public int status;

            /** Index 0..5 of the battery icon for a level in percent. */
            public int levelIndex(int levelPercent)
            {
                if (levelPercent >= 90) return 5;
                if (levelPercent >= 70) return 4;
                if (levelPercent >= 50) return 3;
                if (levelPercent >= 25) return 2;
                if (levelPercent >= 10) return 1;
                return 0;
            }

            /** Index of the charging battery icon for a level in percent. */
            public int stateIndex(int levelPercent)
            {
                return 6 + levelIndex(levelPercent);
            }
        }

        public MotionState motionState = new MotionState();
        public MotionState.MotionLabels motionLabels = motionState.new MotionLabels();
        public MotionState.MotionLabels dataStore = motionLabels, activity = motionLabels; /*c_ the accelerometer listener's and MotionInfo's names for the motion labels */
        public BatteryState batteryState = new BatteryState();
        public BatteryInfo battery;
        public MotionInfo motion = new MotionInfo(this); /*c_ motionInfo and tracker (the accelerometer listener's) are the same. */
        public MotionInfo motionInfo = motion, tracker = motion;
        public NetInfo network = new NetInfo(this);
        public LocationInfo locationInfo = new LocationInfo();
        public RadioInfo radioInfo = new RadioInfo();
        public StatusInfo placeInfo;
        public MotionThresholds thresholds = new MotionThresholds(this), systemHelper = thresholds;
        public final util.AlertDialogLocale labels = new util.AlertDialogLocale(); /*c_ the activity report's name: data = the motion labels by code */
        { labels.data = motionLabels.names; }
        public Long id;

        public Long deviceId;
        public Long deviceKey;
        public Long deviceType;
        public String levDeviceId = "";
        public Long mode;
        public Long notifications;
        public Long flags;
        public Long iconId;
        public Long colorId;
        public Long arrivalPlaceId;
        public Long arrivalMillis;
        public Long inTimeoutMillis;
        public long lastUpdateMillis;
        public Integer tmmId;
        public Long sessionId = 0L;
        public String name = "";
        public String deviceName = "";
        public String deviceLabel = "";
        public String myDefaultDeviceLabel = "";
        public String displayName = "";
        public String nickname = "";
        public String addressLine = "";
        public String cityLine = "";
        public String stateLine = "";
        public String notes = "";
        public String macAddress = "";
        public String statusText = "";
        public String timeZoneId;
        public String arrivalPlace;
        public String aduid = "";
        public String board = Build.BOARD;
        public String hardware = Build.HARDWARE;
        public String product = Build.PRODUCT;
        public String model = Build.MODEL;
        public String carrierInfo = "";
        public Timestamp updateTime;
        public boolean isOnline;
        public boolean onWifi;
        public boolean isDefaultMode = true;
        public boolean hasArrival;
        public boolean isWatched;
        public boolean invertedMode;
        public boolean isKnownDevice;
        public boolean isInHouseDevice;
        public boolean adminTools;
        public boolean networkAvailable;

        /** Provider and short text of the last location, sent with the heartbeat. */
        public class LocationInfo
        {
            public String provider;
            public String summary;
        }

        /** State of the phone radio, sent with the heartbeat. */
        public class RadioInfo
        {
            public String status;
        }

        /** The registration form's name for {@link #setDeviceLabel}. */
        public void setLabel(String newLabel)
        {
            setDeviceLabel(newLabel);
        }

        public void setDeviceLabel(String newLabel)
        {
            final String TAG = String.format("%s.DeviceClass.setDeviceLabel: ", "Lev_ThisApplication");
            try {
                deviceLabel = (newLabel == null) ? "" : newLabel;
                getPrefs().edit().putString("DeviceLabel", deviceLabel).commit();
            } catch (Exception ex) {
                logError(TAG, ex, null);
            }
        }

        /** Reads what this device is: names, address and network. */
        public void refresh()
        {
            final String TAG = String.format("%s.DeviceClass.refresh: ", "Lev_ThisApplication");
            try {
                name = Build.MANUFACTURER + " " + Build.MODEL;
                if (deviceName == null || deviceName.length() == 0) {
                    deviceName = name;
                }
                if (macAddress == null) {
                    macAddress = "";
                }
                aduid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
                onWifi = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
                networkAvailable = info != null && info.isConnected();
                network.update(info);
            } catch (Exception ex) {
                logError(TAG, ex, null);
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // Static helpers of the application base
    //----------------------------------------------------------------------------------------------

    public static int openDialogs;
    public static long lastActivityMs;
    public static long lastHeartbeatMs;
    public static int pendingActions;

    public static boolean isFlagSet(long value, long mask)
    {
        return (value & mask) == mask;
    }

    public static boolean hasFlag(long value, long mask)
    {
        return (value & mask) != 0L;
    }

    public static boolean hasFlags(long value, long mask)
    {
        return (value & mask) != 0L;
    }

    public static boolean isBitSet(long value, long mask)
    {
        return (value & mask) != 0L;
    }

    public static boolean isFlagClear(long value, long mask)
    {
        return (value & mask) == 0L;
    }

    /** Member permission bit: shared when set in the low byte. */
    public static boolean isShared(int flags, int bit)
    {
        return (flags & bit) != 0;
    }

    /** Member permission bit: requested when set in the second byte. */
    public static boolean isRequested(int flags, int bit)
    {
        return (flags & (bit << 8)) != 0;
    }

    public static boolean isBlocked(int flags, int bit)
    {
        return !isShared(flags, bit);
    }

    public static void onDialogClosed()
    {
        if (openDialogs > 0) openDialogs--;
        markActivity();
    }

    public static void dialogClosed()
    {
        onDialogClosed();
    }

    public static void releaseDialog()
    {
        onDialogClosed();
    }

    public static void clearDialogState()
    {
        openDialogs = 0;
    }

    public static void clearPending()
    {
        pendingActions = 0;
    }

    public static void reset()
    {
        openDialogs = 0;
        pendingActions = 0;
        lastActivityMs = 0L;
    }

    public static void markActivity()
    {
        lastActivityMs = System.currentTimeMillis();
    }

    public static void markHeartbeat()
    {
        lastHeartbeatMs = System.currentTimeMillis();
    }

    public static void refresh()
    {
        markActivity();
    }

    public static void freeMemory()
    {
        System.gc();
    }

    public static void reclaimResources()
    {
        System.runFinalization();
        System.gc();
    }

    public static void flushLogs()
    {
        System.out.flush();
        System.err.flush();
    }

    public static void setTextDrawable(TextView view, Drawable left)
    {
        Drawable[] cur = view.getCompoundDrawables();
        view.setCompoundDrawablesWithIntrinsicBounds(left, cur[1], cur[2], cur[3]);
    }

    public static void setViewDrawable(TextView view, Drawable left)
    {
        setTextDrawable(view, left);
    }

    public static void setStartDrawable(TextView view, Drawable start)
    {
        Drawable[] cur = view.getCompoundDrawablesRelative();
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(start, cur[1], cur[2], cur[3]);
    }

    /** Whether a flags value has the bit: false for no flags. */
    public static boolean hasBit(Long flags, long bit)
    {
        return flags != null && (flags & bit) != 0L;
    }

    /** A text appearance of the icon cache's theme (a style id) on a text view. */
    public static void applyTextStyle(TextView view, int styleId)
    {
        if (styleId != 0) {
            TextViewCompat.setTextAppearance(view, styleId);
        }
    }

    public static void styleTextView(TextView view, int styleId)
    {
        applyTextStyle(view, styleId);
    }

    /** A button background of the icon cache's theme (a drawable id) on a button. */
    public static void applyButtonStyle(Button button, int backgroundId)
    {
        if (backgroundId != 0) {
            button.setBackgroundResource(backgroundId);
        }
    }

    public static void applyAltButtonStyle(Button button, int backgroundId)
    {
        applyButtonStyle(button, backgroundId);
    }

    public static void setLeftIcon(TextView view, Drawable left)
    {
        setTextDrawable(view, left);
    }

    public static void applyBackground(View view, Resources res, int drawableId)
    {
        view.setBackground(ResourcesCompat.getDrawable(res, drawableId, null));
    }

    public static void setViewBackground(View view, Resources res, int drawableId)
    {
        applyBackground(view, res, drawableId);
    }

    public static void setTextColorRes(TextView view, Resources res, int colorId)
    {
        view.setTextColor(ResourcesCompat.getColor(res, colorId, null));
    }

    /** Sizes an image view to a square of the given dp, keeping its other layout values. */
    public static void resizeWrapImageView(ImageView view, Resources res, int sizeDp)
    {
        int px = (int) (sizeDp * res.getDisplayMetrics().density);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(px, px);
        }
        params.width = px;
        params.height = px;
        view.setLayoutParams(params);
    }

    public static void setTooltip(View view, String text)
    {
        view.setContentDescription(text);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setTooltipText(text);
        }
    }

    public static void setContentDescription(View view, String text)
    {
        view.setContentDescription(text);
    }

    public static void setToggleLabel(ToggleButton button, String text)
    {
        button.setTextOn(text);
        button.setTextOff(text);
        button.setText(text);
    }

    /** Tints a dialog button's background (the table report's positive button). */
    public static void applyButtonColor(Button button, int colour)
    {
        button.setBackgroundTintList(android.content.res.ColorStateList.valueOf(colour));
    }

    /** Colours a dialog button's text (the table report's neutral button). */
    public static void applyButtonTextColor(Button button, int colour)
    {
        button.setTextColor(colour);
    }

    public static void setButtonLabel(ToggleButton button, String text)
    {
        setToggleLabel(button, text);
    }

    public static void applyToggleText(ToggleButton button, String on, String off)
    {
        button.setTextOn(on);
        button.setTextOff(off);
        button.setText(button.isChecked() ? on : off);
    }

    public static void setToggleText(ToggleButton button, String text)
    {
        setToggleLabel(button, text);
    }

    public static void setToggleTexts(ToggleButton button, String on, String off)
    {
        applyToggleText(button, on, off);
    }

    /** Lets a layout take the height its content needs. */
    public static void prepareLayout(LinearLayout layout)
    {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layout.setLayoutParams(params);
        }
    }

    public static void prepareView(LinearLayout layout)
    {
        prepareLayout(layout);
    }

    public static void prepareExpand(LinearLayout layout)
    {
        prepareLayout(layout);
    }

    public static void resetLayout(LinearLayout layout)
    {
        prepareLayout(layout);
    }

    public static void adjustLayout(LinearLayout layout)
    {
        prepareLayout(layout);
        layout.requestLayout();
    }

    public static void expandView(LinearLayout layout)
    {
        prepareLayout(layout);
        layout.setVisibility(View.VISIBLE);
    }

    public static void setHeight(LinearLayout layout, int height)
    {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (params != null) {
            params.height = height;
            layout.setLayoutParams(params);
        }
    }

    /** Limits a layout to a height in pixels. */
    public static void setMaxHeight(LinearLayout layout, int maxHeight)
    {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (params != null && (params.height < 0 || params.height > maxHeight)) {
            params.height = maxHeight;
            layout.setLayoutParams(params);
        }
    }

    public static void setBackgroundResource(View view, Resources res, int drawableId)
    {
        applyBackground(view, res, drawableId);
    }

    public static void measureView(LinearLayout layout)
    {
        layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    //----------------------------------------------------------------------------------------------
    // Logging
    //----------------------------------------------------------------------------------------------

    public void logException(String tag, Exception e, String info)
    {
        lastError = String.format("%s%s", tag, (e == null) ? String.valueOf(info) : e.toString());
        Log.e("Lev_ThisApplication", (info == null) ? tag : tag + info, e);
    }

    public void logException(Exception e, String tag, String info)
    {
        logException(tag, e, info);
    }

    public void logException(String tag, Exception e)
    {
        logException(tag, e, null);
    }

    public void logError(String tag, Exception e, String info)
    {
        logException(tag, e, info);
    }

    public void logError(Exception e, String tag, String info)
    {
        logException(tag, e, info);
    }

    public void logError(String tag, Exception e)
    {
        logException(tag, e, null);
    }

    public void handleException(Exception e, String tag, String info)
    {
        logException(tag, e, info);
    }

    public void handleError(Exception e, String tag, String info)
    {
        logException(tag, e, info);
    }

    public void reportError(Exception e, String tag, String info)
    {
        logException(tag, e, info);
    }

    public void reportException(Exception e, String tag, String info)
    {
        logException(tag, e, info);
    }

    public void reportException(String tag, Exception e)
    {
        logException(tag, e, null);
    }

    public void showError(Exception e, String tag, String info)
    {
        logException(tag, e, info);
        showToastLong((e == null) ? info : e.getMessage());
    }

    public void logWarning(String tag, Exception e)
    {
        Log.w("Lev_ThisApplication", tag, e);
    }

    public void logFailure(String tag, Exception e)
    {
        logException(tag, e, null);
    }

    public void printExc(String tag, Exception e)
    {
        logException(tag, e, null);
    }

    public void logSqlError(String tag, SQLException e)
    {
        logException(tag, e, null);
    }

    /** Logs a message when its level reaches the action log level. */
    public void log(String tag, String message, Integer level, Integer type)
    {
        if (options != null && !options.loggingEnabled) {
            return;
        }
        Log.i("Lev_ThisApplication", String.format(Locale.US, "%s%s [%s/%s]", tag, message, level, type));
    }

    public void log(String tag, String message, Integer level)
    {
        log(tag, message, level, null);
    }

    public void logEvent(String tag, String message, Integer level, Integer type)
    {
        log(tag, message, level, type);
    }

    public void logEvent(String tag, String message, Integer level)
    {
        log(tag, message, level, null);
    }

    public void logAction(String tag, String message, Integer level, Integer type)
    {
        log(tag, message, level, type);
    }

    public void logAction(String tag, String message, Integer level)
    {
        log(tag, message, level, null);
    }

    public void logAction(String message)
    {
        log(message, "", null, null);
    }

    public void logMessage(String tag, String message, Integer level, Integer type)
    {
        log(tag, message, level, type);
    }

    public void logMessage(String tag, String message, Integer level)
    {
        log(tag, message, level, null);
    }

    public void logMessage(String message)
    {
        log(message, "", null, null);
    }

    public void logDebug(String tag, String message, Integer level, Integer type)
    {
        log(tag, message, level, type);
    }

    public void logViewEvent(String tag, String message, Integer level, Integer type)
    {
        log(tag, message, level, type);
    }

    public void logTrace(String tag, String message, Integer level, Integer type)
    {
        log(tag, message, level, type);
    }

    public void logUiEvent(String tag, String message, Integer level, Integer type)
    {
        log(tag, message, level, type);
    }

    public void logInfo(String tag, String message, String source)
    {
        log(tag, message, null, null);
    }

    public void logInfo(String tag, String message, Integer level)
    {
        log(tag, message, level, null);
    }

    public void logInfo(String message)
    {
        log(message, "", null, null);
    }

    public void logClick(String tag, String message, Integer level, Integer type)
    {
        log(tag, message, level, type);
    }

    public void logPress(String tag, String message, Integer level, Integer type)
    {
        log(tag, message, level, type);
    }

    public void logView(String tag, String message, Integer level, Integer type)
    {
        log(tag, message, level, type);
    }

    public void logViewAction(String tag, String message, Integer level, Integer type)
    {
        log(tag, message, level, type);
    }

    public void dbugDisp(String tag, String message, Integer level, Integer type)
    {
        log(tag, message, level, type);
    }

    public void logActivity(Activity activity, String tag)
    {
        log(tag, (activity == null) ? "null" : activity.getClass().getSimpleName(), null, null);
    }

    public void reportNoData(String tag)
    {
        log(tag, "No data", null, null);
    }

    public void showStatus(String text)
    {
        showToastLong(text);
    }

    public void showMessage(String text)
    {
        showToastLong(text);
    }

    //----------------------------------------------------------------------------------------------
    // Preferences
    //----------------------------------------------------------------------------------------------

    public DistanceCalc getPrefs()
    {
        if (prefs == null) {
            prefs = new DistanceCalc(this, PreferenceManager.getDefaultSharedPreferences(this));
            preferences = prefs;
        }
        return prefs;
    }

    public boolean getBooleanPref(String key, boolean defaultValue)
    {
        final String TAG = String.format("%s.getBooleanPref(%s): ", "Lev_ThisApplication", key);
        try {
            return getPrefs().getBoolean(key, defaultValue);
        } catch (Exception ex) {
            logError(TAG, ex, null);
            return defaultValue;
        }
    }

    public int getIntPref(String key, int defaultValue)
    {
        final String TAG = String.format("%s.getIntPref(%s): ", "Lev_ThisApplication", key);
        try {
            return getPrefs().getInt(key, defaultValue);
        } catch (Exception ex) {
            logError(TAG, ex, null);
            return defaultValue;
        }
    }

    public long getLongPref(String key, long defaultValue)
    {
        final String TAG = String.format("%s.getLongPref(%s): ", "Lev_ThisApplication", key);
        try {
            return getPrefs().getLong(key, defaultValue);
        } catch (Exception ex) {
            logError(TAG, ex, null);
            return defaultValue;
        }
    }

    public String getStringPref(String key, String defaultValue)
    {
        final String TAG = String.format("%s.getStringPref(%s): ", "Lev_ThisApplication", key);
        try {
            return getPrefs().getString(key, defaultValue);
        } catch (Exception ex) {
            logError(TAG, ex, null);
            return defaultValue;
        }
    }

    public boolean readBoolPref(String key, boolean defaultValue)
    {
        return getBooleanPref(key, defaultValue);
    }

    public boolean getPrefBoolean(String key, boolean defaultValue)
    {
        return getBooleanPref(key, defaultValue);
    }

    public int getPrefInt(String key, int defaultValue)
    {
        return getIntPref(key, defaultValue);
    }

    public long getPrefInt(String key, long defaultValue)
    {
        return getLongPref(key, defaultValue);
    }

    public String getPrefString(String key, String defaultValue)
    {
        return getStringPref(key, defaultValue);
    }

    public String getPreferenceString(String key, String defaultValue)
    {
        return getStringPref(key, defaultValue);
    }

    public String readString(String key, String defaultValue)
    {
        return getStringPref(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value)
    {
        applyToggleSetting(key, value);
    }

    public long getStoredLong(String key, long defaultValue)
    {
        return getLongPref(key, defaultValue);
    }

    public long readLong(String key)
    {
        return getLongPref(key, -1L);
    }

    public void setGroupIdsString(String groupIds)
    {
        final String TAG = String.format("%s.SetMyActiveGroupIDs: ", "Lev_ThisApplication");
        try {
            myActiveGroupIds = groupIds;
            getPrefs().edit().putString("MyActiveGroupIDs", myActiveGroupIds).commit();
        } catch (Exception ex) {
            logError(TAG, ex, null);
        }
    }

    public void applyToggleSetting(String key, boolean checked)
    {
        final String TAG = String.format("%s.applyToggleSetting(%s): ", "Lev_ThisApplication", key);
        try {
            getPrefs().edit().putBoolean(key, checked).commit();
        } catch (Exception ex) {
            logError(TAG, ex, null);
        }
    }

    public void applyToggleOption(String key, boolean checked)
    {
        applyToggleSetting(key, checked);
    }

    public void applySettings(String key, boolean checked)
    {
        applyToggleSetting(key, checked);
    }

    public void saveData(String caller, boolean sync)
    {
        final String TAG = String.format("%s.saveData(%s): ", "Lev_ThisApplication", caller);
        try {
            getPrefs().edit()
                    .putString("MyActiveGroupIDs", myActiveGroupIds)
                    .putString("PrivacyGroups", privacyGroups)
                    .commit();
            dataSaved = true;
        } catch (Exception ex) {
            logError(TAG, ex, null);
        }
    }

    public void loadSettings()
    {
        useFahrenheit = getBooleanPref("isUnitsFahrenheit", useFahrenheit);
        screenOrientation = getStringPref("lp_screenorientation", screenOrientation);
        sensorScanFilterText = getStringPref("SensorScanFilterText", sensorScanFilterText);
    }

    public void refreshSettings()
    {
        final String TAG = String.format("%s.refreshSettings: ", "Lev_ThisApplication");
        try {
            loadSettings();
            if (settings != null) {
                settings.refreshRegistration();
            }
        } catch (Exception ex) {
            logError(TAG, ex, null);
        }
    }

    public void loadRegGroup(String caller, boolean fromIntent)
    {
        long id = getLongPref("RegGroupID", -1L);
        regGroupId = (id < 0L) ? null : id;
        regGroupFromIntent = fromIntent;
    }

    public void applyRegGroup(String caller, boolean fromIntent)
    {
        final String TAG = String.format("%s.applyRegGroup(%s): ", "Lev_ThisApplication", caller);
        try {
            getPrefs().edit().putLong("RegGroupID", (regGroupId == null) ? -1L : regGroupId).commit();
            regGroupFromIntent = fromIntent;
        } catch (Exception ex) {
            logError(TAG, ex, null);
        }
    }

    //----------------------------------------------------------------------------------------------
    // Toggle buttons and views
    //----------------------------------------------------------------------------------------------

    public void setToggle(ToggleButton button, boolean checked)
    {
        setToggleChecked(button, checked);
    }

    public void setToggleSelected(ToggleButton button, boolean checked)
    {
        setToggleChecked(button, checked);
    }

    public void setToggleState(ToggleButton button, boolean checked)
    {
        setToggleChecked(button, checked);
    }

    public void applyToggle(ToggleButton button, boolean checked)
    {
        setToggleChecked(button, checked);
    }

    public void updateToggleState(ToggleButton button, boolean checked)
    {
        setToggleChecked(button, checked);
    }

    public void initToggleButton(ToggleButton button, boolean checked)
    {
        setToggleChecked(button, checked);
    }

    public void styleToggle(ToggleButton button, boolean checked)
    {
        setToggleChecked(button, checked);
    }

    public void updateToggleStyle(ToggleButton button, boolean checked)
    {
        setToggleChecked(button, checked);
    }

    public void applyToggleStyle(ToggleButton button, boolean checked)
    {
        setToggleChecked(button, checked);
    }

    public void refreshToggle(ToggleButton button)
    {
        updateToggleIcon(button);
    }

    public void styleChoiceButton(ToggleButton button)
    {
        updateToggleIcon(button);
    }

    public void updateOptionStyle(ToggleButton button)
    {
        updateToggleIcon(button);
    }

    public void styleToggleButton(ToggleButton button)
    {
        updateToggleIcon(button);
    }

    public void updateToggle(ToggleButton button)
    {
        updateToggleIcon(button);
    }

    public void updateCheckStyle(ToggleButton button)
    {
        updateToggleIcon(button);
    }

    public void applyToggleState(ToggleButton button)
    {
        updateToggleIcon(button);
    }

    public void setOptionToggle(ToggleButton button)
    {
        updateToggleIcon(button);
    }

    public void onToggleClicked(ToggleButton button)
    {
        updateToggleIcon(button);
    }

    public void refreshView(ToggleButton button)
    {
        updateToggleIcon(button);
    }

    public void styleToggle(ToggleButton button)
    {
        updateToggleIcon(button);
    }

    public void refreshToggleGroup(ToggleButton button)
    {
        updateToggleIcon(button);
    }

    public void updateToggleStyle(ToggleButton button)
    {
        updateToggleIcon(button);
    }

    public void applyToggleStyle(ToggleButton button)
    {
        updateToggleIcon(button);
    }

    public void notifyToggleChanged(ToggleButton button)
    {
        updateToggleIcon(button);
    }

    public void handleToggle(ToggleButton button)
    {
        updateToggleIcon(button);
    }

    public void updateToggleButton(ToggleButton button)
    {
        updateToggleIcon(button);
    }

    public void updateGroupToggle(ToggleButton button)
    {
        updateToggleIcon(button);
    }

    public void onToggle(ToggleButton button)
    {
        updateToggleIcon(button);
    }

    public void nearestButtonClicked(ToggleButton button)
    {
        updateToggleIcon(button);
    }

    /** Bluetooth toggle: checked when on, dimmed when blocked. */
    public void updateBluetoothToggle(ToggleButton button, boolean blocked, boolean enabled)
    {
        setToggleChecked(button, enabled);
        setDimmed(button, blocked);
    }

    public void setBluetoothToggle(ToggleButton button, boolean enabled)
    {
        setToggleChecked(button, enabled);
    }

    public void setupMapToggle(ToggleButton button, boolean restricted, boolean unlockable)
    {
        setToggleEnabled(button, !restricted || unlockable);
    }

    public void setPrimaryToggle(String key, boolean checked)
    {
        applyToggleSetting(key, checked);
    }

    public void setSecondaryToggle(String key, boolean checked)
    {
        applyToggleSetting(key, checked);
    }

    /** Shows a toggle at half strength when dimmed. */
    public void setDimmed(ToggleButton button, boolean dimmed)
    {
        button.setAlpha(dimmed ? 0.5F : 1.0F);
    }

    public void setToggleEnabled(ToggleButton button, boolean enabled)
    {
        button.setEnabled(enabled);
        setDimmed(button, !enabled);
    }

    /** First mode checks the toggle, second mode dims it. */
    public void applyModeState(ToggleButton button, boolean firstMode, boolean secondMode)
    {
        setToggleChecked(button, firstMode);
        setDimmed(button, secondMode);
    }

    public void updateTrackToggle(ToggleButton button, boolean dark, boolean paused)
    {
        setDimmed(button, paused);
        updateToggleIcon(button);
    }

    public void setToggleIcon(ToggleButton button, String iconName)
    {
        setPlaceLeftDrawable(button, iconName);
    }

    public void applyIcon(ToggleButton button, String iconName)
    {
        setPlaceLeftDrawable(button, iconName);
    }

    public void setTextIcon(TextView view, Drawable left)
    {
        setLeftDrawable(view, left);
    }

    public static void setButtonIcon(Button button, Drawable left)
    {
        setLeftDrawable(button, left);
    }

    public void setButtonDrawable(Button button, Drawable top)
    {
        setTopDrawable(button, top);
    }

    public void setEdgeDrawable(TextView view, Drawable right)
    {
        setRightDrawable(view, right);
    }

    public void expandLayout(LinearLayout layout)
    {
        expandView(layout);
    }

    public void resetLayoutParams(LinearLayout layout)
    {
        prepareLayout(layout);
    }

    public void setLayoutHeight(LinearLayout layout, int height)
    {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (params != null) {
            params.height = height;
            layout.setLayoutParams(params);
        }
    }

    public int ageColor(Long timeMs)
    {
        return getIntervalForDuration(timeMs);
    }

    public int getTimestampColor(Long timeMs)
    {
        return getIntervalForDuration(timeMs);
    }

    public String formatEta(Resources res, Long etaMs, String separator)
    {
        if (etaMs == null) {
            return "";
        }
        return String.format("%s%s%s", res.getString(R.string.goto_eta), separator, clock.formatTime(etaMs)); // formatTimeOrDate gives the pattern
    }

    public String formatInterval(Resources res, Long durationMs, String separator)
    {
        if (durationMs == null) {
            return "";
        }
        long minutes = durationMs / 60000L;
        return String.format(locale, "%d%s%s", minutes, separator, res.getString(R.string.u_mins));
    }

    //----------------------------------------------------------------------------------------------
    // Screen
    //----------------------------------------------------------------------------------------------

    public DisplayMetrics getMetrics()
    {
        if (displayMetrics == null) {
            displayMetrics = getResources().getDisplayMetrics();
        }
        return displayMetrics;
    }

    public void updateDisplayMetrics(Activity activity)
    {
        final String TAG = String.format("%s.updateDisplayMetrics: ", "Lev_ThisApplication");
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            displayMetrics = metrics;
        } catch (Exception ex) {
            logError(TAG, ex, null);
        }
    }

    public int getScreenWidth()
    {
        return getMetrics().widthPixels;
    }

    public int screenWidth()
    {
        return getScreenWidth();
    }

    public int getScreenHeight()
    {
        return getMetrics().heightPixels;
    }

    public int getScreenWidthDp()
    {
        return (int) (getMetrics().widthPixels / getMetrics().density);
    }

    public boolean isPortrait()
    {
        return getMetrics().heightPixels >= getMetrics().widthPixels;
    }

    public boolean isLargeScreen()
    {
        int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public boolean isTabletLayout()
    {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public boolean isLandscapeDefault()
    {
        return isLargeScreen() && !isPortrait();
    }

    public boolean isNightMode()
    {
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public void applyLocale(Resources res)
    {
        locale = res.getConfiguration().locale;
        language = locale.getLanguage();
        country = locale.getCountry();
    }

    public void loadDisplayLocale(Lev_ThisApplication application)
    {
        displayLocale = application.locale;
    }

    public Resources getAppResources()
    {
        return getResources();
    }

    public Context getAppContext()
    {
        return getApplicationContext();
    }

    public boolean checkFinishing(String caller, Activity activity)
    {
        return activity == null || activity.isFinishing();
    }

    //----------------------------------------------------------------------------------------------
    // Permissions, consents and Bluetooth
    //----------------------------------------------------------------------------------------------

    public boolean hasPermission(String permission)
    {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(String permission)
    {
        Activity activity = currentActivity;
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
        }
    }

    public boolean hasLocationConsent()
    {
        return lastLocationConsentMs > deadline;
    }

    public void setLocationConsent(String caller, boolean consent)
    {
        setLastLocationConsent(caller, consent);
    }

    public void setTermsAccepted(String caller, boolean consent)
    {
        setLastTermsOfService(caller, consent);
    }

    public void setPrivacyAccepted(String caller, boolean consent)
    {
        setLastPrivacyPolicy(caller, consent);
    }

    public void openAppSettings(String caller, AppCompatActivity activity)
    {
        gotoAppSettings(activity);
    }

    public void openAppSettings(AppCompatActivity activity)
    {
        gotoAppSettings(activity);
    }

    public void openBatteryOptimisationSettings(AppCompatActivity activity)
    {
        gotoAppSettingsIgnoreBatteryOptimisation(activity);
    }

    /** Runs a task (the goto place and journey dialogs' SMS) on a thread of its own. */
    public static void runSync(Runnable task)
    {
        new Thread(task).start();
    }

    public static void runAsync(Runnable task)
    {
        runSync(task);
    }

    /** "Go to a place" of the My Device section (tbGotoPlace): the goto place dialog, no place chosen yet. */
    public void goToPlace(Context context, LevActivity_Main main, boolean placeChosen)
    {
        if (main != null) {
            new app.ui.EventEditorFragment(null, main.activityContext, main);
        }
    }

    /** The exit dialog's battery toggle: not asked again, the battery optimisation settings open. */
    public void finishPrompt(AppCompatActivity activity)
    {
        gotoAppSettingsIgnoreBatteryOptimisation(activity);
    }

    /** SOS needs the SMS permission. */
    public boolean isSosBlocked(Resources res, Activity activity, boolean ask)
    {
        boolean blocked = !hasPermission(android.Manifest.permission.SEND_SMS);
        if (blocked && ask) {
            requestPermission(android.Manifest.permission.SEND_SMS);
        }
        return blocked;
    }

    public boolean ensureSosReady(Resources res, Activity activity, boolean ask)
    {
        return !isSosBlocked(res, activity, ask) && (tmm == null || tmm.showSosOnStartPage);
    }

    public void setSos(boolean on)
    {
        setSOS(on);
    }

    public BluetoothAdapter getBluetoothAdapter()
    {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        return (manager == null) ? null : manager.getAdapter();
    }

    public boolean hasBluetooth()
    {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
    }

    public boolean hasBluetoothLe()
    {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBluetoothLeSupported()
    {
        return hasBluetoothLe() && getBluetoothAdapter() != null;
    }

    public boolean isBluetoothEnabled()
    {
        BluetoothAdapter adapter = getBluetoothAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean isBluetoothBlocked()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && !hasPermission(android.Manifest.permission.BLUETOOTH_CONNECT);
    }

    public boolean isBluetoothReady()
    {
        return isBluetoothEnabled() && !isBluetoothBlocked();
    }

    @SuppressLint("MissingPermission")
    public void setBluetooth(String caller, boolean enable)
    {
        final String TAG = String.format("%s.setBluetooth(%s): ", "Lev_ThisApplication", caller);
        try {
            BluetoothAdapter adapter = getBluetoothAdapter();
            if (adapter != null) {
                if (enable) adapter.enable();
                else adapter.disable();
            }
        } catch (Exception ex) {
            logError(TAG, ex, null);
        }
    }

    //----------------------------------------------------------------------------------------------
    // App state
    //----------------------------------------------------------------------------------------------

    public boolean isActive()
    {
        return tmm != null && tmm.appActive;
    }

    public boolean isLimited()
    {
        return limitedMode;
    }

    public boolean isRestricted()
    {
        return restrictedMode;
    }

    public boolean canUnlock()
    {
        return !restrictedMode || fullVersion;
    }

    public boolean isSessionPaused()
    {
        return isPaused;
    }

    public boolean isOutPaused()
    {
        return isPaused && inBackground;
    }

    public boolean isFirstModeOn()
    {
        return getBooleanPref("FirstModeOn", false);
    }

    public boolean isSecondModeOn()
    {
        return getBooleanPref("SecondModeOn", false);
    }

    public boolean hideMyLocation()
    {
        return !hasLocationAccess();
    }

    public boolean isServiceEnabled()
    {
        return monitoringEnabled;
    }

    public boolean isScannerBusy()
    {
        return isPolling;
    }

    public int currentMode()
    {
        return appMode;
    }

    public boolean isWatched(Long deviceId)
    {
        return deviceId != null && watchedDeviceIds.contains(deviceId);
    }

    public final HashSet<Long> watchedDeviceIds = new HashSet<>();

    /** A Whysor device id as one number (StringDigest): the first 8 bytes of the id's SHA-256. */
    public Long getDeviceKey(String deviceId)
    {
        if (deviceId == null) {
            return null;
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(deviceId.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return java.nio.ByteBuffer.wrap(digest).getLong();
        } catch (Exception ex) {
            return null;
        }
    }

    /** A MAC address as one number: its hex digits without the colons. */
    public Long addressToKey(String address)
    {
        final String TAG = String.format("%s.addressToKey: ", "Lev_ThisApplication");
        if (address == null) {
            return null;
        }
        try {
            return Long.parseLong(address.replace(":", ""), 16);
        } catch (Exception ex) {
            logError(TAG, ex, null);
            return null;
        }
    }

    public ArrayList<GroupRow> listGroups(String caller, boolean includeHiddenPrivate)
    {
        return getMyActiveGroupRegisterPrivacyGroups(caller, includeHiddenPrivate);
    }

    public ArrayList<EntryRecord> queryEntries(String caller, boolean reload)
    {
        return entryRecords;
    }

    public void onHostFailed(int hostIndex)
    {
        activeHostIndex = (hostIndex + 1) % hostAddresses.length;
    }

    public void onServiceStarted(String caller)
    {
        serviceStarted = true;
        markHeartbeat();
    }

    public void onServiceStarted()
    {
        onServiceStarted("");
    }

    public void onMonitorStarted()
    {
        monitoringEnabled = true;
    }

    public void prepareHeartbeat()
    {
        heartbeatSent = false;
        markHeartbeat();
    }

    public void updateHeartbeatStatus(String caller, boolean sent)
    {
        heartbeatSent = sent;
        if (sent) markHeartbeat();
    }

    public void holdNotifications()
    {
        hasPendingAlert = true;
    }

    public void holdTiles()
    {
        pendingRefresh = true;
    }

    public void runNextAnimation(String caller, boolean next)
    {
        if (pendingAnimations >= 0) {
            pendingAnimations--;
        }
    }

    public void resetAfterDeregister()
    {
        if (tmm != null) {
            tmm.registered = false;
            tmm.tmmId = -1;
        }
        registrationState.isRegistered = false;
        groupsLoaded = false;
    }

    public void prepareResources()
    {
        if (appResources == null) {
            appResources = new AppResources(this);
        }
    }

    public void stopServices()
    {
        final String TAG = String.format("%s.stopServices: ", "Lev_ThisApplication");
        try {
            killAlarm();
            if (monitorService != null) monitorService.stopSelf();
            if (stickyService != null) stickyService.stopSelf();
        } catch (Exception ex) {
            logError(TAG, ex, null);
        }
    }

    public void releaseResources()
    {
        cancelAllNotifications();
        reclaimResources();
    }

    public void shutdown()
    {
        stopServices();
        releaseResources();
        isShuttingDown = true;
    }

    /**
     * Creates what the other held objects are made with: the settings store on the preferences, the
     * one Util (time helper, also the session's) and the app settings; called first in onCreate.
     */
    public void createStores()
    {
        final String TAG = String.format("%s.createStores: ", "Lev_ThisApplication");
        try {
            // the settings read the accounts through the context
            context = getApplicationContext();
            distanceConfig = getPrefs();
            settingsStore = distanceCalc = new DistanceCalc(this, distanceConfig);
            Util util = new Util(this);
            clock = timeTools = timeUtils = timeFormatter = dateFormatter = dateUtils = appTimer = util;
            timeSource = timestampFormatter = formatter = dateText = dateUtil = thisSystem = sessionId = util;
            settings = appSettings = sensorSettings = appState = scheduler = consentState = tmm = accountInfo = new TMMClass();
            // the stored database time offset, now that the settings can be read
            util.refresh();
        } catch (Exception ex) {
            logError(TAG, ex, null);
        }
    }

    /** Creates the objects the app holds; called from onCreate. */
    public void initialize()
    {
        final String TAG = String.format("%s.initialize: ", "Lev_ThisApplication");
        try {
            getPrefs();
            // the one SQLite store (made in onCreate as dataManager) under every name the callers use
            database = tables = stores = dataStores = store = dataStore = storage = dataCache = db = dataManager;
            sqliteStore = sqlite = taskStore = motionStore = memberStore = beaconStore = dataModel = dataManager;
            storeController = trackingStore = localDb = dataManager;
            // the LevLib.db store (motion and location logs), made once the session's Util is set
            SensorDialog levLib = new SensorDialog(this);
            dataManager.motionLog = dataManager.motionTable = (MotionLogTable) levLib._sensorValue;
            dataManager.locationLog = dataManager.locationTable = dataManager.logTable = dataManager.myLocations = (LocationLogTable) levLib._parent;
            dataManager.systemLog = (SessionSource) levLib._sensorTemplate;
            logTables = dataManager;
            contactPicker = new ContactPicker();
            contactSelection = new ContactSelection();
            controller = currentState;
            device = locatedDevice;
            deviceInfo = motionInfo = myDevice = currentUser = deviceStatus = locatedDevice;
            appResources = imageHelper = images = utils = imageManager = imageStore = imageLoader = toggleIcons;
            graphics = appResources;
            drawables = appResources;
            drawables.loadFlagDrawables(getResources());
            uiManager = imageRotator = iconAnimator = colourSettings = uiSettings = imageCache = assets = markerSetUp = appResources;
            icons = theme = colours = iconTheme = emojiIcons = iconProvider = uiStyle = toggleIcons;
            themeRes = toggleIcons;
            iconNames = toggleIcons; // the icons' names (its iconNames list): a linked sensor's icon (DeviceIconClickListener)
            notifier = settings;
            showSyncTip = getBooleanPref("show_txtSyncTip", showSyncTip);
            showSectionCloseTip = getBooleanPref("show_txtSectionCloseTip", showSectionCloseTip);
            settings.debugMode = settings.verboseLogging = getBooleanPref("DebugMode", settings.debugMode);
            // this device's identity with the server, as the member detail compares it with a member's row
            if (deviceIdentity == null) deviceIdentity = new DeviceIdentity();
            deviceIdentity.deviceId = deviceInfo == null ? "" : deviceInfo.levDeviceId;
            deviceIdentity.debugMode = settings.debugMode;
            activeTextColor = themeRes.activeColor;
            buttonColors = dialogStyles = textStyles = repository = fabStyles = themeConfig = toggleIcons;
            settings.placeIcons = appResources.placeIconNames;
            // the notification channels
            notificationHelper = new NotificationHelper(this, this);
            taskFactory = taskHelper = new TaskHelper(this);
            whysorApi = sensorClient = apiParser = hmfApi = picker = whysorClient = deviceRegistry = new WhysorApi(this);
            service = serviceClient = new ServiceClient(this);
            // the one location tracker (the monitor starts its updates) under the names its callers use
            measurementStore = new MeasurementStore(this);
            locationTracker = networkLocator = locationUpdater = measurementStore;
            heartbeat = new Heartbeat(this);
            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            activityContext = context = getApplicationContext();
            loadSettings();
        } catch (Exception ex) {
            logError(TAG, ex, null);
        }
    }

    //----------------------------------------------------------------------------------------------
    // Main screen: what its drawer, pager, toolbar, FABs and group pages share
    //----------------------------------------------------------------------------------------------

    /** The views of the main toolbar the page selector restyles: its bar and its title (LevActivity_Main.setupToolbar). */
    public static class ToolbarViews
    {
        public View sectionBar;
        public TextView titleText;
    }

    public final ToolbarViews toolbarViews = new ToolbarViews();
    /** The icon cache under the name the main screen reads its theme from (the same AppResources). */
    public AppResources themeRes;
    /** The settings (app.settings) under the name the drawer's mute toggle and the listeners' verbose logging use. */
    public AppSettings notifier;
    /** Runs the monitor's sync on request (the refresh FAB); syncTask is the same scheduler, cancelled on a real exit. */
    public final SyncScheduler syncScheduler = new SyncScheduler(this);
    public final SyncScheduler syncTask = syncScheduler;
    /** The action of the broadcast that closes the screens. */
    public final String broadcastActionClose = selectedCode;
    /** The group being left or deleted: its local rows are removed once the server has done it. */
    public Long closingGroupId = null;
    /** The pages are built again from the local store. */
    public boolean refreshPending = false;
    public boolean restarting = false;
    public boolean running = true;
    public boolean reloadRequested = false;
    /** The tips shown until the user first uses the refresh FAB / closes a section (show_txtSyncTip, show_txtSectionCloseTip). */
    public boolean showSyncTip = true;
    public boolean showSectionCloseTip = true;
    /** Text colour of a FAB while its action runs. */
    public int activeTextColor;
    /** An alert, reminder or notice dialog is open: the alert FABs stay hidden meanwhile. */
    public boolean hasAlerts, hasReminders, hasNotices;
    public boolean demoMode = false;
    /** A group change does not post the page refresh itself. */
    public boolean refreshSuppressed = false;
    /** The pager tells the main screen of each page change; the alternative toolbar replaces the main one. */
    public boolean notifyPageChange = true;
    public boolean altToolbarMode = false;
    /** The group page whose info opens once it is shown (a notification's group). */
    public long pendingPageId = 0L;
    public boolean pendingPageOpen = false;
    public boolean useShortLabels = false;
    /** The map ids whose sensor data the weather section can upload. */
    public java.util.regex.Pattern mapIdPattern = java.util.regex.Pattern.compile("[0-9a-fA-F-]{36}");
    public boolean latLonMenuEnabled = false;

    /**
     * The groups and group links the main screen's last server refresh counted (Runnable_DB_RefreshGroupsFromServer);
     * active once the user's first group is there: the monitor then watches that single group.
     */
    public class GroupTracker
    {
        public long groupCount;
        public long linkCount;
        public boolean active;

        public void setActive(boolean isActive)
        {
            active = isActive;
            if (serviceMonitor != null) {
                serviceMonitor.setSingleGroup(isActive);
            }
        }
    }

    public final GroupTracker tracker = new GroupTracker();
    /** When the groups were last loaded from the server (ms). */
    public long groupsRefreshTime;
    /** After the next group refresh the app restarts through the Start screen (a fast restart that reloads). */
    public boolean restartAfterRefreshGroups = false;
    public boolean isFastRestart = false;
    public boolean reloadOnStart = false;
    /** The groups menu is not opened on start; how often it was opened for a new version. */
    public boolean hideRhMenu = false;
    public long menuShownCount = 0L;

    /**
     * The group links the server changed (tmm_loadgrouplinks, the same columns as the local table): each replaces
     * the local link of the same group and link id.
     */
    public void applyChanges(app.data.CursorReader links)
    {
        final String TAG = String.format("%s.applyChanges: ", "Lev_ThisApplication");
        try {
            if (links == null || links.rows == null) {
                return;
            }
            app.ui.GroupLinksTable table = dataManager.groupLinks;
            for (net.casper.data.model.CDataRow row : links.rows) {
                android.content.ContentValues values = new android.content.ContentValues();
                for (int i = 0; i < links.metaData.getColumnCount(); i++) {
                    Object value = row.getValue(i);
                    String name = links.metaData.getColumnName(i);
                    if (value == null) values.putNull(name);
                    else if (value instanceof Number && !(value instanceof Double || value instanceof Float)) values.put(name, ((Number) value).longValue());
                    else if (value instanceof Number) values.put(name, ((Number) value).doubleValue());
                    else values.put(name, value.toString());
                }
                dataManager.database.delete(table.tableName, String.format(locale, "MyGroupID=%d AND LinkID=%d",
                        values.getAsLong("MyGroupID"), values.getAsLong("LinkID")), null);
                dataManager.database.insert(table.tableName, null, values);
            }
        } catch (Exception ex) {
            logError(TAG, ex, null);
        }
    }

    /** The icon of a FAB toggle (its top drawable); static, as the members section calls it too. */
    public static void setToggleIcon(ToggleButton button, Resources res, int drawableId)
    {
        setTopDrawable(button, ResourcesCompat.getDrawable(res, drawableId, null));
    }

    /** The indicator at the end of a toggle (its right drawable). */
    public void setToggleImage(ToggleButton button, Resources res, int drawableId)
    {
        setRightDrawable(button, ResourcesCompat.getDrawable(res, drawableId, null));
    }

    /** The icon at the end of a label. */
    public static void applyDrawable(TextView view, Context context, int drawableId)
    {
        setRightDrawable(view, ContextCompat.getDrawable(context, drawableId));
    }

    /** A group's icon on its menu button (the button's top drawable). */
    public static void setButtonImage(ToggleButton button, androidx.core.graphics.drawable.RoundedBitmapDrawable image)
    {
        setTopDrawable(button, image);
    }

    /** A toggle's two labels: checked, its title; unchecked, its count. */
    public static void setToggleLabel(ToggleButton button, String textOn, String textOff)
    {
        setToggleText(button, textOn, textOff);
    }

    public void showToast(String text)
    {
        final String tag = String.format("%s.showToast: ", "Lev_ThisApplication");
        if (app.activity == null) {
            return;
        }
        app.activity.runOnUiThread(() -> {
            try {
                toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
                toast.show();
            } catch (Exception e) {
                logError(tag, e, null);
            }
        });
    }

    public void logTrace(String tag, String message)
    {
        log(tag, message, null, null);
    }

    public boolean isDebugMode()
    {
        return settings.debugMode;
    }

    /** Debug mode on or off, shown on its drawer toggle. */
    public void setDebugMode(ToggleButton toggle, boolean on)
    {
        settings.debugMode = on;
        toggle.setChecked(on);
    }

    /** Stores the debug mode; the listeners log their detail while it is on. */
    public void saveDebugMode(String caller, boolean on)
    {
        final String TAG = String.format("%s.saveDebugMode(%s): ", "Lev_ThisApplication", caller);
        try {
            settings.debugMode = settings.verboseLogging = on;
            if (deviceIdentity != null) deviceIdentity.debugMode = on;
            getPrefs().putBoolean("DebugMode", on);
        } catch (Exception ex) {
            logError(TAG, ex, null);
        }
    }

    /** The restricted (unlicensed) app; asked, it says so. */
    public boolean isRestricted(Resources res, Activity activity, boolean ask)
    {
        boolean restricted = isRestricted();
        if (restricted && ask) {
            showToastLong(res.getString(R.string.app_name));
        }
        return restricted;
    }

    /** The ids of the active groups, stored (an empty key makes them be read again). */
    public void setGroupKey(String groupIds)
    {
        setGroupIdsString(groupIds);
    }

    /** The story text of an event. */
    public String describeEvent(RowRecord event)
    {
        return formatStoryEventText(event);
    }

    /** A group's events were acknowledged: the alert notification and FABs are updated. */
    public void onGroupEventsAcknowledged(Long groupId)
    {
        final String TAG = String.format("%s.onGroupEventsAcknowledged: ", "Lev_ThisApplication");
        try {
            settings.localLastAlertTime = settings.dbLastAlertTime;
            if (mainActivity != null) {
                for (app.ui.ActiveConfig config : mainActivity.activeConfigs) {
                    if (groupId != null && groupId.equals(config.groupId) && config.pageGroup != null) {
                        config.settings.lastSeenEventId = config.pageGroup.store.getLatestEventId();
                    }
                }
                mainActivity.updateAlertStatus(true, dataManager.alertsTable.count(" (AckTimestamp_ms IS NULL) AND (IsAlert <> 0)"), 0);
            }
        } catch (Exception ex) {
            logError(TAG, ex, null);
        }
    }

    /** The story of the current group page is loaded again. */
    public void reloadEvents(String caller)
    {
        if (mainActivity != null && mainActivity.groupPage != null) {
            mainActivity.groupPage.reloadStory();
        }
    }

    /** An expanded section's layout fills the width of its page. */
    public void styleLayout(LinearLayout layout)
    {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layout.setLayoutParams(params);
        }
    }

    /**
     * The account's last state from the server (tmm_loadlastlocation, after a registration): the device's name
     * and label, its last heartbeat, and its last position, logged in the local location log when it is newer.
     */
    public void applyServerState(app.data.CursorReader state)
    {
        final String TAG = String.format("%s.applyServerState: ", "Lev_ThisApplication");
        try {
            if (state == null || state.rows == null || state.rows.length == 0) {
                return;
            }
            String name = state.getString("DeviceName");
            String label = state.getString("DeviceLabel");
            if (name != null) locatedDevice.deviceName = name;
            if (label != null) locatedDevice.deviceLabel = label;
            getPrefs().edit().putString("DeviceName", locatedDevice.deviceName).putString("DeviceLabel", locatedDevice.deviceLabel).commit();
            settings.lastHeartbeatTime = state.optLong("LastHeartbeat_ms", settings.lastHeartbeatTime);
            long locTimeMs = state.optLong("LocTime_ms", 0L);
            app.device.LocationLogTable log = dataManager.locationTable;
            Long lastMs = log.lastTime(null);
            if (locTimeMs > 0L && (lastMs == null || locTimeMs > lastMs)) {
                app.device.LogEntry entry = new app.device.LogEntry(log);
                entry.latitude = state.rowSet.getDouble(state.getColumnIndex("Latitude"));
                entry.longitude = state.rowSet.getDouble(state.getColumnIndex("Longitude"));
                entry.speed = state.rowSet.getDouble(state.getColumnIndex("Accuracy"));
                entry.placeId = state.optLong("IntLocationProvider", 0L);
                entry.duration = locTimeMs;
                entry.timestamp = new java.sql.Timestamp(locTimeMs);
                log.Insert(entry);
            }
        } catch (Exception ex) {
            logError(TAG, ex, null);
        }
    }

    //----------------------------------------------------------------------------------------------
    // Map
    //----------------------------------------------------------------------------------------------

    /** A group member's device as the map reads it: the place its goto (journey) leads to. */
    public class Device_GroupMember_HelperImpl
    {
        public PlaceLink placeLink = null;

        /** The member's goto: to which place, since when; a goto older than two days is suspended. */
        public class PlaceLink
        {
            public boolean active;
            public Long placeId;
            public LocatedDevice.GotoPlaceInfo gotoInfo;

            public boolean isSuspended()
            {
                return gotoInfo.isStale();
            }
        }

        /** Reads the goto of the member's device row (column GotoPlaceInfo); no goto leaves placeLink null. */
        public void load(Object groupSettings, MemberRecord device)
        {
            final String TAG = String.format("%s.Device_GroupMember_HelperImpl.load: ", "Lev_ThisApplication");
            placeLink = null;
            try {
                if (device != null && device.gotoPlaceInfo != null && device.gotoPlaceInfo.length() > 0) {
                    PlaceLink link = new PlaceLink();
                    link.gotoInfo = new LocatedDevice().new GotoPlaceInfo();
                    link.active = link.gotoInfo.fromStringDataOnly(device.gotoPlaceInfo);
                    link.placeId = link.gotoInfo.placeId;
                    placeLink = link;
                }
            } catch (Exception ex) {
                logError(TAG, ex, null);
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // What the click listeners use of the app (ClickDispatcher2, LongClickHandler, the help buttons...)
    //----------------------------------------------------------------------------------------------

    /** The app settings, as the page sections' listeners name them (verboseLogging). */
    public AppSettings consentState;
    /** When the user last asked for a refresh (the refresh button's click and long click). */
    public long refreshRequestedAt;
    /** The title the members and story sections open with: all groups' members, my story. */
    public boolean allGroupsMode;
    public boolean myStoryMode;

    /** Tints a button's background (AppResources' activeTint, inactiveTint, buttonTint). */
    public static void applyTint(View view, android.content.res.ColorStateList tint)
    {
        androidx.core.view.ViewCompat.setBackgroundTintList(view, tint);
    }

    /** A text view's colour from a colour resource (the story menu's place colours). */
    public static void applyTextColour(View view, Resources res, int colorId)
    {
        ((TextView) view).setTextColor(ResourcesCompat.getColor(res, colorId, null));
    }

    /** The value, or the default when it is null. */
    public static Object ifNull(Object value, Object defaultValue)
    {
        return value == null ? defaultValue : value;
    }

    public void logUserAction(String tag, String message, Integer level, Integer type)
    {
        log(tag, message, level, type);
    }

    /** The track toggle's first mode (with isSessionPaused, the toggle's second state). */
    public boolean isSessionActive()
    {
        return isFirstModeOn();
    }

    /** Opens the app's system settings page (the notification permission can no longer be asked). */
    public void showDialog(String caller, LocaleBaseActivity activity)
    {
        openAppSettings(caller, activity);
    }

    /**
     * A message with a title (the help buttons: a click shows it, a long click shows it as a tip that
     * a touch outside closes).
     */
    public void showInfoDialog(LocaleBaseActivity activity, String title, String message, boolean cancelable)
    {
        final String TAG = String.format("%s.showInfoDialog: ", "Lev_ThisApplication");
        try {
            app.ui.YesNoCancelDialog dialog = new app.ui.YesNoCancelDialog();
            dialog.cancelable = cancelable;
            dialog.show(message, null, null, title, null, null, null, null, null, null, null, null, null, null, activity, null);
        } catch (Exception ex) {
            logError(TAG, ex, null);
        }
    }

    public void showTipDialog(LocaleBaseActivity activity, String title, String message, boolean cancelable)
    {
        showInfoDialog(activity, title, message, cancelable);
    }

    public void showDialogMessage(LocaleBaseActivity activity, String title, String message, boolean cancelable)
    {
        showInfoDialog(activity, title, message, cancelable);
    }

    //----------------------------------------------------------------------------------------------
    // The monitor's state and the server-sync members the monitor runnables, the accelerometer
    // listener and the server calls (DatabaseCommon) use
    //----------------------------------------------------------------------------------------------

    /** The monitor's sync helpers (one LevDatabase per runnable) and the marks of its last run. */
    public class MonitorState
    {
        public app.ui.LevDatabase heartbeatTimer;
        public app.ui.LevDatabase monitorTimer;
        public app.ui.LevDatabase stickyTimer;
        public Long lastHeartbeatTime;
        public Long lastCheckTime;
        public Long lastStopTime;   /*c_ the local group count */
        public Long lastStartTime;  /*c_ the sum of the local RegGroupIDs */
        public Long nextHeartbeatTime;
        public boolean started;
        public PowerManager.WakeLock wakeLockMonitor;

        /** True while the monitor's sensor scan is still going: the heartbeat then starts no other. */
        public boolean isIntervalElapsed()
        {
            LevService_Monitor monitor = monitorService;
            return monitor != null && monitor.sensorScanner != null && monitor.sensorScanner.scanning;
        }
    }

    /** The row ids that link the last location fix and the last motion record (LevLib.db). */
    public static class TrackLinks
    {
        public Long trackRowId;
        public Long motionRowId;
    }

    public MonitorState monitorState = new MonitorState();
    public TrackLinks consentClick = new TrackLinks();
    public GroupRegisterTable2 groupsData;      /*c_ the local groups the monitor syncs (set with the stores) */
    public boolean groupsChanged;
    public boolean stopRequested;
    public boolean rescheduleDisabled;
    public boolean syncingGroups;
    public int runMode = 1;                     /*c_ 1: the monitor sends the system log */
    public long refreshRequestTime;
    public WhysorApi whysorClient;

    /** Logs a sync step of the monitor (category and source of the message). */
    public void debug(String tag, String message, Integer category, Integer source)
    {
        log(tag, message, category, source);
    }

    public void logSqlError(String tag, java.sql.SQLException e)
    {
        logException(tag, e, null);
    }

    public void showToast(int resId)
    {
        showToastLong(getString(resId));
    }

    /** The story changed (monitor sync): the main screen shows it again. */
    public void notifyStoryUpdated()
    {
        LevActivity_Main main = mainActivity;
        if (main != null && main.rootView != null) {
            main.rootView.post(main::refreshStory);
        }
        updateNotification("notifyStoryUpdated"); // the groups' alert notifications (setNotification)
    }

    /** A new day's first motion (accelerometer listener): keeps it as the day's reference and the story mark. */
    public void resetTracking(Long firstMotionMs)
    {
        final String TAG = String.format("%s.resetTracking: ", "Lev_ThisApplication");
        try {
            locatedDevice.tracker.countC = firstMotionMs;
            locatedDevice.motionState.firstMotionTodayMs = (firstMotionMs == null) ? 0L : firstMotionMs;
            getPrefs().putLong("Event_FirstMotionToday_ms", locatedDevice.motionState.firstMotionTodayMs);
            if (firstMotionMs != null) {
                insertFirstMotionTodayStoryEvents(firstMotionMs); // the groups' story: first motion today
            }
        } catch (Exception ex) {
            logError(TAG, ex, null);
        }
    }

    /** Puts the story events the server sent (Lev_DB.LoadStoryEvents) into the local story table. */
    public void importEvents(app.data.CursorReader events)
    {
        final String TAG = String.format("%s.importEvents: ", "Lev_ThisApplication");
        try {
            if (events == null) {
                return;
            }
            if (events.rows == null) {
                events.load();
            }
            app.ui.StoryEventsTable table = dataManager.events;
            android.database.sqlite.SQLiteDatabase db = table.database();
            android.database.Cursor probe = db.rawQuery("SELECT * FROM " + table.tableName + " LIMIT 0", null);
            java.util.List<String> known = java.util.Arrays.asList(probe.getColumnNames());
            probe.close();
            int columns = events.metaData.getColumnCount();
            for (net.casper.data.model.CDataRow row : events.rows) {
                android.content.ContentValues values = new android.content.ContentValues();
                for (int c = 0; c < columns; c++) {
                    String name = events.metaData.getColumnName(c);
                    if (!known.contains(name)) {
                        continue;
                    }
                    Object value = row.getValue(c);
                    if (value == null) {
                        values.putNull(name);
                    } else if (value instanceof Double || value instanceof Float) {
                        values.put(name, ((Number) value).doubleValue());
                    } else if (value instanceof Number) {
                        values.put(name, ((Number) value).longValue());
                    } else if (value instanceof Boolean) {
                        values.put(name, ((Boolean) value) ? 1 : 0);
                    } else {
                        values.put(name, value.toString());
                    }
                }
                if (!values.containsKey("IsAlert")) {
                    // the server's rows carry no IsAlert: the event type decides (StoryEventsTable.isAlertEvent)
                    app.ui.RowRecord alert = new app.ui.RowRecord(table);
                    alert.eventType = values.getAsLong("EventType");
                    alert.fromTmmId = values.getAsLong("From_TMM_ID");
                    alert.taskTemplateId = values.getAsLong("TaskTemplateID");
                    alert.eventTimestampMs = values.getAsLong("EventTimestamp_ms");
                    values.put("IsAlert", table.isAlertEvent(alert) ? 1 : 0);
                }
                Object id = values.get("EventLogID");
                if (id != null) {
                    db.delete(table.tableName, "EventLogID = ?", new String[]{id.toString()});
                }
                db.insert(table.tableName, null, values);
            }
        } catch (Exception ex) {
            logError(TAG, ex, null);
        }
    }

    /**
     * Asks for the Bluetooth permissions the sensor scan needs (Android 12 and later); true when
     * the request was made (the toggle then waits for the answer), false when nothing is missing.
     */
    public boolean requestBluetoothPermission(Context context, LevActivity_Main activity, boolean always)
    {
        if (Build.VERSION.SDK_INT < 31 || activity == null) {
            return false;
        }
        if (!always && hasPermission("android.permission.BLUETOOTH_SCAN") && hasPermission("android.permission.BLUETOOTH_CONNECT")) {
            return false;
        }
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"}, 31);
        return true;
    }

    /** The text of a member's privacy level (Dialog_SensorEventConfig.renderMember). */
    public String getLevelText(Resources res, Long level)
    {
        return (level == null) ? "" : String.format(locale, "%d", level);
    }

    /** Keeps the Whysor API session token of a domain (Lev_WhysorAPI.processWhysorLogin). */
    public void putSessionToken(String domain, String token)
    {
        getPrefs().putString("WhysorSessionToken_" + domain, token);
    }

    /**
     * The gateway hosts the connector walks (hostAddresses, hostPorts): the setting "GatewayHosts",
     * "host:port" entries separated by commas; without it no host is set and nothing is called.
     */
    public void loadGatewayHosts()
    {
        final String TAG = String.format("%s.loadGatewayHosts: ", "Lev_ThisApplication");
        try {
            String setting = getPrefs().getString("GatewayHosts", "");
            String[] entries = (setting == null || setting.trim().isEmpty()) ? new String[0] : setting.trim().split("\\s*,\\s*");
            String[] addresses = new String[entries.length];
            int[] ports = new int[entries.length];
            for (int i = 0; i < entries.length; i++) {
                int colon = entries[i].lastIndexOf(':');
                addresses[i] = entries[i].substring(0, colon);
                ports[i] = Integer.parseInt(entries[i].substring(colon + 1));
            }
            hostAddresses = addresses;
            hostPorts = ports;
            if (activeHostIndex >= addresses.length) {
                activeHostIndex = 0;
            }
        } catch (Exception ex) {
            logError(TAG, ex, null);
        }
    }

    //----------------------------------------------------------------------------------------------
    // The member dialogs, sections and listeners (members): what they read of the application
    //----------------------------------------------------------------------------------------------

    /** The scanner the background sensor scan runs on; the sensors section pauses it while it scans itself. */
    public app.ui.BeaconScanner beaconScanner;
    /** The icon cache under the name the members section's invite dialogs take their icon from. */
    public AppResources graphics;

    /** The value, or the fallback when there is none. */
    public static String valueOr(String value, String fallback)
    {
        return value == null ? fallback : value;
    }

    /** A member's consent bit: the member shares it. */
    public static boolean isEnabled(int flags, int bit)
    {
        return isShared(flags, bit);
    }

    /** The text of a member's last location as its device sent it (locInfo), one line. */
    public String describeLocation(Resources res, String locationInfo)
    {
        if (locationInfo == null) return "";
        return locationInfo.trim().replace("\n", ", ");
    }

    /** A list kept as text (items separated by commas) with the given separator between its items (the places section's goto text). */
    public String formatList(Resources res, String list, String separator)
    {
        if (list == null) return "";
        StringBuilder sb = new StringBuilder();
        for (String item : list.split(","))
        {
            item = item.trim();
            if (item.isEmpty()) continue;
            if (sb.length() > 0) sb.append(separator);
            sb.append(item);
        }
        return sb.toString();
    }

    public void logErrorMessage(String tag, Exception e)
    {
        logError(tag, e);
    }

    /** The text colour for a time: the normal colour within the last hour, grey before or without one. */
    public int colorFor(Long timeMs)
    {
        AppResources colours = appResources;
        if (colours == null) return android.graphics.Color.GRAY;
        if (timeMs == null || timeFormatter == null) return colours.greyColour;
        return timeFormatter.getServerTime() - timeMs.longValue() <= 3600000L ? colours.blackColour : colours.greyColour;
    }

    /** Gives the builder's context the configuration (language) of the given resources. */
    public static void applyResources(androidx.appcompat.app.AlertDialog.Builder builder, Resources res)
    {
        if (builder == null || res == null) return;
        Resources target = builder.getContext().getResources();
        if (target != res) {
            target.updateConfiguration(res.getConfiguration(), target.getDisplayMetrics());
        }
    }

    /** The button's left icon from a drawable resource. */
    public static void setButtonIcon(Button button, Resources res, int drawableId)
    {
        setLeftDrawable(button, ResourcesCompat.getDrawable(res, drawableId, null));
    }

    public int getDisplayWidth()
    {
        return getScreenWidth();
    }

    /** The restricted app: asked, it says so; true while restricted (the option stays off). */
    public boolean showRestrictionWarning(Context context, LevActivity_Main activity, boolean ask)
    {
        return isRestricted(context.getResources(), activity, ask);
    }

    /** The first of two values that is not null (the stored setting, else the current value). */
    public static Object coalesce(Object value, Object fallback)
    {
        return value != null ? value : fallback;
    }

    /** True when any bit of the mask is set in the (possibly missing) flags. */
    public static boolean hasAnyFlag(Long flags, long mask)
    {
        return flags != null && (flags & mask) != 0L;
    }

    public static void applyBackground(View view, Context context, int drawableId)
    {
        applyBackground(view, context.getResources(), drawableId);
    }

    public static void setBackground(View view, Resources res, int drawableId)
    {
        applyBackground(view, res, drawableId);
    }

    /** The places of a group the server sent (ColourList.selectGroupPlaces): stored in place of the old rows. */
    public void applyGroupData(app.data.CursorReader places)
    {
        final String TAG = String.format("%s.applyGroupData: ", "Lev_ThisApplication");
        try {
            if (places == null || places.rows == null) {
                return;
            }
            app.ui.GroupPlacesTable table = dataManager.groupPlaces;
            for (net.casper.data.model.CDataRow row : places.rows) {
                android.content.ContentValues values = new android.content.ContentValues();
                for (int i = 0; i < places.metaData.getColumnCount(); i++) {
                    Object value = row.getValue(i);
                    String name = places.metaData.getColumnName(i);
                    if (value == null) values.putNull(name);
                    else if (value instanceof Number && !(value instanceof Double || value instanceof Float)) values.put(name, ((Number) value).longValue());
                    else if (value instanceof Number) values.put(name, ((Number) value).doubleValue());
                    else values.put(name, value.toString());
                }
                table.groupId = values.getAsLong("RegGroupID");
                dataManager.database.delete(table.tableName, String.format(locale, "RegGroupID=%d AND PlaceID=%d",
                        table.groupId, values.getAsLong("PlaceID")), null);
                dataManager.database.insert(table.tableName, null, values);
            }
            isPolling = false; // as syncGroupPlacesFromDb: the places' in/out check reads them again
        } catch (Exception ex) {
            logError(TAG, ex, null);
        }
    }
}
