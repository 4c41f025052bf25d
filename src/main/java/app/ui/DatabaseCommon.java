/*
 * Runs the app's server exchanges for device activation, registration, unregistered-device
 * reporting, unregistration and heartbeats, over either a gateway connector or a direct JDBC
 * connection chosen by serverConfig.useGateway. Each server method first passes a connectivity
 * check (canTalkToServer or testGatewayConnection), which opens or reopens the gateway or JDBC
 * connection held in this object on demand. It then builds a comma-separated argument string from
 * buildTimeParams and quoteValue and hands it, with a procedure name, to gateway.executeQuery. The
 * first row of outputResult is copied into application settings and preferences. Identifiers
 * travel XOR-mixed with the request time by mixLongs, and registration keys the server returns are
 * mixed back with that same time. When the state flag is disabled, no query is sent.
 */
package app.ui;

import android.os.Build;
import android.os.SystemClock;

import app.device.Aggregate;
import app.device.AppSettings;
import app.device.Flags;
import app.device.Util;
import app.gateway.connect.PgGatewayConnector;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;

import net.casper.data.model.CDataRowSet;

//  DatabaseCommon  - Base Class for Database Operations
//

public class DatabaseCommon {
    /**
     * Time helper taken from the application's formatter; it is the same object as timeSource and
     * is used by appendLog, quoteValue for timestamps, and testDbConnection to store the measured
     * database clock offset.
     */
    public Util clock;

    /**
     * Its enabled field gates every server method here: when false they skip executeQuery, and
     * testGatewayConnection reports failure even over a live connector.
     */
    public Flags state = null;
    /**
     * Applied to every Statement made by createStatement, so a query running longer than 45
     * seconds is cancelled by the driver.
     */
    public int queryTimeoutSec = 45;
    /**
     * Passed to DriverManager.setLoginTimeout in openConnection; DriverManager keeps that value
     * for the whole process, not just for this connection.
     */
    public int loginTimeoutSec = 10;
    public Lev_ThisApplication app;
    public Connection connection;
    /**
     * JDBC address and credentials read by openConnection; the constructor overwrites all three
     * before any connection can be opened.
     */
    public String url = "jdbc:jtds:sqlserver://MyServer;DatabaseName=MyDatabase";
    public String userName = "user";
    public String password = "pwd";
    /**
     * Loaded in the constructor only when the gateway is not used; it stays null in gateway mode,
     * so releaseResources skips it there.
     */
    public Class driverClass = null;

    /**
     * Newline-separated trace built by appendLog; each entry starts with the server time of the
     * moment it was added.
     */
    public String log = "";

    /**
     * Same object as app, but final; the server methods read application rather than app.
     */
    public final Lev_ThisApplication application;
    public final Util timeSource;
    /**
     * Set to this in the constructor and final, so root.origin always resolves back to this
     * instance.
     */
    public final DatabaseCommon origin;
    public final DatabaseCommon root;
    /**
     * Also points at this; testDbConnection commits and closes its statement through it in the
     * finally block.
     */
    public DatabaseCommon self;

    public boolean activate;

    /**
     * When true, the next canTalkToServer skips the registration, TMM id and license checks;
     * canTalkToServer resets it to false before any network test, and checkServerAccess clears it
     * as well.
     */
    public boolean forceServerCheck;
    /**
     * Callbacks dropped by closeConnection in gateway mode so nothing fires after the connector is
     * shut.
     */
    public Runnable onConnected = null;
    public Runnable onFailed = null;

    public boolean register;
    /**
     * Task handed to startBackground; each call overwrites the previous one.
     */
    public Runnable pendingTask;
    public boolean deactivate;
    public boolean closed;
    public boolean pendingFlag;

    /**
     * Monitor worker built with this instance and tag 0.
     */
    public final TaskMonitorRunnable heartbeatWorker;

    /**
     * Read by startBackground: a new thread for connectWorker is started only while this is false.
     */
    public boolean running;
    /**
     * Monitor worker built with tag 1; startBackground runs it on a fresh thread.
     */
    public final TaskMonitorRunnable connectWorker;

    /**
     * Created on first use by openGatewayConnection and kept; testGatewayConnection reconnects it
     * when its disconnected flag is set.
     */
    public PgGatewayConnector gateway;

    /**
     * Wires the instance to the application, its time formatter and the shared state flags, then
     * starts with every lifecycle flag false.
     */
    public DatabaseCommon(Flags state, Lev_ThisApplication app) {
        String fID = "DatabaseCommon" + " NEW: ";
        try {
            this.app = app;
            this.clock = app.timeFormatter;

            this.state = state;

            // Direct JDBC mode needs its driver class loaded; if loading throws, the exception is
            // logged and construction continues, because the remaining assignments sit after the
            // try block.
            if (!app.serverConfig.useGateway) {
                driverClass = Class.forName("NotSet");
            }

            this.self = this;

            // Connection settings are replaced here, so openConnection uses these values, not the
            // field initialisers.
            url = "NotSet";
            userName = "NotSet";
            password = "NotSet";
            Integer logLevel = Lev_ThisApplication.LOG_LEVEL;

        } catch (Exception e) {
            this.app.logException(e, fID, null);
        }

        // root and origin both point at this object, so every root.origin.gateway and
        // root.origin.testGatewayConnection in the class reaches this instance's own gateway and
        // checks.
        this.root = this;
        this.origin = this;

        this.activate = false;

        this.register = false;

        this.deactivate = false;
        this.closed = false;

        this.forceServerCheck = false;

        this.pendingFlag = false;

        // Both workers receive this instance at construction; only the one with tag 1 is launched
        // here, by startBackground.
        this.heartbeatWorker = new TaskMonitorRunnable(this, 0);

        this.running = false;

        this.connectWorker = new TaskMonitorRunnable(this, 1);

        Locale loc = app.locale;

        // Final copies of the application and clock are assigned last; app and clock, set earlier
        // inside the try, hold the same objects.
        application = app;
        timeSource = app.timeFormatter;
    }

    // Mixes a value with a time-based key
    public static int hashToInt(long hashra, long hashdec) {
        // Same mixing as mixLongs, then the cast keeps only the low 32 bits. Example: hashra 5,
        // hashdec 4 gives 5 ^ 2 ^ 262144 = 262151, which fits in an int unchanged; large keys lose
        // their upper half.
        return (int) (hashra ^ (hashdec >> 1) ^ (hashdec << 16));
    }

    /**
     * The int is sign-extended to long before the XOR, so a negative value such as -1 contributes
     * all 64 one-bits; otherwise it behaves like mixLongs.
     */
    public static long mixLong(int small, long large) {
        return (small ^ (large >> 1)) ^ (large << 16);
    }

    /**
     * XORs the value with the key shifted right by one (sign kept) and left by 16. Since XOR
     * undoes itself, mixing twice with the same key restores the value: mixLongs(5, 4) = 262151
     * and mixLongs(262151, 4) = 5. saveRegistration relies on this to read server keys.
     */
    public static long mixLongs(long small, long large) {
        return small ^ (large >> 1) ^ (large << 16);
    }

