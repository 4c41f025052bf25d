package com.torrenia.mobility.levmobility;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SmsManager;

import com.torrenia.mobility.trustedtransport.R;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.List;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import base.AppBase;
import base.AppClock;
import base.Database;
import util.ActivityTracker;
import util.DebugLog;
import util.Logger;

@SuppressWarnings("ConstantConditions")
public class Lev_ThisApplication extends AppBase
{
    //----------------------------------------------------------------------------------------------
    // Constants
    //----------------------------------------------------------------------------------------------

    public static final Double appVersion = 4.7;

    //----------------------------------------------------------------------------------------------
    // State
    //----------------------------------------------------------------------------------------------

    public Lev_ThisApplication.LocatedDevice previousState;
    public Lev_ThisApplication.LocatedDevice currentState;
    public PendingIntent pendingIntent;
    public String ackGroupAction;
    public String openAppGroupStoryAction;
    public int colorWhite;
    public int colorYellow;
    public int colorPurple2;
    public List<DataManager.PlaceTable.Place> places;
    public int colorAgeBlue;
    public int colorAgeGreen;
    public int colorAgeOrange;
    public int colorAgeRed;
    public int colorGrey05;
    public FabStyles toggleIcons;
    public DataHelper dataHelper;

    // Flags for the app variant, derived from the package name
    public boolean isVariantApp = false;
    public boolean isServiceImprovementApp = false;
    public boolean isGroupTrackerApp = false;
    public boolean isLocationAidApp = false;
    public boolean isMobilityApp = false;
    public boolean isWellbeingApp = false;
    public boolean isElderlyCareApp = false;
    public boolean isTrustedTransportApp = false;
    public boolean isDriverApp = false;
    public boolean isDemoHubToolsApp = false;
    public boolean isHubToolsApp = false;
    public boolean isFeatureVariant = false;

    public long clientTaskTemplateLastDeleteMs;
    public boolean isRunning;
    public boolean isEnabled;
    public Database dbHelper;
    public DataManager dataManager;
    public int newGroupCount;
    public int lastTermsOfService;
    public int lastPrivacyPolicy;
    public int tbLastTermsOfService;
    public int tbLastPrivacyPolicy;
    public long lastTermsOfServiceConsentMs;
    public long lastPrivacyPolicyConsentMs;
    public long lastLocationConsentMs;
    public long lastTermsOfServiceDenyMs;
    public long lastPrivacyPolicyDenyMs;
    public long lastLocationDenyMs;
    public long lastNetworkProblemMs;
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
    public boolean firstClickMembers;
    public boolean firstClickStory;
    public boolean firstClickMap;
    public boolean firstClickContacts;
    public boolean firstClickSensors;
    public boolean firstClickTasks;
    public boolean isAppStarted;
    public boolean firstDataUpdate;
    public boolean hasZeroGroups;
    public final Lev_ThisApplication app;
    public long elapsedRealtimeAtStart;
    public long uptimeAtStart;
    public int appUid;

    public class Runnable_Send_SMS implements Runnable
    {
        public String phoneNumber;
        public String message;

        @Override
        public void run()
        {
            String logMsg = "Lev_ThisApplication".concat(".Runnable_Send_SMS.run(): ");
            try
            {
                SmsManager.getDefault().sendTextMessage(phoneNumber, null, message, null, null);
            }
            catch (Exception e)
            {
                Lev_ThisApplication.this.app.logException(logMsg, e, null);
            }
        }

        public Runnable_Send_SMS(String phoneNumber, String message)
        {
            this.phoneNumber = phoneNumber;
            this.message = message;
        }
    }

