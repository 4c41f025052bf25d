package com.torrenia.mobility.levmobility;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import appbase.BaseApplication;
import appbase.DatabaseHelper;
import client.ServiceClient;
import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;
import java.util.List;

public class Lev_ThisApplication extends BaseApplication {
    public static final Double CONFIG_VERSION = 4.7;

    public DatabaseHelper.Relations.RelationRow currentLocation;
    public DatabaseHelper.Relations.RelationRow secondaryOverlay;
    public Lev_ThisApplication.LocatedDevice selectedDevice;
    public ServiceClient serviceClient;
    public Lev_ThisApplication.LocatedDevice trackedDevice;

    public PendingIntent pendingIntent;
    public NotificationManager notificationManager;                   // used to retrive a link to the notificaion manager
    public Notification notification;                  // the notification we will raise
    public String notificationTitle;
    public String notificationText;

    public int markerCount;
    public int columnCount;
    public int priority;
    public List<DataModel.Members.MemberRecord> myPlaces;
    public int maxRetries;
    public int iconFrame;
    public ArrayList<DataModel.Groups.GroupInfo> allMyGroups;
    public int screenWidth;
    public ArrayList<DataModel.Groups.GroupInfo> activeGroups;
    public int screenHeight;
    public int retryCount;

    // Toast, Alert, and Snackbars
    public Toast toast;
    public Snackbar snackbar;

    public IconHelper toggleIcons;
    public DataHelper dataHelper;                     // combining the SQL-lite logic with manipulation of live data objects
    public LevService_Monitor serviceMonitor;
    public LocationHelper locationHelper;               // managing locations
    public SettingsStore settingsStore;                          // activity settings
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
    public long lastSyncMs;

    public String ackGroupAction;
    public Long startTime;
    public Long endTime;

    public DatabaseHelper dbHelper;                 // managing the sql-lite database
    public DataModel dataModel;
    public int selectedGroupIndex;
    public int selectedMemberIndex;
    public String selectedGroupName;

    public int mapZoom;
    public int mapType;
    public int unreadCount;
    public int alertCount;
    public int groupCount;
    public long lastUpdateMs;
    public long lastAlertMs;
    public long lastLocationMs;
    public long lastRefreshMs;
    public long lastUploadMs;
    public long lastDownloadMs;
    public long lastPingMs;
    public long lastResumeMs;
    public long lastPauseMs;
    public int batteryLevel;

    public boolean isCharging;
    public boolean isOnline;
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

    public LevActivity_Start activityStart;
    public LevActivity_Main activityMain;
    public LevActivityFrag_EditImage fragEditImage;
    public LevActivityFrag_Map fragMap;
    public LevActivityFrag_Help fragHelp;
    public LevActivityFrag_Iab fragIab;
    public GroupsPanel groupsPanel;
    public com.torrenia.mobility.levmobility.MembersPanel membersPanel;
    public PlacesPanel placesPanel;
    public com.torrenia.mobility.levmobility.AlertsPanel alertsPanel;
    public com.torrenia.mobility.levmobility.ContactsPanel contactsPanel;
    public SettingsPanel settingsPanel;
    public com.torrenia.mobility.levmobility.HistoryPanel historyPanel;
    public InvitePanel invitePanel;
    public StatusPanel statusPanel;
    public ProfilePanel profilePanel;
    public MessagesPanel messagesPanel;
    public DevicesPanel devicesPanel;
    public SearchBarHandler searchBarHandler;

    public Long firstFixTime;
    public Long lastFixTime;
    public Long lastAlertTime;
    public final Lev_ThisApplication app;
    public long lastNotificationMs;
    public long lastToastMs;
    public int notificationCount;
    public String lastNotificationText;
    public long lastBackPressMs;
    public boolean groupsDirty;
    public int pendingCount;
    public final Runnable refreshRunnable;
    public boolean refreshScheduled;
    public boolean membersDirty;

    public boolean isGroupActive(DataModel.Groups.GroupInfo thisroup) {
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
    public void showGroupNotification(DataModel.Groups.GroupInfo group, String messageText) {
        // only raised on devices older than Jelly Bean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        final String TAG = String.format("%s.setNotificationAllAlertsForGroupBigText: ", "Lev_ThisApplication");
        try {
            // create a handle for the notification manager
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Intent resultIntent = new Intent(this, LevActivity_Start.class);

            w.m_2 stackBuilder = new w.m_2(this);
            stackBuilder.b(LevActivity_Main.class);
            stackBuilder.b.add(resultIntent);
            PendingIntent pendingIntent = stackBuilder.c(0, PendingIntent.FLAG_UPDATE_CURRENT);

            w.h_2.c_2 builder = new w.h_2.c_2(this);
            builder.u.icon = com.torrenia.mobility.trustedtransport.R.drawable.app_icon_alert_32;
            builder.e(group.name);
            builder.d("ContentText");
            builder.n = group.name;
            builder.g = pendingIntent;
            builder.h("SubText");
            builder.g(Notification.FLAG_ONGOING_EVENT, false);

            messageText = messageText.replace("\n", " ");
            String sPlusIndicator = String.format(app.locale, "%d%s", group.alertCount, (group.totalAlertCount > group.alertCount) ? "+" : "");

            builder.h(String.format("%s (%s)", group.name, sPlusIndicator));
            builder.e(group.name);
            builder.d(messageText);
            builder.q = toggleIcons.getColor(group.colorKey);
            builder.i = group.alertCount;
            android.app.Notification notification = builder.a();
            int groupId = group.id;
            notificationManager.notify(groupId, notification);

        } catch (Exception ex) {
            app.logError(TAG, ex, null);
        }
    }

}
