/*
 * Keeps a periodic heartbeat running through two background services. heartbeatStart starts the
 * sticky and monitor services when the application holds no reference to them, and waits briefly
 * for the monitor. Under the monitor's lock it moves the monitor to the foreground and asks
 * checkStartStop whether to continue. Once the server time reaches app.heartbeatDueTime and no
 * wake lock is flagged, it takes a timed partial wake lock and runs the monitor's heartbeat task
 * on a new thread. checkStartStop reads the app state flags and either halts work or schedules one
 * of two HeartbeatRunnable kinds on a shared ColourList timer.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;

import app.device.Util;

import com.torrenia.mobility.levmobility.LevService_Monitor;
import com.torrenia.mobility.levmobility.LevService_Sticky;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.util.Locale;

/**
 * Starts, checks and stops the heartbeat services.
 */
public final class Heartbeat 
{
	public final Lev_ThisApplication app;

	public ColourList heartbeatTimer = null;

	public ColourList monitorTimer = null;

	public ColourList stickyTimer = null;

	public boolean active = true;

	public boolean wakeLockHeld = false;

	public Long lastHeartbeatTime = null;

	public Long lastCheckTime = null;
	
	public boolean started = false;
	
    public Long nextHeartbeatTime = null;

    public Long lastStopTime = null;

    public Long lastStartTime = null;

	public PowerManager.WakeLock wakeLockHeartbeat = null;

	public PowerManager.WakeLock wakeLockMonitor = null;

	public PowerManager.WakeLock wakeLockSticky = null;

	public PowerManager.WakeLock wakeLockSpare = null;
	
	public final Util session;

	public final HeartbeatRunnable immediateRunnable = new HeartbeatRunnable(this, 0);

	public final HeartbeatRunnable deferredRunnable = new HeartbeatRunnable(this, 1);

	public Heartbeat(Lev_ThisApplication app) 
	{
		super();
		String tag = "Lev_Heartbeat" + " NEW: ";

		this.app = app;
		this.session = app.dateFormatter;

		// A MeasurementStore is created on the application only if none exists yet.
		if (app.measurementStore == null) {
            app.measurementStore = new MeasurementStore(app);
        }
	}

	/**
	 * Start Heartbeat Monitor Services:
	 * 1. Sticky
	 * 2. Monitor
	 */
	public final void heartbeatStart(final boolean restart)
	{
		final String tag = "Lev_Heartbeat" + ".HeartbeatStart: ";

		if (app.stickyService == null) {
			// start sticky service
			Context context = app.getApplicationContext();
			Intent i = new Intent(context, LevService_Sticky.class);
			context.startService(i);
        }
		// After starting the monitor, the thread waits 2000 ms. If app.monitorService is still
		// null afterwards, the method returns below without a heartbeat.
		if (app.monitorService == null) 
		{
			startMonitor();
            session.sleepMillis(2000);
		}

		LevService_Monitor monitor = app.monitorService;
		if (monitor == null) {
            return;
        }

		// The work is synchronised on the monitor instance, so concurrent calls run one after
		// another.
		synchronized (monitor) 
		{
			String mtag = "LevService_Monitor" + ".HeartbeatStart: ";
			Lev_ThisApplication monitorApp = monitor.app;

			// put the monitor service into the foreground
			// (Tie a notification to this service instance)
			try {
				// A failure to enter the foreground is reported but does not stop the checks that
				// follow.
				monitor.startForeground(monitorApp.notificationId, monitorApp.notification);
				monitorApp.heartbeat.active = false;
			}
			catch (Exception ex) { 
				monitorApp.reportException(ex, mtag, null); 
			}

			// Check if still active
			if (!monitorApp.heartbeat.checkStartStop()) 
			{
                // When checkStartStop refuses, both services are stopped. This can happen after
                // checkStartStop has already scheduled or run a runnable.
                monitorApp.heartbeat.stopServices();
                return;
			}

			// start the heartbeat once it is due
			try {
				monitorApp.prepareHeartbeat();
				monitorApp.heartbeatRestart = restart;

				// A heartbeat starts only when isBeforeNextHeartbeat is false, that is when the
				// server time has reached or passed the due time.
				if (monitorApp.heartbeat.isBeforeNextHeartbeat() == false) 
				{
					if (monitorApp.heartbeat.wakeLockHeld == false) 
					{
						// The flag is set before the lock is acquired. A later call while it stays
						// true skips the heartbeat entirely.
						monitorApp.heartbeat.wakeLockHeld = true;
						String name = monitorApp.getPackageName() + ":HeartbeatWakeLock";
						monitorApp.heartbeat.wakeLockHeartbeat = monitorApp.powerManager.newWakeLock(
							PowerManager.PARTIAL_WAKE_LOCK, name);
						monitorApp.heartbeat.wakeLockHeartbeat
								.acquire(1000L * 55L); // held for at most 55s

						// The sent time is recorded in wall-clock milliseconds just before the
						// heartbeat thread starts.
						monitorApp.appState.heartbeatSentTime = System.currentTimeMillis();
						final long millis = SystemClock.uptimeMillis();

						new Thread(monitor.heartbeatTask).start();

						monitorApp.updateHeartbeatStatus(mtag, true);
					}
				}
			}
			catch (Exception ex) { monitorApp.reportException(ex, mtag, null); }
		}
	}

