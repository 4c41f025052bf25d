/*
 * Start screen of the app: it shows registration state, permission prompts, policy acceptance and
 * a rotating slideshow, then opens LevActivity_Main, either when the user taps Start or
 * automatically when a countdown ends. Three DelayedTimers drive it: okToStartTimer ticks the
 * countdown, slideShowTimer advances a slide every fifth tick, and refreshTimer runs a watchdog
 * that stops itself unless the main screen is running with monitoring on. Most state is shared
 * through the application object (app and app.tmm) and SharedPreferences. The inner
 * RegistrationSection runs the registration form and its SaveTask, which registers, unregisters or
 * reloads the device through the shared dbSync, and KeypadSection collects a six-digit PIN.
 * onCreate builds everything through setupLayouts, which sets activityCreated last; onStart and
 * onResume start the timers only after that, onPause stops them and onStop also discards them.
 */
package com.torrenia.mobility.levmobility;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torrenia.mobility.trustedtransport.R;

import data.GroupCursor;
import app.device.Util;
import app.device.DelayedTimer;
import app.ui.LocaleBaseActivity;
import app.ui.YesNoCancelDialog;
import app.ui.ConfirmDialog;
import app.ui.GroupColumns;
import app.ui.GroupRow;
import util.DebugLog;
import app.ui.LocaleExitDialog;
import util.TextAppender;
import app.ui.PostedActionRunnable;
import app.ui.ViewStyler;


/**
 * rootView and localeChanged, used throughout, are not declared here and come from the inherited
 * activity chain; rootView is bound to layoutStart in setupLayouts, and work is posted through it.
 */
public class LevActivity_Start extends LocaleBaseActivity
{
	public static final int FLAG_ZERO = 0;

	/**
	 * Bound in onCreate to the Application instance; nearly every method reads or writes shared
	 * state through it, so nothing here may run before onCreate.
	 */
	public Lev_ThisApplication app;
	public Util clock;
	/**
	 * Set in onCreate from DebugLog.context, not from this activity; inflation, permission checks
	 * and the intents built in click handlers all use this context.
	 */
	public Context context;
	public Resources resources;
	public LocalBroadcastManager localBroadcast;
	public Toast toast;

	public NestedScrollView scrollView;
	public WebView webView;
	public ImageView slideShowImage;
	public RelativeLayout slideShowRelativeLayout;
	/**
	 * Assigned near the end of setupLayouts; renderRegistrationVisibility, showPinIfRequired and
	 * hideKeyboard dereference it, so they depend on setup having reached that point.
	 */
	public RegistrationSection registrationSection;

	public LinearLayout
		layoutStart,
		splashLayout,
		headerLayout,
		permanentMenuLayout,
		enterPinLayout,
		enterPinLogoLayout,
		enterPinKeypadLayout,
		pinOkLayout,
		panelLeftLayout,
		panelRightLayout,
		registrationOkLayout,
		registrationNotOkLayout,
		regAduidLayout,
		permissionsLayout,
		topicLayout,
		webLayout,
		slideShowLayout,
		policiesWelcomeLayout,
		startButtonsLayout,
		policiesLayout,
		tenWaysLayout,
		registerLayout,
		startLayout,
		topicPanel;
	public ToggleButton
		localeToggle,
		localeToggle2,
		termsToggle,
		privacyToggle,
		registrationEdit2Toggle,
		registrationEdit3Toggle,
		sosToggle,
		orientationPortraitToggle,
		orientationLandscapeToggle;
	public TextView
		startingText,
		countdownText,
		slideShowHeaderText,
		slideShowFooterText,
		applicationNameText,
		applicationVersionText,
		revisedVersionText,
		licenseExpiresText,
		registrationLine1Text,
		adUidText;
	/**
	 * The eleven pager dots; setupSlideShow copies them into pagerBlobs in this order, so slide
	 * index i dims or highlights pagerBlobs[i].
	 */
	public TextView
		pagerBlob1, pagerBlob2, pagerBlob3, pagerBlob4, pagerBlob5,
		pagerBlob6, pagerBlob7, pagerBlob8, pagerBlob9, pagerBlob10,
		pagerBlob11;
	public Button
		splashStartButton,
		grantButton,
		settingsButton,
		permissionContactsButton,
		permissionLocationButton,
		permissionSmsButton,
		permissionStorageButton,
		permissionTelephoneButton,
		grantAllButton,
		permissionGrantButton,
		deleteOnServerButton,
		appSettings2Button;
	/**
	 * Loaded once in setupLayouts; cross, tick and settings mark the location permission state on
	 * its button, and plus or minus marks whether the registration header is collapsed or
	 * expanded.
	 */
	public Drawable
		crossIcon,
		tickIcon,
		settingsIcon,
		plusIcon,
		minusIcon;

	/**
	 * True while the registration edit form is open (showEditForm); renderRegistrationVisibility
	 * only shows the registered summary when this is false, and the welcome view, afterDbSave, a
	 * tap on the PIN panel and onResume reset it.
	 */
	public boolean registrationEditing = false;
	/**
	 * Reset value for countdown; onCreate replaces it with 3 on a fast start, 16 when the
	 * slideshow has slides, and otherwise keeps 8.
	 */
	public int countdownStart = 8;
	/**
	 * Decremented once per okToStartTick; with countdownStart 8, ticks one to seven show seven
	 * down to one carets and the eighth tick brings it to 0 and starts the main screen.
	 */
	public int countdown = 8;
	public DelayedTimer okToStartTimer = null;
	/**
	 * Ticks left before slideShowTick advances a slide; every stop or manual advance resets it to
	 * 5.
	 */
	public int slideShowTicks = 5;
	/**
	 * Current slide; persisted under "SlideShowIndex" by slideShowNext and restored by
	 * setupSlideShow, so the sequence resumes across launches.
	 */
	public int slideShowIndex = 0;
	public DelayedTimer slideShowTimer = null;
	/**
	 * Set true by the registrationEdit3Toggle handler and false by registrationEdit2Toggle;
	 * showEditForm reads it to decide whether the email and password row is shown.
	 */
	public boolean registrationEditModeFlag = false;
	/**
	 * Created lazily wherever it is first needed (timers, getMyDevice, the SOS toggle); its
	 * pending flags tell begin() or SaveTask which operation to run next, and SaveTask closes it
	 * when done.
	 */
	public RemoteSync dbSync = null;
	/**
	 * Last screen width in pixels as text; setupLayouts writes the "widthPixels" preference only
	 * when the new width differs from this value.
	 */
	public String lastWidthPixels = "0";
	public String memberPrivileges = "Admin";
	public DelayedTimer refreshTimer = null;
	/**
	 * Becomes true only as the last step of setupLayouts' try block; onStart, onResume, onPause,
	 * onStop and the back key check it, so a failed setup or an onCreate that returned early
	 * leaves the timers untouched.
	 */
	public boolean activityCreated = false;
	/**
	 * Holds the result of app.setRequiredOrientation; when true, onCreate skips setupLayouts and
	 * onStart and onResume return early.
	 */
	public boolean orientationChanged = false;
	/**
	 * This activity under a second name, passed to app.setRequiredOrientation from onCreate,
	 * onConfigurationChanged and restartRunnable.
	 */
	public final LevActivity_Start orientationMode = this;

