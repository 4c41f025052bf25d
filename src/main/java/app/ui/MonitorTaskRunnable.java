/*
 * Runs one of three monitor background jobs, chosen by taskKind: a heartbeat pass, a system-log
 * purge and upload, or a story sync that purges old rows and pulls groups, members, events, tasks
 * and alerts. The heartbeat pass starts the runnables held in monitor.syncSystemLogRunnable and
 * monitor.syncStoryRunnable on new threads. Before starting the story thread it takes a 55-second
 * partial wake lock, which the story pass releases at its end. The jobs share state through
 * monitor.app.monitorState, where each lazily creates its own LevDatabase helper, and each pass
 * catches and logs its exceptions.
 */
package app.ui;

import android.database.sqlite.SQLiteDatabase;
import android.os.PowerManager;
import android.os.SystemClock;

import com.torrenia.mobility.levmobility.LevService_Monitor;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import app.device.AppSettings;
import app.device.Aggregate;
import app.device.SessionSource;
import app.device.TableBase;

public final class MonitorTaskRunnable implements Runnable {

    /**
     * 0 selects the heartbeat pass, 1 the system-log pass, and any other value the story pass.
     */
    public final int taskKind;
    public final LevService_Monitor monitor;

    public MonitorTaskRunnable(final LevService_Monitor monitor, final int taskKind) {
        this.taskKind = taskKind;
        this.monitor = monitor;
    }

