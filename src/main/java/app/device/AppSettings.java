/*
 * Holds the app's registration, device identity, PIN, heartbeat, licence, alert-time and
 * sensor-scan settings as public fields, and keeps them in step with a key-value settings store
 * reached through the Lev_ThisApplication logger. The constructor fills the fields from the store
 * through logger.distanceCalc, using each field's initializer or a literal as the default, and
 * ends with loadServerState. The setters change a field and write the same key back through
 * logger.root.distanceCalc, so the next construction reads that value again. refreshRegistration
 * derives the registration flags from regKey and appMode; updateRegistration and unregister both
 * run it before they store anything. Many of the later methods only forward to another setter or
 * to one of the logger's helpers.
 */
package app.device;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.SharedPreferences;

public class AppSettings
{
  /**
   * Every read and write in this class goes through this object: its distanceCalc,
   * root.distanceCalc, timeFormatter and getPrefs(). It is assigned once, in the constructor.
   */
  public final Lev_ThisApplication                    logger;

  //-------------------------------------------------------

  public long                               nextRefreshTime;
  /**
   * Starts at -1. The constructor passes this value to getInt as the default, and getInt takes the
   * value first and the key second.
   */
  public int                                unregId                           = -1;
  /**
   * Raised by refreshExpiry once nextRefreshTime has passed. Nothing in this class lowers it
   * again.
   */
  public boolean                            needsRefresh                      = true;
  public boolean                            pendingSync                       = false;
  /**
   * Derived from regKey. It is true exactly when regKey is not -1, as set in the constructor and
   * in refreshRegistration.
   */
  public boolean                            registered                        = false;
  /**
   * Computed by refreshRegistration. It is true only when registered is true and appMode is zero
   * or more.
   */
  public boolean                            registrationValid                 = false;
  public boolean                            needsSetup                        = false;
  public boolean                            hasSosContact                     = false;
  public boolean                            syncLogOnWifiOnly                 = false;
  public boolean                            sensorScanning                    = false;
  public boolean                            blueMaestroScanning               = true;
  public boolean                            blueMaestroLogging                = true;
  public boolean                            minewScanning                     = true;
  public boolean                            minewLogging                      = true;
  public boolean                            bleITagScanning                   = true;
  public boolean                            bleITagLogging                    = true;
  public boolean                            appleScanning                     = false;
  public boolean                            appleLogging                      = false;
  public boolean                            bleOtherScanning                  = false;
  public boolean                            bleOtherLogging                   = false;
  public boolean                            showSosOnStartPage                = true;
  public boolean                            muteNotifications                 = false;
  public boolean                            usePinCode                        = false;
  public boolean                            pinCodeRequired                   = false;
  public boolean                            sharePinCode                      = false;
  public boolean                            wifiOnlyFlag                      = false;
  public boolean                            userUnder13                       = false;
  public boolean                            userConsented                     = false;
  public boolean                            appActive                         = true;
  public boolean                            newAppActive                      = true;
  public int                                myGroupCount                      = -1;
  public long                               lastSyncTime                      = -1;
  public boolean                            showTipMenu                       = false;
  public boolean                            hideMapMarkerTip                  = false;
  public long                               sessionStart                      = -1;
  public int                                tmmId                             = -1;
  /**
   * Holds the kind of device id in use. The value is -2 for a "USER" type, -1 for "ANID", and
   * otherwise the flag chosen by deviceTypeFor, or 0 when no flag matches.
   */
  public long                               deviceKey                         = 0;
  /**
   * Holds the text of the id type. The constructor and setDeviceId compare it only with
   * startsWith, so "NULL" at the start is what zeroes deviceId.
   */
  public String                             deviceIdType                      = "NULL";
  public long                               wifiDeviceId                      = -1;
  public long                               prevHeartbeat                     = -1;
  public long                               deviceId                          = -1;
  public long                               wifiUserKey                       = -1;
  public long                               anidUserKey                       = -1;
  public long                               regUserKey                        = -1;
  public long                               wifiRegKey                        = -1;
  public long                               anidRegKey                        = -1;
  /**
   * A value of -1 means not registered. unregister stores -1 here through updateRegistration.
   */
  public long                               regKey                            = -1;
  public String                             userPhone                         = "";
  public String                             userEmail                         = "";
  public String                             userPassword                      = "";
  /**
   * Used as the default for the stored "UserPassword" key when that key is absent.
   */
  public final String                       defaultPassword                   = "password";
  public final String                       defaultPinCode                    = "000000";
  /**
   * Six dashes, which matches the default pinCodeLength of 6. unregister saves this value as the
   * PIN, and the constructor uses it as the stored PIN's default.
   */
  public final String                       emptyPinCode                      = "------";
  public int                                pinCodeLength                     = 6;
  public String                             pinCode                           = "";
  public String lastMessage = "";
  public String lastError = "";
  public boolean                            pinCodeEnteredOk                  = false;
  public long                               pinCodeEnteredTime                = 0;
  /**
   * The PIN entry stays valid for this many milliseconds: 43,200,000 ms is 12 hours. The stored
   * "PinCodeValidDuration_ms" replaces it, and needsPinCheck uses it.
   */
  public long                               pinCodeValidDuration              = 43200000L;
  public long                               appCreatedTime                    = 0;
  public boolean                            dayRollover                       = true;
  public long                               lastTickTime                      = 0;
  public long                               heartbeatSentTime                 = 0;
  public String                             notCollectedText                  = "";
  public String                             licenseType                       = "Trial";
  public String                             licenseExpires                    = "";
  public long                               localLastAlertTime                = 0;
  public long                               localLastNotifyTime               = 0;
  public long                               dbLastAlertTime                   = 0;
  public long                               pollTimeout                       = 0;
  public long                               retryDelay                        = 0;
  public long                               batchStartTime                    = 0;
  public long                               uploadOffset                      = 0;
  public long                               maxQueueAge                       = 0;
  public long                               scanStartTime                     = 0;
  public long                               scanEndTime                       = 0;
  public long                               beaconCounter                     = 0;
  public long                               eventCounter                      = 0;
  public long                               lastBeaconTime                    = 0;
  public long                               lastAlertId                       = -1;
  public long                               lastGroupId                       = -1;
  public long                               lastSosId                         = -1;
  public int                                regEnabled                        = 0;
  public int                                appMode                           = 0;
  /**
   * Kept equal to heartbeatMillis / 1000 by the constructor, updateRegistration and
   * setHeartbeatInterval. The two initializers (300 s and 60,000 ms) differ until one of those
   * runs.
   */
  public long                               heartbeatSeconds                  = 300;
  public long                               heartbeatMillis                   = 60000;
  /**
   * Set twice. The constructor first sets it to now plus heartbeatMillis. recordHeartbeat later
   * sets it to 20 seconds before heartbeatBaseTime plus heartbeatMillis.
   */
  public long                               nextHeartbeatDue;
  public long                               lastHeartbeatTime                 = 0;
  public long                               heartbeatBaseTime                 = 0;
  public long                               prevMonitorTime                   = 0;
  public long                               currentTime                       = 0;
  public long                               monitorElapsed                    = 0;
  public int                                minAppBuild                       = 0;
  public int                                latestAppBuild                    = 0;
  public String                             iabProducts                       = "365day.unlimited";
  /**
   * A boxed Long, so null is a possible value, unlike the primitive key fields.
   */
  public Long pendingRegKey           = null;
  public String                             screenOnOff                       = "Screen_OFF";
  public boolean                            debugMode                         = false;
  public Long                               lastUserKey                       = 0L;
  public Long                               lastRegKey                        = 0L;
  public Long                               lastAnidKey                       = 0L;
  public String                             airplaneModeOnOff                 = "AirplaneMode_OFF";
  public String                             sosMode                        = "SOS_OFF";
  public Long                               lastDeviceKey                     = 0L;