	/**
	 * Registered with the local broadcast manager in onCreate for two actions whose names come
	 * from app.selectedCode and app.lastNotificationText, and unregistered in onDestroy; the first
	 * action finishes this screen, the second switches the session to the group in the
	 * "RegGroupID" extra.
	 */
	public final BroadcastReceiver closeReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String identity = "LevActivity_Start".concat(".onReceive: ").concat("ActivityClose: ").concat("tmrRefresh watchdog: ");
			try
			{
				String action = intent.getAction();
				// A broadcast with no action matches neither branch and is ignored.
				if (action != null)
				{
					if (action.equals(app.selectedCode))
					{
						app.logEvent(identity, "finish(): BroadcastReceiver action = broadcast_action_close", Lev_ThisApplication.LOG_ACTION, identity.hashCode());
						finish();
					}
					else if (action.equals(app.lastNotificationText))
					{
						long regGroupID = intent.getLongExtra("RegGroupID", 0L);
						// A missing extra reads as 0, so only a positive group id replaces
						// app.sessionStart and reloads the group.
						if (regGroupID > 0L)
						{
							app.sessionStart = regGroupID;
							app.loadRegGroup(identity, false);
						}
					}
				}
			}
			catch (Exception e)
			{
				app.logException(identity, e, null);
			}
		}
	};

	/**
	 * Watchdog run by refreshTimer: it stamps app.tmm.lastRefreshMs, asks the application to check
	 * on the monitor service, then stops refreshTimer unless the main screen exists and monitoring
	 * is fully on.
	 */
	public final Runnable refreshTick = new Runnable()
	{
		@Override
		public void run()
		{
			String identity = "LevActivity_Start".concat(".tmrRefreshOnTick.run: ");
			app.tmm.lastRefreshMs = clock.nowMs();
			try
			{
				app.checkServiceRunning(LevService_Monitor.class.getName());
				boolean mainRunning = false;
				if (app.mainActivity != null)
				{
					Lev_ThisApplication.TMMClass tmm = app.tmm;
					// All four must hold: app active, monitoring on, registered, and either
					// permitted or alerts disabled; for example isAlertEnabled true with
					// isPermitted false stops the watchdog.
					if (tmm.appActive && tmm.monitoringOn && tmm.registered && (app.isPermitted || !app.isAlertEnabled))
					{
						mainRunning = true;
					}
				}
				if (!mainRunning)
				{
					stopTmrRefresh();
				}
			}
			catch (Exception e)
			{
				app.logException(identity, e, null);
			}
		}
	};

	/**
	 * The OK action of the delete-on-server confirmation dialog; it hands over to
	 * RegistrationSection.unregisterClick.
	 */
	public final Runnable unregisterRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			registrationSection.unregisterClick();
		}
	};

	/**
	 * Used as the confirm action of the back-key dialog and of the mandatory-update dialog, and
	 * run directly when there is no start activity.
	 */
	public final Runnable exitRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			String identity = String.format("%s.RunnableExit: ", "LevActivity_Start");
			// The app-wide shutdown happens only when app.tmm.appActive is false; when it is true
			// the monitor keeps running, and this screen finishes in both cases.
			if (!app.tmm.appActive)
			{
				String message = identity.concat("ServiceMonitor OFF");
				DebugLog.log(app, message, message, "action RunnableExit - ServiceMonitor OFF", Lev_ThisApplication.LOG_ACTION);
				app.shutdown();
			}
			else
			{
				String message = identity.concat("ServiceMonitor ON");
				DebugLog.log(app, message, message, "action RunnableExit - ServiceMonitor ON", Lev_ThisApplication.LOG_ACTION);
			}
			DebugLog.log(app, identity, identity, "finish(): ", Lev_ThisApplication.LOG_ACTION);
			finish();
		}
	};

	/**
	 * Posts renderRunnable to rootView's queue, so the re-render happens after the caller's
	 * current UI work instead of inside it; KeypadSection runs this after a correct PIN.
	 */
	public Runnable postRenderRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			rootView.post(renderRunnable);
		}
	};

	public final Runnable renderRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			renderAfterRegistrationChange();
		}
	};

	/**
	 * Starts the monitor service only for a registered device; an unregistered device returns
	 * silently, and any exception is logged and swallowed.
	 */
	public final Runnable startServiceRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			String identity = String.format("%s.Runnable_StartService.run: ", "LevActivity_Start");
			try
			{
				if (app.tmm.registered)
				{
					// From API 26 an app that may be in the background must use
					// startForegroundService; older versions use the plain startService.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
					{
						startForegroundService(new Intent(getApplicationContext(), LevService_Monitor.class));
					}
					else
					{
						startService(new Intent(getApplicationContext(), LevService_Monitor.class));
					}
					app.checkServiceRunning(LevService_Monitor.class.getName());
					app.onMonitorStarted();
				}
			}
			catch (Exception e)
			{
				app.logException(identity, e, null);
			}
		}
	};

	/**
	 * Each tick first checks four stop conditions (unregistered, app inactive, no slides,
	 * permissions panel showing) and stops the slideshow timer if any holds; otherwise it counts
	 * toward the next slide.
	 */
	public final Runnable slideShowTick = new Runnable()
	{
		@Override
		public void run()
		{
			String identity = "LevActivity_Start".concat(".on tmrSlideShowOnTick.run: ");
			Lev_ThisApplication.TMMClass tmm = app.tmm;
			if (!tmm.registered)
			{
				stopSlideShowTimer(true);
				return;
			}
			if (!tmm.appActive)
			{
				stopSlideShowTimer(true);
				return;
			}
			if (!updateSlideShowCount())
			{
				stopSlideShowTimer(true);
				return;
			}
			if (permissionsLayout.getVisibility() == View.VISIBLE)
			{
				stopSlideShowTimer(true);
				return;
			}
			// Pre-decrement: starting from 5, the fifth tick reaches 0, restores 5 and shows the
			// next slide, so slides change every fifth tick.
			if (--slideShowTicks <= 0)
			{
				slideShowTicks = 5;
				slideShowNext(false);
			}
		}
	};

	/**
	 * One tick of the auto-start countdown; it stops the timer whenever starting is not allowed
	 * and opens the main screen when the countdown runs out or at once for a notification quick
	 * start.
	 */
	public final Runnable okToStartTick = new Runnable()
	{
		@Override
		public void run()
		{
			String identity = "LevActivity_Start".concat(".on tmrOkToStartOnTick.run: ");
			if (!app.tmm.appActive)
			{
				stopOkToStartTimer(true);
				return;
			}
			// Visibility is refreshed first so the permissions panel's state read next is current.
			renderRegistrationVisibility();
			if (permissionsLayout.getVisibility() == View.VISIBLE)
			{
				stopOkToStartTimer(true);
				return;
			}
			// Conditions can change between ticks, for example a PIN becoming required, so each
			// tick rechecks and on failure hides Start and the countdown and restores the full
			// countdown.
			if (!isOkToStart())
			{
				stopOkToStartTimer(true);
				localeToggle.setVisibility(View.VISIBLE);
				startButtonsLayout.setVisibility(View.VISIBLE);
				startLayout.setVisibility(View.GONE);
				countdownText.setVisibility(View.GONE);
				topicLayout.setVisibility(View.GONE);
				countdown = countdownStart;
			}
			else
			{
				localeToggle.setVisibility(View.VISIBLE);
				startButtonsLayout.setVisibility(View.VISIBLE);
				startLayout.setVisibility(View.VISIBLE);
				topicLayout.setVisibility(View.VISIBLE);
				String message;
				// A positive sessionStart, set from a notification in onCreate or closeReceiver,
				// skips the countdown and starts on this tick.
				if (app.sessionStart > 0L)
				{
					countdownText.setVisibility(View.GONE);
					message = "action tmrOkToStartOnTick.run QuickStart";
				}
				else
				{
					// The countdown moves only while starting is allowed; once it reaches 0 the
					// Start button is pressed in code.
					countdown--;
					if (countdown > 0)
					{
						// one caret per remaining tick
						String templateCountdown = (countdown > 0) ? new String(new char[countdown]).replace("\0", "^") : "";
						countdownText.setText(String.format("%s", templateCountdown));
						countdownText.setVisibility(View.VISIBLE);
						// Returns without starting; the next tick continues the countdown.
						return;
					}
					countdownText.setVisibility(View.GONE);
					message = "action tmrOkToStartOnTick.run";
				}
				app.logEvent(identity, message, Lev_ThisApplication.LOG_ACTION, identity.hashCode());
				onStartPressed();
			}
		}
	};

	/**
	 * The Later and dismiss action of the battery optimisation dialog: clears app.isHidden and
	 * saves it as "ask_ignore_battery_optimisation", so onResume and isOkToStart stop holding the
	 * start back for it.
	 */
	public final Runnable ignoreBatteryCancelRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			String identity = String.format("%s.RunnableIgnoreBatteryOptimisationCancel: ", "LevActivity_Start");
			app.isHidden = false;
			app.prefs.edit().putBoolean("ask_ignore_battery_optimisation", app.isHidden).commit();
			DebugLog.log(app, identity, identity, "action RunnableIgnoreBatteryOptimisationCancel", Lev_ThisApplication.LOG_ACTION);
			renderRegistrationVisibility();
		}
	};

	/**
	 * The Settings action of the same dialog: clears and saves the same flag, then opens the
	 * system page for this app's battery optimisation.
	 */
	public final Runnable batterySettingsRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			String identity = String.format("%s.RunnableBatteryOptimisationSettings: ", "LevActivity_Start");
			app.isHidden = false;
			app.prefs.edit().putBoolean("ask_ignore_battery_optimisation", app.isHidden).commit();
			DebugLog.log(app, identity, identity, "action RunnableBatteryOptimisationSettings", Lev_ThisApplication.LOG_ACTION);
			app.gotoAppSettingsIgnoreBatteryOptimisation(app.startActivity);
		}
	};

	/**
	 * Reapplies the stored orientation and recreates the start activity held by the application;
	 * setOrientation and a locale change use it so the layout is rebuilt for the new setting.
	 */
	public Runnable restartRunnable = new Runnable()
	{
		@Override
		@SuppressLint("SourceLockedOrientationActivity")
		public void run()
		{
			String identity = "LevActivity_Start".concat(".RunnableRestart.run: ");
			app.setRequiredOrientation(identity, orientationMode);
			Activity activity = app.startActivity;
			String.format("%s.RestartMe: ", "LevActivity_Start");
			activity.recreate();
		}
	};

	// the start screen's actions as the locale picker's listeners name them: a new locale recreates the
	// screen (as the main screen's refreshLocale does), closing the picker renders the screen again
	public Runnable refreshLocale = restartRunnable;
	public Runnable closeTask = postRenderRunnable;
	public Runnable dismissRunnable = postRenderRunnable;

	/**
	 * Number of slides in use; updateSlideShowCount sets it to 0, 10 or 11, and the arrays below
	 * are sized 11, the largest value.
	 */
	public int slideShowCount = 11;
	/**
	 * Filled by setupSlideShow: image resource names, localised headers and pager dots, indexed by
	 * slide number.
	 */
	public View[] pagerBlobs = new View[11];
	public String[] slideShowNames = new String[11];
	public String[] slideShowHeaders = new String[11];

	/**
	 * Replaces the local group data with the groups read from groupCursor and shows a toast with
	 * the count; it does nothing unless the screen has a root view and a cursor is given, and any
	 * exception is logged.
	 */
	public static void syncGroupsFromDb(LevActivity_Start start, GroupCursor groupCursor)
	{
		String identity = String.format("%s.SyncGroupRegister_FromDB: ", "LevActivity_Start");
		try
		{
			if (start.rootView != null && groupCursor != null)
			{
				groupCursor.load();
				int length = groupCursor.ids.length;
				// Exactly one group picks the singular string; any other count, 0 included, is
				// formatted into the plural string, e.g. 3 yields the n-groups text with 3.
				String message = (length == 1)
						? start.resources.getString(R.string.toast_loaded_1_group)
						: String.format(start.app.locale, start.resources.getString(R.string.toast_loaded_n_groups), length);
				String toastIdentity = String.format("%s.showToastLong: ", "LevActivity_Start");
				// The toast is posted to the UI thread through rootView, since SaveTask calls this
				// from its background thread.
				start.rootView.post(new PostedActionRunnable(start, 13, message));
				Lev_ThisApplication app = start.app;
				LevService_Monitor serviceMonitor = app.serviceMonitor;
				// Tables are cleared only after load() succeeds; if loading throws, the catch logs
				// it and the existing local data stays.
				if (length > 0)
				{
					GroupRow row = new GroupRow(app.dataManager.groupTable);
					GroupColumns columns = new GroupColumns(groupCursor.reader);
					// Groups, members, locations and messages are cleared together, and
					// lastGroupSyncMs is reset to 0 so the next group sync is not skipped as
					// recent.
					start.app.dataManager.groupTable.clear(null);
					start.app.dataManager.memberTable.clear(null);
					start.app.lastGroupSyncMs = 0L;
					start.app.dataManager.locationTable.clear(null);
					start.app.dataManager.messageTable.clear(null);
					// The loop is bounded by the id count and also stops once the cursor is past
					// its last row, so it never reads beyond the cursor even if the two counts
					// differ.
					for (int i = 0; i < length; i++)
					{
						row.loadRow(columns, groupCursor.reader);
						start.app.dataManager.groupTable.insertGroup(row);
						groupCursor.advance();
						if (groupCursor.cursor.isAfterLast())
						{
							break;
						}
					}
					// A single change notification after all inserts instead of one per row.
					start.app.dataManager.groupTable.notifyChanged();
					return;
				}
				// No groups from the server: the local group, member, location and message tables
				// are emptied.
				app.dataManager.groupTable.clear(null);
				start.app.dataManager.memberTable.clear(null);
				start.app.dataManager.locationTable.clear(null);
				start.app.dataManager.messageTable.clear(null);
			}
		}
		catch (Exception e)
		{
			start.app.logException(identity, e, null);
		}
	}

	/**
	 * Shows slide first ? 0 : slideShowIndex + 1, wrapping to 0 at slideShowCount; with 10 slides,
	 * index 9 moves to 10 and wraps to 0. When there are no slides, header and footer are hidden
	 * and a fixed icon is shown instead.
	 */
	public void slideShowNext(boolean first)
	{
		String identity = "LevActivity_Start".concat(".SlideShowNext: tmr: ");
		slideShowTicks = 5;
		if (updateSlideShowCount())
		{
			int index = first ? 0 : slideShowIndex + 1;
			if (slideShowCount > 0)
			{
				if (index >= slideShowCount)
				{
					index = 0;
				}
				slideShowHeaderText.setVisibility(View.VISIBLE);
				slideShowFooterText.setVisibility(View.VISIBLE);
				// The drawable is looked up by name at runtime, so the slideshow_NN names in
				// slideShowNames must match drawable resources in the app package.
				slideShowImage.setImageResource(resources.getIdentifier(slideShowNames[index], "drawable", app.appPackageName));
				slideShowImage.setTag(index);
				slideShowHeaderText.setText(slideShowHeaders[index]);
				// All dots are dimmed to 0.4 before the current one is set to full opacity, so
				// exactly one stays highlighted.
				for (int h = 0, len = pagerBlobs.length; h < len; ++h)
				{
					pagerBlobs[h].setAlpha(0.4f);
				}
				pagerBlobs[index].setAlpha(1.0f);
				slideShowIndex = index;
				// Saved at once so the next setupSlideShow resumes after this slide.
				app.prefs.edit().putInt("SlideShowIndex", slideShowIndex).commit();
			}
		}
		else
		{
			slideShowHeaderText.setVisibility(View.GONE);
			slideShowFooterText.setVisibility(View.GONE);
			slideShowImage.setImageResource(resources.getIdentifier("hex_icon_detail_128", "drawable", app.appPackageName));
		}
	}

	/**
	 * Resets the countdown, then restarts the countdown and slideshow timers, reusing existing
	 * timers and creating new ones after onStop has dropped them.
	 */
	public void startTimers()
	{
		String identity = "LevActivity_Start".concat(".Start_tmrOkToStart: ");
		countdown = countdownStart;
		// A surviving timer is just restarted; only creating a new one (restartOkToStartTimer)
		// also requests a device load.
		if (okToStartTimer != null)
		{
			okToStartTimer.start();
		}
		else
		{
			restartOkToStartTimer();
		}

		identity = "LevActivity_Start".concat(".Start_tmrSlideShow: ");
		// Same pattern for the slideshow timer; the branch that creates it also requests a device
		// load through dbSync.
		if (slideShowTimer != null)
		{
			slideShowTimer.start();
		}
		else
		{
			identity = "LevActivity_Start".concat(".Restart_tmrSlideShow: ");
			if (slideShowTimer != null)
			{
				slideShowTimer.stop();
			}
			slideShowTimer = null;
			slideShowTimer = new DelayedTimer(new Handler(), slideShowTick, 980);
			slideShowTimer.start();
			if (dbSync == null)
			{
				dbSync = new RemoteSync(app.dbHelper, app);
			}
			dbSync.loadDevicePending = true;
			dbSync.begin(null);
		}
	}

	/**
	 * Hides the soft keyboard using the device label field's window token; that field is bound
	 * only by showEditForm, so the edit form must have been shown first.
	 */
	public void hideKeyboard()
	{
		String.format("%s.ToggleKeyboardOff: ", "LevActivity_Start");
		InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && imm.isActive())
		{
			imm.hideSoftInputFromWindow(registrationSection.deviceLabelField.getWindowToken(), 0);
		}
	}

	/**
	 * Collapses the registration section to its header: detail hidden, plus icon shown, full
	 * width, view scrolled to the top; the policies panel shows only while new terms or privacy
	 * versions await acceptance.
	 */
	public void showRegistrationSummary()
	{
		RegistrationSection section = registrationSection;
		section.sectionLayout.setVisibility(View.VISIBLE);
		section.detailLayout.setVisibility(View.GONE);
		policiesLayout.setVisibility(!isDefaultSettings() ? View.VISIBLE : View.GONE);
		setIconByState(section.headerText, false);
		// -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the section spans its parent's width.
		setViewWidth(section.sectionLayout, -1);
		if (scrollView != null)
		{
			scrollView.scrollTo(0, 0);
		}
	}

	/**
	 * Leaves the start screen for the main screen, unless a PIN is required, in which case it only
	 * shows the keypad and returns. The steps: hide start content, mark the screen on and the
	 * start screen inactive, start the monitor service, then launch LevActivity_Main.
	 */
	public void onStartPressed()
	{
		String identity = "LevActivity_Start".concat(".on_btnStart: ");
		DebugLog.log(app, identity, identity, "action on_btnStart", Lev_ThisApplication.LOG_ACTION);

		// Cleared first, so a PIN requirement comes only from app.tmm.isPinRequired() in
		// showPinIfRequired.
		app.tmm.pendingPinCheck = false;
		if (showPinIfRequired())
		{
			return;
		}

		// Everything but the "starting" text is hidden while the main screen is launched; the
		// permanent menu becomes INVISIBLE so it keeps its space.
		localeToggle2.setVisibility(View.GONE);
		startButtonsLayout.setVisibility(View.GONE);
		startLayout.setVisibility(View.GONE);
		topicLayout.setVisibility(View.GONE);
		webLayout.setVisibility(View.GONE);
		slideShowRelativeLayout.setVisibility(View.GONE);
		slideShowLayout.setVisibility(View.GONE);
		policiesWelcomeLayout.setVisibility(View.GONE);
		panelLeftLayout.setVisibility(View.GONE);
		countdownText.setVisibility(View.GONE);
		policiesLayout.setVisibility(View.GONE);
		permanentMenuLayout.setVisibility(View.INVISIBLE);
		startingText.setVisibility(View.VISIBLE);

		rootView.invalidate();

		app.startScreenActive = false;

		app.tmm.screenOn = true;
		// Only the first start records and saves the screen-on time; later starts keep the stored
		// value.
		if (app.tmm.screenOnMs.longValue() == 0L)
		{
			app.tmm.screenOnMs = clock.nowMs();
			app.prefs.edit().putLong("ScreenOn_ms", app.tmm.screenOnMs).commit();
		}
		app.tmm.stopRequested = false;

		// Runs synchronously here and starts the monitor only for a registered device.
		startServiceRunnable.run();

		// app.startActivity is cleared in onDestroy; when it is missing the screen is recreated
		// instead of launching from a destroyed activity.
		if (app.startActivity == null)
		{
			app.logEvent(identity, "LTA.myActivityStart == null Restarting..", Lev_ThisApplication.LOG_ACTION, identity.hashCode());
			String.format("%s.RestartMe: ", "LevActivity_Start");
			recreate();
			return;
		}

		// The refresh watchdog is stopped once the main screen takes over.
		stopTmrRefresh();

		// Launched through app.startActivity, the start activity the application holds.
		Intent intent = new Intent(context, LevActivity_Main.class);
		app.startActivity.startActivity(intent);
		clock.sleep(100);
	}

	/**
	 * Central re-render after anything that affects registration: SOS state, panel sizes for the
	 * orientation, permission icons, update prompts, Start visibility and the registration summary
	 * text. It may also open the registration form automatically.
	 */
	public void renderAfterRegistrationChange()
	{
		String identity = "LevActivity_Start".concat(".renderAfterRegistrationChange: ");

		// The SOS toggle is cleared first and checked again only when app.tmm.sosMode contains
		// "ON"; a null mode leaves it off.
		ToggleButton sos = sosToggle;
		if (sos != null)
		{
			sos.setChecked(false);
			String sosStatus = app.tmm.sosMode;
			if (sosStatus != null)
			{
				sosToggle.setChecked(sosStatus.contains("ON"));
			}
		}

		// Created on demand so the scaledDensity read below never meets a null metrics object.
		if (app.displayMetrics == null) app.displayMetrics = new DisplayMetrics();

		int width = app.getScreenWidth();
		double screenHeight = app.getScreenHeight();
		// The PIN panel's minimum height is half the screen height but at least 290; a height of
		// 500 gives 250, raised to 290, while 1200 gives 600.
		int minHeight = (int) (screenHeight * 0.5);
		int pinHeight = (minHeight < 290) ? 290 : minHeight;
		pinOkLayout.setMinimumHeight(pinHeight);

		float scaleFactor = app.displayMetrics.scaledDensity;
		float widthF = width;
		// Widths are screen width times scaledDensity; width 400 at scaledDensity 2.0 gives 800
		// full and 400 half.
		int halfscreenWidth = (int) (scaleFactor * widthF / 2.0f);
		int fullscreenWidth = (int) (scaleFactor * widthF);

		if (app.isLandscape())
		{
			orientationLandscapeToggle.setVisibility(View.VISIBLE);
			orientationPortraitToggle.setVisibility(View.GONE);
		}
		else
		{
			orientationLandscapeToggle.setVisibility(View.GONE);
			orientationPortraitToggle.setVisibility(View.VISIBLE);
		}

		// Side-by-side panels only in landscape with a width above 620; otherwise every panel is
		// stacked vertically at full width.
		if (app.isLandscape() && width > 620)
		{
			enterPinLayout.setOrientation(LinearLayout.HORIZONTAL);
			setViewWidth(enterPinLogoLayout, halfscreenWidth);
			setViewWidth(enterPinKeypadLayout, halfscreenWidth);
			pinOkLayout.setOrientation(LinearLayout.HORIZONTAL);
			setViewWidth(panelLeftLayout, halfscreenWidth);
			setViewWidth(panelRightLayout, halfscreenWidth);
			setViewWidth(registrationOkLayout, halfscreenWidth);
			setViewWidth(registrationNotOkLayout, halfscreenWidth);
			setViewWidth(slideShowLayout, halfscreenWidth);
			setViewWidth(policiesWelcomeLayout, halfscreenWidth);
			headerLayout.setOrientation(LinearLayout.HORIZONTAL);
			permanentMenuLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		else
		{
			enterPinLayout.setOrientation(LinearLayout.VERTICAL);
			setViewWidth(enterPinLogoLayout, fullscreenWidth);
			setViewWidth(enterPinKeypadLayout, fullscreenWidth);
			pinOkLayout.setOrientation(LinearLayout.VERTICAL);
			setViewWidth(panelLeftLayout, fullscreenWidth);
			setViewWidth(panelRightLayout, fullscreenWidth);
			setViewWidth(registrationOkLayout, fullscreenWidth);
			setViewWidth(registrationNotOkLayout, fullscreenWidth);
			setViewWidth(slideShowLayout, fullscreenWidth);
			setViewWidth(policiesWelcomeLayout, fullscreenWidth);
			headerLayout.setOrientation(LinearLayout.VERTICAL);
			permanentMenuLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		// Runtime permissions exist from API 23, so only there does the location button show a
		// state icon.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			Button permissionButton = permissionLocationButton;
			Drawable rightDraw = crossIcon;
			if (permissionButton.getContentDescription() != null)
			{
				String permissionFullName = permissionButton.getContentDescription().toString();
				// Read before isAnyPermissionMissing below rewrites the stored states, so a
				// stop-asking result just saved by onRequestPermissionsResult is what this render
				// shows.
				String permissionState = app.getPrefString(permissionFullName, "PERMISSION_DENIED");
				if (permissionState.equals("PERMISSION_DENIED_STOP_ASKING"))
				{
					rightDraw = settingsIcon;
				}
				else if (permissionState.equals("PERMISSION_GRANTED"))
				{
					rightDraw = tickIcon;
				}
				else
				{
					rightDraw = crossIcon;
				}
				// The state goes into the tag, which the location button's click handler reads to
				// choose between app settings and the system permission dialog.
				permissionButton.setTag(permissionState);
			}
			// getCompoundDrawables returns left, top, right, bottom, so only the right icon
			// changes.
			Drawable[] compoundDrawables = permissionButton.getCompoundDrawables();
			permissionButton.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], rightDraw, compoundDrawables[3]);
		}
		// Besides deciding the panel's visibility, this rewrites every stored permission state and
		// app.smsEnabled.
		permissionsLayout.setVisibility(isAnyPermissionMissing() ? View.VISIBLE : View.GONE);

		try
		{
			// Builds are compared as numbers: a build below latest but at least minAppBuild gets
			// an optional OK/Cancel prompt, one below minAppBuild a mandatory prompt; with min 48
			// and latest 52, build 50 gets the optional prompt and build 45 the mandatory one.
			if (app.buildNumber < app.tmm.latestAppBuild)
			{
				if (app.buildNumber >= app.tmm.minAppBuild)
				{
					String message = String.format(app.formatLocale, "%s (Build %d) %s %s Build %d.", resources.getString(R.string.yesno_this_app), app.buildNumber, resources.getString(R.string.yesno_should), resources.getString(R.string.yesno_update_to_latest), app.tmm.latestAppBuild);
					new YesNoCancelDialog
							(
									resources.getString(R.string.app_name),
									null,
									message,
									null,
									resources.getString(R.string.btn_ok),
									null,
									resources.getString(R.string.btn_cancel),
									null,
									null,
									null,
									app.startActivity,
									null
							);
				}
				else
				{
					// Mandatory case: the only button is Exit, and exitRunnable is attached to
					// every action of the dialog, so any answer leaves the screen.
					String message = String.format(app.formatLocale, "%s (Build %d) %s %s Build %d.", resources.getString(R.string.yesno_this_app), app.buildNumber, resources.getString(R.string.yesno_must), resources.getString(R.string.yesno_update_to_latest), app.tmm.latestAppBuild);
					Runnable cancelRunnable = exitRunnable;
					new YesNoCancelDialog
							(
									resources.getString(R.string.app_name),
									null,
									message,
									null,
									resources.getString(R.string.btn_exit),
									null,
									null,
									cancelRunnable,
									cancelRunnable,
									cancelRunnable,
									app.startActivity,
									null
							);
				}
			}
		}
		catch (Exception e)
		{
			app.logException(identity, e, null);
		}

		// Start, topic and countdown show only when isOkToStart holds; otherwise the countdown is
		// also stopped.
		if (!isOkToStart())
		{
			stopOkToStartTimer(true);
			localeToggle.setVisibility(View.VISIBLE);
			startButtonsLayout.setVisibility(View.VISIBLE);
			startLayout.setVisibility(View.GONE);
			topicLayout.setVisibility(View.GONE);
			countdownText.setVisibility(View.GONE);
		}
		else
		{
			localeToggle.setVisibility(View.VISIBLE);
			startButtonsLayout.setVisibility(View.VISIBLE);
			startLayout.setVisibility(View.VISIBLE);
			topicLayout.setVisibility(View.VISIBLE);
		}

		// Called once here for the layout state and again further down after the PIN panel
		// visibility has changed.
		renderRegistrationVisibility();

		pinOkLayout.invalidate();

		StringBuilder strings = new StringBuilder();
		TextView targetText;
		String message;
		if (app.tmm.registered)
		{
			// The summary lists the label, the ID, the PIN state, PIN sharing and the under-13
			// flag, one per line.
			app.tmm.pendingPinCheck = false;
			TextAppender.append(resources, R.string.registration_name, strings, ": ");
			strings.append(app.device.deviceLabel);
			// The ID is split as last three digits, zero-padded, then the rest: tmmId 12345 shows
			// "345-12", and 12005 shows "005-12".
			strings.append(String.format(app.formatLocale, "\nID: %03d-%d", app.tmm.tmmId % 1000, app.tmm.tmmId / 1000));

			// A PIN equal to app.tmm.unsetPin gets an extra "not set" line.
			if (app.tmm.pinCode.equals(app.tmm.unsetPin))
			{
				strings.append("\n");
				strings.append(resources.getString(R.string.registration_pin_not_set));
			}
			strings.append("\n");
			// The PIN itself is shown only when the device uses one; otherwise the text says no
			// PIN is required.
			if (app.tmm.usePinCode)
			{
				TextAppender.append(resources, R.string.registration_uses_pin, strings, " ");
				message = app.tmm.pinCode;
			}
			else
			{
				message = resources.getString(R.string.registration_pin_not_required);
			}
			strings.append(message);

			if (app.tmm.sharePinCode)
			{
				strings.append("\n");
				strings.append(resources.getString((app.isUserDevice) ? R.string.registration_share_pin_user : R.string.registration_share_pin));
			}

			if (app.tmm.userUnder13)
			{
				strings.append("\n");
				strings.append(resources.getString(R.string.registration_user_is_under13));
			}

			// An empty expiry string shows "not licensed" instead of a date.
			if (app.tmm.licenseExpires.length() > 0)
			{
				licenseExpiresText.setText(String.format("%s %s", resources.getString(R.string.registration_expires), app.tmm.licenseExpires));
			}
			else
			{
				licenseExpiresText.setText(resources.getString(R.string.registration_not_licensed));
			}
			// The two branches swap targets: registered puts the device-registration heading on
			// the section label, unregistered puts the accept prompt or accepted text on
			// licenseExpiresText.
			targetText = registrationSection.labelText;
			message = resources.getString(R.string.registration_device_registration);
		}
		else
		{
			registrationSection.labelText.setText(resources.getString(R.string.registration_security));
			strings.append(resources.getString(R.string.registration_please_register));
			targetText = licenseExpiresText;
			// Until the licence is accepted the text asks the user to scroll to the end;
			// setupLayouts sets licenseAccepted to true on every launch.
			message = (!app.licenseAccepted) ? String.format("(%s)", resources.getString(R.string.registration_scroll_to_end_to_accept)) : resources.getString(R.string.registration_accepted);
		}
		targetText.setText(message);

		registrationSection.registrationText.setText(strings.toString());

		// The PIN panel depends only on licence acceptance here.
		pinOkLayout.setVisibility((app.licenseAccepted) ? View.VISIBLE : View.GONE);

		renderRegistrationVisibility();

		rootView.invalidate();

		// autoEditRegistration is one-shot: it is cleared here and the edit toggle's click is
		// posted so it runs after this render, and only when no PIN prompt was shown.
		if (!showPinIfRequired() && app.tmm.autoEditRegistration)
		{
			stopOkToStartTimer(true);
			app.tmm.autoEditRegistration = false;
			View root = rootView;
			if (root != null)
			{
				root.post(new Runnable()
				{
					@Override
					public void run()
					{
						registrationEdit2Toggle.performClick();
					}
				});
			}
		}

		// Once both policies are accepted, an unregistered device opens the registration form
		// right away through the register button's own handler.
		if (isDefaultSettings() && (!app.tmm.registered))
		{
			registerLayout.performClick();
		}
	}

	/**
	 * The first back press (repeat count 0) is always consumed, so super never handles it; later
	 * repeats go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		String identity = "LevActivity_Start".concat(".onKeyDown: ");
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			// Without a start activity the screen exits directly without asking.
			if (app.startActivity == null)
			{
				exitRunnable.run();
			}
			else
			{
				stopOkToStartTimer(true);
				String exitIdentity = String.format("%s.exitAsk: ", "LevActivity_Start");
				// Before setup has finished, back stops the countdown but shows no dialog.
				if (activityCreated)
				{
					app.logEvent(exitIdentity, "action btnEnter", Lev_ThisApplication.LOG_ACTION, exitIdentity.hashCode());
					new ConfirmDialog(null, null, resources.getString(R.string.btn_exit), null, resources.getString(R.string.btn_cancel), exitRunnable, null, null, app.startActivity);
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stores the outcome of each permission request under the permission's full name, then
	 * re-renders. Request codes 100 and 120 hold several permissions, and the other codes one
	 * permission each.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		String identity = "LevActivity_Start".concat(".onRequestPermissionsResult: ");
		String permissionState = "PERMISSION_DENIED";
		try
		{
			switch (requestCode)
			{
				case 100:
				case 120:
					// An empty result array (an interrupted request) stores nothing.
					if (grantResults.length > 0)
					{
						for (int i = 0; i < grantResults.length; i++)
						{
							String permissionName = permissions[i];
							permissionName.replace("android.permission.", "");
							String state;
							if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
							{
								state = "PERMISSION_GRANTED";
							}
							else if (canRequestPermission(permissions[i]))
							{
								state = "PERMISSION_DENIED";
							}
							else
							{
								grantAllButton.setVisibility(View.GONE);
								state = "PERMISSION_DENIED_STOP_ASKING";
							}
							// Stored under the full permission name, the same key checkPermission
							// writes and renderAfterRegistrationChange reads through the button's
							// content description.
							app.prefs.edit().putString(permissionName, state).commit();
						}
					}
					break;
				case 121:
				case 122:
				case 130:
				case 140:
				case 150:
				case 160:
					if (grantResults.length > 0)
					{
						String permissionName = permissions[0];
						permissionName.replace("android.permission.", "");
						if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
						{
							permissionState = "PERMISSION_GRANTED";
						}
						else if (!canRequestPermission(permissions[0]))
						{
							// Single-permission case: a denial that can still be asked keeps the
							// initial "PERMISSION_DENIED".
							grantAllButton.setVisibility(View.GONE);
							permissionState = "PERMISSION_DENIED_STOP_ASKING";
						}
						app.prefs.edit().putString(permissionName, permissionState).commit();
						// Code 160 is the phone-state request; its result triggers a device
						// refresh through getMyDevice.
						if (requestCode == 160)
						{
							getMyDevice();
						}
					}
					break;
				default:
					break;
			}
		}
		catch (Exception e)
		{
			app.logException(identity, e, null);
		}
		// Runs after the switch even when storing failed, so the icons and panels always reflect
		// the latest state.
		renderAfterRegistrationChange();
	}

	/**
	 * Makes this the application's start activity, then either logs why it stops early (setup
	 * unfinished, orientation change, locale change) or resumes: honours a restart request, asks
	 * about battery optimisation or starts the timers, refreshes the device record and starts the
	 * refresh watchdog.
	 */
	@Override
	@SuppressLint("ApplySharedPref")
	public void onResume()
	{
		super.onResume();
		String identity = "LevActivity_Start".concat(".onResume: ");
		DebugLog.info(identity);

		// Set before the early returns so other code reaches this instance even while it is not
		// fully set up.
		app.startActivity = this;
		String message;
		if (!activityCreated)
		{
			message = "return; ActivityCreated == false";
		}
		else if (orientationChanged)
		{
			message = "return; OrientationChanged_ActivityAbortStart == true";
		}
		else if (localeChanged)
		{
			message = "return; LocaleChanged_ActivityRestarting == true";
		}
		else
		{
			// A pending restart closes the main screen, cancels a fast start and asks the runtime
			// to collect garbage; the flag itself is cleared only on the timer branch below.
			if (app.restartRequested)
			{
				if (app.mainActivity != null)
				{
					DebugLog.log(app, identity, identity, "LTA.Restart: LTA.myActivityMain.finish(): ", Lev_ThisApplication.LOG_ACTION);
					app.mainActivity.finish();
				}
				else
				{
					DebugLog.log(app, identity, identity, "LTA.Restart: LTA.myActivityMain == null: ", Lev_ThisApplication.LOG_ACTION);
				}
				app.fastStart = false;
				app.logEvent(identity, "LTA.Restart: Runtime.getRuntime().gc()", Lev_ThisApplication.LOG_ACTION, identity.hashCode());
				Runtime.getRuntime().gc();
			}
			if (rootView != null) rootView.invalidate();

			// Resuming always leaves edit mode, so the registered summary shows again.
			registrationEditing = false;
			renderRegistrationVisibility();

			// app.isHidden marks the battery question as pending. On API 23+ with groups present
			// it is cleared only once the app is already exempt from battery optimisation; with
			// zero groups or on older versions it is cleared unconditionally.
			if (app.isHidden)
			{
				if (!app.hasZeroGroups && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					if (app.powerManager.isIgnoringBatteryOptimizations(app.appPackageName)) app.isHidden = false;
				}
				else
				{
					app.isHidden = false;
				}
				// The outcome is saved so it persists across launches.
				app.prefs.edit().putBoolean("ask_ignore_battery_optimisation", app.isHidden).commit();
			}

			// While the question is still pending the countdown stays off and the dialog's buttons
			// run batterySettingsRunnable or ignoreBatteryCancelRunnable.
			if (app.isHidden)
			{
				stopOkToStartTimer(true);

				String strongMessage = String.format("%s", resources.getString(R.string.yesno_ignore_battery_optimisation_strong));
				String weakMessage = String.format
					(
						"%s\n%s\n%s %s\n%s %s",
						resources.getString(R.string.action_settings),
						resources.getString(R.string.yesno_ignore_battery_optimisation_instructions1),
						resources.getString(R.string.yesno_ignore_battery_optimisation_instructions2a), app.appLabel,
						resources.getString(R.string.yesno_ignore_battery_optimisation_instructions3), app.appLabel
					);

				new YesNoCancelDialog
					(
						resources.getString(R.string.app_name),
						null,
						strongMessage,
						weakMessage,
						resources.getString(R.string.action_settings),
						null,
						resources.getString(R.string.btn_later),
						batterySettingsRunnable,
						ignoreBatteryCancelRunnable,
						ignoreBatteryCancelRunnable,
						app.startActivity,
						null
					);
			}
			else
			{
				// Timers start only when no battery dialog is shown.
				startTimers();

				app.restartRequested = false;
				if (app.fastStart)
				{
					DebugLog.log(app, identity, identity, "LTA.FastStart", Lev_ThisApplication.LOG_ACTION);
					app.fastStart = false;
					// A fast start waits clock.sleep(1000) on this thread before posting the
					// start.
					clock.sleep(1000);
					performFastStart();
				}
			}

			// Refreshes the device record on every full resume.
			getMyDevice();

			String timerIdentity = "LevActivity_Start".concat(".Start_tmrRefresh: ");
			// A timer kept since onPause is restarted; after onStop dropped it, a new one is built
			// with the same refreshTick and 59980 interval.
			if (refreshTimer != null)
			{
				app.tmm.lastRefreshMs = clock.nowMs();
				refreshTimer.start();
			}
			else
			{
				timerIdentity = "LevActivity_Start".concat(".Reset_tmrRefresh: ");
				app.tmm.lastRefreshMs = clock.nowMs();
				if (refreshTimer != null)
				{
					refreshTimer.stop();
				}
				refreshTimer = null;
				refreshTimer = new DelayedTimer(new Handler(), refreshTick, 59980);
				refreshTimer.start();
			}
			return;
		}
		// Reached only through one of the three early-exit reasons above.
		app.logEvent(identity, message, null, null);
	}

	/**
	 * Unlike onResume, this always replaces the countdown and refresh timers; since onStart runs
	 * before onResume, onResume then finds them created and takes its start() branches.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		String identity = "LevActivity_Start".concat(".onStart: ");
		if (!activityCreated) return;
		if (orientationChanged) return;

		restartOkToStartTimer();

		identity = "LevActivity_Start".concat(".Restart_tmrRefresh: ");
		app.tmm.lastRefreshMs = clock.nowMs();
		if (refreshTimer != null)
		{
			refreshTimer.stop();
		}
		refreshTimer = null;
		refreshTimer = new DelayedTimer(new Handler(), refreshTick, 59980);
		refreshTimer.start();
	}

	/**
	 * Returns true when the PIN keypad is shown instead of the normal content, hiding the PIN-OK
	 * panel, the registration section and both edit toggles; returns false after showing the
	 * PIN-OK panel and hiding the keypad.
	 */
	public boolean showPinIfRequired()
	{
		String identity = "LevActivity_Start".concat(".PinCodeIfRequired.run: ");
		if (app.tmm.isPinRequired())
		{
			stopOkToStartTimer(true);
			pinOkLayout.setVisibility(View.GONE);
			registrationSection.sectionLayout.setVisibility(View.GONE);
			registrationNotOkLayout.setVisibility(View.GONE);
			registrationEdit2Toggle.setVisibility(View.GONE);
			registrationEdit3Toggle.setVisibility(View.GONE);
			enterPinLayout.setVisibility(View.VISIBLE);
			return true;
		}
		pinOkLayout.setVisibility(View.VISIBLE);
		renderRegistrationVisibility();
		enterPinLayout.setVisibility(View.GONE);
		return false;
	}

	/**
	 * Always stops the timer; the countdown reset and the UI changes run only while the app is
	 * active. onPause and onStop pass false to skip the re-render.
	 */
	public void stopOkToStartTimer(boolean renderVisibility)
	{
		String identity = "LevActivity_Start".concat(".Stop_tmrOkToStart: ");
		if (okToStartTimer != null)
		{
			okToStartTimer.stop();
		}
		if (!app.tmm.appActive)
		{
			return;
		}

		// Restoring countdownStart means the next start counts from the beginning.
		countdown = countdownStart;
		if (countdownText != null)
		{
			countdownText.setText(resources.getString(R.string.start_start));
			countdownText.setVisibility(View.GONE);
		}
		if (renderVisibility)
		{
			renderRegistrationVisibility();
		}
	}

	/**
	 * Stamps lastRefreshMs even when there is no timer to stop.
	 */
	public void stopTmrRefresh()
	{
		String identity = "LevActivity_Start".concat(".Stop_tmrRefresh: ");
		app.tmm.lastRefreshMs = clock.nowMs();
		if (refreshTimer != null)
		{
			refreshTimer.stop();
		}
	}

	/**
	 * Same pattern as stopOkToStartTimer: the timer always stops, while the tick reset and
	 * countdown label reset run only while the app is active.
	 */
	public void stopSlideShowTimer(boolean renderVisibility)
	{
		String identity = "LevActivity_Start".concat(".Stop_tmrSlideShow: ");
		if (slideShowTimer != null)
		{
			slideShowTimer.stop();
		}
		if (!app.tmm.appActive)
		{
			return;
		}
		// Restarting waits a full five ticks before the next slide.
		slideShowTicks = 5;
		countdownText.setText(resources.getString(R.string.start_start));
		countdownText.setVisibility(View.GONE);
		if (renderVisibility)
		{
			renderRegistrationVisibility();
		}
	}

	/**
	 * Switches the locked orientation when the requested one differs from the current, saves it
	 * and recreates the screen, then shows the toggle matching the current orientation.
	 */
	public void setOrientation(String orientation)
	{
		boolean landscape = app.isLandscape();
		// A change is needed when the request does not name the current orientation: landscape
		// with "Portrait" changes, landscape with "Landscape" does not; any other string always
		// counts as a change.
		boolean change_the_orientation = (landscape && !orientation.equals("Landscape")) || (!landscape && !orientation.equals("Portrait"));
		if (change_the_orientation)
		{
			// The three checks all assign the same value, so app.screenOrientation changes only
			// when at least one of the start, main or map screens exists.
			if (app.startActivity != null) app.screenOrientation = orientation;
			if (app.mainActivity != null) app.screenOrientation = orientation;
			if (app.mapFragment != null) app.screenOrientation = orientation;
			// Saved under "lp_screenorientation", which onCreate reads back on the next creation.
			SharedPreferences.Editor preferenceEditor = app.prefs.edit();
			preferenceEditor.putString("lp_screenorientation", orientation);
			preferenceEditor.commit();
			// Recreation ends this instance, so the toggle update that follows applies to a screen
			// about to be rebuilt.
			restartRunnable.run();
		}
		if (app.isLandscape())
		{
			orientationLandscapeToggle.setVisibility(View.VISIBLE);
			orientationPortraitToggle.setVisibility(View.GONE);
		}
		else
		{
			orientationLandscapeToggle.setVisibility(View.GONE);
			orientationPortraitToggle.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Refreshes device status, then loads the device from the server when registered, or saves a
	 * new device record when unregistered and no record exists (deviceRecordId -1); an
	 * unregistered device that already has a record does nothing.
	 */
	public void getMyDevice()
	{
		String identity = "LevActivity_Start".concat(".do_getMyDevice: ");
		app.deviceStatus.refresh();
		if (dbSync == null)
		{
			dbSync = new RemoteSync(app.dbHelper, app);
		}
		Lev_ThisApplication.TMMClass tmm = app.tmm;
		if (tmm.registered)
		{
			dbSync.loadDevicePending = true;
			dbSync.begin(null);
		}
		else if (tmm.deviceRecordId == -1)
		{
			// A separate RemoteSync is used for the save so the shared dbSync's pending flags stay
			// unchanged.
			PageState saveDbDevice = new RemoteSync(app.dbHelper, app);
			saveDbDevice.saveDevicePending = true;
			saveDbDevice.beginSave();
		}
	}

	/**
	 * On API 23+, returns true when any of six runtime permissions is not granted; below API 23
	 * permissions are granted at install and it returns false.
	 */
	public boolean isAnyPermissionMissing()
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
		// every permission is checked so that each state gets stored
		boolean smsGranted = app.smsEnabled = checkPermission(Manifest.permission.SEND_SMS); // the journey dialog's SMS switch
		// The ternaries keep each check running instead of stopping at the first denial; e.g.
		// contacts granted with SMS denied starts missing at true, and later grants never reset
		// it.
		boolean missing = !checkPermission(Manifest.permission.READ_CONTACTS) ? true : !smsGranted;
		missing = !checkPermission(Manifest.permission.READ_PHONE_STATE) ? true : missing;
		missing = !checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ? true : missing;
		missing = !checkPermission(Manifest.permission.ACCESS_FINE_LOCATION) ? true : missing;
		// Storage is checked last; a denial there returns true regardless, otherwise the
		// accumulated result stands.
		return checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ? missing : true;
	}

	/**
	 * Sets slideShowCount and returns whether any slide is shown: 11 while syncing or with a
	 * pending alert, otherwise 0 when the map is not ready or a variant flag is set and none of
	 * the mobility, location-aid, group-tracker or recording flags hold, and 10 in all other
	 * cases.
	 */
	public boolean updateSlideShowCount()
	{
		if (!app.isSyncing && !app.hasPendingAlert)
		{
			if ((!app.isMapReady || app.isChronopostApp) && !app.isMobilityApp && !app.isLocationAidApp && !app.isGroupTrackerApp && !app.isRecording)
			{
				slideShowCount = 0;
			}
			else
			{
				slideShowCount = 10;
			}
		}
		else
		{
			slideShowCount = 11;
		}
		return slideShowCount > 0;
	}

	/**
	 * True only after an earlier denial that the system will still ask about; false both before
	 * the first request and after "don't ask again", so it is meaningful only right after a
	 * denial.
	 */
	public boolean canRequestPermission(String permissionFullName)
	{
		String identity = "LevActivity_Start".concat(".permissionCanRequest: ");
		return ActivityCompat.shouldShowRequestPermissionRationale(this, permissionFullName);
	}

	/**
	 * Checks and saves in one step: the stored value is always GRANTED or DENIED, so a saved
	 * STOP_ASKING becomes DENIED the next time this runs.
	 */
	public boolean checkPermission(String permissionFullName)
	{
		boolean result = ContextCompat.checkSelfPermission(context, permissionFullName) == PackageManager.PERMISSION_GRANTED;
		app.prefs.edit().putString(permissionFullName, result ? "PERMISSION_GRANTED" : "PERMISSION_DENIED").commit();
		return result;
	}

	/**
	 * Picks which parts of the start screen show for the current state: permissions panel first,
	 * then the registered summary or the registration form, then the policies panels.
	 */
	public void renderRegistrationVisibility()
	{
		String identity = "LevActivity_Start".concat(".renderRegistrationVisibility: ");
		LinearLayout layout = permissionsLayout;
		// Returns until setupLayouts has bound the views, which lets the timers and onResume call
		// this safely before setup ends.
		if (layout == null) return;

		// An open permissions panel hides registration, web and slideshow content and skips
		// everything below.
		if (layout.getVisibility() == View.VISIBLE)
		{
			registrationNotOkLayout.setVisibility(View.GONE);
			registrationOkLayout.setVisibility(View.GONE);
			webLayout.setVisibility(View.GONE);
			slideShowRelativeLayout.setVisibility(View.GONE);
			slideShowLayout.setVisibility(View.GONE);
			pinOkLayout.invalidate();
			return;
		}

		Lev_ThisApplication.TMMClass tmm = app.tmm;
		// Registered and not editing shows the summary; otherwise, unregistered or editing, the
		// registration section shows.
		if (tmm.registered && !registrationEditing)
		{
			sosToggle.setVisibility((tmm.showSosOnStartPage) ? View.VISIBLE : View.GONE);
			// The second edit toggle appears only when no PIN is due and both policies are
			// accepted.
			registrationEdit2Toggle.setVisibility((!app.tmm.isPinRequired() && isDefaultSettings()) ? View.VISIBLE : View.GONE);
			registrationEdit3Toggle.setVisibility(View.GONE);
			registrationSection.editButton.setVisibility(View.VISIBLE);
			startLayout.setVisibility(isOkToStart() ? View.VISIBLE : View.GONE);
			registerLayout.setVisibility(View.GONE);
			registrationSection.sectionLayout.setVisibility(View.GONE);
			registrationNotOkLayout.setVisibility(View.GONE);
			registrationOkLayout.setVisibility(View.VISIBLE);
			startButtonsLayout.setVisibility(View.VISIBLE);
			slideShowRelativeLayout.setVisibility(View.VISIBLE);
			slideShowLayout.setVisibility((updateSlideShowCount() && isDefaultSettings()) ? View.VISIBLE : View.GONE);
		}
		else
		{
			// The admin buttons are hidden first and shown again only when adminTools is on.
			sosToggle.setVisibility(View.GONE);
			registrationEdit2Toggle.setVisibility(View.GONE);
			registrationEdit3Toggle.setVisibility(View.GONE);
			registrationSection.editButton.setVisibility(View.GONE);
			startLayout.setVisibility(isOkToStart() ? View.VISIBLE : View.GONE);
			registerLayout.setVisibility((!app.tmm.registered && isDefaultSettings()) ? View.VISIBLE : View.GONE);
			registrationSection.sectionLayout.setVisibility(View.VISIBLE);
			registrationNotOkLayout.setVisibility(View.GONE);
			registrationOkLayout.setVisibility(View.GONE);
			startButtonsLayout.setVisibility(View.VISIBLE);
			appSettings2Button.setVisibility(View.GONE);
			deleteOnServerButton.setVisibility(View.GONE);
			if (app.deviceStatus.adminTools)
			{
				appSettings2Button.setVisibility(View.VISIBLE);
				deleteOnServerButton.setVisibility(View.VISIBLE);
			}
			webLayout.setVisibility(View.GONE);
			slideShowRelativeLayout.setVisibility(View.VISIBLE);
			slideShowLayout.setVisibility((updateSlideShowCount() && isDefaultSettings()) ? View.VISIBLE : View.GONE);
			pinOkLayout.invalidate();
		}

		// The first clause implies the second, so this holds exactly when isDefaultSettings() is
		// true: policy panels show only while a terms or privacy version still awaits acceptance.
		if (((registrationSection.sectionLayout.getVisibility() == View.VISIBLE) && (isDefaultSettings())) || (isDefaultSettings()))
		{
			policiesLayout.setVisibility(View.GONE);
			policiesWelcomeLayout.setVisibility(View.GONE);
		}
		else
		{
			policiesLayout.setVisibility(View.VISIBLE);
			policiesWelcomeLayout.setVisibility(View.VISIBLE);
			// Each toggle is checked when its accepted version equals the current one.
			termsToggle.setChecked(app.tbLastTermsOfService == app.lastTermsOfService);
			app.updateToggleIcon(termsToggle);
			privacyToggle.setChecked(app.tbLastPrivacyPolicy == app.lastPrivacyPolicy);
			app.updateToggleIcon(privacyToggle);
		}
	}

	/**
	 * true shows the minus icon (expanded), false the plus icon; the other three compound
	 * drawables are kept.
	 */
	public void setIconByState(TextView textView, boolean state)
	{
		Drawable[] compoundDrawables = textView.getCompoundDrawables();
		Drawable rightDraw = (state) ? minusIcon : plusIcon;
		textView.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], rightDraw, compoundDrawables[3]);
	}

	/**
	 * Replaces only the width of the existing layout params; the view must already have params, as
	 * views found in an inflated layout do.
	 */
	public void setViewWidth(View view, int width)
	{
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = width;
		view.setLayoutParams(layoutParams);
	}

	/**
	 * Builds the whole start screen: inflates the layout, restores settings from preferences,
	 * binds every view and its click handler, builds the registration section, renders, and only
	 * then sets activityCreated. Any exception is logged and leaves activityCreated false.
	 */
	@SuppressLint("SourceLockedOrientationActivity")
	public void setupLayouts(String caller)
	{
		final String identity = "LevActivity_Start".concat(".").concat(caller).concat(".setupLayouts: ");
		DebugLog.debug(identity.concat("before setContentView"));
		// The locale is applied before inflation so the layout and strings resolve in the chosen
		// language.
		app.applyLocale(resources);
		try
		{
			// Inflated without a parent; setContentView then attaches it as the activity's
			// content.
			View root = LayoutInflater.from(context).inflate(R.layout.activity_start, null);
			setContentView(root);

			// Preferences are loaded lazily because everything below reads them.
			if (app.prefs == null) app.prefs = app.getPrefs();
			clock.refresh();
			clock.start();

			DebugLog.debug(identity.concat("after setContentView"));
			// Called only for its side effect of saving every permission state.
			isAnyPermissionMissing();
			app.retryDelay = app.getPrefInt("cbp_loggingmode", app.retryDelay);
			app.retryCount = app.getPrefInt("ActiveShiftCount", app.retryCount);
			app.clientTaskTemplateLastDeleteMs = app.getPrefInt("ActiveJobCount", app.clientTaskTemplateLastDeleteMs);
			// The mode from "cbp_loggingmode" sets debug mode: 0 off, 1 on when the value from
			// "ActiveJobCount" is positive, 2 on when the value from "ActiveShiftCount" is
			// positive, 3 on, anything else off; e.g. mode 2 with a stored count of 0 gives off.
			switch (app.retryDelay)
			{
				case 0:
					app.isDebugMode = false;
					break;
				case 1:
					app.isDebugMode = app.clientTaskTemplateLastDeleteMs > 0;
					break;
				case 2:
					app.isDebugMode = app.retryCount > 0;
					break;
				case 3:
					app.isDebugMode = true;
					break;
				default:
					app.isDebugMode = false;
					break;
			}
			app.machineName = app.getPrefString("MachineName", app.machineName);
			app.regAccountId = app.getPrefString("RegAccountID", app.regAccountId);
			app.registrationId = app.getPrefString("RegistrationID", app.registrationId);

			// Licence acceptance is forced to true and saved on every setup.
			app.licenseAccepted = true;
			app.prefs.edit().putBoolean("LicenseAccepted", app.licenseAccepted).commit();
			// These four flags are restored from the preference keys shown, the same keys SaveTask
			// writes after an "already registered" result.
			app.isMetric = app.getPrefBoolean("PromptFirstTimeUserToEditGroup", app.isMetric);
			app.isMuted = app.getPrefBoolean("PromptFirstTimeUserToEditDevice", app.isMuted);
			app.isGpsEnabled = app.getPrefBoolean("FirstTimeUser", app.isGpsEnabled);
			app.isOnline = app.getPrefBoolean("FirstTimeUserAutoGroup", app.isOnline);
			app.deviceStatus.adminTools = app.getPrefBoolean("cbp_adminmode", app.deviceStatus.adminTools);
			memberPrivileges = app.getPrefString("lp_memberprivileges", memberPrivileges);

			// The width preference is rewritten only when the current pixel width differs from the
			// stored one.
			lastWidthPixels = app.getPrefString("widthPixels", lastWidthPixels);
			app.updateDisplayMetrics(this);
			String widthPixels = String.format(app.formatLocale, "%d", app.displayMetrics.widthPixels);
			if (!lastWidthPixels.equals(widthPixels))
			{
				lastWidthPixels = widthPixels;
				app.prefs.edit().putString("widthPixels", lastWidthPixels).commit();
			}

			ResourcesCompat.getDrawable(resources, R.drawable.checkbox_checked_24, null);
			ResourcesCompat.getDrawable(resources, R.drawable.checkbox_unchecked_24, null);
			crossIcon = ResourcesCompat.getDrawable(resources, R.drawable.cross_24, null);
			tickIcon = ResourcesCompat.getDrawable(resources, R.drawable.tick_24, null);
			settingsIcon = ResourcesCompat.getDrawable(resources, R.drawable.settings_24, null);
			plusIcon = ResourcesCompat.getDrawable(resources, R.drawable.plus_24, null);
			minusIcon = ResourcesCompat.getDrawable(resources, R.drawable.minus_24, null);

			layoutStart = findViewById(R.id.layoutStart);
			layoutStart.setVisibility(View.VISIBLE);

			// Later posts and invalidations through rootView target this layout.
			rootView = layoutStart;

			scrollView = root.findViewById(R.id.svStart);

			LinearLayout startPanelLayout = root.findViewById(R.id.llStartPanel);
			startPanelLayout.setVisibility(View.VISIBLE);

			splashLayout = root.findViewById(R.id.llStartSplash);
			splashLayout.setVisibility(View.GONE);
			new ViewStyler(app.startActivity, splashLayout, false, false, false);

			splashStartButton = root.findViewById(R.id.btnSplashStart);
			// Tapping Start on the splash hides it and shows the registration area.
			splashStartButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed btnSplashStart", Lev_ThisApplication.LOG_PRESS, R.id.btnSplashStart);
					splashLayout.setVisibility(View.GONE);
					registrationNotOkLayout.setVisibility(View.VISIBLE);
				}
			});
			splashStartButton.setEnabled(true);
			splashStartButton.setVisibility(View.VISIBLE);

			headerLayout = root.findViewById(R.id.llHeader);
			LinearLayout menuAndPinLayout = root.findViewById(R.id.llMenuAndPin);
			permanentMenuLayout = root.findViewById(R.id.llPermanentMenu);
			permanentMenuLayout.setVisibility(View.VISIBLE);

			enterPinLogoLayout = root.findViewById(R.id.llEnterPinLogo);
			enterPinKeypadLayout = root.findViewById(R.id.llEnterPinKeypad);
			enterPinLayout = root.findViewById(R.id.llEnterPinCode);
			// Builds the PIN keypad on the existing keypad layout instead of inflating a new one.
			new KeypadSection(app.startActivity, enterPinKeypadLayout, false);
			new ViewStyler(app.startActivity, enterPinLogoLayout, false, false, false);

			topicPanel = root.findViewById(R.id.llTopicPanel);
			// Tapping the topic panel starts like the Start button.
			topicPanel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed llTopicPanel", Lev_ThisApplication.LOG_PRESS, R.id.llTopicPanel);
					onStartPressed();
				}
			});
			topicPanel.setVisibility(View.GONE);

			localeToggle2 = root.findViewById(R.id.tb_locale2);
			localeToggle2.setVisibility(View.GONE);
			// Both locale toggles uncheck themselves, stop the countdown so it cannot auto-start
			// while the language dialog is open, and open the locale dialog.
			localeToggle2.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed tb_locale2", Lev_ThisApplication.LOG_PRESS, R.id.tb_locale2);
					localeToggle2.setChecked(false);
					stopOkToStartTimer(true);
					new LocaleExitDialog(resources.getString(R.string.dialog_locale_select_language), app.startActivity, false, true);
				}
			});

			localeToggle = root.findViewById(R.id.tb_locale);
			localeToggle.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed tb_locale", Lev_ThisApplication.LOG_PRESS, R.id.tb_locale);
					localeToggle.setChecked(false);
					stopOkToStartTimer(true);
					// Falls back to this activity when the application has no start activity.
					if (app.startActivity == null) app.startActivity = LevActivity_Start.this;
					new LocaleExitDialog(resources.getString(R.string.dialog_locale_select_language), app.startActivity, false, true);
				}
			});
			localeToggle.setEnabled(true);
			localeToggle.setVisibility(View.VISIBLE);

			localeToggle.setChecked(true);
			String.format("%s-%s", app.locale.getLanguage(), app.locale.getCountry());
			app.setToggleText(localeToggle, app.locale.getLanguage());

			String localeLabel = String.format("%s\n%s", app.locale.getDisplayLanguage(), app.locale.getDisplayCountry());

			app.setToggleText(localeToggle2, localeLabel);
			localeToggle.setChecked(false);

			startButtonsLayout = root.findViewById(R.id.llStartButtons);
			startButtonsLayout.setVisibility(View.VISIBLE);

			TextView tenWaysText = root.findViewById(R.id.txtTenWays);
			tenWaysText.setText(String.format(resources.getString(R.string.start_ten_ways), slideShowCount));
			tenWaysText = root.findViewById(R.id.txtTenWays);
			tenWaysText.setText(String.format(resources.getString(R.string.start_ten_ways), slideShowCount));
			tenWaysLayout = root.findViewById(R.id.btnTenWays);
			tenWaysLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed btnTenWays", Lev_ThisApplication.LOG_PRESS, R.id.btnTenWays);
					// The help page URL, title and subtitle pass through app.lastError,
					// app.lastAddress and app.lastTitle and are then copied into the intent
					// extras.
					stopOkToStartTimer(true);
					app.lastError = "http://www.help-pages.example/10Ways/";
					app.lastAddress = String.format(app.locale, resources.getString(R.string.start_ten_ways), slideShowCount);
					app.lastTitle = String.format("%s", resources.getString(R.string.start_the_app_can_help_you));
					Intent frag = new Intent(context, LevActivityFrag_Help.class);
					frag.putExtra("HelpURL", app.lastError);
					frag.putExtra("HelpTitle", app.lastAddress);
					frag.putExtra("HelpSubTitle", app.lastTitle);
					app.startActivity.startActivity(frag);
				}
			});
			tenWaysLayout.setEnabled(true);
			// The ten-ways button is set up but hidden.
			tenWaysLayout.setVisibility(View.GONE);

			policiesLayout = root.findViewById(R.id.llPolicies);

			ToggleButton viewToggle = root.findViewById(R.id.tbTermsOfServiceBrowse);
			// The browse toggles uncheck at once so they act as plain buttons; each opens the
			// policy page with a fragment built from app.languageCode.
			viewToggle.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					((ToggleButton) view).setChecked(false);
					app.lastError = String.format("%s#googtrans(en|%s)", resources.getString(R.string.url_terms_of_service), app.languageCode);
					app.lastAddress = resources.getString(R.string.start_terms_of_service);
					app.lastTitle = "";
					Intent frag = new Intent(context, LevActivityFrag_Help.class);
					frag.putExtra("HelpURL", app.lastError);
					frag.putExtra("HelpTitle", app.lastAddress);
					frag.putExtra("HelpSubTitle", app.lastTitle);
					app.startActivity.startActivity(frag);
				}
			});

			termsToggle = root.findViewById(R.id.tbTermsOfService);
			// Accepting or withdrawing a policy updates the stored acceptance and re-renders,
			// which can show or hide Start and the registration form.
			termsToggle.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					ToggleButton toggle = (ToggleButton) view;
					app.updateToggleIcon(toggle);
					app.setTermsAccepted(identity, toggle.isChecked());
					renderAfterRegistrationChange();
				}
			});

			viewToggle = root.findViewById(R.id.tbPrivacyPolicyBrowse);
			viewToggle.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					((ToggleButton) view).setChecked(false);
					app.lastError = String.format("%s#googtrans(en|%s)", resources.getString(R.string.url_privacy_policy), app.languageCode);
					app.lastAddress = resources.getString(R.string.start_privacy_policy);
					app.lastTitle = "";
					Intent frag = new Intent(context, LevActivityFrag_Help.class);
					frag.putExtra("HelpURL", app.lastError);
					frag.putExtra("HelpTitle", app.lastAddress);
					frag.putExtra("HelpSubTitle", app.lastTitle);
					app.startActivity.startActivity(frag);
				}
			});

			privacyToggle = root.findViewById(R.id.tbPrivacyPolicy);
			privacyToggle.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					ToggleButton toggle = (ToggleButton) view;
					app.updateToggleIcon(toggle);
					app.setPrivacyAccepted(identity, toggle.isChecked());
					renderAfterRegistrationChange();
				}
			});
			// Each acceptance toggle starts checked only when the accepted version equals the
			// current one.
			termsToggle.setChecked(app.tbLastTermsOfService == app.lastTermsOfService);
			app.updateToggleIcon(termsToggle);
			privacyToggle.setChecked(app.tbLastPrivacyPolicy == app.lastPrivacyPolicy);
			app.updateToggleIcon(privacyToggle);

			registerLayout = root.findViewById(R.id.btnRegister);
			// Opens the registration form unless a PIN is due, warns when an unregistered device
			// is not on Wi-Fi, and hides the start content.
			registerLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed btnRegister", Lev_ThisApplication.LOG_PRESS, R.id.btnRegister);
					stopOkToStartTimer(true);
					if (!showPinIfRequired())
					{
						registrationSection.showEditForm();
						registrationSection.wifiOffText.setVisibility(View.GONE);
						if ((!app.tmm.registered) && (!app.device.onWifi))
						{
							registrationSection.wifiOffText.setVisibility(View.VISIBLE);
						}
						registrationNotOkLayout.setVisibility(View.VISIBLE);
						registrationOkLayout.setVisibility(View.GONE);
						startButtonsLayout.setVisibility(View.GONE);
						slideShowRelativeLayout.setVisibility(View.GONE);
						slideShowLayout.setVisibility(View.GONE);
						policiesWelcomeLayout.setVisibility(View.GONE);
						policiesLayout.setVisibility(View.GONE);
					}
				}
			});

			startLayout = root.findViewById(R.id.btnStart);
			TextView startText = root.findViewById(R.id.tvStartButton);
			startText.setText(resources.getString(R.string.start_start));
			// Manual start; the same path as the countdown ending.
			startLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed btnStart", Lev_ThisApplication.LOG_PRESS, R.id.btnStart);
					onStartPressed();
				}
			});
			startLayout.setEnabled(true);
			// Start stays hidden until a render finds isOkToStart true.
			startLayout.setVisibility(View.GONE);

			permissionsLayout = root.findViewById(R.id.llPermissions);
			permissionsLayout.setVisibility(View.GONE);

			TextView textViewTemp = root.findViewById(R.id.txtHeaderLeft);
			textViewTemp.setText((app.isChronopostApp) ? resources.getString(R.string.yesno_should) : resources.getString(R.string.permissions_app_works_best));

			textViewTemp = root.findViewById(R.id.txtGrant);
			textViewTemp.setText((app.useSms) ? resources.getString(R.string.permissions_grant_permission) : resources.getString(R.string.permissions_grant_permission_no_sms));

			TableRow deniedOnceRow = root.findViewById(R.id.trGrant);
			deniedOnceRow.setVisibility(View.GONE);
			grantButton = root.findViewById(R.id.btnGrant);
			// Chooses between app settings and the system dialog: a false rationale check for any
			// requested permission (SMS only when useSms) sends the user to settings. That check
			// is also false for a permission never requested yet.
			grantButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed btnGrant", Lev_ThisApplication.LOG_PRESS, R.id.btnGrant);
					LocaleBaseActivity activity = app.foregroundActivity;
					if (activity != null)
					{
						boolean openSettings = app.useSms && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.SEND_SMS);
						openSettings = !ActivityCompat.shouldShowRequestPermissionRationale(app.foregroundActivity, Manifest.permission.READ_PHONE_STATE) ? true : openSettings;
						openSettings = !ActivityCompat.shouldShowRequestPermissionRationale(app.foregroundActivity, Manifest.permission.ACCESS_FINE_LOCATION) ? true : openSettings;
						openSettings = !ActivityCompat.shouldShowRequestPermissionRationale(app.foregroundActivity, Manifest.permission.ACCESS_COARSE_LOCATION) ? true : openSettings;
						// Otherwise all permissions are requested together with code 100, SMS only
						// when the app uses it.
						if (!ActivityCompat.shouldShowRequestPermissionRationale(app.foregroundActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) ? true : openSettings)
						{
							app.gotoAppSettings(app.startActivity);
						}
						else if (app.useSms)
						{
							ActivityCompat.requestPermissions(app.foregroundActivity, new String[]{
									Manifest.permission.READ_PHONE_STATE,
									Manifest.permission.ACCESS_FINE_LOCATION,
									Manifest.permission.ACCESS_COARSE_LOCATION,
									Manifest.permission.WRITE_EXTERNAL_STORAGE,
									Manifest.permission.SEND_SMS}, 100);
						}
						else
						{
							ActivityCompat.requestPermissions(app.foregroundActivity, new String[]{
									Manifest.permission.READ_PHONE_STATE,
									Manifest.permission.ACCESS_FINE_LOCATION,
									Manifest.permission.ACCESS_COARSE_LOCATION,
									Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
						}
					}
				}
			});
			grantButton.setEnabled(true);
			grantButton.setVisibility(View.VISIBLE);

			TableRow neverRow = root.findViewById(R.id.trNeverAskAgain);
			neverRow.setVisibility(View.GONE);
			settingsButton = root.findViewById(R.id.btnSettings);
			// The settings button requests the permissions directly with the same list and code
			// 100, without the rationale checks.
			settingsButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed btnSettings", Lev_ThisApplication.LOG_PRESS, R.id.btnSettings);
					LocaleBaseActivity activity = app.foregroundActivity;
					if (activity == null) return;
					if (app.useSms)
					{
						ActivityCompat.requestPermissions(activity, new String[]{
								Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.ACCESS_FINE_LOCATION,
								Manifest.permission.ACCESS_COARSE_LOCATION,
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.SEND_SMS}, 100);
					}
					else
					{
						ActivityCompat.requestPermissions(activity, new String[]{
								Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.ACCESS_FINE_LOCATION,
								Manifest.permission.ACCESS_COARSE_LOCATION,
								Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
					}
				}
			});
			settingsButton.setEnabled(true);
			settingsButton.setVisibility(View.VISIBLE);

			permissionContactsButton = root.findViewById(R.id.btnPermissionContacts);
			// The content description carries the permission name; renderAfterRegistrationChange
			// uses it as the preference key for the location button's state.
			permissionContactsButton.setContentDescription(Manifest.permission.READ_CONTACTS);
			permissionContactsButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed btnPermissionContacts", Lev_ThisApplication.LOG_PRESS, R.id.btnPermissionContacts);
					// A STOP_ASKING tag sends the user to app settings, since the system dialog is
					// no longer shown for that permission.
					if (((String) permissionContactsButton.getTag()).equals("PERMISSION_DENIED_STOP_ASKING"))
					{
						app.gotoAppSettings(app.startActivity);
					}
					else
					{
						LocaleBaseActivity activity = app.foregroundActivity;
						if (activity != null) ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 150);
					}
				}
			});

			permissionLocationButton = root.findViewById(R.id.btnPermissionLocation);
			permissionLocationButton.setContentDescription(Manifest.permission.ACCESS_FINE_LOCATION);
			permissionLocationButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed btnPermissionLocation", Lev_ThisApplication.LOG_PRESS, R.id.btnPermissionLocation);
					if (((String) permissionLocationButton.getTag()).equals("PERMISSION_DENIED_STOP_ASKING"))
					{
						app.gotoAppSettings(app.startActivity);
					}
					else
					{
						// Location is requested from this activity, not app.foregroundActivity,
						// together with coarse location under code 120, which the multi-permission
						// branch handles.
						LocaleBaseActivity activity = LevActivity_Start.this;
						if (activity != null) ActivityCompat.requestPermissions(activity, new String[]{
								Manifest.permission.ACCESS_FINE_LOCATION,
								Manifest.permission.ACCESS_COARSE_LOCATION}, 120);
					}
				}
			});

			permissionSmsButton = root.findViewById(R.id.btnPermissionSMS);
			permissionSmsButton.setContentDescription(Manifest.permission.SEND_SMS);
			permissionSmsButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed btnPermissionSMS", Lev_ThisApplication.LOG_PRESS, R.id.btnPermissionSMS);
					if (((String) permissionSmsButton.getTag()).equals("PERMISSION_DENIED_STOP_ASKING"))
					{
						app.gotoAppSettings(app.startActivity);
					}
					else
					{
						LocaleBaseActivity activity = app.foregroundActivity;
						if (activity != null) ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SEND_SMS}, 130);
					}
				}
			});

			permissionStorageButton = root.findViewById(R.id.btnPermissionStorage);
			permissionStorageButton.setContentDescription(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			permissionStorageButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed btnPermissionStorage", Lev_ThisApplication.LOG_PRESS, R.id.btnPermissionStorage);
					if (((String) permissionStorageButton.getTag()).equals("PERMISSION_DENIED_STOP_ASKING"))
					{
						app.gotoAppSettings(app.startActivity);
					}
					else
					{
						LocaleBaseActivity activity = app.foregroundActivity;
						if (activity != null) ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 140);
					}
				}
			});

			permissionTelephoneButton = root.findViewById(R.id.btnPermissionTelephone);
			permissionTelephoneButton.setContentDescription(Manifest.permission.READ_PHONE_STATE);
			permissionTelephoneButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed btnPermissionTelephone", Lev_ThisApplication.LOG_PRESS, R.id.btnPermissionTelephone);
					if (((String) permissionTelephoneButton.getTag()).equals("PERMISSION_DENIED_STOP_ASKING"))
					{
						app.gotoAppSettings(app.startActivity);
					}
					else
					{
						LocaleBaseActivity activity = app.foregroundActivity;
						if (activity != null) ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 160);
					}
				}
			});

			// Of the single-permission buttons, only location is shown.
			permissionContactsButton.setVisibility(View.GONE);
			permissionLocationButton.setVisibility(View.VISIBLE);
			permissionSmsButton.setVisibility(View.GONE);
			permissionStorageButton.setVisibility(View.GONE);
			permissionTelephoneButton.setVisibility(View.GONE);

			Button permissionAppSettingsButton = root.findViewById(R.id.btnAppSettings);
			permissionAppSettingsButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed btnAppSettings", Lev_ThisApplication.LOG_PRESS, R.id.btnAppSettings);
					app.gotoAppSettings(app.startActivity);
				}
			});

			grantAllButton = root.findViewById(R.id.btnPermissionGrantAll);
			// The grant-all button starts hidden; the result handler also hides it after any
			// "don't ask again" outcome.
			grantAllButton.setVisibility(View.GONE);
			grantAllButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed btnPermissionGrantAll", Lev_ThisApplication.LOG_PRESS, R.id.btnPermissionGrantAll);
					LocaleBaseActivity activity = app.foregroundActivity;
					if (activity == null) return;
					if (app.useSms)
					{
						ActivityCompat.requestPermissions(activity, new String[]{
								Manifest.permission.READ_CONTACTS,
								Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.ACCESS_FINE_LOCATION,
								Manifest.permission.ACCESS_COARSE_LOCATION,
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.SEND_SMS}, 100);
					}
					else
					{
						ActivityCompat.requestPermissions(activity, new String[]{
								Manifest.permission.READ_CONTACTS,
								Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.ACCESS_FINE_LOCATION,
								Manifest.permission.ACCESS_COARSE_LOCATION,
								Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
					}
				}
			});

			permissionGrantButton = root.findViewById(R.id.btnPermissionGrant);
			permissionGrantButton.setVisibility(View.VISIBLE);
			permissionGrantButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed btnPermissionGrant", Lev_ThisApplication.LOG_PRESS, R.id.btnPermissionGrant);
					LocaleBaseActivity activity = LevActivity_Start.this;
					if (activity != null) ActivityCompat.requestPermissions(activity, new String[]{
							Manifest.permission.ACCESS_FINE_LOCATION,
							Manifest.permission.ACCESS_COARSE_LOCATION}, 120);
				}
			});

			Button permissionClosePermissionsButton = root.findViewById(R.id.btnClosePermissions);
			// Closing the permissions panel re-renders and restarts both the countdown and the
			// slideshow timers.
			permissionClosePermissionsButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed btnClosePermissions", Lev_ThisApplication.LOG_PRESS, R.id.btnClosePermissions);
					permissionsLayout.setVisibility(View.GONE);
					renderRegistrationVisibility();
					startTimers();
				}
			});

			topicLayout = root.findViewById(R.id.llTopic);
			topicLayout.setVisibility(View.GONE);

			policiesWelcomeLayout = root.findViewById(R.id.llPoliciesWelcome);
			policiesWelcomeLayout.setVisibility(View.GONE);

			slideShowLayout = root.findViewById(R.id.llSlideShow);
			slideShowLayout.setVisibility(View.GONE);
			slideShowRelativeLayout = root.findViewById(R.id.rlSlideShow);
			slideShowRelativeLayout.setVisibility(View.GONE);
			// A tap stops auto-advance and the countdown and shows the next slide; both timers
			// stay off until restarted, e.g. by onStart or closing the permissions panel.
			slideShowRelativeLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed rlSlideShow", Lev_ThisApplication.LOG_PRESS, R.id.rlSlideShow);
					stopSlideShowTimer(true);
					stopOkToStartTimer(true);
					slideShowNext(false);
				}
			});

			slideShowHeaderText = root.findViewById(R.id.txtSlideShowHeader);
			slideShowFooterText = root.findViewById(R.id.txtSlideShowFooter);
			slideShowFooterText.setText(String.format(resources.getString(R.string.start_ten_ways_the_app_can_help_you), slideShowCount));
			slideShowFooterText.setVisibility(View.VISIBLE);
			slideShowImage = root.findViewById(R.id.imgSlideShow);
			TextView pagerBlob0 = root.findViewById(R.id.txtPagerBlob_0);
			pagerBlob1 = root.findViewById(R.id.txtPagerBlob_1);
			pagerBlob2 = root.findViewById(R.id.txtPagerBlob_2);
			pagerBlob3 = root.findViewById(R.id.txtPagerBlob_3);
			pagerBlob4 = root.findViewById(R.id.txtPagerBlob_4);
			pagerBlob5 = root.findViewById(R.id.txtPagerBlob_5);
			pagerBlob6 = root.findViewById(R.id.txtPagerBlob_6);
			pagerBlob7 = root.findViewById(R.id.txtPagerBlob_7);
			pagerBlob8 = root.findViewById(R.id.txtPagerBlob_8);
			pagerBlob9 = root.findViewById(R.id.txtPagerBlob_9);
			pagerBlob10 = root.findViewById(R.id.txtPagerBlob_10);
			pagerBlob11 = root.findViewById(R.id.txtPagerBlob_11);
			DebugLog.info(identity + "before setupSlideShow");
			// Arrays and dots must be filled before slideShowNext reads them.
			setupSlideShow();
			DebugLog.info(identity + "after setupSlideShow");
			// Advances from the restored index, so each launch shows the slide after the last one
			// seen; a stored index of 9 with 10 slides wraps to 0.
			slideShowNext(false);

			webLayout = root.findViewById(R.id.llWeb);
			webLayout.setVisibility(View.GONE);

			countdownText = root.findViewById(R.id.txtCountdown);
			countdownText.setVisibility(View.GONE);
			startingText = root.findViewById(R.id.txtStarting);
			startingText.setVisibility(View.GONE);

			applicationNameText = root.findViewById(R.id.txtApplicationName);
			// Tapping the app name reveals the build and revision line.
			applicationNameText.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed txtApplicationName", Lev_ThisApplication.LOG_PRESS, R.id.txtApplicationName);
					revisedVersionText.setVisibility(View.VISIBLE);
				}
			});
			applicationVersionText = root.findViewById(R.id.txtApplicationVersion);
			revisedVersionText = root.findViewById(R.id.txtRevisedVersion);

			applicationNameText.setText(String.format("%s", resources.getString(R.string.app_name)));
			applicationVersionText.setText(app.versionName);
			revisedVersionText.setText(String.format(app.formatLocale, "Build %d : %s", app.buildNumber, app.revisionName));
			revisedVersionText.setVisibility(View.GONE);

			pinOkLayout = root.findViewById(R.id.llPinOK);
			// Starts at the full screen height; renderAfterRegistrationChange later sets half the
			// height with a 290 floor.
			pinOkLayout.setMinimumHeight(app.displayMetrics.heightPixels);
			pinOkLayout.setVisibility(View.GONE);
			// Tapping the PIN-OK panel leaves edit mode and stops the countdown.
			pinOkLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					app.logEvent(identity, "pressed llPinOK", Lev_ThisApplication.LOG_PRESS, R.id.llPinOK);
					registrationEditing = false;
					stopOkToStartTimer(true);
				}
			});
			new ViewStyler(app.startActivity, pinOkLayout, false, false, false);

			TextView errorText = root.findViewById(R.id.txtError);
			errorText.setVisibility(View.GONE);

			TextView promptText = root.findViewById(R.id.txtPrompt);
			promptText.setVisibility(View.GONE);

			ProgressBar progressBar = root.findViewById(R.id.progressBar);
			progressBar.setVisibility(View.GONE);

			panelLeftLayout = root.findViewById(R.id.llPanelLeft);
			panelLeftLayout.setVisibility(View.VISIBLE);

			panelRightLayout = root.findViewById(R.id.llPanelRight);
			panelRightLayout.setVisibility(View.VISIBLE);

			registrationOkLayout = root.findViewById(R.id.llRegistrationOK);
			registrationOkLayout.setVisibility(View.GONE);

			registrationNotOkLayout = root.findViewById(R.id.llRegistrationNotOK);
			registrationNotOkLayout.setVisibility(View.GONE);

			new ViewStyler(app.startActivity, panelRightLayout, false, false, false);
			licenseExpiresText = root.findViewById(R.id.txtLicenseExpires);

			regAduidLayout = root.findViewById(R.id.llRegADUID);

			registrationLine1Text = root.findViewById(R.id.txtRegistrationLine1);
			registrationLine1Text.setVisibility(View.VISIBLE);

			// Registered devices show the registered line and the ADUID row; unregistered ones
			// show the first registration line and hide the row.
			if (app.tmm.registered)
			{
				registrationLine1Text.setText(resources.getString(R.string.registration_registered));
				regAduidLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				registrationLine1Text.setText(resources.getString(R.string.registration_line1));
				regAduidLayout.setVisibility(View.GONE);
			}

			TextView line2Text = root.findViewById(R.id.txtRegistrationLine2);
			line2Text.setVisibility(View.GONE);

			adUidText = root.findViewById(R.id.txtRegADUID);
			adUidText.setText(String.format("ADUID: %s", app.device.aduid));
			adUidText.setVisibility(View.VISIBLE);

			appSettings2Button = root.findViewById(R.id.btnAppSettings2);
			appSettings2Button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed btnAppSettings2", Lev_ThisApplication.LOG_PRESS, R.id.btnAppSettings2);
					stopOkToStartTimer(true);
					app.gotoAppSettings(app.startActivity);
				}
			});

			deleteOnServerButton = root.findViewById(R.id.btnDeleteOnServer);
			deleteOnServerButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed btnDeleteOnServer", Lev_ThisApplication.LOG_PRESS, R.id.btnDeleteOnServer);
					stopOkToStartTimer(true);
					// Unregistering is offered only for a registered device with a positive ID;
					// otherwise a plain notice is shown.
					if (app.tmm.registered && app.tmm.tmmId > 0)
					{
						new YesNoCancelDialog
							(
								resources.getString(R.string.app_name),
								null,
								"Un-register this device from server ?",
								"All group memberships and data on the server for this device in this app will be destoyed.\nRemember to Clear Data and restart this app.",
								resources.getString(R.string.btn_ok),
								null,
								resources.getString(R.string.btn_cancel),
								unregisterRunnable,
								null,
								null,
								app.startActivity,
								null
							);
					}
					else
					{
						new YesNoCancelDialog
							(
								resources.getString(R.string.app_name),
								null,
								"Already un-registered",
								null,
								resources.getString(R.string.btn_ok),
								null,
								null,
								null,
								null,
								null,
								app.startActivity,
								null
							);
					}
				}
			});

			registrationEdit3Toggle = root.findViewById(R.id.btnRegistrationEdit3);
			registrationEdit3Toggle.setVisibility(View.GONE);
			// Both edit toggles open the edit form the same way unless a PIN is due; this one sets
			// registrationEditModeFlag so the email and password row appears.
			registrationEdit3Toggle.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed btnRegistrationEdit3", Lev_ThisApplication.LOG_PRESS, R.id.btnRegistrationEdit3);
					registrationEdit3Toggle.setChecked(false);
					stopOkToStartTimer(true);
					if (!showPinIfRequired())
					{
						registrationEditModeFlag = true;
						permissionsLayout.setVisibility(View.GONE);
						renderRegistrationVisibility();
						registrationSection.showEditForm();
						stopSlideShowTimer(true);
						registrationNotOkLayout.setVisibility(View.VISIBLE);
						registrationOkLayout.setVisibility(View.GONE);
						startButtonsLayout.setVisibility(View.GONE);
						slideShowRelativeLayout.setVisibility(View.GONE);
						slideShowLayout.setVisibility(View.GONE);
						policiesWelcomeLayout.setVisibility(View.GONE);
						policiesLayout.setVisibility(View.GONE);
					}
				}
			});

			registrationEdit2Toggle = root.findViewById(R.id.btnRegistrationEdit2);
			registrationEdit2Toggle.setVisibility(View.GONE);
			registrationEdit2Toggle.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed btnRegistrationEdit2", Lev_ThisApplication.LOG_PRESS, R.id.btnRegistrationEdit2);
					registrationEdit2Toggle.setChecked(false);
					stopOkToStartTimer(true);
					if (!showPinIfRequired())
					{
						// The second edit toggle clears registrationEditModeFlag, so the email and
						// password row stays hidden.
						registrationEditModeFlag = false;
						permissionsLayout.setVisibility(View.GONE);
						renderRegistrationVisibility();
						registrationSection.showEditForm();
						stopSlideShowTimer(true);
						registrationNotOkLayout.setVisibility(View.VISIBLE);
						registrationOkLayout.setVisibility(View.GONE);
						startButtonsLayout.setVisibility(View.GONE);
						slideShowRelativeLayout.setVisibility(View.GONE);
						slideShowLayout.setVisibility(View.GONE);
						policiesWelcomeLayout.setVisibility(View.GONE);
						policiesLayout.setVisibility(View.GONE);
					}
				}
			});

			webView = root.findViewById(R.id.webView);
			// The web view is optional in the layout, so each use checks for null.
			if (webView != null)
			{
				webView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						app.logEvent(identity, "pressed webView", Lev_ThisApplication.LOG_PRESS, R.id.webView);
						stopOkToStartTimer(true);
						webView.setVisibility(View.GONE);
						renderAfterRegistrationChange();
					}
				});
			}

			// Computed once so the slideshow panel set below uses one consistent result.
			int slideShowVisibility = (updateSlideShowCount() && isDefaultSettings()) ? View.VISIBLE : View.GONE;

			// With a configured page URL, the device's tmmId is appended as the TMM_ID query
			// parameter.
			if (app.webPageUrl.length() > 0)
			{
				if (webView != null)
				{
					webView.loadUrl(String.format(app.formatLocale, "%s?TMM_ID=%d", app.webPageUrl, app.tmm.tmmId));
					webView.setVisibility(View.VISIBLE);
				}
			}
			else if (webView != null)
			{
				webView.setVisibility(View.VISIBLE);
			}

			webLayout.setVisibility(View.GONE);
			slideShowLayout.setVisibility(slideShowVisibility);
			slideShowRelativeLayout.setVisibility(View.VISIBLE);
			// The welcome policies panel shows only while a policy still awaits acceptance.
			policiesWelcomeLayout.setVisibility((isDefaultSettings()) ? View.GONE : View.VISIBLE);

			sosToggle = root.findViewById(R.id.tbSOS);
			app.setToggleTexts
					(
						sosToggle,
						String.format("%s\n%s", resources.getString(R.string.main_menu_panic), resources.getString(R.string.btn_on)),
						resources.getString(R.string.main_menu_panic)
					);
			// A blocked SOS just unchecks the toggle; otherwise the new state is applied and a
			// device load on dbSync follows.
			sosToggle.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed tbSOS", Lev_ThisApplication.LOG_PRESS, R.id.tbSOS);
					if (app.isSosBlocked(resources, app.startActivity, false))
					{
						sosToggle.setChecked(false);
					}
					else
					{
						boolean checked = sosToggle.isChecked();
						String sosIdentity = "LevActivity_Start".concat(".setSOS: ");
						app.setSOS(checked);
						sosToggle.setChecked(checked);
						if (dbSync == null)
						{
							dbSync = new RemoteSync(app.dbHelper, app);
						}
						dbSync.loadDevicePending = true;
						dbSync.begin(null);
					}
				}
			});
			sosToggle.setVisibility(View.GONE);

			orientationPortraitToggle = root.findViewById(R.id.btnSwitchOrientationIsP);
			// Both orientation toggles share the same logic: they switch to the opposite of the
			// current orientation and hand over to setOrientation, which recreates the screen.
			orientationPortraitToggle.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed btnSwitchOrientationIsP", Lev_ThisApplication.LOG_PRESS, R.id.btnSwitchOrientationIsP);
					orientationPortraitToggle.setChecked(false);
					stopOkToStartTimer(true);
					if (app.isLandscape())
					{
						orientationLandscapeToggle.setVisibility(View.GONE);
						orientationPortraitToggle.setVisibility(View.VISIBLE);
						setOrientation("Portrait");
					}
					else
					{
						orientationLandscapeToggle.setVisibility(View.VISIBLE);
						orientationPortraitToggle.setVisibility(View.GONE);
						setOrientation("Landscape");
					}
				}
			});

			orientationLandscapeToggle = root.findViewById(R.id.btnSwitchOrientationIsL);
			orientationLandscapeToggle.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed btnSwitchOrientationIsL", Lev_ThisApplication.LOG_PRESS, R.id.btnSwitchOrientationIsL);
					orientationLandscapeToggle.setChecked(false);
					stopOkToStartTimer(true);
					if (app.isLandscape())
					{
						orientationLandscapeToggle.setVisibility(View.GONE);
						orientationPortraitToggle.setVisibility(View.VISIBLE);
						setOrientation("Portrait");
					}
					else
					{
						orientationLandscapeToggle.setVisibility(View.VISIBLE);
						orientationPortraitToggle.setVisibility(View.GONE);
						setOrientation("Landscape");
					}
				}
			});

			// The section is built over the existing registrationNotOkLayout (addToContainer
			// false), so nothing new is inflated.
			registrationSection = new RegistrationSection
					(
						app.startActivity,
						registrationNotOkLayout,
						false
					);
			registrationSection.showWelcome();

			// Renders once all views exist; activityCreated is set only after this succeeds.
			renderAfterRegistrationChange();
			root.setTag(this);
			rootView.invalidate();

			activityCreated = true;
		}
		catch (Exception e)
		{
			app.logError(identity, e);
		}
	}

	/**
	 * Fills the slide names, headers and pager dots, restores the saved index, and hides dots
	 * beyond the slide count; with 10 slides the eleventh dot is hidden.
	 */
	public void setupSlideShow()
	{
		// The count is refreshed first so the dot visibility below matches the current state.
		updateSlideShowCount();

		slideShowIndex = app.getPrefInt("SlideShowIndex", slideShowIndex);
		int i = -1;
		{
			slideShowNames[++i] = "slideshow_01";
			slideShowNames[++i] = "slideshow_02";
			slideShowNames[++i] = "slideshow_03";
			slideShowNames[++i] = "slideshow_04";
			slideShowNames[++i] = "slideshow_05";
			slideShowNames[++i] = "slideshow_06";
			slideShowNames[++i] = "slideshow_07";
			slideShowNames[++i] = "slideshow_08";
			slideShowNames[++i] = "slideshow_09";
			slideShowNames[++i] = "slideshow_10";
			slideShowNames[++i] = "slideshow_11";
		}
		i = -1;
		DebugLog.info("0before slideshow_header[h++] = myR.getString(R.string.slideshow_header_01)");
		{
			slideShowHeaders[++i] = resources.getString(R.string.slideshow_header_01);
			slideShowHeaders[++i] = resources.getString(R.string.slideshow_header_02);
			slideShowHeaders[++i] = resources.getString(R.string.slideshow_header_03);
			slideShowHeaders[++i] = resources.getString(R.string.slideshow_header_04);
			slideShowHeaders[++i] = resources.getString(R.string.slideshow_header_05);
			slideShowHeaders[++i] = resources.getString(R.string.slideshow_header_06);
			slideShowHeaders[++i] = resources.getString(R.string.slideshow_header_07);
			slideShowHeaders[++i] = resources.getString(R.string.slideshow_header_08);
			slideShowHeaders[++i] = resources.getString(R.string.slideshow_header_09);
			slideShowHeaders[++i] = resources.getString(R.string.slideshow_header_10);
			slideShowHeaders[++i] = resources.getString(R.string.slideshow_header_11);
		}

		i = -1;
		{
			pagerBlobs[++i] = pagerBlob1;
			pagerBlobs[++i] = pagerBlob2;
			pagerBlobs[++i] = pagerBlob3;
			pagerBlobs[++i] = pagerBlob4;
			pagerBlobs[++i] = pagerBlob5;
			pagerBlobs[++i] = pagerBlob6;
			pagerBlobs[++i] = pagerBlob7;
			pagerBlobs[++i] = pagerBlob8;
			pagerBlobs[++i] = pagerBlob9;
			pagerBlobs[++i] = pagerBlob10;
			pagerBlobs[++i] = pagerBlob11;
		}
		for (int h = 0, len = pagerBlobs.length; h < len; ++h)
		{
			pagerBlobs[h].setVisibility((h < slideShowCount) ? View.VISIBLE : View.GONE);
			pagerBlobs[h].setAlpha(0.4f);
		}
	}

	/**
	 * Reapplies the required orientation on each configuration change; the result goes into
	 * orientationChanged, which onStart and onResume check.
	 */
	@Override
	@SuppressLint("SourceLockedOrientationActivity")
	public void onConfigurationChanged(Configuration configuration)
	{
		super.onConfigurationChanged(configuration);
		String identity = "LevActivity_Start".concat(".onConfigurationChanged: ");
		DebugLog.info(identity);
		orientationChanged = app.setRequiredOrientation(identity, orientationMode);
	}

	/**
	 * Binds the application state, resolves the countdown length and any notification group,
	 * registers closeReceiver, and resolves the orientation; setupLayouts runs only when no
	 * orientation switch is pending.
	 */
	@Override
	@SuppressLint("SourceLockedOrientationActivity")
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		String identity = "LevActivity_Start".concat(".onCreate: ");
		Lev_ThisApplication application = (Lev_ThisApplication) getApplication();
		app = application;
		clock = application.clock;
		application.startScreenActive = true;
		orientationChanged = false;
		application.startActivity = this;
		DebugLog.info(identity + "before myR = this.getResources()");
		// Resources come from DebugLog.context, the same context the inner sections use.
		context = DebugLog.context;
		resources = context.getResources();
		activityCreated = false;
		// A fast start counts 3; otherwise 16 when slides are shown, else 8, and
		// updateSlideShowCount is evaluated only in the non-fast case.
		countdownStart = app.fastStart ? 3 : updateSlideShowCount() ? 16 : 8;
		app.sessionStart = 0L;
		// Launched from a notification, the intent's group id becomes sessionStart, which makes
		// the countdown start at once, and regGroupFromIntent is set.
		String action = getIntent().getAction();
		if (action != null && action.equals(app.lastNotificationText))
		{
			long regGroupID = getIntent().getLongExtra("RegGroupID", 0L);
			app.sessionStart = regGroupID;
			app.regGroupFromIntent = true;
		}
		// The receiver is registered before the possible early return, so onDestroy's unregister
		// always has a matching registration.
		localBroadcast = LocalBroadcastManager.getInstance(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(app.selectedCode);
		filter.addAction(app.lastNotificationText);
		localBroadcast.registerReceiver(closeReceiver, filter);
		app.updateDisplayMetrics(this);
		// The default orientation comes from the device and is overridden by the saved preference
		// when present.
		app.screenOrientation = app.isLandscapeDefault() ? "Landscape" : "Portrait";
		app.screenOrientation = app.getPrefString("lp_screenorientation", app.screenOrientation);
		orientationChanged = app.setRequiredOrientation(identity, orientationMode);
		if (orientationChanged)
		{
			return;
		}
		orientationChanged = false;
		DebugLog.info(identity + "before setupLayouts");
		setupLayouts(identity);
		DebugLog.info(identity + "after setupLayouts");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.sample_actions, menu);
		return true;
	}

	/**
	 * Unregisters the receiver and clears the application's start activity, which makes
	 * onStartPressed recreate instead of launching and the back key exit without asking.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		DebugLog.info("LevActivity_Start".concat(".onDestroy: "));
		localBroadcast.unregisterReceiver(closeReceiver);
		app.startActivity = null;
	}

	/**
	 * Stops all three timers without re-rendering but keeps the timer objects, so onResume can
	 * restart them.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		DebugLog.info("LevActivity_Start".concat(".onPause: "));
		if (!activityCreated) return;
		stopSlideShowTimer(false);
		stopOkToStartTimer(false);
		stopTmrRefresh();
	}

	/**
	 * Marks the app active, saves it as "newAppActive", and starts the monitor for a registered
	 * device; this runs even when onCreate returned early for an orientation switch.
	 */
	@Override
	public void onPostCreate(Bundle bundle)
	{
		super.onPostCreate(bundle);
		DebugLog.info("LevActivity_Start".concat(".onPostCreate: "));
		app.tmm.appActive = true;
		app.prefs.edit().putBoolean("newAppActive", app.tmm.appActive).commit();
		startServiceRunnable.run();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		DebugLog.info("LevActivity_Start".concat(".onRestoreInstanceState: "));
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		DebugLog.info("LevActivity_Start".concat(".onSaveInstanceState: "));
	}

	/**
	 * Stops and drops all three timers so the next onStart and onResume build fresh ones.
	 */
	@Override
	public void onStop()
	{
		super.onStop();
		DebugLog.info("LevActivity_Start".concat(".onStop: "));
		if (activityCreated)
		{
			stopSlideShowTimer(false);
			slideShowTimer = null;
			stopOkToStartTimer(false);
			okToStartTimer = null;
			stopTmrRefresh();
			refreshTimer = null;
		}
	}

	/**
	 * True when the device is ready, no PIN is due, the build is at least minAppBuild, both
	 * policies are accepted, and, on API 23+, the battery question is not pending; e.g. build 45
	 * with minAppBuild 48 is never OK.
	 */
	public boolean isOkToStart()
	{
		String identity = String.format("%s.OkToStart: ", "LevActivity_Start");
		boolean ready = app.tmm.isReady(identity);
		boolean ok = (app.tmm.isPinRequired()) ? false : ready;
		ok = (app.buildNumber < app.tmm.minAppBuild) ? false : ok;
		ok = (!isDefaultSettings()) ? false : ok;
		return ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || (!app.isHidden)) ? ok : false;
	}

	/**
	 * Hides the start content and presses Start, posted through rootView so it runs after the
	 * current UI work; without a root view it only logs.
	 */
	public void performFastStart()
	{
		String identity = String.format("%s.PerformFastStart: ", "LevActivity_Start");
		View root = rootView;
		if (root != null)
		{
			root.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (webLayout != null) webLayout.setVisibility(View.GONE);
					if (slideShowRelativeLayout != null) slideShowRelativeLayout.setVisibility(View.GONE);
					if (slideShowLayout != null) slideShowLayout.setVisibility(View.GONE);
					if (policiesWelcomeLayout != null) policiesWelcomeLayout.setVisibility(View.GONE);
					onStartPressed();
				}
			});
		}
		else
		{
			DebugLog.log(app, identity, identity, "vroot == null", Lev_ThisApplication.LOG_ERROR);
		}
	}

	/**
	 * Both accepted versions must equal the current ones; a newer terms or privacy version makes
	 * this false until accepted again.
	 */
	public boolean isDefaultSettings()
	{
		return app.tbLastTermsOfService == app.lastTermsOfService && app.tbLastPrivacyPolicy == app.lastPrivacyPolicy;
	}

	/**
	 * Replaces the countdown timer with a new one starting from the full countdown, and also
	 * requests a device load through dbSync.
	 */
	public void restartOkToStartTimer()
	{
		String identity = "LevActivity_Start".concat(".Restart_tmrOkToStart: ");
		if (okToStartTimer != null)
		{
			okToStartTimer.stop();
		}
		okToStartTimer = null;
		countdown = countdownStart;
		okToStartTimer = new DelayedTimer(new Handler(), okToStartTick, 980);
		okToStartTimer.start();

		if (dbSync == null)
		{
			dbSync = new RemoteSync(app.dbHelper, app);
		}
		dbSync.loadDevicePending = true;
		dbSync.begin(null);
	}

	/**
	 * Controller for the registration form inside the start screen. Field text survives re-renders
	 * through each EditText's tag (rememberFields, then renderRegistrationInfo), and edits go to
	 * the edit-state fields of app.tmm until SaveTask stores them.
	 */
	public class RegistrationSection
	{
		/**
		 * These fields are bound in showEditForm, not in the constructor, so rememberFields and
		 * renderRegistrationInfo need the form to have been shown first.
		 */
		public EditText
			tmmIdField,
			deviceLabelField,
			phoneField,
			emailField,
			passwordField,
			oldPinField,
			newPinField,
			confirmPinField;
		public LinearLayout
			emailPasswordLayout,
			oldPinLayout,
			newPinLayout,
			confirmPinLayout;
		public ToggleButton
			usePinToggle,
			changePinToggle,
			sharePinToggle;
		public CheckBox
			under13Box,
			appActiveBox;
		/**
		 * Set in showEditForm from app.tmm.pinCode equalling unsetPin or emptyPin; when either
		 * holds, the new and confirm PIN rows show without the change-PIN toggle.
		 */
		public boolean
			pinMatchesServer = false,
			pinMatchesOther = false;
		/**
		 * Defaults replaced by localised strings in showEditForm.
		 */
		public String
			oldPinValue = "",
			newPinValue = "",
			confirmPinValue = "",
			registrationTitle = "Device Registration",
			saveLabel = "Save or Register",
			unregisterLabel = "Un-register",
			closeLabel = "Close";
		/**
		 * When a field loses focus, applyFieldChanges stores all current values, so changes take
		 * effect field by field.
		 */
		public final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View view, boolean hasFocus)
			{
				String.format("%s.%s.onFocusChange: ", "StartSectionRegistration", resources.getResourceEntryName(view.getId()));
				if (!hasFocus)
				{
					applyFieldChanges();
				}
			}
		};
		/**
		 * Set while SaveTask's background work runs; a task that finds it set returns "save in
		 * progress" instead of syncing.
		 */
		public boolean saveInProgress = false;
		/**
		 * Taken from DebugLog.context in the constructor, like the activity's own resources.
		 */
		public final Resources resources;
		public final Lev_ThisApplication app;
		public final Util clock;
		/**
		 * container is the view passed in; sectionView is either that view or a freshly inflated
		 * layout, depending on addToContainer.
		 */
		public ViewGroup
			container,
			sectionView;
		public LinearLayout
			sectionLayout,
			detailLayout,
			titleRow,
			editLayout,
			welcomeButtons,
			nextPrevLayout,
			yesNoCancelLayout;
		public TextView
			headerText,
			labelText,
			wifiOffText,
			errorText,
			okText,
			promptText,
			registrationText,
			line1Text,
			line2Text;
		public ProgressBar progressBar;
		public Button editButton;
		public ToggleButton
			cancelToggle,
			keyboardToggle,
			unregisterToggle,
			saveToggle;

		/**
		 * After a save, refreshes the main screen's groups when the device has an ID, then on the
		 * UI thread closes the form, re-renders, and fast-starts when startNow or app.fastStart is
		 * set.
		 */
		public void afterDbSave(final boolean startNow)
		{
			String identity = String.format("%s.After_DB_TMM: ", "StartSectionRegistration");
			try
			{
				if (app.tmm.tmmId > 0)
				{
					LevActivity_Main main = app.mainActivity;
					if (main != null)
					{
						main.refreshGroups();
					}
				}
				View root = rootView;
				if (root != null)
				{
					root.post(new Runnable()
					{
						@Override
						public void run()
						{
							editLayout.setVisibility(View.GONE);
							saveToggle.setVisibility(View.GONE);
							unregisterToggle.setVisibility(View.GONE);
							cancelToggle.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.GONE);
							promptText.setVisibility(View.GONE);
							registrationEditing = false;
							renderRegistrationInfo();
							app.startActivity.renderAfterRegistrationChange();
							// A fast start here also sets restartRequested, so the next onResume
							// closes the main screen and clears fastStart.
							if (startNow || app.fastStart)
							{
								app.restartRequested = true;
								app.fastStart = false;
								performFastStart();
							}
						}
					});
				}
			}
			catch (Exception e)
			{
				app.logException(identity, e, null);
			}
		}

		/**
		 * Copies the form into the app: the device label (defaulting to the owner string when
		 * labels are not required and none is set), the phone (saved as "UserPhone"), the email
		 * and the PIN values, then re-renders from the saved tags.
		 */
		public final void applyFieldChanges()
		{
			String identity = String.format("%s.ApplyFieldChanges: ", "StartSectionRegistration");
			try
			{
				// Saved first so the re-render at the end restores what the user typed.
				rememberFields();
				errorText.setVisibility(View.GONE);
				okText.setVisibility(View.GONE);

				if (!app.deviceLabelNotRequired)
				{
					app.device.setLabel(deviceLabelField.getText().toString());
				}
				else
				{
					// With labels not required, a null or empty label becomes the owner string; an
					// existing label is kept.
					String deviceLabel = app.device.deviceLabel;
					if (deviceLabel == null)
					{
						app.device.setLabel(resources.getString(R.string.member_owner));
					}
					else if (deviceLabel.length() <= 0)
					{
						app.device.setLabel(resources.getString(R.string.member_owner));
					}
				}

				Lev_ThisApplication.TMMClass tmm = app.tmm;
				String phone = phoneField.getText().toString();
				String phoneIdentity = "LevApplication".concat(".TMMClass.setUserPhone: ");
				tmm.userPhone = phone;
				SharedPreferences.Editor editor = app.prefs.edit();
				editor.putString("UserPhone", tmm.userPhone);
				editor.commit();
				app.tmm.setUserEmail(emailField.getText().toString());
				// New PIN values are read only while the change toggle or a match flag makes those
				// rows visible; with PIN use off both become app.tmm.emptyPin.
				if (usePinToggle.isChecked())
				{
					if (changePinToggle.isChecked() || pinMatchesServer || pinMatchesOther)
					{
						newPinValue = newPinField.getText().toString();
						confirmPinValue = confirmPinField.getText().toString();
					}
				}
				else
				{
					String pin = app.tmm.emptyPin;
					newPinValue = pin;
					confirmPinValue = pin;
				}

				renderRegistrationInfo();
			}
			catch (Exception e)
			{
				app.logException(identity, e, null);
			}
		}

		/**
		 * Saves each field's text in its tag; renderRegistrationInfo writes the tags back, so
		 * typed values survive re-renders.
		 */
		public final void rememberFields()
		{
			String identity = String.format("%s.RememberFields: ", "StartSectionRegistration");
			try
			{
				tmmIdField.setTag(tmmIdField.getText().toString());
				deviceLabelField.setTag(deviceLabelField.getText().toString());
				phoneField.setTag(phoneField.getText().toString());
				emailField.setTag(emailField.getText().toString());
				passwordField.setTag(passwordField.getText().toString());
				oldPinField.setTag(oldPinField.getText().toString());
				newPinField.setTag(newPinField.getText().toString());
				confirmPinField.setTag(confirmPinField.getText().toString());
			}
			catch (Exception e)
			{
				app.logException(identity, e, null);
			}
		}

		/**
		 * Refreshes the form from current state: recomputes registered, restores field text from
		 * the tags, enables or disables fields, and sets the PIN rows and buttons.
		 */
		public final void renderRegistrationInfo()
		{
			String.format("%s.renderRegistrationInfo: ", "StartSectionRegistration");
			Lev_ThisApplication.TMMClass tmm = app.tmm;
			// registered is derived here: regKey -1 means unregistered, any other key registered.
			tmm.registered = (tmm.regKey != -1L);
			if (tmm.registrationMessage == null) tmm.registrationMessage = "null";
			tmmIdField.setText((String) tmmIdField.getTag());
			deviceLabelField.setText((String) deviceLabelField.getTag());
			phoneField.setText((String) phoneField.getTag());
			emailField.setText((String) emailField.getTag());
			passwordField.setText((String) passwordField.getTag());
			oldPinField.setText((String) oldPinField.getTag());
			newPinField.setText((String) newPinField.getTag());
			confirmPinField.setText((String) confirmPinField.getTag());

			// ID, password and the edit area are editable only before registration.
			editLayout.setEnabled(!app.tmm.registered);
			tmmIdField.setEnabled(!app.tmm.registered);
			passwordField.setEnabled(!app.tmm.registered);

			phoneField.setEnabled(true);
			emailField.setEnabled(true);
			oldPinField.setEnabled(true);
			newPinField.setEnabled(true);
			confirmPinField.setEnabled(true);
			deviceLabelField.setEnabled(true);

			under13Box.setChecked(app.tmm.editUnder13);
			// The app-active box shows checked for an unregistered device whatever appActive
			// holds.
			appActiveBox.setChecked((!app.tmm.registered) || (app.tmm.appActive));

			// With PIN use on, the change toggle shows only when neither match flag holds; the new
			// and confirm rows show when it is checked or a match flag holds. The old-PIN row
			// stays hidden either way.
			if (usePinToggle.isChecked())
			{
				if (!pinMatchesServer && !pinMatchesOther)
				{
					changePinToggle.setVisibility(View.VISIBLE);
				}
				else
				{
					changePinToggle.setChecked(false);
					app.updateToggleIcon(changePinToggle);
					changePinToggle.setVisibility(View.GONE);
				}
				if (!changePinToggle.isChecked() && !pinMatchesServer && !pinMatchesOther)
				{
					oldPinLayout.setVisibility(View.GONE);
					newPinLayout.setVisibility(View.GONE);
					confirmPinLayout.setVisibility(View.GONE);
				}
				else
				{
					oldPinLayout.setVisibility(View.GONE);
					newPinLayout.setVisibility(View.VISIBLE);
					confirmPinLayout.setVisibility(View.VISIBLE);
				}
				sharePinToggle.setVisibility(View.VISIBLE);
			}
			else
			{
				changePinToggle.setVisibility(View.GONE);
				sharePinToggle.setVisibility(View.GONE);
				oldPinLayout.setVisibility(View.GONE);
				newPinLayout.setVisibility(View.GONE);
				confirmPinLayout.setVisibility(View.GONE);
			}
			// Whatever the branch above chose, the share toggle ends hidden.
			sharePinToggle.setVisibility(View.GONE);
			app.updateToggleIcon(usePinToggle);
			app.updateToggleIcon(changePinToggle);
			app.updateToggleIcon(sharePinToggle);

			keyboardToggle.setVisibility(View.GONE);
			saveToggle.setEnabled(true);
			unregisterToggle.setEnabled(app.tmm.registered);
			unregisterToggle.setVisibility(View.GONE);
			// Close is hidden only for an unregistered device while Save is visible; otherwise it
			// shows.
			cancelToggle.setVisibility((!app.tmm.registered && saveToggle.getVisibility() != View.GONE) ? View.GONE : View.VISIBLE);
		}

		/**
		 * Opens the form: enters edit mode, shows the PIN keypad if due, begins an edit on
		 * app.tmm, sets labels, binds the field views and their listeners, copies saved settings
		 * into the edit state, fills the fields, then renders.
		 */
		public void showEditForm()
		{
			final String identity = "StartSectionRegistration".concat(".setRegistrationName: ");
			registrationEditing = true;
			showPinIfRequired();
			app.tmm.beginEdit();
			app.deviceStatus.refresh();
			if (app.tmm.registered)
			{
				registrationTitle = resources.getString(R.string.registration_security);
				saveLabel = resources.getString(R.string.btn_save);
			}
			else
			{
				registrationTitle = resources.getString(R.string.registration_security);
				saveLabel = resources.getString(R.string.start_continue);
			}
			unregisterLabel = resources.getString(R.string.registration_unregister);
			closeLabel = resources.getString(R.string.btn_close);
			container.setVisibility(View.VISIBLE);
			labelText.setText(registrationTitle);
			editLayout.setVisibility(View.VISIBLE);
			line1Text.setVisibility(View.GONE);
			line2Text.setVisibility(View.GONE);
			welcomeButtons.setVisibility(View.GONE);
			nextPrevLayout.setVisibility(View.GONE);
			yesNoCancelLayout.setVisibility(View.VISIBLE);
			cancelToggle.setText(closeLabel);
			unregisterToggle.setText(unregisterLabel);
			app.setToggleText(saveToggle, saveLabel);
			// Both branches show Save and the form; network availability only toggles the offline
			// notice.
			if (app.deviceStatus.networkAvailable)
			{
				saveToggle.setVisibility(View.VISIBLE);
				editLayout.setVisibility(View.VISIBLE);
				wifiOffText.setVisibility(View.GONE);
			}
			else
			{
				saveToggle.setVisibility(View.VISIBLE);
				editLayout.setVisibility(View.VISIBLE);
				wifiOffText.setVisibility(View.VISIBLE);
			}
			errorText.setVisibility(View.GONE);
			okText.setVisibility(View.GONE);
			promptText.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			// Fields are looked up and their listeners attached again on each call, so repeated
			// opens rebind them.
			tmmIdField = sectionView.findViewById(R.id.editTMM_ID);
			tmmIdField.setVisibility(View.GONE);
			deviceLabelField = sectionView.findViewById(R.id.editDeviceLabel);
			phoneField = sectionView.findViewById(R.id.editPhone);
			emailPasswordLayout = sectionView.findViewById(R.id.llEmailAndPassword);
			emailField = sectionView.findViewById(R.id.editEmail);
			passwordField = sectionView.findViewById(R.id.editPassword);
			emailPasswordLayout.setVisibility(registrationEditModeFlag ? View.VISIBLE : View.GONE);
			oldPinLayout = sectionView.findViewById(R.id.trPinCodeOld);
			newPinLayout = sectionView.findViewById(R.id.trPinCodeNew);
			confirmPinLayout = sectionView.findViewById(R.id.trPinCodeConfirm);
			oldPinField = sectionView.findViewById(R.id.editPinCodeOld);
			newPinField = sectionView.findViewById(R.id.editPinCodeNew);
			confirmPinField = sectionView.findViewById(R.id.editPinCodeConfirm);
			under13Box = sectionView.findViewById(R.id.cbUserUnder13);
			under13Box.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.tmm.editUnder13 = under13Box.isChecked();
					rememberFields();
					renderRegistrationInfo();
				}
			});
			appActiveBox = sectionView.findViewById(R.id.cbAppActive);
			appActiveBox.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.tmm.appActive = appActiveBox.isChecked();
					rememberFields();
					renderRegistrationInfo();
				}
			});
			appActiveBox.setVisibility(View.GONE);
			appActiveBox.setChecked(true);
			usePinToggle = sectionView.findViewById(R.id.tbUsePinCode);
			usePinToggle.setChecked(false);
			app.updateToggleIcon(usePinToggle);
			usePinToggle.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed tbUsePinCode", Lev_ThisApplication.LOG_PRESS, R.id.tbUsePinCode);
					app.updateToggleIcon(usePinToggle);
					app.tmm.editUsesPin = usePinToggle.isChecked();
					oldPinField.setText("");
					confirmPinField.setText("");
					newPinField.setText("");
					oldPinValue = "";
					newPinValue = "";
					confirmPinValue = "";
					errorText.setVisibility(View.GONE);
					okText.setVisibility(View.GONE);
					rememberFields();
					renderRegistrationInfo();
				}
			});
			changePinToggle = sectionView.findViewById(R.id.tbChangePinCode);
			changePinToggle.setChecked(false);
			app.updateToggleIcon(changePinToggle);
			changePinToggle.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed tbChangePinCode", Lev_ThisApplication.LOG_PRESS, R.id.tbChangePinCode);
					app.updateToggleIcon(changePinToggle);
					oldPinField.setText("");
					confirmPinField.setText("");
					newPinField.setText("");
					oldPinValue = "";
					newPinValue = "";
					confirmPinValue = "";
					errorText.setVisibility(View.GONE);
					okText.setVisibility(View.GONE);
					rememberFields();
					renderRegistrationInfo();
				}
			});
			sharePinToggle = sectionView.findViewById(R.id.tbSharePinCode);
			sharePinToggle.setChecked(false);
			app.updateToggleIcon(sharePinToggle);
			sharePinToggle.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					app.logEvent(identity, "pressed tbSharePinCode", Lev_ThisApplication.LOG_PRESS, R.id.tbSharePinCode);
					app.updateToggleIcon(sharePinToggle);
					app.tmm.editSharePin = sharePinToggle.isChecked();
					errorText.setVisibility(View.GONE);
					okText.setVisibility(View.GONE);
					rememberFields();
					renderRegistrationInfo();
				}
			});
			tmmIdField.setOnFocusChangeListener(focusListener);
			deviceLabelField.setOnFocusChangeListener(focusListener);
			phoneField.setOnFocusChangeListener(focusListener);
			emailField.setOnFocusChangeListener(focusListener);
			passwordField.setOnFocusChangeListener(focusListener);
			oldPinField.setOnFocusChangeListener(focusListener);
			newPinField.setOnFocusChangeListener(focusListener);
			confirmPinField.setOnFocusChangeListener(focusListener);

			// The edit state starts from the saved settings: PIN use, PIN sharing and under-13.
			Lev_ThisApplication.TMMClass tmm = app.tmm;
			boolean usesPin = tmm.editUsesPin = tmm.usePinCode;
			tmm.editSharePin = tmm.sharePinCode;
			oldPinValue = "";
			newPinValue = "";
			confirmPinValue = "";
			tmm.editUnder13 = tmm.userUnder13;
			usePinToggle.setChecked(usesPin);
			app.updateToggleIcon(usePinToggle);
			sharePinToggle.setChecked(app.tmm.editSharePin);
			app.updateToggleIcon(sharePinToggle);
			under13Box.setChecked(app.tmm.editUnder13);
			appActiveBox.setChecked(app.tmm.appActive);

			app.tmm.registrationMessage = "";
			// Both match flags are recomputed on every open from the current PIN.
			pinMatchesServer = app.tmm.pinCode.equals(app.tmm.unsetPin);
			pinMatchesOther = app.tmm.pinCode.equals(app.tmm.emptyPin);

			String initIdentity = String.format("%s.InitFields: ", "StartSectionRegistration");
			try
			{
				int tmmId = app.tmm.tmmId;
				// An ID of 0 or less shows an empty field.
				tmmIdField.setText((tmmId > 0) ? String.format(app.formatLocale, "%d", tmmId) : "");
				deviceLabelField.setText(app.device.deviceLabel);
				phoneField.setText(app.tmm.userPhone);
				emailField.setText(app.tmm.userEmail);
				passwordField.setText(app.tmm.userPassword);
				oldPinField.setText(oldPinValue);
				newPinField.setText(newPinValue);
				confirmPinField.setText(confirmPinValue);
				rememberFields();
			}
			catch (Exception e)
			{
				app.logException(initIdentity, e, null);
			}
			renderRegistrationInfo();
		}

		/**
		 * Resets the section to its welcome state: edit mode off, every part hidden, only the
		 * label set to the welcome text.
		 */
		public void showWelcome()
		{
			registrationEditing = false;
			showPinIfRequired();
			container.setVisibility(View.VISIBLE);
			labelText.setText(resources.getString(R.string.welcome_label));
			editLayout.setVisibility(View.GONE);
			line1Text.setText(resources.getString(R.string.welcome_line1));
			line1Text.setVisibility(View.GONE);
			line2Text.setText(resources.getString(R.string.welcome_line2));
			line2Text.setVisibility(View.GONE);
			welcomeButtons.setVisibility(View.GONE);
			nextPrevLayout.setVisibility(View.GONE);
			yesNoCancelLayout.setVisibility(View.GONE);
			wifiOffText.setVisibility(View.GONE);
			errorText.setVisibility(View.GONE);
			okText.setVisibility(View.GONE);
			promptText.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}

		/**
		 * Binds the section's views and listeners; with addToContainer it inflates its own layout
		 * and adds it to the given container at the end, otherwise it uses the given view itself.
		 */
		public RegistrationSection(AppCompatActivity hostActivity, ViewGroup resourceContainer, boolean addToContainer)
		{
			String identity = "StartSectionRegistration".concat(".NEW: ");
			Context appContext = DebugLog.context;
			resources = appContext.getResources();
			app = (Lev_ThisApplication) appContext.getApplicationContext();
			clock = app.clock;

			LayoutInflater inflater = LayoutInflater.from(appContext);
			container = resourceContainer;
			if (addToContainer)
			{
				resourceContainer = (LinearLayout) inflater.inflate(R.layout.start_section_registration, null);
			}
			sectionView = resourceContainer;
			sectionLayout = resourceContainer.findViewById(R.id.llStartSectionRegistration);
			// Each control gets a listener object that is given this section and the activity.
			sectionLayout.setOnClickListener(new SectionToggleListener(this, LevActivity_Start.this));
			sectionLayout.setVisibility(View.GONE);
			detailLayout = sectionView.findViewById(R.id.llStartSectionRegistrationDetail);
			detailLayout.setVisibility(View.VISIBLE);
			headerText = sectionView.findViewById(R.id.txtStartSectionRegistrationHeader);
			headerText.setVisibility(View.GONE);
			headerText.setOnClickListener(new HeaderClickListener(this, LevActivity_Start.this, identity));
			titleRow = sectionView.findViewById(R.id.llRegistrationTitleRow);
			titleRow.setOnClickListener(new TitleRowClickListener(this, LevActivity_Start.this, identity));
			cancelToggle = sectionView.findViewById(R.id.tbRegistrationCancel);
			cancelToggle.setOnClickListener(new CancelClickListener(this, LevActivity_Start.this, identity));
			labelText = sectionView.findViewById(R.id.txtRegistrationLabel);
			titleRow.setOnLongClickListener(new TitleLongClickListener(this, LevActivity_Start.this, identity));
			wifiOffText = sectionView.findViewById(R.id.txtWifiOff);
			errorText = sectionView.findViewById(R.id.txtRegistrationError);
			okText = sectionView.findViewById(R.id.txtRegistrationOK);
			promptText = sectionView.findViewById(R.id.txtRegistrationPrompt);
			progressBar = sectionView.findViewById(R.id.progressBarRegistration);
			editLayout = sectionView.findViewById(R.id.tlRegistrationEdit);
			LinearLayout editNotRequired = sectionView.findViewById(R.id.tlRegistrationEditNotRequired);
			editNotRequired.setVisibility((app.deviceLabelNotRequired) ? View.GONE : View.VISIBLE);
			wifiOffText.setVisibility(View.GONE);
			errorText.setVisibility(View.GONE);
			okText.setVisibility(View.GONE);
			promptText.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			editLayout.setVisibility(View.GONE);
			registrationText = sectionView.findViewById(R.id.txtRegistration);
			registrationText.setVisibility(View.GONE);
			line1Text = sectionView.findViewById(R.id.txtLine1);
			line1Text.setVisibility(View.GONE);
			line2Text = sectionView.findViewById(R.id.txtLine2);
			line2Text.setVisibility(View.GONE);
			welcomeButtons = sectionView.findViewById(R.id.llWelcomeButtons);
			editButton = sectionView.findViewById(R.id.btnRegistrationEdit);
			editButton.setOnClickListener(new EditClickListener(this, LevActivity_Start.this, identity));
			nextPrevLayout = sectionView.findViewById(R.id.llNextPrevButtons);
			nextPrevLayout.setVisibility(View.GONE);
			Button prevButton = sectionView.findViewById(R.id.btnPrev);
			prevButton.setOnClickListener(new PrevClickListener(this, LevActivity_Start.this, identity));
			Button nextButton = sectionView.findViewById(R.id.btnNext);
			nextButton.setOnClickListener(new NextClickListener(this, LevActivity_Start.this, identity));
			yesNoCancelLayout = sectionView.findViewById(R.id.llYesNoCancelButtons);
			keyboardToggle = sectionView.findViewById(R.id.tbKeyboard);
			keyboardToggle.setOnClickListener(new KeyboardClickListener(this, LevActivity_Start.this, identity));
			keyboardToggle.setChecked(false);
			keyboardToggle.setVisibility(View.GONE);
			unregisterToggle = sectionView.findViewById(R.id.tbRegistrationUnregister);
			unregisterToggle.setOnClickListener(new UnregisterClickListener(this, LevActivity_Start.this, identity));
			saveToggle = sectionView.findViewById(R.id.tbRegistrationSave);
			saveToggle.setOnClickListener(new SaveClickListener(this, LevActivity_Start.this, identity));

			if (addToContainer)
			{
				container.addView(sectionView);
			}
		}

		/**
		 * Starts unregistering: shows progress, flags unregisterPending on dbSync and runs
		 * SaveTask, which takes the unregister branch first.
		 */
		public void unregisterClick()
		{
			String.format("%s.UnRegisterClick: ", "StartSectionRegistration");
			editLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			promptText.setVisibility(View.VISIBLE);
			promptText.setText(resources.getString(R.string.registration_unregistering));
			// AsyncTask runs onPreExecute on this thread inside execute(), and it sets the hint
			// again to its own save label.
			errorText.setHint(resources.getString(R.string.registration_unregister));

			dbSync.unregisterPending = true;
			new SaveTask().execute(new String[]{""});

			renderRegistrationInfo();
		}

		/**
		 * Hides the section and shows the policies panel only while a policy awaits acceptance.
		 */
		public void hideSection()
		{
			sectionLayout.setVisibility(View.GONE);
			policiesLayout.setVisibility(!isDefaultSettings() ? View.VISIBLE : View.GONE);
		}

		/**
		 * Expands the section (minus icon, full width), clears status texts, hides policies, and
		 * shows the admin buttons only with adminTools on.
		 */
		public void showSection()
		{
			sectionLayout.setVisibility(View.VISIBLE);
			detailLayout.setVisibility(View.VISIBLE);
			setIconByState(headerText, true);
			setViewWidth(sectionLayout, -1);
			errorText.setVisibility(View.GONE);
			okText.setVisibility(View.GONE);
			promptText.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			policiesLayout.setVisibility(View.GONE);
			appSettings2Button.setVisibility(View.GONE);
			deleteOnServerButton.setVisibility(View.GONE);
			if (app.deviceStatus.adminTools)
			{
				appSettings2Button.setVisibility(View.VISIBLE);
				deleteOnServerButton.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Runs one server operation off the UI thread, chosen by dbSync's pending flags in order
		 * unregister, register, load device. doInBackground returns a fault message or null, and
		 * onPostExecute shows it on the UI thread.
		 */
		public class SaveTask extends AsyncTask
		{
			/**
			 * The server's answer; its resultCode and message drive onPostExecute.
			 */
			public PageState.ScheduleRecord result = null;
			public String savingMessage = RegistrationSection.this.resources.getString(R.string.toast_saving);
			public String saveLabel = RegistrationSection.this.resources.getString(R.string.btn_save);
			/**
			 * Registration sets createdNew and unregistration sets showOkOnSave; onPostExecute
			 * reads both and its finally resets them.
			 */
			public boolean createdNew = false;
			public boolean showOkOnSave = false;

			public SaveTask()
			{
			}

			@Override
			public Object doInBackground(Object[] params)
			{
				String[] myReports = (String[]) params;
				String identity = "StartSectionRegistration".concat(".DB_SaveTask.doInBackground: ");
				String fault;
				try
				{
					// A save already running yields the in-progress message instead of a second
					// operation.
					if (saveInProgress)
					{
						fault = resources.getString(R.string.toast_save_in_progress);
					}
					else
					{
						saveInProgress = true;
						PageState sync = dbSync;
						sync.foreground = true;
						// With no network, nothing is sent and the no-network message is returned.
						if (!sync.checkNetwork(identity, sync.app.dbHelper.serverUrl))
						{
							fault = resources.getString(R.string.toast_no_network);
						}
						else
						{
							PageState current = dbSync;
							// Each pending flag is cleared before its call, so a failure does not
							// repeat it on the next run.
							if (current.unregisterPending)
							{
								current.unregisterPending = false;
								result = current.unregister();
								showOkOnSave = true;
							}
							else if (current.registerPending)
							{
								current.registerPending = false;
								app.myGroupName = resources.getString(R.string.group_menu_my_group);
								// Result codes: 1 means already registered, so the four
								// first-time-user flags are cleared and saved; 0 means a new
								// registration; -1 a failed one.
								PageState.ScheduleRecord record = result = dbSync.register();
								createdNew = true;
								int resultCode = record.resultCode;
								if (resultCode == 1)
								{
									app.isGpsEnabled = false;
									app.isOnline = false;
									app.isMetric = false;
									app.isMuted = false;
									app.prefs.edit()
										.putBoolean("FirstTimeUser", app.isGpsEnabled)
										.putBoolean("FirstTimeUserAutoGroup", app.isOnline)
										.putBoolean("PromptFirstTimeUserToEditGroup", app.isMetric)
										.putBoolean("PromptFirstTimeUserToEditDevice", app.isMuted)
										.commit();
									app.logEvent(identity, "Already registered, so not a first time user", Lev_ThisApplication.LOG_ACTION, Lev_ThisApplication.CODE_ALREADY_REGISTERED);
								}
								else if (resultCode == 0)
								{
									app.logEvent(identity, "New OK registration, first time user", Lev_ThisApplication.LOG_ACTION, Lev_ThisApplication.CODE_NEW_REGISTRATION);
								}
								else if (resultCode == -1)
								{
									app.logEvent(identity, "Registration Failed", Lev_ThisApplication.LOG_ACTION, Lev_ThisApplication.CODE_REGISTRATION_FAILED);
								}

								Lev_ThisApplication.TMMClass tmm = app.tmm;
								// After registration, groups are loaded once when the device has
								// an ID and none were loaded before.
								if (tmm.tmmId > 0L && tmm.lastGroupLoadMs <= 0L)
								{
									// The sync time is pushed 60000 ms ahead while loading (now
									// 1,000,000 gives 1,060,000) and set to the actual time once
									// the load finishes.
									app.lastServerSyncMs = clock.nowMs() + 60000L;
									if (dbSync.loadGroups())
									{
										// Called on this background thread; syncGroupsFromDb posts
										// its toast through rootView.
										syncGroupsFromDb(LevActivity_Start.this, dbSync.groupCursor);
										app.isAlertEnabled = false;
										app.tmm.groupCount = app.dataManager.groupTable.count(null);
										LevService_Monitor serviceMonitor = app.serviceMonitor;
										if (serviceMonitor != null)
										{
											serviceMonitor.groupCount = app.tmm.groupCount;
											app.serviceMonitor.firstGroupId = app.dataManager.groupTable.firstGroupId();
										}
										// Server state is applied only for a positive result code.
										PageState.ScheduleRecord stateRecord = dbSync.loadServerState(0L);
										if (stateRecord != null && stateRecord.resultCode > 0)
										{
											app.applyServerState(dbSync.serverState);
											app.dataManager.locationTable.refresh();
											if (app.serviceMonitor != null)
											{
												app.dataManager.locationTable.lastTime(null).longValue();
												app.dataManager.locationTable.count().longValue();
											}
										}
										app.lastServerSyncMs = clock.nowMs();
										boolean hasZeroGroups = app.hasZeroGroups;
										// With zero-groups mode, a single group switches the
										// monitor to single-group mode; no groups only logs.
										if (hasZeroGroups && app.tmm.groupCount <= 0L)
										{
											app.logEvent(identity, "(LTA.HasZeroGroups) && (LTA.TMM.GroupCount <= 0) = TRUE", Lev_ThisApplication.LOG_ACTION, identity.hashCode());
										}
										else if (hasZeroGroups && app.tmm.groupCount == 1L)
										{
											LevService_Monitor monitor = app.serviceMonitor;
											if (monitor != null)
											{
												monitor.setSingleGroup(true);
											}
										}
									}
								}
							}
							else if (current.loadDevicePending)
							{
								current.loadDevicePending = false;
								result = current.loadDevice();
							}
							// Reaching here means no fault so far; with no pending operation
							// result stays null and the check below reports a database problem.
							fault = null;
						}
					}

					if ((fault == null) && (result == null))
					{
						fault = resources.getString(R.string.toast_problem_database);
					}
				}
				catch (Exception e)
				{
					// Any exception is reported as a network problem and logged.
					fault = resources.getString(R.string.toast_problem_network);
					app.logException(identity, e, null);
				}
				finally
				{
					// dbSync is closed whether the operation succeeded, failed or was skipped.
					dbSync.close(identity);
				}
				saveInProgress = false;
				return fault;
			}

			/**
			 * Shows the outcome: a fault or a negative result code shows the error and reopens the
			 * form; success hides the section and either finishes unregistering or saves the
			 * device record and continues.
			 */
			@Override
			public void onPostExecute(Object o)
			{
				String fault = (String) o;
				String identity = "StartSectionRegistration".concat(".DB_SaveTask.onPostExecute: ");
				try
				{
					progressBar.setVisibility(View.GONE);
					promptText.setVisibility(View.GONE);
					if (fault != null)
					{
						errorText.setVisibility(View.VISIBLE);
						okText.setVisibility(View.GONE);
						CharSequence hint = errorText.getHint();
						String templateErrorHint = (hint != null) ? hint.toString() : "";
						// Messages are prefixed with the error field's hint, set in onPreExecute;
						// no hint gives an empty prefix.
						errorText.setText(templateErrorHint.concat(": ").concat(fault));
						cancelToggle.setVisibility((!app.tmm.registered && saveToggle.getVisibility() != View.GONE) ? View.GONE : View.VISIBLE);
						editLayout.setVisibility(View.VISIBLE);
						saveToggle.setVisibility(View.VISIBLE);
						registrationSection.sectionLayout.setVisibility(View.VISIBLE);
					}
					else
					{
						editLayout.setVisibility(View.VISIBLE);
						saveToggle.setVisibility(View.VISIBLE);
						// resultCode 0 or above counts as success, so "already registered" (1) is
						// treated like a new registration here.
						if (result.resultCode >= 0)
						{
							errorText.setVisibility(View.GONE);
							okText.setVisibility(View.VISIBLE);
							CharSequence hint = errorText.getHint();
							String templateErrorHint = (hint != null) ? hint.toString() : "";
							okText.setText(templateErrorHint.concat(" ").concat(resources.getString(R.string.btn_ok)));
							registrationSection.hideSection();
							if (showOkOnSave)
							{
								// After unregistering, the form is closed and the app settings
								// button's handler opens the system settings.
								afterDbSave(false);
								appSettings2Button.performClick();
								return;
							}
							// After a register or load, the device record is saved through a
							// separate RemoteSync.
							PageState saveDbDevice = new RemoteSync(app.dbHelper, app);
							saveDbDevice.saveDevicePending = true;
							saveDbDevice.beginSave();
							// createdNew is true only after a registration, so a new registration
							// starts the main screen at once through afterDbSave.
							app.fastStart = createdNew;
							afterDbSave(app.fastStart);
							return;
						}
						// Negative result code: the server's message is shown with the hint prefix
						// and the form stays open.
						editLayout.setVisibility(View.VISIBLE);
						saveToggle.setVisibility(View.VISIBLE);
						errorText.setVisibility(View.VISIBLE);
						okText.setVisibility(View.GONE);
						CharSequence hint = errorText.getHint();
						String templateErrorHint = (hint != null) ? hint.toString() : "";
						errorText.setText(templateErrorHint.concat(": ").concat(result.message));
						cancelToggle.setVisibility((!app.tmm.registered && saveToggle.getVisibility() != View.GONE) ? View.GONE : View.VISIBLE);
						editLayout.setVisibility(View.VISIBLE);
						registrationSection.sectionLayout.setVisibility(View.VISIBLE);
					}
					// Reached only on the error paths, since the success paths return earlier.
					policiesLayout.setVisibility(View.GONE);
				}
				catch (Exception e)
				{
					String message = resources.getString(R.string.toast_problem_results);
					promptText.setVisibility(View.VISIBLE);
					promptText.setText(message);
					app.logException(identity, e, null);
				}
				finally
				{
					// Both flags reset even after the early returns, ready for the next execution.
					showOkOnSave = false;
					createdNew = false;
				}
			}

			/**
			 * Runs on the UI thread before the background work: hides the form and Save, shows
			 * progress with the saving text, and sets the hint used as the message prefix.
			 */
			@Override
			public void onPreExecute()
			{
				String identity = "StartSectionRegistration".concat(".DB_SaveTask.onPreExecute: ");
				try
				{
					app.tmm.registrationMessage = "";
					editLayout.setVisibility(View.GONE);
					saveToggle.setVisibility(View.GONE);
					String templatePromptText = savingMessage;
					progressBar.setVisibility(View.VISIBLE);
					promptText.setVisibility(View.VISIBLE);
					promptText.setText(templatePromptText);
					errorText.setHint(saveLabel);
				}
				catch (Exception e)
				{
					app.logException(identity, e, null);
				}
			}
		}
	}

	/**
	 * Numeric PIN keypad: digit keys append to the shown value up to six digits, and the sixth
	 * digit triggers the check against app.tmm.pinCode.
	 */
	public class KeypadSection
	{
		public final Resources resources;
		public final Lev_ThisApplication app;
		public final Util clock;

		public ViewGroup container;
		public TextView promptText;
		public TextView valueText;
		public ToggleButton
			key0, key1, key2, key3, key4, key5, key6, key7, key8, key9,
			clearToggle, enterToggle;

		/**
		 * Checks an entered PIN: any length other than 6 asks for the PIN, a match records the
		 * time and reveals the start content, and a mismatch shows the wrong-PIN message; each
		 * attempt is recorded on app.tmm.
		 */
		public void checkPinCode(String pinCode)
		{
			String identity = String.format("%s.EnterPinCodeClick: ", "LogoVersion");
			try
			{
				String message;
				boolean ok;
				if (pinCode.length() != 6)
				{
					message = resources.getString(R.string.registration_please_enter_pin);
					ok = false;
				}
				else if (app.tmm.pinCode.equals(pinCode))
				{
					message = "";
					ok = true;
				}
				else
				{
					message = resources.getString(R.string.registration_wrong_pin);
					ok = false;
				}
				if (ok)
				{
					// Only a correct PIN updates pinEnteredMs, which is then passed to the attempt
					// record.
					app.tmm.pinEnteredMs = clock.nowMs();
					Lev_ThisApplication.TMMClass tmm = app.tmm;
					tmm.recordPinAttempt(true, tmm.pinEnteredMs);
					clearToggle.performClick();
					// The clear key's listener runs first, then the re-render is posted and the
					// keypad is swapped for the PIN-OK panel.
					postRenderRunnable.run();
					enterPinLayout.setVisibility(View.GONE);
					renderRegistrationVisibility();
					pinOkLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					Lev_ThisApplication.TMMClass tmm = app.tmm;
					// A failure is recorded with the time of the last correct entry, since
					// pinEnteredMs changes only on success.
					tmm.recordPinAttempt(false, tmm.pinEnteredMs);
					promptText.setText(message);
				}
			}
			catch (Exception e)
			{
				app.logException(identity, e, null);
			}
		}

		/**
		 * Binds the keypad; like RegistrationSection it uses the given view, or inflates and
		 * attaches its own layout when addToContainer is set.
		 */
		public KeypadSection(AppCompatActivity hostActivity, ViewGroup resourceContainer, boolean addToContainer)
		{
			View.OnClickListener valueKeyListener = new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					ToggleButton pressedKey = (ToggleButton) view;
					pressedKey.setChecked(false);
					String value = valueText.getText().toString();
					// Digits are appended only below six: "12345" plus key 7 gives "123457", which
					// is checked at once; at six digits, a further press checks the same value
					// again without appending.
					if (value.length() < 6)
					{
						value = value.concat(pressedKey.getText().toString());
						valueText.setText(value);
					}
					if (value.length() >= 6)
					{
						checkPinCode(value);
					}
				}
			};

			String identity = "LogoVersion".concat(".NEW: ");
			Context appContext = DebugLog.context;
			resources = appContext.getResources();
			app = (Lev_ThisApplication) appContext.getApplicationContext();
			clock = app.clock;

			LayoutInflater inflater = LayoutInflater.from(appContext);
			container = resourceContainer;
			if (addToContainer)
			{
				resourceContainer = (LinearLayout) inflater.inflate(R.layout.numeric_keypad, null);
			}
			LinearLayout keypadLayout = resourceContainer.findViewById(R.id.llNumericKeypad);
			keypadLayout.setVisibility(View.VISIBLE);
			promptText = resourceContainer.findViewById(R.id.txtKeypadPrompt);
			valueText = resourceContainer.findViewById(R.id.txtKeypadValue);

			key0 = resourceContainer.findViewById(R.id.btn0);
			key1 = resourceContainer.findViewById(R.id.btn1);
			key2 = resourceContainer.findViewById(R.id.btn2);
			key3 = resourceContainer.findViewById(R.id.btn3);
			key4 = resourceContainer.findViewById(R.id.btn4);
			key5 = resourceContainer.findViewById(R.id.btn5);
			key6 = resourceContainer.findViewById(R.id.btn6);
			key7 = resourceContainer.findViewById(R.id.btn7);
			key8 = resourceContainer.findViewById(R.id.btn8);
			key9 = resourceContainer.findViewById(R.id.btn9);

			clearToggle = resourceContainer.findViewById(R.id.btnClear);
			enterToggle = resourceContainer.findViewById(R.id.btnEnter);

			key0.setOnClickListener(valueKeyListener);
			key1.setOnClickListener(valueKeyListener);
			key2.setOnClickListener(valueKeyListener);
			key3.setOnClickListener(valueKeyListener);
			key4.setOnClickListener(valueKeyListener);
			key5.setOnClickListener(valueKeyListener);
			key6.setOnClickListener(valueKeyListener);
			key7.setOnClickListener(valueKeyListener);
			key8.setOnClickListener(valueKeyListener);
			key9.setOnClickListener(valueKeyListener);

			clearToggle.setOnClickListener(new ClearKeyClickListener(this, LevActivity_Start.this));
			// Runs the clear key's listener once at construction so the keypad starts from its
			// cleared state.
			clearToggle.performClick();
			enterToggle.setOnClickListener(new EnterKeyClickListener(this, LevActivity_Start.this, identity));

			if (addToContainer)
			{
				container.addView(resourceContainer);
			}
		}
	}
}
