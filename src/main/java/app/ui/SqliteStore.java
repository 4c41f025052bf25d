/*
 * Holds the app's SQLite database and one instance of each table helper, each built with this
 * store so they reach its database and app. Many public fields are aliases pointing at those same
 * instances, so a write through any alias reaches the same table object. The constructor wires the
 * tables, aliases and app services, then opens the database through a helper, retrying once. A
 * second failure is logged and leaves the database null. Two helpers convert between Timestamps
 * and strings in the app's date locale, returning null on null input or on error.
 */
package app.ui;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.device.LevDbHelper;
import app.device.LocationLogTable;
import app.device.SessionSource;
import app.device.MotionLogTable;
import app.device.Util;

public final class SqliteStore {
    /** The image cache that hands a picture to the image editor (the new-group icon). */
    public AppResources imageEditor;
    public Lev_ThisApplication app;
    public Util locale;
    /**
     * Stays null when both open attempts fail.
     */
    public SQLiteDatabase database;
    public final GroupDevicesTable historyTable;
    public final GroupLinksTable tagsTable;
    public final GroupPlacesTable deviceTable;
    public final TaskTable readingsTable;
    public final TaskTable eventsTable;
    public final StoryEventsTable alertsTable;
    public final SensorLogTable ratesTable;
    public final GroupRegisterTable2 settingsTable;
    public final GroupTable zonesTable;
    /**
     * Set to 12 in the constructor.
     */
    public final long retentionDays;
    // the same table objects under the names the callers use
    public final GroupDevicesTable locations, members, memberDao, groupDevices, groupMembers, devicesTable, groupDevicesTable, devices, memberTable, groupHistoryStore;
    public final GroupLinksTable groupLinks, groupLinkTable;
    public final GroupPlacesTable places, placesTable, groupPlaces, placeTable;
    public final TaskTable taskTable, tasks, configTable, configStore, taskStore;
    public final TaskTable eventTable, taskRows, eventStore, groupStore, unpostedTasks;
    public final StoryEventsTable events, storyEvents, eventLogStore, stories;
    public final GroupRegisterTable2 groups, groupTable;
    // the group messages and alerts (story events) as the Start screen and the story section name them
    public final StoryEventsTable messageTable, groupEvents;
    // the story table under the name the story icons' listener (IconTagClickListener) saves a row through
    public final StoryEventsTable rowStore;
    public final GroupRegisterTable2 groupsTable;
    public final GroupTable groupRegisterTable;
    public final GroupTable repository; // the goto place dialog's name for the groups' local settings (L2GroupRegisterLocal)
    // the LevLib.db store's motion and location logs (app.device.SensorDialog), set by the application
    public MotionLogTable motionLog, motionTable;
    public LocationLogTable locationLog, locationTable, logTable, myLocations; // myLocations: the map's name
    public app.location.DistanceCalc prefs; // the app's preferences store (app.getPrefs())
    // the time helper's stored offset (Util), and the LevLib.db system log, as the application reads them
    public Util dataStore;
    public SessionSource systemLog;

    public SqliteStore(final Lev_ThisApplication app)
    {
        this.retentionDays = 12L;
        this.deviceTable = new GroupPlacesTable(this);
        // The two TaskTable instances are told apart by the second argument: 0 for readings, 1 for
        // events.
        this.readingsTable = new TaskTable(this, 0);
        this.eventsTable = new TaskTable(this, 1);
        this.alertsTable = new StoryEventsTable(this);
        this.historyTable = new GroupDevicesTable( this );
        this.settingsTable = new GroupRegisterTable2(this);
        this.zonesTable = new GroupTable(this);
        this.tagsTable = new GroupLinksTable(this);
        this.ratesTable = new SensorLogTable(this);
        // The chained assignment makes every alias refer to the one history table object, so none
        // of them needs separate setup.
        this.locations = this.members = this.memberDao = this.groupDevices = this.groupMembers = this.devicesTable = this.groupDevicesTable = this.devices = this.memberTable = this.groupHistoryStore = this.historyTable;
        this.groupLinks = this.groupLinkTable = this.tagsTable;
        this.places = this.placesTable = this.groupPlaces = this.placeTable = this.deviceTable;
        this.taskTable = this.tasks = this.configTable = this.configStore = this.taskStore = this.readingsTable;
        this.eventTable = this.taskRows = this.eventStore = this.groupStore = this.unpostedTasks = this.eventsTable;
        this.events = this.storyEvents = this.eventLogStore = this.stories = this.alertsTable;
        this.rowStore = this.alertsTable;
        this.messageTable = this.groupEvents = this.alertsTable;
        this.groupsTable = this.settingsTable;
        this.groups = this.groupTable = this.settingsTable;
        this.groupRegisterTable = this.repository = this.zonesTable;
        // Set before the try, so it is present even when the database setup fails.
        this.imageEditor = app.toggleIcons;
        // Tag prefixed to any exception logged during construction.
        final String concat = "Lev_Sqlite".concat(" NEW: ");
        try {
            this.app = app;
            this.locale = app.dateFormatter;
            // locale and dataStore hold the same date formatter object.
            this.dataStore = app.dateFormatter;
            this.prefs = app.getPrefs();
            final SQLiteOpenHelper dbHelper = new LevDbHelper( this, app.getApplicationContext());
            // opening is tried a second time if the first attempt fails
            try {
                // getWritableDatabase may create or upgrade the file. A failure is retried once,
                // and an exception from the retry reaches the outer catch and is logged.
                this.database = dbHelper.getWritableDatabase();
            }
            catch (Exception ex) {
                this.database = dbHelper.getWritableDatabase();
            }
        }
        catch (Exception ex3) {
            this.app.logException(ex3, concat, null);
        }
    }

    /**
     * Returns null for a null timestamp or a formatting error; the pattern comes first, then the
     * value.
     */
    public String formatDate3(final String s, final Timestamp timestamp) {
        final Lev_ThisApplication app = this.app;
        final String s2 = "Lev_Sqlite".concat(".formatDate( Date pDate, String pFormat, String nullSubst, String tz ): ");
        String s3 = null;
        if (timestamp != null) {
            try {
                // Timestamp.toString gives 19 characters, a dot and 1 to 9 fraction digits; six
                // zeros are appended and the result is cut to 26, so a fraction of ".5" becomes
                // ".500000". Any other pattern goes through SimpleDateFormat.
                s3 = s.contains(".SSSSSS") ? timestamp.toString().concat("000000").substring(0, 26)
                        : new SimpleDateFormat(s, app.dateLocale).format(timestamp);
            }
            catch (Exception ex) {
                app.logException(ex, s2, null);
            }
        }
        return s3;
    }

    /**
     * The text comes first, then the pattern; a null text or an unparsable one yields null.
     */
    public Timestamp parseDate2(final String s, final String s2) {
        final Lev_ThisApplication app = this.app;
        final String s3 = "Lev_Sqlite".concat(".parseDate( String sDate, String pFormat ): ");
        Timestamp timestamp = null;
        if (s != null) {
            try {
                // parse throws ParseException on text that does not match the pattern; it is
                // logged and null is returned.
                final Date date = (new SimpleDateFormat(s2, app.dateLocale)).parse(s);
                if (date != null) {
                    timestamp = new Timestamp(date.getTime());
                }
            }
            catch (Exception ex) {
                app.logException(ex, s3, null);
            }
        }
        return timestamp;
    }
}
