package com.torrenia.mobility.levmobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import standin.gateway.GatewayTables;

/** The background work (jobs 53, 54, 57): the monitor service, the keep-alive service and its alarm, the server calls. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    @After
    public void stopStandIns() throws Exception {
        AppSession.stop();
    }

    /** Starts the monitor as Android does once the start screen asked for it, and runs one heartbeat. */
    static LevService_Monitor startMonitorHeartbeat(Lev_ThisApplication app) {
        LevService_Monitor monitor = Robolectric.buildService(LevService_Monitor.class).create().startCommand(0, 1).get();
        Robolectric.buildService(LevService_Sticky.class).create().startCommand(0, 1);
        app.heartbeat.heartbeatStart(false);
        return monitor;
    }

    /** Job 53: the monitor's heartbeat reaches the server, which records it and the system-log sync; the service is in the foreground. */
    @Test
    public void monitorHeartbeatReachesServer() throws Exception {
        AppSession.registerAndOpenMain("Anna");
        Lev_ThisApplication app = AppSession.app();
        GatewayTables tables = AppSession.gateway.tables;
        GatewayTables.Device device = tables.devices.values().iterator().next();
        long before = device.heartbeatCount;
        LevService_Monitor monitor = startMonitorHeartbeat(app);
        AppSession.waitFor(() -> device.heartbeatCount > before && !tables.systemLogSyncs.isEmpty(), 15000);
        assertEquals(device.tmmId, tables.systemLogSyncs.get(0).tmmId);
        assertNotNull(shadowOf(monitor).getLastForegroundNotification());
        assertTrue(app.tmm.registered);
    }

    /** Job 54: the app sets an exact alarm for Lev_AlarmReceiver; when it fires, the heartbeat starts the keep-alive service. */
    @Test
    public void alarmStartsKeepAliveService() throws Exception {
        Lev_ThisApplication app = AppSession.app();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull("no alarm set", alarm);
        assertTrue(alarm.isAllowWhileIdle());
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(LevService_Sticky.class.getName(), started.getComponent().getClassName());
    }

    /** Job 57: the registered device is activated on the start screen (licence products kept). */
    @Test
    public void activateOnReopen() throws Exception {
        AppSession.registerAndOpenMain("Anna");
        Lev_ThisApplication app = AppSession.app();
        GatewayTables.Device device = AppSession.gateway.tables.devices.values().iterator().next();
        // the user opens the app again: the start screen of a registered device activates it
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LevActivity_Start start = Robolectric.buildActivity(LevActivity_Start.class, launch).setup().get();
        AppSession.waitFor(() -> device.activatedMs > 0, 10000);
        AppSession.waitFor(() -> "365day.unlimited".equals(app.settings.iabProducts), 10000);
        StartTest.waitForStartupCalls(start);
    }

    /** Job 57, refusal: the server no longer knows the device; its heartbeat answer un-registers the app. */
    @Test
    public void refusedHeartbeatUnregisters() throws Exception {
        AppSession.registerAndOpenMain("Anna");
        Lev_ThisApplication app = AppSession.app();
        GatewayTables.Device device = AppSession.gateway.tables.devices.values().iterator().next();
        device.registered = false;
        startMonitorHeartbeat(app);
        AppSession.waitFor(() -> !app.tmm.registered, 15000);
        assertFalse(device.heartbeatCount > 0);
    }
}