    /**
     * Refreshes login, schedule, sync and status state, may fetch sensor data, then hands work to
     * background threads and reschedules; setRunning(false) sits after the try, so it still runs
     * when a step throws and is logged.
     */
    private void runHeartbeat() {
        final LevService_Monitor monitor = this.monitor;
        final String TAG = "LevService_Monitor".concat(".HeartbeatThreadRunnable_run: ");
        try {
            Lev_ThisApplication.markHeartbeat();
            // Created once and reused by later heartbeats, since the field is only set while null.
            if (monitor.app.monitorState.heartbeatTimer == null) {
                // Lazily create the database helper
                monitor.app.monitorState.heartbeatTimer = new LevDatabase(monitor.app.dbSource, monitor.app);
            }
            // Reset All fetched so next task will assume empty
            monitor.app.monitorState.lastHeartbeatTime = null;
            monitor.app.monitorState.lastCheckTime = null;
            monitor.checkUserLoggedIn();
            // Get server time in ms
            long patchedServerTime = monitor.timeHelper.getServerTime();
            // Store a new weekly timestamp once a week (7 days) has passed; defaults to 6 days ago
            long weeklyMs = 604800000L;
            // With no stored key, the default puts the last mark 518400000 ms (6 days) back, so
            // the delta is 6 days and under the 7-day threshold; with a stored mark T, the key is
            // rewritten once server time reaches T + 604800000.
            long lastWeeklyCheckTimeMs = monitor.app.prefs.getLong(
                "once_a_week_ms", patchedServerTime - 518400000L);
            long weeklyDelta = (patchedServerTime) - lastWeeklyCheckTimeMs;
            if (weeklyDelta >= weeklyMs) {
                monitor.app.prefs.putLong(
                    "once_a_week_ms", patchedServerTime);
            }
            // The system-log pass runs concurrently with the remaining heartbeat steps rather than
            // before them.
            new Thread(monitor.syncSystemLogRunnable).start();
            monitor.updateSchedule();
            monitor.checkSync();
            if (monitor.app.groupsData != null) {
                // Ends true only when sensor scanning is on, the interval has not elapsed and at
                // least one of the four logging flags is set; for example, scanning on, interval
                // not elapsed and only the last flag set gives true.
                boolean notSingleton = false;
                if (monitor.app.settings.sensorScanning) {
                    if (!monitor.app.monitorState.isIntervalElapsed()) {
                        notSingleton = monitor.app.settings.blueMaestroLogging;
                        if (monitor.app.settings.minewLogging) {
                            notSingleton = true;
                        }
                        if (monitor.app.settings.bleITagLogging) {
                            notSingleton = true;
                        }
                        if (monitor.app.settings.appleLogging) {
                            notSingleton = true;
                        }
                    }
                }
                if (notSingleton) {
                    monitor.fetchSensorData();
                }
            }
            monitor.updateStatus();
            // When a stop is requested, no wake lock is taken and no story thread starts.
            if (!monitor.app.stopRequested) {
                // Acquire the lock
                String LockName = (monitor.app.getPackageName() + ":SyncStoryWakeLock");
                // Kept in monitorState so runSyncStory can release it; the 55000 ms timeout lets
                // the lock lapse by itself if the story pass never reaches its release.
                monitor.app.monitorState.wakeLockMonitor =
                    monitor.app.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LockName);
                monitor.app.monitorState.wakeLockMonitor.acquire(55000); // 55 secs
                SystemClock.uptimeMillis();
                new Thread(monitor.syncStoryRunnable).start();
            }
            // Rescheduling happens even when the stop branch above was skipped, unless it is
            // disabled.
            if (!monitor.app.rescheduleDisabled) {
                monitor.reschedule();
            }
        } catch (Exception ex) {
            monitor.app.logException(ex, TAG, null);
        }
        monitor.setRunning(false);

    }

    /**
     * Purges old system-log rows, then uploads the log, with its own lazily created helper.
     */
    private void runSyncSystemLog() {
        final LevService_Monitor monitor = this.monitor;
        final String TAG = "LevService_Monitor".concat(".SyncSystemLogThreadRunnable_run: ");
        try {
            if (monitor.app.monitorState.monitorTimer == null) {
                // Lazily create the database helper
                monitor.app.monitorState.monitorTimer = new LevDatabase(monitor.app.dbSource, monitor.app);
            }
            TableBase systemLog = monitor.app.logTables.systemLog;
            // Get server time in ms
            long patchedServerTime = (monitor.timeHelper.getServerTime());
            // Drop system log rows older than 49 hours
            long cutoff = (patchedServerTime + -176400000L);
            // Example: a server time of 1000000000 gives a cutoff of 823600000, so every row with
            // DeviceTime_ms below that is deleted.
            String where = String.format(monitor.app.locale, "DeviceTime_ms < %d", cutoff);
            systemLog.database()
                .delete(systemLog.tableName, where, null);
            // Only run mode 1 uploads the log; other modes only purge.
            if (monitor.app.runMode == 1)
                monitor.app.monitorState.monitorTimer.syncSystemLog();
        } catch (Exception e) {
            monitor.app.logException(e, TAG, null);
        }

    }

    /**
     * Purges old story rows, then brings groups, members, events, tasks and alerts up to date in
     * that order, so that members are imported after groups.
     */
    private void runSyncStory() {
        final LevService_Monitor monitor = this.monitor;
        final String TAG = "LevService_Monitor".concat(".SyncStoryThreadRunnable_run: ");
        try {
            // Purge story events older than 7 days
            long weeklyPurge = (monitor.timeHelper.getServerTime() + -604800000L);
            // Example: a server time of 1000000000 deletes story events created before 395200000,
            // and the next step deletes unposted tasks created before 308800000, keeping tasks one
            // day longer.
            monitor.app.tables.storyEvents.delete(String.format(
                monitor.app.locale, "CreateTimestamp_ms < %d", weeklyPurge));
            // Purge unposted tasks older than 8 days
            long eightDayPurge = (monitor.timeHelper.getServerTime() + -691200000L);
            monitor.app.tables.unpostedTasks.delete(String.format(
                monitor.app.locale, "CreateTimestamp_ms < %d", eightDayPurge));
            if (monitor.app.monitorState.stickyTimer == null) {
                // Lazily create the database helper
                monitor.app.monitorState.stickyTimer = new LevDatabase(monitor.app.dbSource, monitor.app);
            }
            // Stays false while the sync runs and is set back to true only after groups, members
            // and events are handled; an exception leaves it false.
            monitor.app.monitorState.started = false;
            // The local group count and registered group id sum are computed only when not yet
            // cached.
            if (monitor.app.monitorState.lastStopTime == null) {
                monitor.app.monitorState.lastStopTime = monitor.app.tables.groups.getGroupCount();
            }
            if (monitor.app.monitorState.lastStartTime == null) {
                monitor.app.monitorState.lastStartTime = monitor.app.tables.groups.getRegGroupIdSum();
            }
            // A positive cached group count sets nextHeartbeatTime to -1; no groups leaves it
            // null.
            if (monitor.app.monitorState.lastStopTime > 0L) {
                monitor.app.monitorState.nextHeartbeatTime = -1L;
            } else {
                monitor.app.monitorState.nextHeartbeatTime = null;
            }
            // Together the two tests mean lastAlertId > 0; zero or a negative value skips the
            // group check.
            if ((monitor.app.settings.lastAlertId >= 0) && (monitor.app.settings.lastAlertId != 0)) {
                long MaxLastUpdate = (monitor.app.tables.groups.cachedLastUpdate);
                // A cached value of 0 counts as unknown and is read from the database instead.
                if (MaxLastUpdate == 0) {
                    // Fetch from database
                    MaxLastUpdate = (monitor.app.tables.groups.getLastUpdateMs());
                }
                boolean syncAll = false;
                // Example: lastAlertId 5 against a cached local count of 4 forces a reload.
                if (monitor.app.settings.lastAlertId != monitor.app.monitorState.lastStopTime.longValue()) {
                    monitor.app.debug(TAG, "Reloading groups : (LTA.TMM.GroupCount != GroupCountLocal.longValue())", Lev_ThisApplication.CATEGORY_SYNC, Lev_ThisApplication.SOURCE_GROUPS);
                    syncAll = true;
                }
                if (monitor.app.settings.retryDelay > MaxLastUpdate) {
                    monitor.app.debug(TAG, "Reloading groups : (LTA.TMM.GroupLastUpdate_ms > MaxLastUpdate_ms)", Lev_ThisApplication.CATEGORY_SYNC, Lev_ThisApplication.SOURCE_GROUPS);
                    syncAll = true;
                }
                if (syncAll) {
                    // Reloading and recounting happen only when the fetch succeeds; otherwise the
                    // cached counts stay as they were.
                    if (monitor.app.monitorState.stickyTimer.fetchGroups()) {
                        monitor.app.syncingGroups = true;
                        monitor.reloadGroups(monitor.app.monitorState.stickyTimer.fetchedGroups);
                        // The status text shows only when an activity exists, it is not paused and
                        // the syncing flag is still set.
                        if (monitor.app.mainActivity != null) {
                            // Check for active foreground
                            if (!monitor.app.isPaused && monitor.app.syncingGroups) {
                                monitor.app.mainActivity.showStatus(monitor.app.mainActivity.resources.getString(2131887876));
                            }
                        }
                        monitor.app.syncingGroups = false;
                        // The counts are recomputed after a reload so the next pass compares
                        // against the reloaded groups.
                        monitor.app.monitorState.lastStopTime = monitor.app.tables.groups.getGroupCount();
                        monitor.app.monitorState.lastStartTime = monitor.app.tables.groups.getRegGroupIdSum();
                        monitor.app.tables.groups.getLastUpdateMs();
                    }
                }
            }
            // NOW we import the Member changes here (after the groups)
            long LastMemberConfigUpdate_ms = monitor.app.settings.scanEndTime;
            // Members are handled only when both scanEndTime and beaconCounter are positive.
            if (LastMemberConfigUpdate_ms > 0)
                if (monitor.app.settings.beaconCounter > 0) {
                    // When the key is missing, eventCounter defaults to scanEndTime, so the two
                    // are equal and no incremental sync follows; lastBeaconTime falls back to
                    // beaconCounter the same way.
                    monitor.app.settings.eventCounter = (monitor.app.prefs.getLong(
                        "LastMemberConfigUpdate_ms", LastMemberConfigUpdate_ms));
                    monitor.app.settings.lastBeaconTime = (monitor.app.prefs.getLong(
                        "LastMemberDelete_ms", monitor.app.settings.beaconCounter));
                    boolean syncAll = false;
                    boolean syncMembers = false;
                    if ((monitor.app.settings.scanEndTime > monitor.app.settings.eventCounter)) {
                        monitor.app.debug(TAG, "Syncing GroupMembers : (LTA.TMM.LastMemberConfigUpdate_ms > LTA.TMM.PrevMemberConfigUpdate_ms)", Lev_ThisApplication.CATEGORY_SYNC, Lev_ThisApplication.SOURCE_MEMBERS);
                        syncMembers = true;
                    }
                    // A newer delete mark forces a full resync, which takes precedence over the
                    // incremental one.
                    if (monitor.app.settings.beaconCounter > monitor.app.settings.lastBeaconTime) {
                        monitor.app.debug(TAG, ("Syncing ALL GroupMembers with DELETE:" + " (LTA.TMM.LastMemberDelete_ms > LTA.TMM.PrevMemberDelete_ms)"), Lev_ThisApplication.CATEGORY_SYNC, Lev_ThisApplication.SOURCE_MEMBERS);
                        syncMembers = true;
                        syncAll = true;
                    }
                    if (syncMembers) {
                        // A full sync passes 0L; otherwise the sync starts at eventCounter, so a
                        // stored 1500 with scanEndTime 2000 syncs changes since 1500.
                        if (syncAll) {
                            monitor.syncGroupMembers(0L);
                        } else {
                            monitor.syncGroupMembers(monitor.app.settings.eventCounter);
                        }
                    }
                }
            // The count and last update are refreshed before the comparison below reads
            // cachedLastUpdateMs.
            monitor.app.tables.events.refreshCount();
            monitor.app.tables.events.refreshLastUpdate();
            // Together the two tests mean eventTotal > 0.
            if ((monitor.app.settings.eventTotal >= 0) && (monitor.app.settings.eventTotal != 0)) {
                long eventsLastUpdate = monitor.app.tables.events.cachedLastUpdateMs;
                if (monitor.app.settings.eventLastUpdate > eventsLastUpdate) {
                    Aggregate fetched = monitor.app.monitorState.stickyTimer.fetchEventsSince(eventsLastUpdate);
                    // Events are imported only for a non-null, non-empty result, and the cache is
                    // then reset and refreshed to include them.
                    if (fetched != null && fetched.count > 0) {
                        monitor.app.importEvents(monitor.app.monitorState.stickyTimer.fetchedEvents);
                        monitor.app.tables.events.resetCache();
                        monitor.app.tables.events.refreshCount();
                        monitor.app.tables.events.refreshLastUpdate();
                    }
                }
            }
            // Marked started only after the imports, just before listeners are notified.
            monitor.app.monitorState.started = true;
            monitor.app.notifyStoryUpdated();
            monitor.app.monitorState.stickyTimer.syncWeb();
            // Lev_DB.SyncTasks, guarded against running twice at once
            LevDatabase db = monitor.app.monitorState.stickyTimer;
            DbSession dbSession = db.session;
            String dbTag = "Lev_DB".concat(".SyncTasks: ");
            Lev_ThisApplication application = db.application;
            // A caller that finds the flag already set skips the upload instead of waiting; the
            // finally closes the session and clears the flag even when the upload throws.
            if (!application.syncTasksRunning) {
                application.syncTasksRunning = true;
                try {
                    if (db.hasPendingTasks()) {
                        db.uploadTasks();
                    }
                } catch (Exception e) {
                    application.logException(e, dbTag, null);
                } finally {
                    dbSession.close(dbTag);
                    application.syncTasksRunning = false;
                }
            }
            monitor.app.monitorState.stickyTimer.syncAlerts();
            AppSettings LTA = monitor.app.settings;
            long dbLastAlertTime = LTA.dbLastAlertTime;
            // Both keys store dbLastAlertTime as a decimal string, and the local time is set equal
            // to it.
            LTA.owner.appContext.prefs.putString("DB_LastAlertTimestamp_ms", String.format(
                LTA.owner.appContext.locale, "%d", dbLastAlertTime));
            LTA.localLastAlertTime = (LTA.dbLastAlertTime);
            LTA.owner.appContext.prefs.putString("Local_LastAlertTimestamp_ms", String.format(
                LTA.owner.appContext.locale, "%d", LTA.localLastAlertTime));
        } catch (Exception e) {
            monitor.app.logException(e, TAG, null);
        } finally {
            // Closes the story helper's session whether the pass succeeded or threw.
            DbSession stickyDb = monitor.app.monitorState.stickyTimer;
            if (stickyDb != null) {
                stickyDb.close(TAG);
            }
        }
        // Release the lock
        PowerManager.WakeLock WakeLock = (monitor.app.monitorState.wakeLockMonitor);
        // The lock may be null when the heartbeat skipped acquiring it, or already released by its
        // 55-second timeout, so it is released only while held.
        if (WakeLock != null && WakeLock.isHeld()) {
            WakeLock.release();
        }
        // Cleared so the next heartbeat stores a fresh lock.
        monitor.app.monitorState.wakeLockMonitor = null;
    }

    @Override
    public void run() {
        // Any kind other than 0 or 1 falls through to the story pass.
        switch (taskKind) {
            case 0: runHeartbeat(); break;
            case 1: runSyncSystemLog(); break;
            default: runSyncStory(); break;
        }
    }
}