    /**
     * Prefixes the entry with the server time as hours, minutes, seconds and milliseconds; a null
     * or empty log starts fresh instead of beginning with a newline.
     */
    public static void appendLog(DatabaseCommon db, String str) {
        Locale loc = db.app.locale;
        String full = db.clock.formatEpochMillisWith("HH:mm:ss.SSS", db.clock.getServerTime()) + " " + str;
        if (db.log != null && !db.log.isEmpty()) {
            db.log = db.log + "\n" + full;
        } else {
            db.log = full;
        }
    }

    /**
     * Shuts whichever transport is in use, gateway or JDBC, skipping it when already disconnected
     * or closed; any exception during the close is ignored, so callers cannot learn whether it
     * succeeded.
     */
    public final void closeConnection(String fResult) {
        String fName = "DatabaseCommon" + ".CloseDBConnection (" + fResult + "): ";
        if (app.serverConfig.useGateway) {
            fName = "DatabaseCommon" + ".CloseGatewayConnection (" + fName + "): ";
            onConnected = null;
            onFailed = null;

            if (gateway != null) {
                try {
                    if (!gateway.disconnected) {
                        gateway.disconnect();
                    }
                } catch (Exception e) {
                }
            }
        } else if (connection != null) {
            try {
                if (!connection.isClosed()) {
                    connection.close();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Commits only while the connection is open, because createStatement turns auto-commit off and
     * work would otherwise stay uncommitted; the statement is then closed whether or not the
     * commit succeeded. A null statement is allowed.
     */
    public final void commitAndClose(Statement stmt) {
        try {
            if ((connection != null) && (!connection.isClosed())) {
                connection.commit();
            }
        } catch (SQLException ex) {
        }

        if (stmt != null) {
            try {
                stmt.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Makes a forward-only, read-only statement with the query timeout applied and disables
     * auto-commit, so each use must end with commitAndClose. Any exception is swallowed; the
     * result is null when the statement itself could not be created, so callers must check it.
     */
    public final Statement createStatement() {
        Statement stmt = null;

        try {
            stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            stmt.setQueryTimeout(queryTimeoutSec);

            connection.setAutoCommit(false);
        } catch (Exception e) {
        }

        return stmt;
    }

    /**
     * Sends the device's acceptance state and build details to the server and stores the returned
     * terms, privacy, ownership, feature and purchase data. Returns null when offline with
     * internet required, when enabled but the gateway test fails, or on any exception; returns
     * code -5 with "Invalid result" when disabled or when the server returns no rows.
     */
    public final Aggregate activateDevice() {
        String fName = "Lev_DB_TMM" + ".DB_TMM_" + "ActivateDeviceApp" + ": ";
        Flags localState = state;
        Lev_ThisApplication local = application;
        Locale loc = local.locale;

        try {
            // Preset failure values, returned unchanged when the state is disabled or no row comes
            // back.
            int fResult = -5;
            String fResultString = "Invalid result";
            // Without a network the call may still go ahead when serverConfig does not require
            // internet.
            if ((!local.network.isConnected(local.getAppContext())) && (local.serverConfig.requireInternet)) {
                return null;
            } else {
                if (localState.enabled && (!root.origin.testGatewayConnection(fName))) {
                    return null;
                } else {
                    if (localState.enabled) {
                        Timestamp tnow = timeSource.nowTimestamp();
                        long now = tnow.getTime();
                        // The argument order must match the procedure's parameter list: five mixed
                        // time values, the raw time, then the consent flag and stored fields.
                        // Build strings are cut to fixed lengths by quoteValue, such as 20
                        // characters for the manufacturer.
                        String params = buildDefaultTimeParams(now) + ", "
                                + now + ", " + quoteValue(local.settings.privacyAccepted ? "1" : "0", null) + ", "
                                + quoteValue(local.settings.clientInfo, null) + ", "
                                + quoteValue(local.lastTermsOfService, null) + ", "
                                + quoteValue(local.lastPrivacyPolicy, null) + ", "
                                + quoteValue(local.termsViewCount, null) + ", "
                                + quoteValue(local.privacyViewCount, null) + ", "
                                + quoteValue(local.termsAcceptedTime, null) + ", "
                                + quoteValue(local.privacyAcceptedTime, null) + ", "
                                + quoteValue(local.termsShownTime, null) + ", "
                                + quoteValue(local.privacyShownTime, null) + ", "
                                + quoteValue(local.installTime, null) + ", "
                                + quoteValue(local.lastLaunchTime, null) + ", "
                                + quoteValue(Build.MANUFACTURER, 20) + ", "
                                + quoteValue(Build.BRAND, 20) + ", "
                                + quoteValue(Build.MODEL, 100) + ", "
                                + quoteValue(String.format(loc, "%d%s", Build.VERSION.SDK_INT, (local.rooted ? " ROOTED" : "")), 30) + ", "
                                + quoteValue(Build.BOOTLOADER, 20) + ", "
                                + quoteValue(Build.ID, 50) + ", "
                                + quoteValue(Build.getRadioVersion(), 50) + ", "
                                + quoteValue(Build.FINGERPRINT, 100) + ", "
                                + quoteValue(Build.VERSION.INCREMENTAL, 10);

                        PgGatewayConnector commandLine = root.origin.gateway;
                        commandLine.executeQuery("tmm_activatedeviceapp_build112", params);

                        // Only the first row is read; a null result or zero rows leaves the preset
                        // -5 result and changes no settings.
                        if ((commandLine.outputResult != null)
                                && (commandLine.outputResult.rowSet.getNumberRows() >= 1)) {
                            fResult = commandLine.outputResult.getInt("ReturnCode");
                            fResultString = commandLine.outputResult.getString("ResultText");
                            local.settings.resultText = fResultString;

                            final int lastTermsID = commandLine.outputResult.getInt("LastTermsOfService");
                            final int lastPrivacyPolicyID = commandLine.outputResult.getInt("LastPrivacyPolicy");
                            // The device is treated as owned when column P18 is non-null, whatever
                            // its value.
                            boolean p18OwnerIndicator = !commandLine.outputResult.isNull(commandLine.outputResult.getColumnIndex("P18"));
                            local.deviceOwner.isOwnDevice = p18OwnerIndicator;
                            local.prefs.putBoolean("IsMyDeviceTorrenia", p18OwnerIndicator);
                            String AppFeatures = commandLine.outputResult.getString("AppFeatures");

                            // The feature flag is on only when the app allows it locally and the
                            // server's AppFeatures text contains the ON marker; the result is
                            // saved to preferences.
                            final boolean MakatonIndicator = ((local.makatonAllowed) && (AppFeatures.contains("Makaton=ON")));
                            local.makatonEnabled = MakatonIndicator;
                            local.prefs.putBoolean("MakatonEnabled", MakatonIndicator);

                            local.lastTermsOfService = lastTermsID;
                            local.lastPrivacyPolicy = lastPrivacyPolicyID;
                            // This putInt takes the value first and the key second, unlike
                            // putBoolean and putString.
                            local.prefs.putInt(lastTermsID, "LastTermsOfService");
                            local.prefs.putInt(lastPrivacyPolicyID, "LastPrivacyPolicy");

                            // A non-negative code keeps registration and refreshes purchases and
                            // group count; a negative code clears both registration flags.
                            if (fResult >= 0) {
                                local.settings.setPrivacyAccepted(local.settings.privacyAccepted);
                                local.settings.iabProducts = commandLine.outputResult.getString("IAB_Products").trim();
                                local.settings.app.store.prefs.putString("IAB_Products", local.settings.iabProducts);

                                int isRegistered = commandLine.outputResult.getInt("GroupCount");
                                local.settings.setGroupCount(isRegistered);
                            } else {
                                local.settings.registrationPending = false;
                                local.settings.registered = false;
                            }
                        }
                    }

                    return new Aggregate(fResult, fResultString);
                }
            }
        } catch (Exception e) {
            local.logException(e, fName, "");
        }

        return null;
    }

    /**
     * Shortcut for buildTimeParams with the current address and no extended fields.
     */
    public final String buildDefaultTimeParams(long fID) {
        return buildTimeParams(fID, application.settings.currentAddress, false);
    }

    /**
     * Returns five comma-separated decimal numbers, or eight when extend is true, each XOR-mixed
     * with fID; there is no trailing comma, so callers append ", " before the next argument.
     */
    public final String buildTimeParams(long fID, String fMsg, boolean extend) {
        // Init variables
        Lev_ThisApplication local = application;
        Locale loc = local.locale;
        StringBuilder resultString = new StringBuilder();

        Locale locale = local.locale;
        long mLocalDateStamp = local.settings.getDateStamp(fMsg);
        long mLocalTimeStamp = local.settings.getTimeStamp(fMsg);

        // Uses the date stamp when timeMode equals NOTFOUND and the time stamp otherwise.
        long timestp = mLocalDateStamp;
        if (local.settings.timeMode != Lev_ThisApplication.NOTFOUND)
            timestp = mLocalTimeStamp;

        resultString.append(String.format(locale, "%d",
                mixLongs(local.settings.regKey, fID))).append(", ");
        // tmmId is mixed through mixLong, which sign-extends it from int first.
        resultString.append(String.format(locale, "%d",
                mixLong(local.settings.tmmId, fID))).append(", ");
        resultString.append(String.format(locale, "%d",
                mixLongs(local.settings.deviceKey, fID))).append(", ");
        resultString.append(String.format(locale, "%d",
                mixLongs(local.settings.installKey, fID))).append(", ");
        resultString.append(String.format(locale, "%d",
                mixLongs(timestp, fID)));
        // The extended form adds the second registration key, the registration time and the time
        // stamp even when the date stamp was chosen above.
        if (extend) {
            resultString.append(", ");

            resultString.append(String.format(locale, "%d",
                    mixLongs(local.settings.anidRegKey, fID))).append(", ");

            resultString.append(String.format(locale, "%d",
                    mixLongs(local.settings.regTime, fID))).append(", ");
            resultString.append(String.format(locale, "%d",
                    mixLongs(mLocalTimeStamp, fID)));
        }
        return resultString.toString();
    }

    /**
     * Reports device status to the server and applies the license, build, timeout and update-count
     * settings it returns. Returns true once the server check passes and no exception occurs, even
     * when disabled, when no row comes back or when the code is negative; returns false when the
     * check fails or on an exception.
     */
    public final boolean heartbeat() {
        String fName = "Lev_DB_TMM" + ".DB_TMM_" + "Heartbeat" + ": ";
        StringBuilder resultString = new StringBuilder();
        boolean fResult = false;

        try {
            long mttmm = SystemClock.uptimeMillis();

            // With state enabled this tests the gateway; when disabled it falls through to
            // testDbConnection instead.
            boolean acceptable = root.canTalkToServer(fName, state.enabled);
            boolean modified = application.heartbeatSent;

            Flags localState = state;

            if (acceptable) {
                if (localState.enabled) {
                    Calendar calendar = Calendar.getInstance();
                    long timeInMillis1 = calendar.getTimeInMillis();
                    long now = System.currentTimeMillis();

                    // Stores the current UTC wall-clock time on the time helper before
                    // nowTimestamp is read.
                    timeSource.lastNowMillis = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
                    long serverMillis = new Timestamp(timeSource.lastNowMillis + timeSource.dbDateDiffms).getTime();

                    now = timeSource.nowTimestamp().getTime();

                    // Arguments are the five mixed time values, the raw time, four network, radio
                    // and location fields, the detail block or an empty string, the heartbeat
                    // count, locale text, app status and client info.
                    resultString.append(buildDefaultTimeParams(now)).append(", ").append(now).append(", ");
                    resultString.append(quoteValue(application.deviceInfo.network.summary, null)).append(", ");
                    resultString.append(quoteValue(application.deviceInfo.radioInfo.status, null)).append(", ");
                    resultString.append(quoteValue(application.deviceInfo.locationInfo.provider, null)).append(", ");
                    resultString.append(quoteValue(application.deviceInfo.locationInfo.summary, null)).append(", ");

                    // Full details are sent until the first successful heartbeat
                    if (!application.heartbeatSent) {
                        String shallow =
                                timeSource.formatEpochMillisLocal(now)
                                        + " \n"
                                        + String.format(application.locale, "%d", application.buildNumber)
                                        + " \n"
                                        + String.format(application.locale, "Build %d : %s", application.buildNumber, application.buildName)
                                        + " \n"
                                        + String.format(application.locale, "%d", application.settings.lastStartTime)
                                        + " \n"
                                        + String.format(application.locale, "%d", application.settings.lastStopTime)
                                        + " \n"
                                        + String.format(application.locale, "%d", application.settings.upTime)
                                        + " \n"
                                        + timeSource.formatEpochMillisLocal(application.settings.lastStartTime)
                                        + " \n"
                                        + timeSource.formatEpochMillisLocal(application.settings.lastStopTime)
                                        + " \n"
                                        + timeSource.formatDurationCompact(application.settings.upTime)
                                        + " \n"
                                        + timeSource.formatDurationFull(application.settings.upTime)
                                        + " \n";

                        resultString.append(quoteValue(shallow, null)).append(", ");
                    } else {
                        // An empty string literal keeps the argument count the same once the full
                        // details have been sent.
                        resultString.append("''").append(", ");
                    }

                    resultString.append(quoteValue(application.settings.heartbeatCount, null)).append(", ");
                    if (application.displayLocale == null) {
                        application.loadDisplayLocale(application);
                    }
                    // loadDisplayLocale has just run if displayLocale was null, so getDisplayName
                    // is called on a loaded value.
                    String appName = application.languageCode + "-" + application.countryCode + "\n" + application.displayLocale.getDisplayName();
                    resultString.append(quoteValue(appName, null)).append(", ");
                    resultString.append(quoteValue(application.settings.appStatus, null)).append(", ");
                    resultString.append(quoteValue(application.settings.clientInfo, null));

                    String params = resultString.toString();
                    PgGatewayConnector commandLine = root.origin.gateway;

                    commandLine.executeQuery("tmm_heartbeat_build151", params);

                    if ((commandLine.outputResult != null) && (commandLine.outputResult.rowSet.getNumberRows() >= 1)) {
                        int fResultCode = commandLine.outputResult.getInt("ReturnCode");
                        String fResultString = commandLine.outputResult.getString("ResultText");

                        if (fResultCode >= 0) {
                            String lastUpdatesCounts = "";
                            String licExpDate = commandLine.outputResult.getString("LicenseExpires");
                            String licenseType = commandLine.outputResult.getString("LicenseType");
                            int appMode = commandLine.outputResult.getInt("AppMode");
                            int regEnabled = commandLine.outputResult.getInt("RegEnabled");
                            // Read with getInt but held as long; the refresh interval is
                            // multiplied by 1000 below, so 30 becomes 30000 for updateLicense.
                            long heartbeatRFC = commandLine.outputResult.getInt("TMMHBRefresh");
                            lastUpdatesCounts = commandLine.outputResult.getString("LastUpdates");

                            int minBuild = commandLine.outputResult.getInt("MinAppBuild");
                            int latestBuild = commandLine.outputResult.getInt("LatestAppBuild");
                            int clientTimeoutMS = commandLine.outputResult.getInt("ClientTimeout_ms");

                            String defaultStartURL = commandLine.outputResult.getString("DefaultStartURL");

                            // Timeouts under 5000 ms from the server are ignored and the previous
                            // value kept, so 3000 changes nothing while 8000 is applied.
                            if (clientTimeoutMS >= 5000) {
                                application.clientTimeoutMs = clientTimeoutMS;
                            }

                            // A malformed count line is logged inside parseLastUpdates and does
                            // not abort the heartbeat.
                            parseLastUpdates(lastUpdatesCounts);

                            if (defaultStartURL == null) {
                                application.defaultStartUrl = "";
                            } else {
                                application.defaultStartUrl = defaultStartURL.trim();
                            }
                            // A null start address is stored as an empty string; otherwise
                            // surrounding whitespace is removed first.
                            application.store.prefs.putString("DefaultStartURL", application.defaultStartUrl);


                            application.settings.checkAppBuild(minBuild, latestBuild);
                            application.settings.updateLicense(application.settings.regKey, licExpDate, licenseType, appMode, regEnabled, heartbeatRFC * 1000);
                            application.settings.save();


                            // Set only after the settings are saved, so a failure above leaves the
                            // full details to be sent again next time.
                            application.heartbeatSent = true;

                            application.settings.registrationPending = false;
                            // Registration survives only if it was already confirmed; an
                            // unconfirmed registration is dropped here.
                            application.settings.registered = application.settings.registered && application.settings.registrationConfirmed;
                        } else {
                            // A negative return code from the heartbeat marks the device
                            // unregistered.
                            application.settings.setUnregistered();
                        }
                    }
                }

                fResult = true;
            }

        } catch (Exception e) {
            // getMessage can be null; the placeholder text keeps startsWith below from failing.
            String errMsg = e.getMessage();
            if (errMsg == null) {
                errMsg = "e.getMessage() == null";
            }

            // Read timeouts are only printed to the stack trace, not logged, and still return
            // false.
            if (errMsg.startsWith("Read timed out")) {
                e.printStackTrace();

                Locale loc = application.locale;
                synchronized (timeSource) {
                }


            } else {
                fResult = false;
                application.logException(e, fName, "");
            }
        }

        return fResult;
    }

    /**
     * Runs releaseResources when the object is garbage collected, closing a JDBC connection left
     * open.
     */
    @Override
    public void finalize() {
        releaseResources();
    }

    // Register Device
    public final Aggregate saveRegistration() {
        // Registers the device and stores the keys, license, TMM id and tutor group the server
        // returns. Returns null when offline with internet required, when enabled but the gateway
        // test fails, or on any exception; returns code -5 when disabled or when no row comes
        // back.
        Flags localState = state;
        String fName = "Lev_DB_TMM" + ".DB_TMM_" + "SaveRegisterDeviceApp" + ": ";
        Lev_ThisApplication local = application;
        StringBuilder resultString = new StringBuilder();

        Util timer = timeSource;
        try {
            boolean fResult = local.network.isConnected(local.getAppContext());
            boolean acceptable = (fResult) || (!local.serverConfig.requireInternet);

            if (acceptable) {
                fResult = true;
                Aggregate resultParser = null;
                DatabaseCommon commander = null;

                if (localState.enabled) {
                    fResult = root.origin.testGatewayConnection(fName);
                    // commander is set only when enabled, and it is read only in the enabled
                    // branch below.
                    commander = root;
                }

                if (fResult) {
                    String fResultString;
                    int fResultCode;

                    if (localState.enabled) {
                        Timestamp tstamp = timer.nowTimestamp();
                        long now = tstamp.getTime();

                        String eIPnum = local.settings.registrationAddress;

                        // The extended time block is keyed on the registration address, then the
                        // date and time stamps for the device address follow, all mixed with the
                        // same now.
                        resultString.append(buildTimeParams(now, eIPnum, true)).append(", ");
                        resultString.append(mixLongs(local.settings.getDateStamp(local.settings.deviceAddress), now)).append(", ");
                        resultString.append(mixLongs(local.settings.getTimeStamp(local.settings.deviceAddress), now)).append(", ");
                        // Device details are refreshed before the name, label, identifier and
                        // hardware fields are read.
                        local.deviceInfo.refresh();
                        resultString.append(quoteValue(local.installId, null)).append(", ");
                        resultString.append(quoteValue(local.settings.deviceUuid, null)).append(", ");

                        resultString.append(quoteValue(local.deviceInfo.deviceName, 40)).append(", ");
                        // Newline-separated notes: the label, three consent and network flags, a
                        // fixed 0, the serial number, Bluetooth flag, address, country, language,
                        // user label, carrier, platform summary and build number.
                        String notes = Util.safeText(local.deviceInfo.deviceLabel)
                                + "\n"
                                + (local.settings.termsAccepted ? "1" : "0") + "\n" + (local.settings.privacyAccepted ? "1" : "0") + "\n" + (local.settings.wifiOnly ? "1" : "0") + "\n" + (0) + "\n" + (local.serialNumber) + "\n" + (local.settings.bluetoothCapable ? "1" : "0") + "\n" + (local.settings.deviceAddress) + "\n" + (local.countryCode) + "\n" + (local.languageCode) + "\n" + (local.userLabel) + "\n" + (local.deviceInfo.carrierInfo) + "\n" + (local.platformSummary) + "\n" + String.format(local.locale, "%d", local.buildNumber);

                        resultString.append(quoteValue(notes, null)).append(", ");
                        resultString.append(quoteValue(local.deviceInfo.levDeviceId, 20)).append(", ");
                        resultString.append(quoteValue(Build.MANUFACTURER, 20)).append(", ");
                        resultString.append(quoteValue(local.settings.deviceModel, 20)).append(", ");
                        resultString.append(quoteValue(Build.BRAND, 20)).append(", ");
                        resultString.append(quoteValue(Build.MODEL, 100)).append(", ");
                        resultString.append(quoteValue(local.deviceInfo.hardware, 20)).append(", ");
                        resultString.append(quoteValue(local.deviceInfo.board, 20)).append(", ");
                        resultString.append(quoteValue(local.deviceInfo.product, 20)).append(", ");
                        resultString.append(quoteValue(String.format(local.locale, "%d%s", Build.VERSION.SDK_INT,
                                (local.rooted ? " ROOTED" : "")), 30)).append(", ");
                        resultString.append(quoteValue(Build.BOOTLOADER, 20)).append(", ");
                        resultString.append(quoteValue(Build.ID, 50)).append(", ");
                        resultString.append(quoteValue(Build.getRadioVersion(), 50)).append(", ");
                        resultString.append(quoteValue(Build.FINGERPRINT, 100)).append(", ");
                        resultString.append(quoteValue(Build.VERSION.INCREMENTAL, 10)).append(", ");

                        // The raw request time goes last; it is the key the returned values are
                        // unmixed with below.
                        resultString.append(now);

                        PgGatewayConnector commandLine = commander.origin.gateway;
                        String params = resultString.toString();
                        commandLine.executeQuery("tmm_saveregisterdeviceapp_build141", params);

                        if ((commandLine.outputResult != null) && (commandLine.outputResult.rowSet.getNumberRows() >= 1)) {
                            fResult = true;

                            fResultCode = commandLine.outputResult.getInt("ReturnCode");
                            fResultString = commandLine.outputResult.getString("ResultText");

                            local.settings.resultText = fResultString;

                            String licExpDate = commandLine.outputResult.getString("LicenseExpires");
                            String licenseType = commandLine.outputResult.getString("LicenseType");
                            int appMode = commandLine.outputResult.getInt("AppMode");
                            int regEnabled = commandLine.outputResult.getInt("RegEnabled");
                            // Missing key columns default to 0 through the getLong fallback.
                            long heartbeatRFC = commandLine.outputResult.getLong("TMMHBRefresh", 0L);

                            int isRegistered = commandLine.outputResult.getInt("GroupCount");

                            long WIFIKey = commandLine.outputResult.getLong("eRegKey", 0L);
                            long ANIDKey = commandLine.outputResult.getLong("eRegKey2", 0L);
                            long TMMTimeStamp = commandLine.outputResult.getLong("eTMM_ID", 0L);

                            int countryGroupID = commandLine.outputResult.getInt("CountryGroupID");
                            int tutorGroupID = commandLine.outputResult.getInt("TutorGroupID");
                            int tutorMemberID = commandLine.outputResult.getInt("Tutor_TMM_ID");
                            String tutorMemberName = commandLine.outputResult.getString("TutorMemberLabel");

                            // Server values are keyed with the request time
                            WIFIKey = mixLongs((WIFIKey), now);
                            ANIDKey = mixLongs((ANIDKey), now);
                            // The returned id is unmixed and truncated to 32 bits, then stored as
                            // a decimal string by setTmmId.
                            int TMM_ID = hashToInt((TMMTimeStamp), now);
                            if (fResultCode >= 0) {
                                // Code 1 marks the user as no longer new and clears the three
                                // first-time prompts, in memory and in preferences.
                                if (fResultCode == 1) {
                                    local.firstTimeUser = false;
                                    local.firstTimeUserAutoGroup = false;  //For autoCreateFirstGroup
                                    local.promptFirstTimeUserToEditGroup = false;  //For promptFirstTimeUserToEditGroup
                                    local.promptFirstTimeUserToEditDevice = false;  //For promptFirstTimeUserToEditDevice
                                    local.prefs.putBoolean("FirstTimeUser", false);

                                    local.prefs.putBoolean("FirstTimeUserAutoGroup", local.firstTimeUserAutoGroup);
                                    local.prefs.putBoolean("PromptFirstTimeUserToEditGroup", local.promptFirstTimeUserToEditGroup);
                                    local.prefs.putBoolean("PromptFirstTimeUserToEditDevice", local.promptFirstTimeUserToEditDevice);
                                }

                                local.settings.registrationPending = false;
                                local.settings.registered = true;

                                local.settings.wifiRegKey = WIFIKey;
                                local.settings.anidRegKey = ANIDKey;


                                // The refresh interval arrives in seconds and is passed on in
                                // milliseconds.
                                local.settings.updateLicense(ANIDKey, licExpDate, licenseType, appMode, regEnabled, heartbeatRFC * 1000);
                                local.settings.setRegTime(local.settings.regTime, true);

                                final String tmm_id_String = String.format(local.locale, "%d", TMM_ID);
                                local.settings.setTmmId(tmm_id_String);
                                // registeredAt comes from the server clock, not the device clock.
                                local.settings.registeredAt = timer.getServerTime();
                                local.settings.registeredAtSet = true;
                                local.settings.setRegisteredAt(local.settings.registeredAt, true);
                                local.settings.setNetworkOptions(local.settings.deviceAddress, local.settings.wifiOnly, local.settings.bluetoothCapable);
                                local.settings.setTermsAccepted(local.settings.termsAccepted);
                                local.settings.setPrivacyAccepted(local.settings.privacyAccepted);

                                local.settings.setGroupCount(isRegistered);

                                local.settings.countryGroupId = countryGroupID;
                                local.settings.tutorGroupId = tutorGroupID;
                                local.settings.tutorTmmId = tutorMemberID;
                                local.settings.tutorMemberLabel = tutorMemberName;

                                local.prefs.putString("DeviceName", local.deviceInfo.deviceName);
                                local.prefs.putString("DeviceLabel", local.deviceInfo.deviceLabel);
                                local.prefs.putString("LevDeviceID", local.deviceInfo.levDeviceId);

                                // Keys are persisted in their unmixed form.
                                local.prefs.putLong("RegKeyWIFI", local.settings.wifiRegKey);
                                local.prefs.putLong("RegKeyANID", local.settings.anidRegKey);
                                local.prefs.putInt(local.settings.countryGroupId, "CountryGroupID");
                                local.prefs.putInt(local.settings.tutorGroupId, "TutorGroupID");
                                local.prefs.putInt(local.settings.tutorTmmId, "Tutor_TMM_ID");
                                local.prefs.putString("TutorMemberLabel", local.settings.tutorMemberLabel);
                            } else {
                                // A negative code drops registration without touching the stored
                                // keys.
                                local.settings.registrationPending = false;
                                local.settings.registered = false;
                            }
                        } else {
                            fResult = true;

                            fResultCode = -5;
                            fResultString = "Invalid result";
                        }
                    } else {
                        fResult = true;

                        fResultCode = -5;
                        fResultString = "Invalid result";
                    }

                    resultParser = new Aggregate(fResultCode, fResultString);
                }

                return resultParser;
            }

            return null;
        } catch (Exception e) {
            local.logException(e, fName, "");
        }

        return null;
    }

    /**
     * Reports an unregistered device to the server and keeps the id it assigns. Every failure ends
     * silently: offline, a failed gateway check, a disabled state or an exception all return
     * without a result.
     */
    public final void saveUnregistered() {
        String fName = "Lev_DB_TMM" + ".DB_TMM_" + "SaveUnregisteredDeviceApp" + ": ";
        StringBuilder resultString = new StringBuilder();
        Flags localState = state;
        Lev_ThisApplication aContext = application;

        try {
            boolean fResult = aContext.network.isConnected(aContext.getAppContext());
            boolean acceptable = (fResult) || (!aContext.serverConfig.requireInternet);

            if (acceptable) {
                fResult = true;

                if (localState.enabled) {
                    fResult = root.origin.testGatewayConnection(fName);
                }

                if ((!fResult) || (!localState.enabled)) {
                    return;
                } else {
                    // An id of -1 means none has been assigned yet and is sent as SQL null.
                    resultString.append(quoteValue((aContext.settings.unregId == -1) ? null : aContext.settings.unregId, null)).append(", ");
                    resultString.append(quoteValue(aContext.userLabel, 50)).append(", ");
                    resultString.append(quoteValue(aContext.settings.installKey, null)).append(", ");
                    resultString.append(quoteValue(aContext.installId, null)).append(", ");
                    resultString.append(quoteValue(aContext.settings.deviceUuid, null)).append(", ");
                    resultString.append(quoteValue(Build.MANUFACTURER, 20)).append(", ");
                    resultString.append(quoteValue(aContext.settings.deviceModel, 20)).append(", ");
                    resultString.append(quoteValue(Build.BRAND, 20)).append(", ");
                    resultString.append(quoteValue(Build.MODEL, 100)).append(", ");
                    resultString.append(quoteValue(aContext.deviceInfo.hardware, 20)).append(", ");
                    resultString.append(quoteValue(aContext.deviceInfo.board, 20)).append(", ");
                    resultString.append(quoteValue(aContext.deviceInfo.product, 20)).append(", ");
                    resultString.append(quoteValue(String.format(aContext.locale, "%d%s", Build.VERSION.SDK_INT,
                            (aContext.rooted ? " ROOTED" : "")), 30)).append(", ");
                    resultString.append(quoteValue(Build.BOOTLOADER, 20)).append(", ");
                    resultString.append(quoteValue(Build.ID, 50)).append(", ");
                    resultString.append(quoteValue(Build.getRadioVersion(), 50)).append(", ");
                    resultString.append(quoteValue(Build.FINGERPRINT, 100)).append(", ");
                    resultString.append(quoteValue(Build.VERSION.INCREMENTAL, 10)).append(", ");

                    resultString.append(quoteValue(String.format(aContext.locale, "Build %d : %s", aContext.buildNumber, aContext.buildName), 255)).append(", ");
                    resultString.append(quoteValue(aContext.buildNumber, null)).append(", ");
                    resultString.append(quoteValue(aContext.countryCode, 50)).append(", ");
                    resultString.append(quoteValue(aContext.languageCode, 50)).append(", ");


                    // Network description such as type, optional extra info in angle brackets,
                    // state and a roaming marker; brackets inside the extra info are removed first
                    // so they only mark its ends.
                    StringBuilder shallow = new StringBuilder();
                    shallow
                            .append(aContext.deviceInfo.network.typeName);
                    String dt = aContext.deviceInfo.network.extraInfo;
                    if (dt != null) {
                        dt = dt.trim().replace("<", "").replace(">", "");
                        if (!dt.isEmpty()) {
                            shallow
                                    .append("<")
                                    .append(dt)
                                    .append(">");
                        }
                    }

                    shallow
                            .append(", ")
                            .append(aContext.deviceInfo.network.state);
                    if (aContext.deviceInfo.network.roaming) {
                        shallow
                                .append(", Roaming");
                    }


                    resultString.append(quoteValue(shallow.toString(), null)).append(", ");
                    // The TMM id is sent only while registered; otherwise SQL null.
                    resultString.append(quoteValue(!aContext.settings.registered ? null : aContext.settings.tmmId, null));

                    String params = resultString.toString();
                    PgGatewayConnector commandLine = root.origin.gateway;
                    commandLine.executeQuery("tmm_saveunregistereddeviceapp_net", params);

                    int fResultCode;
                    String fResultString;
                    if ((commandLine.outputResult != null) && (commandLine.outputResult.rowSet.getNumberRows() >= 1)) {
                        fResult = true;

                        fResultCode = commandLine.outputResult.getInt("ReturnCode");
                        fResultString = commandLine.outputResult.getString("ResultText");

                        final int unregID = commandLine.outputResult.getInt("UnReg_ID");

                        aContext.settings.resultText = "";
                        // Only a non-negative code stores the returned id, so later calls send it
                        // back in the first argument.
                        if (fResultCode >= 0) {
                            aContext.settings.unregId = unregID;
                            aContext.prefs.putInt(unregID, "UnReg_ID");
                        }
                    }
                }
            }
        } catch (Exception e) {
            aContext.logException(e, fName, "");
        }
    }

    /**
     * Asks the server to unregister the device and clears local registration once any row comes
     * back, whatever its code. Returns null when the server check fails or on an exception, and
     * code -5 when disabled or when no row comes back.
     */
    public final Aggregate unregisterDevice() {
        String fName = "Lev_DB_TMM" + ".DB_TMM_" + "UnregisterDeviceApp" + ": ";
        Flags localState = state;
        DatabaseCommon orig = root;
        Lev_ThisApplication app = application;

        // Rebuilt as readable query text only so the exception log shows the call that failed.
        String DemoParams = "";
        try {
            boolean acceptable = orig.canTalkToServer(fName, localState.enabled);

            if (acceptable) {
                StringBuilder resultString = new StringBuilder();
                int fResultCode = -5;
                String fResultString = "Invalid result";
                if (localState.enabled) {
                    Timestamp tnow = timeSource.nowTimestamp();
                    long now = tnow.getTime();
                    String params = resultString.append(buildDefaultTimeParams(now)).append(", ").append(now).toString();
                    DemoParams = "SELECT * FROM tmm_unregisterdeviceapp ( 'rs_out', 'rs_data', " + params + " )";

                    PgGatewayConnector commandLine = orig.origin.gateway;
                    commandLine.executeQuery("tmm_unregisterdeviceapp", params);

                    if ((commandLine.outputResult != null) && (commandLine.outputResult.rowSet.getNumberRows() >= 1)) {
                        fResultCode = commandLine.outputResult.getInt("ReturnCode");
                        fResultString = commandLine.outputResult.getString("ResultText");

                        app.settings.resultText = fResultString;
                        app.settings.setUnregistered();
                    }
                }

                return new Aggregate(fResultCode, fResultString);
            }
        } catch (Exception e) {
            app.logException(e, fName, DemoParams);
        }

        return null;
    }

    /** Checks the connection to the server again (forced: also when it was checked a moment ago). */
    public final boolean ensureConnected(String fName, boolean forced) {
        // The forced path sets forceServerCheck first, so canTalkToServer skips the registration
        // and license checks for that one call.
        return forced ? canTalkToServerForced(fName) : checkServerAccess(fName);
    }

    /**
     * Clears any pending force flag, so the registration and license checks run, and picks the
     * gateway or JDBC test from serverConfig.
     */
    public final boolean checkServerAccess(String fName) {
        forceServerCheck = false;
        return canTalkToServer(fName, application.serverConfig.useGateway);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  canTalkToServer  -   Network Check & Registered Check
    //
    public final boolean canTalkToServer(String fName, boolean b) {
        // The b flag picks the gateway test when true and the JDBC test when false; unless forced,
        // the device must be registered or pending, have a positive TMM id and an unexpired
        // license. Exceptions are logged and give false.
        Lev_ThisApplication aContext = application;
        fName = fName + ".IsOKtoTalkToServer: ";
        boolean fSuccess = false;

        try {
            if (!forceServerCheck) {
                AppSettings aps = aContext.settings;
                if ((!aps.registered) && (!aps.registrationPending)) {
                    aContext.logMessage(fName, "Not Registered", null, null);
                    return false;
                }

                // A non-positive TMM id is treated as corrupt registration and clears it, so later
                // calls fail at the first check.
                if (aps.tmmId <= 0) {
                    aContext.logMessage(fName, "Invalid TMM_ID - Setting to unregistered", null, null);

                    aContext.settings.setUnregistered();
                    return false;
                }
                if (aps.licenseExpired) {
                    aContext.logMessage(fName, "License Expired", null, null);
                    return false;
                }
                aps.licenseExpired = false;
            }

            // Cleared here so a forced check lasts for exactly one call.
            forceServerCheck = false;
            // Without a network the test still runs when internet is not required.
            if ((aContext.network.isConnected(aContext.getAppContext())) || (!aContext.serverConfig.requireInternet)) {
                if (b) {
                    if (root.origin.testGatewayConnection(fName)) {
                        return true;
                    } else {
                        aContext.showStatus("No Gateway Connection");
                        aContext.showToast(R.string.mob_mobility_could_not_save_no_gateway_connected);
                        return false;
                    }
                }

                return root.origin.testDbConnection(fName);
            } else {
                aContext.showStatus("No Internet Connection");
                aContext.showToast(R.string.mob_mobility_could_not_save_no_wificonnection);
                return false;
            }
        } catch (Exception e) {
            aContext.logException(e, fName, null);
        }

        return fSuccess;
    }

    /**
     * Forces the next check past registration and license tests, then runs it with the configured
     * transport.
     */
    public final boolean canTalkToServerForced(String fName) {
        forceServerCheck = true;
        return canTalkToServer(fName, application.serverConfig.useGateway);
    }

    /**
     * Like canTalkToServer, but the registration and license checks are never skipped and the
     * server is tried only on a Wi-Fi network.
     */
    public final boolean canTalkOverWifi(String fName) {
        Lev_ThisApplication aContext = application;
        boolean useGateway = aContext.serverConfig.useGateway;
        fName = fName + ".IsOKtoTalkToServerWIFIonly: ";
        boolean fSuccess = false;

        try {
            AppSettings aps = aContext.settings;
            if ((!aps.registered) && (!aps.registrationPending)) {
                aContext.logMessage(fName, "Not Registered", null, null);
                return false;
            }


            if (aps.tmmId <= 0) {
                aContext.logMessage(fName, "Invalid TMM_ID - Setting to unregistered", null, null);
                aContext.settings.setUnregistered();
                return false;
            } else if (aps.licenseExpired) {
                aContext.logMessage(fName, "License Expired", null, null);
                return false;
            } else {
                aps.licenseExpired = false;
                if ((!aContext.network.isConnected(aContext.getAppContext())) && (aContext.serverConfig.requireInternet)) {
                    return false;
                } else {
                    // Only over a Wi-Fi network
                    if (aContext.deviceInfo.network.type == 1) {
                        if (useGateway) {
                            if (root.origin.testGatewayConnection(fName)) {
                                return true;
                            } else {
                                aContext.showStatus("No Gateway Connection");
                                aContext.showToast(R.string.mob_mobility_could_not_save_no_gateway_connected);
                                return false;
                            }
                        }

                        return root.origin.testDbConnection(fName);
                    }

                    // Non-Wi-Fi networks return false without showing any status or toast.
                    return false;
                }
            }
        } catch (Exception e) {
            aContext.logException(e, fName, null);
        }

        return fSuccess;
    }

    /**
     * Opens a JDBC connection with the configured address, user and password. On failure the field
     * still holds the previous connection, because the assignment never ran, so the catch closes
     * that one if it is open; the result is false.
     */
    public final boolean openConnection(String origin) {
        String fName = "DatabaseCommon" + ".NewDBConnection (" + origin + "): ";
        Integer logLevel = Lev_ThisApplication.LOG_LEVEL;
        boolean fSuccess = false;
        try {
            DriverManager.setLoginTimeout(this.loginTimeoutSec);
            connection = DriverManager.getConnection(this.url, this.userName, this.password);
            fSuccess = true;

        } catch (Exception e) {
            try {
                if ((connection != null) && (!connection.isClosed())) {
                    connection.close();
                }
            } catch (Exception ex) {
            }
        }

        return fSuccess;
    }

    /**
     * Creates the gateway connector only on first use, then reuses it; returns the connect result.
     * On an exception it disconnects the connector if still connected and returns false.
     */
    public final boolean openGatewayConnection(String origin) {
        String fName = "DatabaseCommon" + ".NewGatewayConnector (" + origin + "): ";
        Integer logLevel = Lev_ThisApplication.LOG_LEVEL;
        boolean fSuccess = false;
        try {
            if (gateway == null) {
                gateway = new PgGatewayConnector(this);
            }

            fSuccess = gateway.connect();

        } catch (Exception e) {
            try {
                if (gateway != null) {
                    if (!gateway.disconnected) {
                        gateway.disconnect();
                    }
                }
            } catch (Exception ex) {
            }
        }

        return fSuccess;
    }

    /**
     * Renders a value as an SQL literal: strings are quoted with single quotes doubled, timestamps
     * are formatted and quoted, numbers use the app locale, booleans become TRUE or FALSE, and
     * null becomes the word null. Other types return a Java null.
     */
    public final String quoteValue(Object oVal, Integer maxLen) {
        String fResult = null;
        if (oVal == null) {
            fResult = "null";
        } else if ((oVal instanceof String)) {
            String sVal = (String) oVal;
            // Truncation happens before escaping and quoting, so the output can exceed maxLen:
            // "it's" with limit 3 becomes it', then it'', then 'it''' with six characters. A null
            // maxLen keeps the whole string.
            sVal = maxLen != null ? sVal.length() > maxLen ? sVal.substring(0, maxLen) : sVal : sVal;
            sVal = sVal.replaceAll("'", "''");
            sVal = sVal.replaceAll("\"", "\\\"");
            sVal = "'" + sVal + "'";
            fResult = sVal;
        } else if ((oVal instanceof Timestamp)) {
            Timestamp tsVal = (Timestamp) oVal;
            String sTV = clock.formatTimestamp(tsVal, "yyyy-MM-dd HH:mm:ss", null, null);

            sTV = "'" + sTV + "'";
            fResult = sTV;
        } else if ((oVal instanceof Long)) {
            Long lVal = (Long) oVal;
            Locale loc = app.locale;

            String sLV = String.format(loc, "%d", lVal);
            fResult = sLV;
        } else if ((oVal instanceof Double)) {
            Double dVal = (Double) oVal;
            Locale loc = app.locale;

            // %f always prints six decimal places, so 2.5 becomes 2.500000 with the app locale's
            // separator.
            String sDV = String.format(loc, "%f", dVal);
            fResult = sDV;
        } else if ((oVal instanceof Integer)) {
            Integer iVal = (Integer) oVal;

            String sIV = String.format(app.locale, "%d", iVal);
            fResult = sIV;
        } else if ((oVal instanceof Boolean)) {
            Boolean bVal = (Boolean) oVal;

            String sBV = bVal ? "TRUE" : "FALSE";
            fResult = sBV;
        }

        return fResult;
    }

    // One count per line; lines 1, 3 and 7 are read but not kept
    public final void parseLastUpdates(String origin) {
        // Parsing stops at the first missing line, so shorter input sets only the early counts;
        // for example "10\n20\n30\n40" sets updateCount2 to 20 and updateCount4 to 40. A
        // non-numeric line throws, which is logged, and counts assigned before it stay set. Null
        // or empty input does nothing.
        Lev_ThisApplication local = application;
        Locale loc = local.locale;
        String lastUpdates = "";

        try {
            if (origin != null && origin.length() > 0) {
                lastUpdates = origin;

                Scanner sc = new Scanner(lastUpdates);
                if (sc.hasNextLine()) {
                    long count = 0;

                    String s = sc.nextLine().trim();
                    count = Long.parseLong(s);

                    if (sc.hasNextLine()) {
                        s = sc.nextLine().trim();
                        count = Long.parseLong(s);
                        local.settings.updateCount2 = count;
                        if (sc.hasNextLine()) {
                            s = sc.nextLine().trim();
                            count = Long.parseLong(s);
                            if (sc.hasNextLine()) {
                                s = sc.nextLine().trim();
                                count = Long.parseLong(s);
                                local.settings.updateCount4 = count;
                                if (sc.hasNextLine()) {
                                    s = sc.nextLine().trim();
                                    count = Long.parseLong(s);
                                    local.settings.updateCount5 = count;
                                    if (sc.hasNextLine()) {
                                        s = sc.nextLine().trim();
                                        count = Long.parseLong(s);
                                        local.settings.updateCount6 = count;
                                        if (sc.hasNextLine()) {
                                            s = sc.nextLine().trim();
                                            count = Long.parseLong(s);
                                            if (sc.hasNextLine()) {
                                                s = sc.nextLine().trim();
                                                count = Long.parseLong(s);
                                                local.settings.updateCount8 = count;

                                                if (sc.hasNextLine()) {
                                                    s = sc.nextLine().trim();
                                                    count = Long.parseLong(s);
                                                    local.settings.updateCount9 = count;
                                                    if (sc.hasNextLine()) {
                                                        s = sc.nextLine().trim();
                                                        count = Long.parseLong(s);

                                                        local.settings.updateCount10 = count;
                                                        if (sc.hasNextLine()) {
                                                            s = sc.nextLine().trim();
                                                            count = Long.parseLong(s);

                                                            local.settings.updateCount11 = count;
                                                            if (sc.hasNextLine()) {
                                                                s = sc.nextLine().trim();
                                                                count = Long.parseLong(s);

                                                                local.settings.updateCount12 = count;
                                                                if (sc.hasNextLine()) {
                                                                    s = sc.nextLine().trim();
                                                                    count = Long.parseLong(s);

                                                                    local.settings.updateCount13 = count;
                                                                    if (sc.hasNextLine()) {
                                                                        s = sc.nextLine().trim();
                                                                        count = Long.parseLong(s);

                                                                        local.settings.updateCount14 = count;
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
                        }
                    }
                }
            }
        } catch (Exception ex) {
            local.logException(ex, "Lev_DB_TMM.DB_TMM_Heartbeat.ParseLastUpdatesAndCounts: ", null);
        }
    }

    public final void releaseResources() {
        // Closes the JDBC connection if open and logs any SQL error; the gateway connector is left
        // as it is.
        Connection localConnection = connection;
        String fName = "DatabaseCommon" + ".finalize: ";

        if (localConnection != null) {
            try {
                if (!localConnection.isClosed()) {
                    connection.close();
                }
            } catch (SQLException e) {
                app.logSqlError(fName, e);
            }
        }

        // Any exception from notifying the driver class is swallowed.
        Class localDriver = driverClass;
        if (localDriver != null) {
            try {
                localDriver.notifyAll();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stores the task, then starts a connect thread only when running is false; if it is true, the
     * task just waits in pendingTask.
     */
    public final void startBackground(Runnable heat) {
        Locale loc = application.locale;

        pendingTask = heat;
        if (!running) {
            new Thread(connectWorker).start();
        }
    }

    /**
     * Opens or reopens the JDBC connection, runs a query for the database's epoch milliseconds and
     * records the offset from the local clock. Returns true once the query has run; SQL errors
     * give false without logging, and other exceptions are logged.
     */
    public final boolean testDbConnection(String fName) {
        Lev_ThisApplication logger = this.app;
        DatabaseCommon common = this.self;

        String fLabel = "DatabaseCommon" + ".testDBConnection (" + fName + "): ";
        boolean fSuccess = false;

        long mttmm = SystemClock.uptimeMillis();

        Statement stmt = null;
        try {
            boolean newConnection = (connection == null);
            boolean reUseConnection = ((connection != null) && (!connection.isClosed()));
            // A null or closed connection is replaced; an open one is reused as it is.
            if (newConnection || (!reUseConnection)) {
                if ((connection != null) && (!connection.isClosed())) {
                    connection.close();
                }
                reUseConnection = openConnection(fName);
            }

            if (reUseConnection) {
                stmt = createStatement();
                // Measures the offset between the database clock and the local clock
                long timeInMillis1 = Calendar.getInstance().getTimeInMillis();
                ResultSet rs = stmt.executeQuery(" SELECT tmm_getepochms() ");
                long timeInMillis2 = Calendar.getInstance().getTimeInMillis();
                long diff1 = timeInMillis2 - timeInMillis1;
                rs.next();
                long timeInMillisSQL = rs.getLong(1);
                long diffSQLdiff1 = timeInMillisSQL - timeInMillis1;
                // The offset is database time minus the local send time, kept only for round trips
                // of 1 to 4999 ms. Example: sent at 1000, database answers 1600, received at 1200
                // gives diff1 200 and an offset of 600.
                if ((diff1 > 0) && (diff1 < 5000)) {
                    clock.updateDbDateDiff(diffSQLdiff1);
                } else {
                    logger.logMessage(fLabel, String.format(logger.locale, "queryDiff=%d Too long to set_dbDateDiffms(%d)", diff1, diffSQLdiff1), null, null);
                }

                fSuccess = true;
            }
        } catch (SQLException e) {
        } catch (Exception e) {
            logger.logException(e, fLabel, null);
        } finally {
            // Runs even after a failure so the statement is closed and auto-commit work committed;
            // a null statement is allowed.
            common.commitAndClose(stmt);
        }

        return fSuccess;
    }

    /**
     * Reuses a connected gateway, reconnecting one that is missing or disconnected, then reports
     * success only when it is connected, the state is enabled and the connector's own test passes.
     * Exceptions are logged and give false.
     */
    public final boolean testGatewayConnection(String fName) {
        String fLabel = "DatabaseCommon" + ".testGatewayConnection (" + fName + "): ";
        boolean fSuccess = false;

        try {
            long mttmm = SystemClock.uptimeMillis();
            boolean newConnector = (gateway == null);
            boolean reUseConnector = ((gateway != null) && (!gateway.disconnected));
            if (newConnector || (!reUseConnector)) {
                if (gateway != null) {
                    if (!gateway.disconnected) {
                        gateway.disconnect();
                    }
                }
                reUseConnector = openGatewayConnection(fName);
            }

            // The state check comes before testConnection, so a disabled state returns false
            // without probing the connector.
            fSuccess = reUseConnector && state.enabled && gateway.testConnection();
        } catch (Exception ex) {
            app.logException(ex, fLabel, null);
        }

        return fSuccess;
    }
}