  public int                                retryCount                        = 0;
  public int                                failCount                         = 0;
  public int                                successCount                      = 0;
  public long                               nowAtStart                        = 0;
  public long                               startupTime                       = 0;
  public String                             lastSessionId                     = "";
  public String                             lastSyncError                     = "";

  // ─── Device identifier helpers ───────────────────────────────────

  /**
   * Maps a raw device identifier value to its logger type flag.
   * <p>
   * Inspects {@code imsiFlag}, {@code imeiFlag}, and {@code wifiFlag}
   * inside {@link Lev_ThisApplication} in priority order and returns the matching
   * flag as a {@code Long}. Returns {@code 0L} if none match.
   *
   * @param deviceIdValue the raw device identifier
   * @return the logger type flag as a {@code Long}
   */
  public static Long deviceTypeFor ( long deviceIdValue )
  {
    // The test order sets the priority: IMSI, then IMEI, then WiFi. If a value has both the IMSI
    // and WiFi bits set, the result is imsiFlag.
    long flag;
    // This is a bit test. The value counts as a match only when the AND of the value and the flag
    // is greater than zero.
    if( (deviceIdValue & Lev_ThisApplication.imsiFlag) > 0 )
    {
      flag = Lev_ThisApplication.imsiFlag;
    }
    else if( (deviceIdValue & Lev_ThisApplication.imeiFlag) > 0 )
    {
      flag = Lev_ThisApplication.imeiFlag;
    }
    else if( (deviceIdValue & Lev_ThisApplication.wifiFlag) > 0 )
    {
      flag = Lev_ThisApplication.wifiFlag;
    }
    else
    {
      flag = 0L;
    }
    // The long is boxed to Long on return. deviceKey is a primitive long, so callers that assign
    // it get the value unboxed again.
    return flag;
  }

  //-------------------------------------------------------------------------------------------
  public AppSettings ( Lev_ThisApplication appLogger )
  {
    // Assigned first because loadColours and every later step read through the logger.
    logger = appLogger;
    // Runs outside the try block, as do the two timestamp lines after it. Any exception in these
    // three lines escapes the constructor.
    loadColours();
    // Sets the next hourly refresh to one hour (3,600,000 ms) from now. refreshExpiry checks
    // against this time.
    nextRefreshTime  = logger.timeFormatter.timestampPlus(3600000).getTime();
    // heartbeatMillis still holds its initializer of 60,000 here. The stored "HeartbeatInterval"
    // is read further down.
    nextHeartbeatDue = logger.timeFormatter.timestampPlus(heartbeatMillis).getTime();
    //-----------------------------------------------------------------------------------
    try
    {
      unregId            = logger.distanceCalc.getInt(unregId, "UnReg_ID");

      sessionStart       = logger.readLong(logger.sessionKey);
      // Some ids are stored as decimal strings and parsed here. A stored non-numeric string throws
      // and ends the loading.
      tmmId              = Integer.parseInt(logger.distanceCalc.getString("TMM_ID", "-1"));
      deviceId           = Long.parseLong(logger.distanceCalc.getString("TMM_DeviceID", "0"));
      // If no WiFi-specific id is stored, the main device id is used as the default.
      wifiDeviceId       = logger.distanceCalc.getLong("TMM_DeviceID_WIFI", deviceId);
      deviceIdType       = logger.distanceCalc.getString("TMM_DeviceIDtype", "WIFI");
      // An id type starting with "NULL" means no usable id, so the parsed id is replaced by 0.
      if(deviceIdType.startsWith("NULL"))
      {
        deviceId = 0;
      }
      // The deviceKey worked out from the type string is only a default. On the next step a stored
      // "longTMM_DeviceIDtype" value replaces it. For example, type "WIFI" with no stored long
      // gives deviceKey = deviceTypeFor(deviceId).
      if(deviceIdType.startsWith("USER"))
      {
        deviceKey = -2L;
      }
      else if(deviceIdType.startsWith("ANID"))
      {
        deviceKey = -1L;
      }
      else
      {
        deviceKey = deviceTypeFor(deviceId);
      }
      deviceKey          = logger.distanceCalc.getLong("longTMM_DeviceIDtype", deviceKey);

      regUserKey         = Long.parseLong(logger.distanceCalc.getString("RegUserKey", "-1"));
      // The WiFi and ANID user keys default to the main key and to -1. The registration keys below
      // follow the same pattern.
      wifiUserKey        = logger.distanceCalc.getLong("RegUserKeyWIFI", regUserKey);
      anidUserKey        = logger.distanceCalc.getLong("RegUserKeyANID", -1);

      regKey             = Long.parseLong(logger.distanceCalc.getString("RegKey", "-1"));
      wifiRegKey         = logger.distanceCalc.getLong("RegKeyWIFI", regKey);
      anidRegKey         = logger.distanceCalc.getLong("RegKeyANID", -1);

      // Computed from the stored regKey before the tmmId check below. If that check calls
      // unregister, regKey and this flag are set again.
      registered         = regKey != -1;

      myGroupCount       = logger.distanceCalc.getInt(myGroupCount, "MyGroupCount");

      licenseType        = logger.distanceCalc.getString("LicenseType", licenseType);
      licenseExpires     = logger.distanceCalc.getString("LicenseExpires", licenseExpires);

      screenOnOff        = logger.distanceCalc.getString("ScreenOnOff", screenOnOff);
      airplaneModeOnOff  = logger.distanceCalc.getString("AirplaneModeOnOff", airplaneModeOnOff);
      sosMode         = logger.distanceCalc.getString("SOS", sosMode);
      // A missing "AppMode" gives -1. refreshRegistration treats a negative appMode as an invalid
      // registration.
      appMode            = Integer.parseInt(logger.distanceCalc.getString("AppMode", "-1"));
      regEnabled         = Integer.parseInt(logger.distanceCalc.getString("RegEnabled", "-1"));
      // The interval is stored in milliseconds as a string. For example, "90000" gives
      // heartbeatMillis 90,000 and heartbeatSeconds 90; integer division drops any remainder below
      // 1,000 ms.
      heartbeatMillis    = Long.parseLong(logger.distanceCalc.getString("HeartbeatInterval", "60000"));
      heartbeatSeconds   = heartbeatMillis / 1000;
      minAppBuild        = Integer.parseInt(logger.distanceCalc.getString("MinAppBuild", "0"));
      latestAppBuild     = Integer.parseInt(logger.distanceCalc.getString("LatestAppBuild", "0"));
      iabProducts        = logger.distanceCalc.getString("IAB_Products", iabProducts);

      // A missing or non-positive login id unregisters this device while loading. That clears the
      // stored PIN and registration keys, and then writes them back, before the PIN fields are
      // read below.
      if( tmmId <= 0 )
      {
        unregister();
      }
      // Parse failures here are caught on their own, so a bad stored timestamp only resets this
      // one value to 0 and loading goes on.
      try
      {
        // The default is the field's current value formatted with the app locale. A missing key
        // parses back to that same number.
        lastHeartbeatTime = Long.parseLong(logger.distanceCalc.getString("LastHeartbeatTimestamp", String.format(logger.root.locale, "%d", lastHeartbeatTime)));
        logger.timeFormatter.nowTimestamp().getTime();
      }
      catch( Exception e1 )
      {
        lastHeartbeatTime = 0L;
      }
      try
      {
        prevMonitorTime = Long.parseLong(logger.distanceCalc.getString("PrevMonitorTimestamp_ms", String.format(logger.root.locale, "%d", prevMonitorTime)));
      }
      catch( Exception e )
      {
        prevMonitorTime = 0L;
      }
      // If no previous monitor time was stored, prevMonitorTime is 0 and the elapsed time equals
      // the whole current timestamp.
      currentTime     = logger.timeFormatter.nowTimestamp().getTime();
      monitorElapsed  = (currentTime - prevMonitorTime);

      Account[] accounts = AccountManager.get(logger.context).getAccounts();
      String    gmail    = null;
      for(Account account : accounts)
      {
        if( gmail == null )
        {
          gmail = account.name;
        }
      }
      // Whatever email the next read returns, a non-null result is replaced by "Not collected" and
      // written back. The stored "UserEmail" therefore ends up as that text.
      notCollectedText  = "Not collected";
      userEmail = "Not collected";
      userEmail = logger.distanceCalc.getString("UserEmail", "Not collected");
      if( userEmail != null )
      {
        String message = "LevApplication" + ".TMMClass.setUserEmail: ";
        userEmail = (notCollectedText != null ?  "" + notCollectedText : "");
        logger.root.distanceCalc.putString("UserEmail", userEmail);
      }
      userPhone = logger.distanceCalc.getString("UserPhone", userPhone);

      userPassword = logger.distanceCalc.getString("UserPassword", defaultPassword);
      // After an unregister above, this reads back the emptyPinCode that savePinCode just stored.
      // pinCodeLength then becomes 6.
      pinCode      = logger.distanceCalc.getString("PinCode", emptyPinCode);
      pinCodeLength = pinCode.length();

      userUnder13   = logger.distanceCalc.getBoolean("UserUnder13", false);
      // The store defaults here can differ from the field initializers. usePinCode is initialized
      // to false but reads as true when the key is missing, and showSosOnStartPage below reads as
      // false although it is initialized to true.
      usePinCode    = logger.distanceCalc.getBoolean("UsePinCode", true);
      sharePinCode  = logger.distanceCalc.getBoolean("SharePinCode", true);

      appActive     = logger.distanceCalc.getBoolean("AppActive", true);
      newAppActive  = logger.distanceCalc.getBoolean("newAppActive", true);
      showTipMenu   = logger.distanceCalc.getBoolean("ShowTipMenu", showTipMenu);
      muteNotifications  = logger.distanceCalc.getBoolean("MuteNotifications", false);
      showSosOnStartPage = logger.distanceCalc.getBoolean("ShowSOSonStartPage", false);
      syncLogOnWifiOnly = logger.distanceCalc.getBoolean("SyncSystemLogOnWifiOnly", false);
      sensorScanning        = logger.distanceCalc.getBoolean("SensorScanning", sensorScanning);
      blueMaestroScanning   = logger.distanceCalc.getBoolean("BlueMaestroScanning", blueMaestroScanning);
      blueMaestroLogging    = logger.distanceCalc.getBoolean("BlueMaestroLogging", blueMaestroLogging);
      minewScanning         = logger.distanceCalc.getBoolean("MinewScanning", minewScanning);
      minewLogging          = logger.distanceCalc.getBoolean("MinewLogging", minewLogging);
      bleITagScanning       = logger.distanceCalc.getBoolean("BLE_iTagScanning", bleITagScanning);
      bleITagLogging        = logger.distanceCalc.getBoolean("BLE_iTagLogging", bleITagLogging);
      appleScanning         = logger.distanceCalc.getBoolean("AppleScanning", appleScanning);
      appleLogging          = logger.distanceCalc.getBoolean("AppleLogging", appleLogging);
      bleOtherScanning      = logger.distanceCalc.getBoolean("BLE_OtherScanning", bleOtherScanning);
      bleOtherLogging       = logger.distanceCalc.getBoolean("BLE_OtherLogging", bleOtherLogging);

      dbLastAlertTime         = Long.parseLong(logger.distanceCalc.getString("DB_LastAlertTimestamp_ms", String.format(logger.root.locale, "%d", dbLastAlertTime)));
      localLastAlertTime      = Long.parseLong(logger.distanceCalc.getString("Local_LastAlertTimestamp_ms", String.format(logger.root.locale, "%d", localLastAlertTime)));
      localLastNotifyTime     = Long.parseLong(logger.distanceCalc.getString("Local_LastAlertNotification_ms", String.format(logger.root.locale, "%d", localLastNotifyTime)));

      pinCodeEnteredOk        = logger.distanceCalc.getBoolean("PinCodeEnteredOK", false);
      // showRemarks is declared further down the class. Instance field initializers run before the
      // constructor body, so its false default is already in place when this line reads it.
      showRemarks             = logger.distanceCalc.getBoolean("ShowRemarks", showRemarks);
      pinCodeEnteredTime      = logger.distanceCalc.getLong("PinCodeEnteredOK_ms",0L);
      pinCodeValidDuration    = logger.distanceCalc.getLong("PinCodeValidDuration_ms", pinCodeValidDuration);
      appCreatedTime          = logger.distanceCalc.getLong("AppCreatedTimestamp_ms", 0L);
      // Both start times come from the time helper's server time, not from the device clock.
      nowAtStart              = logger.timeFormatter.getServerTime();
      startupTime             = logger.timeFormatter.getServerTime();
      // Runs last and inside the try block. An earlier exception means the registration, tutor and
      // sensor options are not loaded.
      loadServerState();
    }
    catch( Exception e )
    {
      // The catch only calls getClass, so a failed load is not reported from here.
      logger.root.getClass();
    }
  }


