package com.torrenia.mobility.levmobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

/** What the monitor records on the device (jobs 55, 56, 58-61): motion, location, the local tables, story events, notifications, SMS. */
@RunWith(RobolectricTestRunner.class)
public class DeviceEventsTest {

    @After
    public void stopStandIns() throws Exception {
        AppSession.stop();
    }

    static Sensor addAccelerometer(Lev_ThisApplication app) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        return accelerometer;
    }

    /** Ten accelerometer readings (a shaken phone when shaken, else one lying face up) to the monitor's listener. */
    static void sendReadings(Lev_ThisApplication app, Sensor accelerometer, boolean shaken) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        for (int i = 0; i < 10; i++) {
            float shake = shaken ? (i % 2 == 0 ? 4f : -4f) : 0f;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).setValues(new float[] {shake, 0f, 9.8f}).build());
        }
    }

    /**
     * Job 55: the monitor listens to the accelerometer; ten shaken readings make a "Moving" row in the motion log and
     * the listener rests until the next heartbeat, which listens again for the next row.
     */
    @Test
    public void motionReadingsStoreMotionRow() throws Exception {
        AppSession.registerAndOpenMain("Anna"); // a registered device: the monitor's heartbeats run
        Lev_ThisApplication app = AppSession.app();
        Sensor accelerometer = addAccelerometer(app);
        LevService_Monitor monitor = org.robolectric.Robolectric.buildService(LevService_Monitor.class).create().get();
        assertTrue(monitor.accelerometerListener.isListening);
        sendReadings(app, accelerometer, true);
        try (Cursor rows = app.tables.motionTable.query(null, "MotionTime_ms DESC", "1")) {
            assertTrue(rows.moveToFirst());
            assertEquals("Moving", rows.getString(rows.getColumnIndexOrThrow("motionStateStr")));
        }
        assertFalse(monitor.accelerometerListener.isListening);
        app.heartbeat.heartbeatStart(false);
        AppSession.waitFor(() -> monitor.accelerometerListener.isListening, 15000);
        sendReadings(app, accelerometer, true);
        try (Cursor rows = app.tables.motionTable.query(null, "MotionTime_ms DESC", null)) {
            assertEquals(2, rows.getCount());
        }
    }

    /**
     * Job 56: the heartbeat asks for a fix; the GPS fix Robolectric's location manager delivers is stored in the location log.
     * The server asks for a heartbeat at each alarm: the next alarm's heartbeat sends that fix and asks for another.
     */
    @Test
    public void locationFixStoredInLocationLog() throws Exception {
        AppSession.startGateway().tables.heartbeatRefreshSec = 20;
        AppSession.registerAndOpenMain("Anna");
        Lev_ThisApplication app = AppSession.app();
        gpsFix(app, 51.5007, -0.1246);
        try (Cursor rows = app.tables.locationTable.query(null, "LocTime_ms DESC", "1")) {
            assertTrue(rows.moveToFirst());
            assertEquals(51.5007, rows.getDouble(rows.getColumnIndexOrThrow("Latitude")), 1e-6);
            assertEquals("gps", rows.getString(rows.getColumnIndexOrThrow("LocationProvider")));
        }
        standin.gateway.GatewayTables tables = AppSession.gateway.tables;
        standin.gateway.GatewayTables.Device device = tables.devices.values().iterator().next();
        AppSession.waitFor(() -> !app.heartbeat.wakeLockHeld, 15000); // the first heartbeat ended
        gpsFix(app, 51.5101, -0.1340); // the alarm's heartbeat
        assertEquals(2, device.heartbeatCount);
        synchronized (tables) {
            assertEquals(51.5007, tables.locations.get(tables.locations.size() - 1).latitude, 1e-6);
        }
        assertEquals(2, app.tables.locationTable.count(null));
    }

    /** Job 58: the app made LevTracker.db and LevLib.db with their tables; a group made in the app is read back from its table. */
    @Test
    public void localTablesHoldTheGroup() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        Lev_ThisApplication app = AppSession.app();
        assertTrue(tableNames(app, "LevTracker.db").containsAll(java.util.List.of("L2GroupRegister", "GroupPlaces", "Tasks", "StoryEvents")));
        assertTrue(tableNames(app, "LevLib.db").containsAll(java.util.List.of("LocationLog", "MotionLog", "SystemLog")));
        AppSession.createGroup(main, "Family");
        try (Cursor rows = app.dataManager.groups.query(" (AmIPending = 0)", null, null)) {
            assertTrue(rows.moveToFirst());
            app.ui.GroupRow group = app.dataManager.groups.readGroup(rows);
            assertEquals("Family", group.groupName);
            assertEquals(AppSession.gateway.tables.groups.keySet().iterator().next(), group.groupId);
        }
    }

    static java.util.List<String> tableNames(Lev_ThisApplication app, String file) {
        java.util.List<String> names = new java.util.ArrayList<>();
        try (android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(app.getDatabasePath(file).getPath(), null,
                android.database.sqlite.SQLiteDatabase.OPEN_READONLY); Cursor rows = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (rows.moveToNext()) names.add(rows.getString(0));
        }
        return names;
    }

    /** Job 60: the app sends a text in the background (goto/journey/place alerts): it leaves through the SMS manager. */
    @Test
    public void smsSentInBackground() throws Exception {
        Lev_ThisApplication app = AppSession.app();
        AppSession.grantPermissions();
        app.startSendSms(app.new SendSmsRunnable("+447700900123", "Anna has arrived at Home"));
        org.robolectric.shadows.ShadowSmsManager sms = shadowOf(android.telephony.SmsManager.getDefault());
        AppSession.waitFor(() -> sms.getLastSentTextMessageParams() != null, 5000);
        assertEquals("+447700900123", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Anna has arrived at Home", sms.getLastSentTextMessageParams().getText());
    }

    /** Job 61: in a group, the day's first motion the monitor detects is a story event of the group (type 151). */
    @Test
    public void firstMotionTodayIsStoryEvent() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        Lev_ThisApplication app = AppSession.app();
        app.ui.TabPageGroup page = AppSession.createGroup(main, "Family");
        AppSession.waitForMyMemberRow(main, page);
        Sensor accelerometer = addAccelerometer(app);
        org.robolectric.Robolectric.buildService(LevService_Monitor.class).create();
        sendReadings(app, accelerometer, true);
        try (Cursor rows = app.dataManager.events.query("EventType = 151", null, null)) {
            assertTrue(rows.moveToFirst());
            assertEquals(page.group.id.longValue(), rows.getLong(rows.getColumnIndexOrThrow("RegGroupID")));
        }
        // the phone put on its charger: the battery broadcast the monitor takes is a charging event (type 119)
        app.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED).putExtra(android.os.BatteryManager.EXTRA_LEVEL, 40)
            .putExtra(android.os.BatteryManager.EXTRA_SCALE, 100).putExtra(android.os.BatteryManager.EXTRA_STATUS, android.os.BatteryManager.BATTERY_STATUS_CHARGING));
        ShadowLooper.idleMainLooper();
        assertEquals(1, app.dataManager.events.count("EventType = 119 AND RegGroupID = " + page.group.id));
    }

    /** Job 61: a location fix at a place of a group whose sharing asks for place events: the arrival story event (114). */
    @Test
    public void placeArrivalIsStoryEvent() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        Lev_ThisApplication app = AppSession.app();
        MapsPlacesTest.placesWithHome(main);
        // the group's sharing settings ask for place events (bits 4 and 8), saved as the user does; the page reloaded
        app.ui.TabPageGroup page = StoryTasksTest.page(main);
        AppSession.tap(page.controller.myDeviceSection.actionButton);
        ShadowLooper.idleMainLooper();
        AppSession.tap(page.controller.myDeviceSection.soundToggle); // tbSharing2
        ShadowLooper.idleMainLooper();
        android.app.Dialog sharing = AppSession.latestDialog();
        for (int bit : new int[] {R.id.toggleBit4, R.id.toggleBit8})
            if (!((android.widget.ToggleButton) sharing.findViewById(bit)).isChecked()) AppSession.tap(sharing.findViewById(bit));
        AppSession.tap(((androidx.appcompat.app.AlertDialog) sharing).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        standin.gateway.GatewayTables.Member mine = AppSession.gateway.tables.member(page.config.groupId, app.tmm.tmmId);
        AppSession.waitFor(() -> (mine.consentFlags & 12) == 12, 10000);
        main.reloadAll();
        AppSession.waitFor(() -> { Long flags = app.dataManager.groups.getFlags(page.config.groupId); return flags != null && (flags & 12) == 12; }, 15000);
        double[] home = new double[2];
        try (Cursor rows = app.dataManager.places.query("PlaceLabel='Home'", null, null)) {
            assertTrue(rows.moveToFirst());
            home[0] = rows.getDouble(rows.getColumnIndexOrThrow("Latitude"));
            home[1] = rows.getDouble(rows.getColumnIndexOrThrow("Longitude"));
        }
        gpsFix(app, home[0], home[1]); // at Home
        assertEquals(home[0], app.currentLocation.latitude, 1e-6);
        assertEquals(1, app.dataManager.events.count("EventType = 114 AND RegGroupID = " + page.config.groupId));
    }

    /** The monitor's heartbeat (the first starts the monitor, the next comes with the alarm) asks for a fix, and Robolectric's location manager delivers a GPS fix there. */
    private static void gpsFix(Lev_ThisApplication app, double latitude, double longitude) throws Exception {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        if (app.monitorService == null) BackgroundTest.startMonitorHeartbeat(app);
        else shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send();
        AppSession.waitFor(() -> app.measurementStore.gpsActive, 10000);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10f);
        fix.setSpeed(0f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
    }

    /** Job 59: another member's SOS in a paid group (its earlier news read) comes with the monitor's story sync: the group's alert notification; dismissed, the alert is acknowledged. */
    @Test
    public void alertEventPostsGroupNotification() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        Lev_ThisApplication app = AppSession.app();
        StoryTasksTest.paidGroup(main);
        standin.gateway.GatewayTables tables = AppSession.gateway.tables;
        long groupId = tables.groups.keySet().iterator().next();
        String unacked = "RegGroupID = " + groupId + " AND IsAlert <> 0 AND AckTimestamp_ms IS NULL";
        int news;
        synchronized (tables) {
            news = (int) tables.storyEvents.stream().filter(event -> event.regGroupId == groupId).count();
        }
        AppSession.waitFor(() -> app.dataManager.events.count("RegGroupID = " + groupId) == news, 15000); // the group's news so far (its creation, settings)
        AppSession.tap(StoryTasksTest.page(main).controller.storySection.mUndoButton); // read in the story section: acknowledged
        AppSession.waitFor(() -> app.dataManager.events.count(unacked) == 0, 5000);
        synchronized (tables) {
            tables.addEvent(groupId, 116, tables.addDevice("Bob").tmmId, "SOS"); // another member's SOS
        }
        BackgroundTest.startMonitorHeartbeat(app);
        org.robolectric.shadows.ShadowNotificationManager notifications = shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        AppSession.waitFor(() -> notifications.getNotification((int) groupId) != null, 20000);
        android.app.Notification shown = notifications.getNotification((int) groupId);
        assertEquals("normal", shown.getChannelId());
        assertEquals(1, shown.number);
        String text = shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString();
        assertTrue(text, text.matches("1 New alert, Last alert: \\d\\d:\\d\\d")); // the alert's time
        assertEquals(1, app.dataManager.events.count(unacked));
        shown.deleteIntent.send();
        ShadowLooper.idleMainLooper();
        AppSession.waitFor(() -> app.dataManager.events.count(unacked) == 0, 5000);
    }
}