	/**
	 * Whether the server time is still before the next heartbeat is due
	 */
	public final boolean isBeforeNextHeartbeat()
	{
		// Equal times count as due: with now equal to app.heartbeatDueTime, this returns false.
		long now = session.getServerTime();
		if (now < app.heartbeatDueTime)
			return true;
		return false;
	}

	/**
	 * Start Monitor Service 
	 */
	public final void startMonitor()
	{
		// start service
		Context context = app.getApplicationContext();
		Intent i = new Intent(context, LevService_Monitor.class);
		context.startService(i);
	}

	/**
	 * Immediately Stop Sticky and Monitor Services 
	 */
	public final void stopServices()
	{
		Locale locale = app.locale;

		// Each service stops itself only if the application holds a reference to it.
		if (app.monitorService != null) {
            app.monitorService.stopSelf();
        }
		if (app.stickyService != null) {
            app.stickyService.stopSelf();
        }
	}
	
	/**
	 * Check if Start or Stop services are required
	 * @return true if the heartbeat may go on
	 */
	public final boolean checkStartStop()
	{
		// Checks run in a fixed order: pending sync, valid registration, registered, newAppActive,
		// then appActive. Each of the first three holds tiles and notifications and returns false.
		// The two registration failures also cancel the monitor's alarm.
		final String tag = "Lev_Heartbeat" + ".CheckStartStop: ";
		
		// a sync is pending: stop for now
		if (app.appState.pendingSync)	
		{
			app.holdTiles();
			app.holdNotifications();
			return false;
		}

		app.appState.refreshRegistration();	// refresh registration status
		
		if (app.appState.registrationValid == false) 
		{
            app.logDebug(
                    tag, "Application Not Active, killing heartbeat alarm clock.",
                    Lev_ThisApplication.CATEGORY_HEARTBEAT, Lev_ThisApplication.SOURCE_HEARTBEAT);
			app.holdTiles();
			if (app.monitorService != null) {
                app.monitorService.cancelAlarm(true);    // cancel heartbeat alarm clock
            }
			app.holdNotifications();
			return false;
		}
		
		// check if not registered
		if (app.appState.registered == false) 
		{
            app.logDebug(
                    tag, "Not registered, killing heartbeat alarm clock.",
                    Lev_ThisApplication.CATEGORY_HEARTBEAT, Lev_ThisApplication.SOURCE_HEARTBEAT);
			app.holdTiles();
			if (app.monitorService != null) {
                app.monitorService.cancelAlarm(true);    // cancel heartbeat alarm clock
            }
			app.holdNotifications();
			return false;
		}


		// When newAppActive is false, the method returns false. If the app is active,
		// immediateRunnable is started on the timer in the background; otherwise it runs directly
		// on the calling thread.
		if (app.appState.newAppActive == false)
		{
			if (app.appState.appActive == true) 
			{
				// The timer is created lazily and shared through app.heartbeat. ready is set true
				// before every start.
				if (app.heartbeat.heartbeatTimer == null) {
                    app.heartbeat.heartbeatTimer = new ColourList(app.backgroundHandler, app);
                }
				app.heartbeat.heartbeatTimer.ready = true;
                app.heartbeat.heartbeatTimer.startBackground(immediateRunnable);
			}
			else immediateRunnable.run();
			return false;
		}
		
		// With newAppActive true but appActive false, deferredRunnable is started on the timer and
		// the heartbeat still continues.
		if (app.appState.appActive == false)
		{
			if (app.heartbeat.heartbeatTimer == null) {
                app.heartbeat.heartbeatTimer = new ColourList(app.backgroundHandler, app);
            }
			app.heartbeat.heartbeatTimer.ready = true;
			app.heartbeat.heartbeatTimer.startBackground(deferredRunnable);
			return true;
		}

		return true;
	}
}