  // ─── Registration & preferences ─────────────────────────────────

  public final void updateRegistration ( long regKey, String licenseExpires, String licenseType, int appMode, int regEnabled, long heartbeatMillis )
  {
    // The fields are assigned first, then refreshRegistration recomputes registered and
    // registrationValid, and only then are the values stored. Numbers are stored as
    // locale-formatted decimal strings, which the constructor parses.
    this.regKey           = regKey;
    this.licenseExpires   = licenseExpires;
    this.licenseType      = licenseType;
    this.appMode          = appMode;
    this.regEnabled       = regEnabled;
    this.heartbeatMillis  = heartbeatMillis;
    // Derived from the milliseconds argument by integer division, so 1,500 ms becomes 1 second.
    this.heartbeatSeconds = heartbeatMillis / 1000;
    refreshRegistration();
    logger.root.distanceCalc.putString("RegKey", String.format(logger.root.locale, "%d", (this.regKey)));
    logger.root.distanceCalc.putString("LicenseExpires", this.licenseExpires);
    logger.root.distanceCalc.putString("LicenseType", this.licenseType);
    logger.root.distanceCalc.putString("AppMode", String.format(logger.root.locale, "%d", (this.appMode)));
    logger.root.distanceCalc.putString("RegEnabled", String.format(logger.root.locale, "%d", (this.regEnabled)));
    logger.root.distanceCalc.putString("HeartbeatInterval", String.format(logger.root.locale, "%d", (this.heartbeatMillis)));
  }
  public final void setScreenOnOff ( String screenStatus )
  {
    String setScreenOnOff = "LevApplication" + ".TMMClass.setScreenOnOff: ";

    // Writes through logger.root.settings, not through this object's own field.
    logger.root.settings.screenOnOff = screenStatus;
    long now = logger.timeFormatter.getServerTime();
    // Stored under the same "ScreenOnOff" key that the constructor reads, so the status survives a
    // restart.
    logger.root.distanceCalc.putString("ScreenOnOff", logger.root.settings.screenOnOff);
  }
  public final void setSensorScanning ( boolean isSensorScanning )
  {
    String setSensorScanning = "LevApplication.TMMClass.setSensorScanning: " + (isSensorScanning ? "TRUE" : "FALSE") + " ";

    // The field changes first and then the store; the log line reports the new field value. The
    // other boolean setters below follow the same pattern.
    sensorScanning = isSensorScanning;
    logger.root.distanceCalc.putBoolean("SensorScanning", sensorScanning);
    logger.root.log(setSensorScanning, "action setSensorScanning - SensorScanning = " + (sensorScanning ? "TRUE" : "FALSE"), Lev_ThisApplication.logTag);
  }
  public final void setShowSOSonStartPage ( boolean isShowSOSonStartPage )
  {
    String setShowSOSonStartPage = "LevApplication.TMMClass.setShowSOSonStartPage: " + (isShowSOSonStartPage ? "TRUE" : "FALSE") + " ";

    showSosOnStartPage = isShowSOSonStartPage;
    logger.root.distanceCalc.putBoolean("ShowSOSonStartPage", showSosOnStartPage);
    logger.root.log(setShowSOSonStartPage, "action setShowSOSonStartPage - ShowSOSonStartPage = " + (showSosOnStartPage ? "TRUE" : "FALSE"), Lev_ThisApplication.logTag);
  }
  public final void setShowTipMenu ( boolean isShowTipMenu )
  {
    String setShowTipMenu = "LevApplication.TMMClass.setShowTipMenu: " + (isShowTipMenu ? "TRUE" : "FALSE") + " ";

    showTipMenu = isShowTipMenu;
    logger.root.distanceCalc.putBoolean("ShowTipMenu", showTipMenu);
    // Turning the tip menu on also clears hideMapMarkerTip and stores it, so the map marker tip
    // can show again. Turning the menu off leaves that flag alone.
    if( showTipMenu )
    {
      hideMapMarkerTip = false;
      logger.root.distanceCalc.putBoolean("HideMapMarkerTip", hideMapMarkerTip);
    }
    logger.root.log(setShowTipMenu, "action setShowTipMenu - ShowTipMenu = " + (showTipMenu ? "TRUE" : "FALSE"), Lev_ThisApplication.logTag);
  }
  public final void setSyncSystemLogOnWifiOnly ( boolean isSyncSystemLogOnWifiOnly )
  {
    String setSyncSystemLogOnWifiOnly = "LevApplication.TMMClass.setSyncSystemLogOnWifiOnly: " + (isSyncSystemLogOnWifiOnly ? "TRUE" : "FALSE") + " ";

    syncLogOnWifiOnly = isSyncSystemLogOnWifiOnly;
    logger.root.distanceCalc.putBoolean("SyncSystemLogOnWifiOnly", syncLogOnWifiOnly);
    logger.root.log(setSyncSystemLogOnWifiOnly, "action setSyncSystemLogOnWifiOnly - SyncSystemLogOnWifiOnly = " + (syncLogOnWifiOnly ? "TRUE" : "FALSE"), Lev_ThisApplication.logTag);
  }
  //------------------------------------------------------------------------------------------------------------------------------------------------------------------------