    /** Builds the story text for a task event, adding the localized task status. */
    public final String getReformedStoryEventTextTask(DataManager.EventTable.StoryEvent event)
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
        super.attachBaseContext(DebugLog.wrapContext(context, "Lev_ThisApplication".concat(".onAttach: ")));
    }

    public void gotoAppSettings(final e.h_2 parent)
    {
        String logMsg = String.format("%s.gotoAppSettings: ", "Lev_ThisApplication");
        Logger.logAction(app, logMsg, logMsg, "action gotoAppSettings", AppBase.actionLogLevel);
        try
        {
            Intent i1 = new Intent();
            i1.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i1.setData(Uri.fromParts("package", app.appPackageName, null));
            app.activityContext.startActivity(i1);
            parent.startActivity(i1);
        }
        catch(Exception e)
        {
            app.logException(logMsg, e, null);
        }
    }

    public void gotoAppSettingsIgnoreBatteryOptimisation(final e.h_2 parent)
    {
        String logMsg = String.format("%s.gotoAppSettingsIgnoreBatteryOptimisation: ", "Lev_ThisApplication");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            Logger.logAction(app, logMsg, logMsg, "action gotoAppSettingsIgnoreBatteryOptimisation INVALID below API 23 M", AppBase.actionLogLevel);
        }
        else {
            try {
                app.log(logMsg, "action gotoAppSettingsIgnoreBatteryOptimisation", AppBase.actionLogLevel, logMsg.hashCode());
                Intent intent = new Intent();
                app.log(logMsg, "action gotoAppSettings", AppBase.actionLogLevel, logMsg.hashCode());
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
        "Lev_ThisApplication".concat(".newSSLSocketFactory: ");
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
            j3.b_2 checker = new j3.b_2(DebugLog.context);
            checker.b = true;
            k3.a_2.a = 5;
            app.isRooted = checker.c();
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
            AppBase.RegistrationState state = app.registrationState;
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
                AppBase base = app;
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
        String logLabel = "Lev_ThisApplication".concat(".onCreate: ");
        Context context = DebugLog.context;
        Resources res = context.getResources();
        DebugLog.getLocale(logLabel);
        app.locale = DebugLog.getLocale(logLabel);
        app.language = app.locale.getLanguage();
        app.country = app.locale.getCountry();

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
        String.format("%s.LevAction_OpenApp", app.getPackageName());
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


        new DebugLog();
        this.toggleIcons = new FabStyles(this);
        dataHelper = new DataHelper(this);
        dbHelper = new Database(this);
        dataManager = new DataManager(this);

        try
        {
            AppBase.RegistrationState state = registrationState;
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

            AppBase.isConfigured = true;

            AppBase.Options opts = new AppBase.DefaultOptions();
            options = opts;
            if (this.isRunning) opts.debugEnabled = true;
            opts.loggingEnabled = true;

            initialize();
            loadMyActivePlaces();
            getMyActiveGroupRegisterPrivacyGroups(logLabel, false);
            DataManager.PlaceTable placeTable = app.dataManager.placeTable;
            placeTable.cachedCount = placeTable.countRows();
            DataManager.EventTable eventTable = app.dataManager.eventTable;
            eventTable.lastEventId = eventTable.findLatest();
            elapsedRealtimeAtStart = SystemClock.elapsedRealtime();
            uptimeAtStart = SystemClock.uptimeMillis();

            setAlarm();

            x.a_2.b(context, R.color.white_overlay);
            this.colorWhite = x.a_2.b(context, R.color.white);
            x.a_2.b(context, R.color.royalblue);
            x.a_2.b(context, R.color.transparent);
            x.a_2.b(context, R.color.black_overlay11);
            x.a_2.b(context, R.color.black_overlay33);
            x.a_2.b(context, R.color.deptextblue);
            x.a_2.b(context, R.color.arrtextorange);
            x.a_2.b(context, R.color.errtextred);
            x.a_2.b(context, R.color.white);
            x.a_2.b(context, R.color.white2);
            colorYellow = x.a_2.b(context, R.color.yellow1);
            x.a_2.b(context, R.color.purple1);
            colorPurple2 = x.a_2.b(context, R.color.purple2);
            x.a_2.b(context, R.color.grey02);
            x.a_2.b(context, R.color.promptcyan);
            colorAgeBlue = x.a_2.b(context, R.color.age_blue);
            colorAgeGreen = x.a_2.b(context, R.color.age_green);
            colorAgeOrange = x.a_2.b(context, R.color.age_orange);
            colorAgeRed = x.a_2.b(context, R.color.age_red);
            colorGrey05 = x.a_2.b(context, R.color.grey05);
        }
        catch (Exception e)
        {
            AppClock lock = clock;
            String.format("%s Exception: %s", logLabel, e.getMessage());
            synchronized(lock)
            {

            }
        }

    }


}