  public final void setHeartbeatInterval ( long newHeartbeatSeconds )
  {
    // The argument is in seconds and is stored in milliseconds. For example, 300 gives
    // heartbeatMillis 300,000, stored as the string "300000".
    heartbeatSeconds = newHeartbeatSeconds;
    heartbeatMillis  = heartbeatSeconds * 1000;
    String interval  = String.format(logger.root.locale, "%d", (heartbeatMillis));
    // Writes with commit, which is synchronous, straight to the store's SharedPreferences rather
    // than through putString.
    logger.root.distanceCalc.sharedPreferences.edit().putString("HeartbeatInterval", interval).commit();
  }
  //------------------------------------------------------------------------------------------------------------------------------------------------------------------------

  public final void setDeviceId ( long idValue, boolean useAnid )
  {
    deviceId = idValue;
    // The ANID path sets type "ANID" and key -1, the same mapping the constructor uses, and
    // ignores the id's flag bits.
    if(useAnid)
    {
      deviceIdType = "ANID";
      deviceKey = -1L;
    }
    else
    {
      // Picks the type string with the same priority as deviceTypeFor, so deviceIdType and
      // deviceKey always name the same flag.
      if( (idValue & Lev_ThisApplication.imsiFlag) > 0 )
      {
        deviceIdType = "IMSI";
      }
      else if( (idValue & Lev_ThisApplication.imeiFlag) > 0 )
      {
        deviceIdType = "IMEI";
      }
      else if( (idValue & Lev_ThisApplication.wifiFlag) > 0 )
      {
        deviceIdType = "WIFI";
      }
      else
      {
        deviceIdType = "NULL";
      }
      deviceKey = deviceTypeFor(idValue);
    }

    // Checked after both branches. Only a non-ANID id with no flag bits can reach "NULL", and that
    // id is stored as 0.
    if(deviceIdType.startsWith("NULL"))
    {
      deviceId = 0;
    }

    // Stores all three keys that the constructor reads back: the id as a string, the type text,
    // and the long key.
    logger.root.distanceCalc.putString("TMM_DeviceID", String.format(logger.root.locale, "%d", (this.deviceId)));
    logger.root.distanceCalc.putString("TMM_DeviceIDtype", this.deviceIdType);
    logger.root.distanceCalc.putLong("longTMM_DeviceIDtype", this.deviceKey);
  }

  public final void setTmmId ( String systemLoginId )
  {
    // The argument must not be null, because isEmpty would throw. Both empty text and unparseable
    // text give -1.
    if( systemLoginId.isEmpty() )
    {
      tmmId = -1;
    }
    else
    {
      try
      {
        tmmId = Integer.parseInt(systemLoginId);
      }
      catch( Exception e )
      {
        tmmId = -1;
      }
    }
    // Copies the id to the post-update, device and session objects, so they match this field
    // before it is stored.
    logger.root.postUpdate.tmmId = tmmId;
    logger.root.myDevice.tmmId = tmmId;
    logger.root.session.userId = tmmId;
    // A stored value of zero or less makes the next construction call unregister.
    logger.root.distanceCalc.putString("TMM_ID", String.format(logger.root.locale, "%d", (this.tmmId)));
  }
  //------------------------------------------------------------------------------------------------------------------------------------------------------------------------

  public final void setUserUnder13 ( boolean isUserUnder13 )
  {
    String setUserUnder13 = "LevApplication.TMMClass.setUserUnder13: " + (isUserUnder13 ? "TRUE" : "FALSE") + " ";

    userUnder13 = isUserUnder13;
    logger.root.distanceCalc.putBoolean("UserUnder13", userUnder13);
    logger.root.log(setUserUnder13, "action setUserUnder13 - UserUnder13 = " + (userUnder13 ? "TRUE" : "FALSE"), Lev_ThisApplication.logTag);
  }
  //------------------------------------------------------------------------------------------------------------------------------------------------------------------------
  public final void refreshExpiry ( )
  {
    // Only sets the flag and moves the deadline forward by one hour when the current time has
    // passed nextRefreshTime. Calling it more often than that changes nothing.
    if(logger.timeFormatter.nowTimestamp().getTime() > nextRefreshTime)
    {
      nextRefreshTime = logger.timeFormatter.timestampPlus( 3600000 ).getTime(); // 3600000msec is 1Hr
      needsRefresh    = true;
    }
  }
  //------------------------------------------------------------------------------------------------------------------------------------------------------------------------
  public final void recordHeartbeat ( )
  {
    try
    {
      // Uses the device clock, while most other times in this class come from timeFormatter.
      lastHeartbeatTime = System.currentTimeMillis();
      // Due 20 seconds (20,000 ms) before the next interval ends. For example, with base 1,000,000
      // and interval 60,000, it is due at 1,040,000.
      nextHeartbeatDue  = heartbeatBaseTime + heartbeatMillis - 20000;
      logger.root.distanceCalc.putString("LastHeartbeatTimestamp", String.format(logger.root.locale, "%d", (lastHeartbeatTime)));
    }
    catch( Exception e )
    {
    }
  }

  /** Updates the setup and registration flags from a result code. */
  public final void setRegistrationState ( int stepResult )
  {
    // Only the codes 0 and -1 change anything. Code 0 raises needsSetup, code -1 lowers
    // registered, and any other code leaves both flags alone.
    if( stepResult == 0 )
    {
      needsSetup = true;
    }
    if( stepResult == -1 )
    {
      registered = false;
    }
  }

  /** Re-evaluates the registration flags from the stored key and app mode. */
  public final boolean refreshRegistration ( )
  {
    // For example, regKey 42 with appMode -1 gives registered true but registrationValid false.
    // regKey -1 gives false for both, and needsSetup is left unchanged.
    registered = regKey != -1;
    registrationValid = registered;
    if( registered )
    {
      needsSetup = false;
      if((appMode < 0))
      {
        registrationValid = false;
      }
    }

    return registrationValid;
  }

  public final boolean needsPinCheck ( )
  {
    if(usePinCode)
    {
      // Also true when no entry time was stored: pinCodeEnteredTime is then 0, which is older than
      // any server time minus the 12-hour default.
      if(pinCodeEnteredTime < logger.timeFormatter.getServerTime() - pinCodeValidDuration)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Clears the flag first, then the PIN through savePinCode, then the registration keys and
   * licence through updateRegistration. updateRegistration's refreshRegistration sees regKey -1
   * and keeps registered false. The current heartbeat interval is kept.
   */
  public final void unregister ( )
  {
    registered = false;
    savePinCode(emptyPinCode, false, false);
    updateRegistration(-1, "", "Unregistered", 0, 0, heartbeatMillis);
  }

  /** Reads the user key for a PIN — returns -1 when post-update is unset. */
  public final long getUserKey ( String pin )
  {
    if(logger.postUpdate == null)
    {
      return -1;
    }
    return logger.readLong(logger.userKeyPrefix + pin);
  }

  /** Reads the Wi-Fi key for a PIN — returns -1 when post-update is unset or disabled. */
  public final long getWifiKey ( String pin )
  {
    if(logger.postUpdate == null)
    {
      return -1;
    }
    if(!logger.postUpdate.enabled)
    {
      return -1;
    }
    return logger.readLong(logger.postUpdate.wifiKeyPrefix + pin);
  }

  /**
   * True when no app creation time is stored, or when the app was created
   * less than 24 hours ago.
   */
  public final boolean isDayRollover ( )
  {
    if(appCreatedTime == 0)
    {
      dayRollover = true;
    }
    else
    {
      // 86,400,000 ms is 24 hours. For example, a creation time 10 hours before now gives true,
      // and one 30 hours before gives false.
      dayRollover = logger.root.settings.appCreatedTime > logger.timeFormatter.getServerTime() - 86400000L;
    }
    return dayRollover;
  }

  /**
   * Sets appActive and newAppActive to the same value and stores both, so the two always agree
   * after this call.
   */
  public final void setAppActive ( boolean isActive )
  {
    String action = "LevApplication.TMMClass.setAppActive: " + (isActive ? "TRUE" : "FALSE") + " ";

    if(appActive != isActive)
    {
      logger.root.getClass();
    }
    appActive = isActive;
    newAppActive = appActive;
    logger.root.distanceCalc.putBoolean("AppActive", appActive);
    logger.root.distanceCalc.putBoolean("newAppActive", newAppActive);
    logger.root.log(action, "action setAppActive - AppActive = " + (appActive ? "TRUE" : "FALSE"), Lev_ThisApplication.logTag);
  }
  //------------------------------------------------------------------------------------------------------------------------------------------------------------------------

  public final void setAppleLogging ( boolean isAppleLogging )
  {
    String setAppleLogging = "LevApplication.TMMClass.setAppleLogging: " + (isAppleLogging ? "TRUE" : "FALSE") + " ";

    appleLogging = isAppleLogging;
    logger.root.distanceCalc.putBoolean("AppleLogging", appleLogging);
    logger.root.log(setAppleLogging, "action setAppleLogging - AppleLogging = " + (appleLogging ? "TRUE" : "FALSE"), Lev_ThisApplication.logTag);
  }
  public final void setAppleScanning ( boolean isAppleScanning )
  {
    String setAppleScanning = "LevApplication.TMMClass.setAppleScanning: " + (isAppleScanning ? "TRUE" : "FALSE") + " ";

    appleScanning = isAppleScanning;
    logger.root.distanceCalc.putBoolean("AppleScanning", appleScanning);
    logger.root.log(setAppleScanning, "action setAppleScanning - AppleScanning = " + (appleScanning ? "TRUE" : "FALSE"), Lev_ThisApplication.logTag);
  }
  /**
   * The same set, store and log pattern as the other sensor flags, here for the other BLE devices.
   */
  public final void setBLE_OtherLogging ( boolean isBLE_OtherLogging )
  {
    String setBLE_OtherLogging = "LevApplication.TMMClass.setBLE_OtherLogging: " + (isBLE_OtherLogging ? "TRUE" : "FALSE") + " ";

    bleOtherLogging = isBLE_OtherLogging;
    logger.root.distanceCalc.putBoolean("BLE_OtherLogging", bleOtherLogging);
    logger.root.log(setBLE_OtherLogging, "action setBLE_OtherLogging - BLE_OtherLogging = " + (bleOtherLogging ? "TRUE" : "FALSE"), Lev_ThisApplication.logTag);
  }
  //--------------------------------------------------------------------------------

  public final void setBLE_OtherScanning ( boolean isBLE_OtherScanning )
  {
    String action = "LevApplication.TMMClass.setBLE_OtherScanning: " + (isBLE_OtherScanning ? "TRUE" : "FALSE") + " ";

    bleOtherScanning = isBLE_OtherScanning;
    logger.root.distanceCalc.putBoolean("BLE_OtherScanning", bleOtherScanning);
    logger.root.log(action, "action setBLE_OtherScanning - BLE_OtherScanning = " + (bleOtherScanning ? "TRUE" : "FALSE"), Lev_ThisApplication.logTag);
  }
  //--------------------------------------------------------------------------------

  public final void setBLE_iTagLogging ( boolean isBLE_iTagLogging )
  {
    String setBLE_iTagLogging = "LevApplication.TMMClass.setBLE_iTagLogging: " + (isBLE_iTagLogging ? "TRUE" : "FALSE") + " ";

    bleITagLogging = isBLE_iTagLogging;
    logger.root.distanceCalc.putBoolean("BLE_iTagLogging", bleITagLogging);
    logger.root.log(setBLE_iTagLogging, "action setBLE_iTagLogging - BLE_iTagLogging = " + (bleITagLogging ? "TRUE" : "FALSE"), Lev_ThisApplication.logTag);
  }

  public final void setBLE_iTagScanning ( boolean isBLE_iTagScanning )
  {
    String setBLE_iTagScanning = "LevApplication.TMMClass.setBLE_iTagScanning: " + (isBLE_iTagScanning ? "TRUE" : "FALSE") + " ";

    bleITagScanning = isBLE_iTagScanning;
    logger.root.distanceCalc.putBoolean("BLE_iTagScanning", bleITagScanning);
    logger.root.log(setBLE_iTagScanning, "action setBLE_iTagScanning - BLE_iTagScanning = " + (bleITagScanning ? "TRUE" : "FALSE"), Lev_ThisApplication.logTag);
  }

  public final void setBlueMaestroLogging ( boolean isBlueMaestroLogging )
  {
    String setBlueMaestroLogging = "LevApplication.TMMClass.setBlueMaestroLogging: " + (isBlueMaestroLogging ? "TRUE" : "FALSE") + " ";

    blueMaestroLogging = isBlueMaestroLogging;
    logger.root.distanceCalc.putBoolean("BlueMaestroLogging", blueMaestroLogging);
    logger.root.log(setBlueMaestroLogging, "action setBlueMaestroLogging - BlueMaestroLogging = " + (blueMaestroLogging ? "TRUE" : "FALSE"), Lev_ThisApplication.logTag);
  }
  //--------------------------------------------------------------------------------

  public final void setBlueMaestroScanning ( boolean isBlueMaestroScanning )
  {
    String setBlueMaestroScanning = "LevApplication.TMMClass.setBlueMaestroScanning: " + (isBlueMaestroScanning ? "TRUE" : "FALSE") + " ";

    blueMaestroScanning = isBlueMaestroScanning;
    logger.root.distanceCalc.putBoolean("BlueMaestroScanning", blueMaestroScanning);
    logger.root.log(setBlueMaestroScanning, "action setBlueMaestroScanning - BlueMaestroScanning = " + (blueMaestroScanning ? "TRUE" : "FALSE"), Lev_ThisApplication.logTag);
  }
  //--------------------------------------------------------------------------------

  public final void savePinCode ( String code, boolean usePin, boolean sharePin )
  {
    // The argument must not be null, because its length is taken. The user keys are then looked up
    // again for the new PIN.
    pinCode = code;
    pinCodeLength = pinCode.length();
    usePinCode = usePin;
    sharePinCode = sharePin;
    wifiUserKey = getWifiKey(pinCode);
    anidUserKey = getUserKey(pinCode);
    // The WiFi user key is used only when deviceKey equals the WiFi flag. Every other device kind,
    // including ANID (-1) and USER (-2), uses the ANID key.
    regUserKey = (deviceKey == Lev_ThisApplication.wifiFlag ? wifiUserKey : anidUserKey);
    logger.root.distanceCalc.putString("PinCode", pinCode);
    // The main user key is stored as a string and the two variants as longs, matching the way the
    // constructor reads them.
    logger.root.distanceCalc.putString("RegUserKey", String.format(logger.root.locale, "%d", (regUserKey)));
    logger.root.distanceCalc.putLong("RegUserKeyWIFI", wifiUserKey);
    logger.root.distanceCalc.putLong("RegUserKeyANID", anidUserKey);
    logger.root.distanceCalc.putBoolean("UsePinCode", usePinCode);
    logger.root.distanceCalc.putBoolean("SharePinCode", sharePinCode);
  }

  /** Stores the minimum and latest app build numbers. */
  public final void setAppBuilds ( int minBuild, int latestBuild )
  {
    // The minimum build is formatted from the argument and the latest build from the field; both
    // hold the same values here.
    minAppBuild = minBuild;
    latestAppBuild = latestBuild;
    logger.root.distanceCalc.putString("MinAppBuild", String.format(logger.root.locale, "%d", (minBuild)));
    logger.root.distanceCalc.putString("LatestAppBuild", String.format(logger.root.locale, "%d", (latestAppBuild)));
  }
  //--------------------------------------------------------------------------------

  public final void setMinewLogging ( boolean isMinewLogging )
  {
    String setMinewLogging = "LevApplication.TMMClass.setMinewLogging: " + (isMinewLogging ? "TRUE" : "FALSE") + " ";

    minewLogging = isMinewLogging;
    logger.root.distanceCalc.putBoolean("MinewLogging", minewLogging);
    logger.root.log(setMinewLogging, "action setMinewLogging - MinewLogging = " + (minewLogging ? "TRUE" : "FALSE"), Lev_ThisApplication.logTag);
  }
  //--------------------------------------------------------------------------------

  public final void setMinewScanning ( boolean isMinewScanning )
  {
    String setMinewScanning = "LevApplication.TMMClass.setMinewScanning: " + (isMinewScanning ? "TRUE" : "FALSE") + " ";

    minewScanning = isMinewScanning;
    logger.root.distanceCalc.putBoolean("MinewScanning", minewScanning);
    logger.root.log(setMinewScanning, "action setMinewScanning - MinewScanning = " + (minewScanning ? "TRUE" : "FALSE"), Lev_ThisApplication.logTag);
  }

  public final void setMuteNotifications ( boolean isMuteNotifications )
  {
    String setMuteNotifications = "LevApplication.TMMClass.setMuteNotifications: " + (isMuteNotifications ? "TRUE" : "FALSE") + " ";

    muteNotifications = isMuteNotifications;
    logger.root.distanceCalc.putBoolean("MuteNotifications", muteNotifications);
    logger.root.log(setMuteNotifications, "action setMuteNotifications - MuteNotifications = " + (muteNotifications ? "TRUE" : "FALSE"), Lev_ThisApplication.logTag);
  }
  //------------------------------------------------------------------------------------------------------------------------------------------------------------------------

  public final void setMyGroupCount ( int groupCount )
  {
    // The old count is kept only to compare it with the new one. The value is stored either way.
    int myGroupCountOld  = this.myGroupCount;
    this.myGroupCount    = groupCount;

    if(myGroupCountOld != this.myGroupCount)
    {
      logger.root.getClass();
    }
    // putInt takes the value first and the key second.
    logger.root.distanceCalc.putInt(this.myGroupCount, "MyGroupCount");
  }
  /**
   * Stores the outcome and the entry time at once: putBooleanNow and a synchronous commit. The
   * in-memory pinCodeEnteredOk and pinCodeEnteredTime are left as they are; the constructor reads
   * the stored values.
   */
  public final void setPinCodeEntered ( long entryTimeMs, boolean pinValid )
  {
    logger.root.distanceCalc.putBooleanNow("PinCodeEnteredOK", pinValid);
    logger.root.distanceCalc.sharedPreferences.edit().putLong("PinCodeEnteredOK_ms", entryTimeMs).commit();
  }

  //------------------------------------------------------------------------------------------------------------------------------------------------------------------------
  // the settings the application class reads, and the stored values of the time helper (Util)

  public boolean                            invertedMode                      = false;
  /** whether the listeners log their extra detail ("renderSectionsDefault via ...") */
  public boolean                            verboseLogging                    = false;
  /**
   * A boxed Long that stays null unless something assigns it.
   */
  public Long                               defaultBaseId                     = null;
  /** the icon names of the places (the icon cache's), for the place icon grid */
  public String[]                           placeIcons                        = new String[0];

  /** Whether dismissing a group's alert notification leaves its alerts unacknowledged. */
  public final boolean keepAlertsOnDismiss ( )
  {
    // Read through the logger's preference helper with a default of false, not through
    // distanceCalc.
    return logger.getBooleanPref("KeepAlertsOnDismiss", false);
  }

  /** Sets the heartbeat interval, in seconds (the preset intervals of the exit dialog). */
  public final void setInterval ( long seconds )
  {
    setHeartbeatInterval(seconds);
  }

  /**
   * Reads through logger.getStringPref. The next methods use logger.getPrefs() rather than the
   * distanceCalc store that the constructor uses.
   */
  public final String getValue ( String key, String defaultValue )
  {
    return logger.getStringPref(key, defaultValue);
  }

  public final void putValue ( String key, String value )
  {
    // Uses commit, so the write finishes before this returns. putFloat and putBoolean below use
    // apply, which writes in the background.
    logger.getPrefs().edit().putString(key, value).commit();
  }

  public final float getFloat ( String key, float defaultValue )
  {
    return logger.getPrefs().getFloat(key, defaultValue);
  }

  public final void putFloat ( String key, float value )
  {
    logger.getPrefs().edit().putFloat(key, value).apply();
  }

  public final boolean getBoolean ( String key, boolean defaultValue )
  {
    return logger.getBooleanPref(key, defaultValue);
  }

  /** whether the member editor shows the member's remarks (token) panel and its save button */
  public boolean                            showRemarks                       = false;

  public final void putBoolean ( String key, boolean value )
  {
    logger.getPrefs().edit().putBoolean(key, value).apply();
  }

  //------------------------------------------------------------------------------------------------------------------------------------------------------------------------
  // the registration and heartbeat values the server calls (DatabaseCommon) send and keep, and the sensor dialog's options

  public final AppSettings                  owner                             = this;
  /**
   * Both fields are assigned the logger in loadServerState, so they stay null if loading stopped
   * before that call.
   */
  public Lev_ThisApplication                app;
  public Lev_ThisApplication                appContext;
  public boolean                            registrationPending               = false;
  public boolean                            registrationConfirmed             = true;
  public boolean                            termsAccepted                     = false;
  public boolean                            privacyAccepted                   = false;
  public boolean                            wifiOnly                          = false;
  public boolean                            bluetoothCapable                  = false;
  public boolean                            licenseExpired                    = false;
  public boolean                            registeredAtSet                   = false;
  public boolean                            shutdownDone                      = false;
  public String                             resultText                        = "";
  public String                             clientInfo                        = "";
  public String                             appStatus                         = "";
  public String                             currentAddress                    = "";
  public String                             registrationAddress               = "";
  public String                             deviceAddress                     = "";
  public String                             deviceUuid                        = "";
  public String                             deviceModel                       = "";
  public String                             tutorMemberLabel                  = "";
  /**
   * Starts at Lev_ThisApplication.NOTFOUND, not at 0 like the other ints here.
   */
  public int                                timeMode                          = Lev_ThisApplication.NOTFOUND;
  public int                                countryGroupId                    = 0;
  public int                                tutorGroupId                      = 0;
  public int                                tutorTmmId                        = 0;
  public Integer                            clientKey                         = 0;
  public int                                dialogStyle                       = 0;
  public int                                defaultPlaceStyle                 = 0;
  /**
   * Starts at -1, while the other long fields in this group start at 0.
   */
  public long                               installKey                        = -1;
  public long                               regTime                           = 0;
  public long                               registeredAt                      = 0;
  public long                               lastStartTime                     = 0;
  public long                               lastStopTime                      = 0;
  public long                               upTime                            = 0;
  public long                               heartbeatCount                    = 0;
  public long                               eventTotal                        = 0;
  public long                               eventLastUpdate                   = 0;
  // the counts of the server's "LastUpdates" lines (heartbeat answer)
  public long                               updateCount2, updateCount4, updateCount5, updateCount6, updateCount8, updateCount9;
  public long                               updateCount10, updateCount11, updateCount12, updateCount13, updateCount14;
  // the sensor event dialog's options (Dialog_SensorEventConfig)
  public long                               intervalSeconds                   = 300;
  /**
   * The SensorA, B and G to L keys load into fmEnabled, walkEnabled and the six distance and speed
   * flags. The celsius, fahrenheit, sensor, scan and Bluetooth-only toggles in the next line have
   * no loader except the Bluetooth one under "SensorBluetooth".
   */
  public boolean                            bluetoothEnabled, mphEnabled, mphPercentEnabled, metricEnabled, yardsEnabled, feetEnabled, milesEnabled;
  public boolean                            celsiusEnabled, fahrenheitEnabled, walkEnabled, fmEnabled, sensorEnabled, scanBleEnabled;

  /** Reads the stored registration values (constructor). */
  public final void loadServerState ( )
  {
    // app and appContext are set to the same logger first. Each read then uses the field's current
    // value as its default, so an absent key keeps the initializer.
    app = appContext = logger;
    termsAccepted       = logger.distanceCalc.getBoolean("TermsAccepted", termsAccepted);
    privacyAccepted     = logger.distanceCalc.getBoolean("PrivacyAccepted", privacyAccepted);
    wifiOnly            = logger.distanceCalc.getBoolean("WifiOnly", wifiOnly);
    bluetoothCapable    = logger.distanceCalc.getBoolean("BluetoothCapable", bluetoothCapable);
    deviceAddress       = logger.distanceCalc.getString("DeviceAddress", deviceAddress);
    regTime             = logger.distanceCalc.getLong("RegTime_ms", regTime);
    registeredAt        = logger.distanceCalc.getLong("RegisteredAt_ms", registeredAt);
    // A stored registration time of 0 counts as never set. setRegisteredAt instead marks it set
    // for any value, including 0.
    registeredAtSet     = registeredAt != 0;
    // getInt takes the default value first and the key second, as in the constructor.
    countryGroupId      = logger.distanceCalc.getInt(countryGroupId, "CountryGroupID");
    tutorGroupId        = logger.distanceCalc.getInt(tutorGroupId, "TutorGroupID");
    tutorTmmId          = logger.distanceCalc.getInt(tutorTmmId, "Tutor_TMM_ID");
    tutorMemberLabel    = logger.distanceCalc.getString("TutorMemberLabel", tutorMemberLabel);
    heartbeatCount      = logger.distanceCalc.getLong("HeartbeatCount", heartbeatCount);
    intervalSeconds     = logger.distanceCalc.getLong("SensorIntervalSeconds", intervalSeconds);
    bluetoothEnabled    = logger.distanceCalc.getBoolean("SensorBluetooth", bluetoothEnabled);
    mphEnabled          = logger.distanceCalc.getBoolean("SensorG", mphEnabled);
    mphPercentEnabled   = logger.distanceCalc.getBoolean("SensorH", mphPercentEnabled);
    metricEnabled       = logger.distanceCalc.getBoolean("SensorI", metricEnabled);
    yardsEnabled        = logger.distanceCalc.getBoolean("SensorJ", yardsEnabled);
    feetEnabled         = logger.distanceCalc.getBoolean("SensorK", feetEnabled);
    milesEnabled        = logger.distanceCalc.getBoolean("SensorL", milesEnabled);
    fmEnabled           = logger.distanceCalc.getBoolean("SensorA", fmEnabled);
    walkEnabled         = logger.distanceCalc.getBoolean("SensorB", walkEnabled);
  }

  /** The server's name for updateRegistration (heartbeat and registration answers). */
  public final void updateLicense ( long regKey, String licenseExpires, String licenseType, int appMode, int regEnabled, long heartbeatMillis )
  {
    // Runs the full updateRegistration path, which recomputes the flags and stores them, and then
    // clears licenseExpired. That flag is not stored.
    updateRegistration(regKey, licenseExpires, licenseType, appMode, regEnabled, heartbeatMillis);
    licenseExpired = false;
  }

  public final void checkAppBuild ( int minBuild, int latestBuild )
  {
    setAppBuilds(minBuild, latestBuild);
  }

  public final void setGroupCount ( int groupCount )
  {
    setMyGroupCount(groupCount);
  }

  public final void setUnregistered ( )
  {
    // Clears the pending flag before unregister resets the PIN and registration keys.
    registrationPending = false;
    unregister();
  }

  /** Keeps the heartbeat count and the registration flags after a heartbeat. */
  public final void save ( )
  {
    // Counts one more heartbeat and stores it. The terms and privacy flags are stored again with
    // their current values.
    heartbeatCount++;
    logger.root.distanceCalc.putLong("HeartbeatCount", heartbeatCount);
    logger.root.distanceCalc.putBoolean("TermsAccepted", termsAccepted);
    logger.root.distanceCalc.putBoolean("PrivacyAccepted", privacyAccepted);
  }

  public final void setTermsAccepted ( boolean accepted )
  {
    termsAccepted = accepted;
    logger.root.distanceCalc.putBoolean("TermsAccepted", termsAccepted);
  }

  public final void setPrivacyAccepted ( boolean accepted )
  {
    privacyAccepted = accepted;
    logger.root.distanceCalc.putBoolean("PrivacyAccepted", privacyAccepted);
  }

  /**
   * The time is always kept in memory and written to the store only when store is true.
   */
  public final void setRegTime ( long timeMs, boolean store )
  {
    regTime = timeMs;
    if( store )
    {
      logger.root.distanceCalc.putLong("RegTime_ms", regTime);
    }
  }

  public final void setRegisteredAt ( long timeMs, boolean store )
  {
    registeredAt = timeMs;
    // Marks the time as set for any value, even 0, whether or not it is stored.
    registeredAtSet = true;
    if( store )
    {
      logger.root.distanceCalc.putLong("RegisteredAt_ms", registeredAt);
    }
  }

  public final void setNetworkOptions ( String address, boolean isWifiOnly, boolean isBluetoothCapable )
  {
    // A null address is kept and stored as empty text, so deviceAddress is never null after this
    // call.
    deviceAddress = (address == null) ? "" : address;
    wifiOnly = isWifiOnly;
    bluetoothCapable = isBluetoothCapable;
    logger.root.distanceCalc.putString("DeviceAddress", deviceAddress);
    logger.root.distanceCalc.putBoolean("WifiOnly", wifiOnly);
    logger.root.distanceCalc.putBoolean("BluetoothCapable", bluetoothCapable);
  }

  /** The stored user key for an address or PIN (see getUserKey). */
  public final long getDateStamp ( String key )
  {
    // A null key becomes empty text before the lookup, so the stored key name is just the logger's
    // userKeyPrefix. The -1 result for an unset post-update still applies.
    return getUserKey(key == null ? "" : key);
  }

  /** The stored Wi-Fi key for an address or PIN (see getWifiKey). */
  public final long getTimeStamp ( String key )
  {
    // A null key becomes empty text as well, and the same -1 results as getWifiKey apply.
    return getWifiKey(key == null ? "" : key);
  }

  /** Stores one int setting (value first, as the settings store takes it). */
  public final void putInt ( int value, String key )
  {
    // Writes through the same store and in the same value-then-key order as setMyGroupCount.
    logger.root.distanceCalc.putInt(value, key);
  }

  public final void setIntervalSeconds ( long seconds )
  {
    intervalSeconds = seconds;
    logger.root.distanceCalc.putLong("SensorIntervalSeconds", intervalSeconds);
  }

  public final void setFmEnabled ( boolean enabled )
  {
    // Changes only the field. setSensorA sets the same field and also stores it under "SensorA".
    fmEnabled = enabled;
  }

  public final void setSensorA ( boolean enabled )
  {
    // SensorA to SensorL are the store keys that loadServerState reads back into these fields.
    fmEnabled = enabled;
    logger.root.distanceCalc.putBoolean("SensorA", enabled);
  }

  public final void setSensorB ( boolean enabled )
  {
    walkEnabled = enabled;
    logger.root.distanceCalc.putBoolean("SensorB", enabled);
  }

  public final void setSensorG ( boolean enabled )
  {
    mphEnabled = enabled;
    logger.root.distanceCalc.putBoolean("SensorG", enabled);
  }

  public final void setSensorH ( boolean enabled )
  {
    mphPercentEnabled = enabled;
    logger.root.distanceCalc.putBoolean("SensorH", enabled);
  }

  public final void setSensorI ( boolean enabled )
  {
    metricEnabled = enabled;
    logger.root.distanceCalc.putBoolean("SensorI", enabled);
  }

  public final void setSensorJ ( boolean enabled )
  {
    yardsEnabled = enabled;
    logger.root.distanceCalc.putBoolean("SensorJ", enabled);
  }

  public final void setSensorK ( boolean enabled )
  {
    feetEnabled = enabled;
    logger.root.distanceCalc.putBoolean("SensorK", enabled);
  }

  public final void setSensorL ( boolean enabled )
  {
    milesEnabled = enabled;
    logger.root.distanceCalc.putBoolean("SensorL", enabled);
  }

  /** Notifications muted or not (the main screen's mute toggle). */
  public final void setMuted ( boolean muted )
  {
    // Forwards to setMuteNotifications, which stores and logs the flag.
    setMuteNotifications(muted);
  }

  /** The icons of a group payment's purchase button and message (GroupCostDialog -> GroupPaymentDialog); none: text only. */
  public android.graphics.drawable.Drawable currentUser = null, currentAccount = null;

  // Dialog_Settings' monitor options (ToggleClickListener3): set where the dialog reads them back
  // (app.monitorSettings) and stored like the other settings.
  public final void setOption5 ( boolean enabled )
  {
    // The flag is set on the logger's monitorSettings, where the settings dialog reads it. It is
    // also stored under "Option5", which nothing in this class loads.
    logger.monitorSettings.option5Enabled = enabled;
    logger.root.distanceCalc.putBoolean("Option5", enabled);
  }

  // the settings dialog's sensor toggles (ToggleClickListener3 2-7): scanning, then the scanning and logging of each
  // sensor kind, as the sensor scans read them (the rest are in DistanceCalc.setFirstOption ..)
  public final void setDwellAlert ( boolean enabled )
  {
    // These six setters forward to the sensor scanning and logging setters, so each stores under
    // the sensor key rather than under a key matching its own name. For example, setSound(true)
    // stores "BlueMaestroScanning".
    setSensorScanning(enabled);
  }

  public final void setSound ( boolean enabled )
  {
    setBlueMaestroScanning(enabled);
  }

  public final void setVibrate ( boolean enabled )
  {
    setBlueMaestroLogging(enabled);
  }

  public final void setSpeedOverlay ( boolean enabled )
  {
    setMinewScanning(enabled);
  }

  public final void setHeading ( boolean enabled )
  {
    setMinewLogging(enabled);
  }

  public final void setAltitude ( boolean enabled )
  {
    setBLE_iTagScanning(enabled);
  }

  // the image editor's paint canvas: its background on an empty picture (white) and over a picture (clear)
  public int                                emptyPaintBackground              = android.graphics.Color.WHITE;
  /**
   * Transparent, so a picture underneath shows through the paint canvas; the empty canvas above
   * uses white instead.
   */
  public int                                imagePaintBackground              = android.graphics.Color.TRANSPARENT;
  // the privacy dialog also names the position option (SharingTask)
  public boolean                            showPosition                      = false;

  /** A picture as a round icon (the image editor's crop previews). */
  public final androidx.core.graphics.drawable.RoundedBitmapDrawable roundBitmap ( android.graphics.Bitmap bitmap )
  {
    // Delegates to the logger's imageHelper.
    return logger.imageHelper.roundBitmap(bitmap);
  }

  // The colours the dialogs and sections opened without a page take from the settings (TableReportDialog,
  // GroupPlacesSection, EventEditorFragment): the theme colour, the dialogs' colour and their buttons'
  // colours, from the app's icon and colour cache; and a member's icon for the table report's header.
  public int themeColour, dialogColor, styleId, positiveButtonColor, neutralButtonColor;

  public final void loadColours ()
  {
    // Called from the constructor before any stored value is read. If the logger has no icon
    // resources, all five colour fields stay 0.
    app.ui.AppResources resources = logger.toggleIcons;
    if (resources != null)
    {
      themeColour = resources.defaultHeaderColor;
      // dialogColor and styleId both take the resources' dialogStyle, and the neutral button
      // reuses the header colour.
      dialogColor = styleId = resources.dialogStyle;
      positiveButtonColor = resources.colorOk;
      neutralButtonColor = resources.defaultHeaderColor;
    }
  }

  public final androidx.core.graphics.drawable.RoundedBitmapDrawable getReportIcon ( app.ui.ReportState report )
  {
    // Unlike loadColours, this does not check toggleIcons for null before using it.
    return logger.toggleIcons.getIcon(report);
  }
}
