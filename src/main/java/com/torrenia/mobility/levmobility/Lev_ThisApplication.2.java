package com.torrenia.mobility.levmobility;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ToggleButton;
import java.sql.Timestamp;
import java.util.ArrayList;

import com.torrenia.mobility.trustedtransport.R;

import common.AppContext;
import core.LevApplication;

public class Lev_ThisApplication extends LevApplication
{
// variables

	    public int cachedActiveGroups ;
	    public String cachedAddress ;

	    public LevActivity_Main mainActivity ;

	    public ToggleIcons toggleIcons ;
	    public SettingsStore settingsStore ;

	    public int colorWhite ;
	    public int colorAgeGreen ;

	    public NotificationManager notificationManager ;
	    public Notification serviceNotification ;
	    public boolean firstLaunch = true ;
	    public boolean serviceStarted ;
	    public LevDatabase dataManager ;
	    public final Lev_ThisApplication app ;
	    public int notificationId ;
	    public int iconFrame ;
	    public final Runnable pollRunnable ;


	    public void setNotificationService(String traceFrom, boolean syncingLocations)
	    {
		    String extraInfo = " (+Bluetooth)" ;
		    int alertIconResourceId = R.drawable.app_icon_alert_32 ;
		    int iconResourceId = R.drawable.app_icon_32 ;
		    String subTextString = "" ;
		    String ticker = null ;
		    String channelId = "service";

		    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		    {
			    String functionId = String.format("%s.setNotificationServiceOreo(%s): ", Lev_ThisApplication.class.getSimpleName(), traceFrom);
			    Resources r = AppContext.context.getResources() ;
			    Intent startLH ;
			    PendingIntent mainActivityIntent;
			    String contentString ;
			    String titleString;

			    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE) ;

			    int selectedMinutesInt = (int)(app.tmm.refreshSeconds/60L) ;

			    String liveString = (selectedMinutesInt < 5 && app.tmm.refreshOptimising) ?
				    String.format(" %s", r.getString(R.string.notification_refresh_optimising)) : "" ;

			    if (app.settingsStore == null)
				    extraInfo = "" ;

			    String refreshString = String.format(
				    app.locale,"%s: %d %s%s",
				    r.getString(R.string.notification_refresh_rate),
				    selectedMinutesInt,
				    r.getString((selectedMinutesInt == 1)?R.string.notification_minute:R.string.notification_minutes),
				    liveString) ;

			    if(!app.tmm.registered)
			    {
				    contentString = r.getString(R.string.notification_unregistered) ;
				    subTextString = "" ;
				    ticker = null ;
			    }
			    else if(app.tmm.active)
			    {
				    timeTools.nowMs() ;

				    int numberOfScans = app.dataManager.stories.getScanCount(app.accountId).intValue() ;

				    int numberOfAlerts = app.dataManager.stories.getAlertCount(app.accountId).intValue() ;

				    boolean alert ;
				    if(app.tmm.latestAlertMs == app.tmm.lastAlertMs)
				    {
					    if(numberOfAlerts > 0)
					    {
						    subTextString = String.format("%s %s",
							    r.getString(R.string.notification_last_alert),
							    timeTools.formatDateTime(app.tmm.lastAlertMs, "???")) ;

						    contentString = String.format(
							    app.locale,"%d %s, %s %s ",
							    numberOfAlerts,
							    r.getString((numberOfAlerts == 1) ? R.string.notification_alert : R.string.notification_alerts),
							    r.getString(R.string.notification_latest),
							    timeTools.formatDateTime(app.tmm.lastAlertMs, "???")) ;

						    alert = true ;
					    }
					    else
					    {
						    alert = false ;

						    subTextString = String.format("%s %s",
							    r.getString(R.string.notification_last_alert),
							    timeTools.formatDateTime(app.tmm.lastAlertMs, "???")) ;

						    contentString = String.format(
							    "%s, %s",
							    r.getString(R.string.notification_no_alerts),
							    refreshString) ;

						    alertIconResourceId = R.drawable.app_icon_32 ;
					    }
				    }
				    else
				    {
					    ticker = String.format("%s %s",
						    r.getString(R.string.notification_new_alert),
						    timeTools.formatDateTime(app.tmm.latestAlertMs, "???")) ;

					    contentString = String.format(
						    "%s, %s ",
						    r.getString(R.string.notification_new_alert),
						    timeTools.formatDateTime(app.tmm.latestAlertMs, "???")) ;

					    subTextString = null ;
					    alert = true ;
				    }

				    if(app.mainActivity != null)
					    app.mainActivity.updateAlertStatus(alert,numberOfScans,numberOfAlerts) ;

				    iconResourceId = alertIconResourceId ;
			    }
			    else
			    {
				    contentString = r.getString(R.string.notification_not_active) ;
				    subTextString = "" ;
				    ticker = null ;
			    }

			    timeTools.sleep(150) ;


			    startLH = new Intent(this, LevActivity_Start.class) ;
			    w.m_2 scb = new w.m_2(this);
			    scb.b(LevActivity_Main.class) ;
			    scb.b.add(startLH) ;
			    mainActivityIntent = scb.c(0, PendingIntent.FLAG_UPDATE_CURRENT);

			    if (syncingLocations)
			    {
				    if (iconFrame < 0)
				    {
					    iconFrame = 0 ;
				    }
				    if (iconFrame >= 0)
				    {
					    // frames of the syncing animation
					    int[] icons =
						    {
							    R.drawable.app_icon_32_p1,
							    R.drawable.app_icon_32_p2,
							    R.drawable.app_icon_32_p3,
							    R.drawable.app_icon_32_p4,
							    R.drawable.app_icon_32_p5,
							    R.drawable.app_icon_32_p6,
							    R.drawable.app_icon_32_p7,
							    R.drawable.app_icon_32_p8
						    } ;

					    iconFrame++ ;
					    if (iconFrame >= 8)
						    iconFrame = 0;

					    int _frame ;

					    _frame = iconFrame ;

					    iconResourceId = icons[_frame] ;

					    new Thread(pollRunnable).start() ;
				    }


				    titleString = String.format("%s %s",
					    r.getString(R.string.app_name),
					    r.getString(R.string.story_syncing)) ;

			    }
			    else
			    {
				    iconFrame = -1;

				    titleString = String.format("%s %s%s",
					    r.getString(R.string.app_name),
					    r.getString(R.string.notification_is_active),
					    extraInfo) ;
			    }

			    Notification.Builder mBuilder = new Notification.Builder(getApplicationContext(), channelId) ;
			    mBuilder.setContentTitle(titleString);
			    mBuilder.setContentText(contentString);
			    mBuilder.setSmallIcon(iconResourceId);
			    mBuilder.setAutoCancel(true);
			    mBuilder.setTicker(ticker);
			    mBuilder.setOngoing(true);
			    mBuilder.setGroup(app.notificationGroup);
			    mBuilder.setSubText(subTextString);
			    mBuilder.setContentIntent(mainActivityIntent);

			    String infoString = String.format(app.numberLocale, "Build %d : %s", app.buildNumber, app.versionName) ;

			    ArrayList<LevDatabase.GroupTable.Group> groups = app.listGroups(functionId, false) ;
			    if(groups != null)
			    {
				    int groupN = groups.size() ;

				    String groupString = String.format(
					    app.locale,"%d %s:",
					    groupN,
					    r.getString((groupN == 1)?R.string.notification_group:R.string.notification_groups)) ;

				    String infoString2 ;

				    if (app.tmm.pinEnabled)
				    {
					    String tp ;
					    if (app.tmm.isPinRequired())
						    tp = String.format("%s", r.getString(R.string.keypad_6_digit_pin_required)) ;
					    else
					    {
						    long mark = app.tmm.unlockTimeMs+app.tmm.unlockDurationMs ;
						    String mt = timeTools.formatTime(mark,"HH:mm") ;
						    tp = String.format("%s %s", r.getString(R.string.notification_unlocked_until), mt) ;
					    }

					    infoString2 = String.format(
						    "%s\n%s %s\n%s\n%s",
						    refreshString, groupString,
						    cachedAddress,
						    infoString,
						    tp) ;
				    }
				    else
				    {
					    infoString2 = String.format(
						    "%s\n%s %s\n%s",
						    refreshString,
						    groupString,
						    cachedAddress,
						    infoString) ;
				    }

				    mBuilder.setStyle(new Notification.BigTextStyle().bigText(infoString2));

				    Notification notification = serviceNotification = mBuilder.build() ;

				    notificationManager.notify(notificationId, notification) ;
			    }
			    return ;
		    }

		    String functionId = String.format("%s.setNotificationService(%s): ", Lev_ThisApplication.class.getSimpleName(), traceFrom);
		    Resources r = AppContext.context.getResources() ;
		    Intent startLH ;
		    PendingIntent mainActivityIntent;
		    String contentInfoString ;
		    String contentString ;
		    String titleString;

		    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE) ;

		    int selectedMinutesInt = (int)(app.tmm.refreshSeconds/60L) ;

		    String liveString = (selectedMinutesInt < 5 && app.tmm.refreshOptimising) ?
			    String.format(" %s", r.getString(R.string.notification_refresh_optimising)) : "" ;

		    if (app.settingsStore == null)
			    extraInfo = "" ;

		    String refreshString = String.format(
			    app.locale,"%s: %d %s%s",
			    r.getString(R.string.notification_refresh_rate),
			    selectedMinutesInt,
			    r.getString((selectedMinutesInt == 1)?R.string.notification_minute:R.string.notification_minutes),
			    liveString) ;

		    if(!app.tmm.registered)
		    {
			    contentInfoString = r.getString(R.string.notification_unregistered) ;
			    contentString = r.getString(R.string.notification_unregistered) ;
		    }
		    else if(app.tmm.active)
		    {
			    timeTools.nowMs() ;

			    int numberOfScans = app.dataManager.stories.getScanCount(app.accountId).intValue() ;

			    int numberOfAlerts = app.dataManager.stories.getAlertCount(app.accountId).intValue() ;

			    boolean alert ;
			    if(app.tmm.latestAlertMs == app.tmm.lastAlertMs)
			    {
				    if(numberOfAlerts > 0)
				    {
					    contentInfoString = String.format(
						    app.locale,"%d %s",
						    numberOfAlerts,
						    r.getString((numberOfAlerts == 1) ? R.string.notification_alert : R.string.notification_alerts)) ;

					    subTextString = String.format("%s %s",
						    r.getString(R.string.notification_last_alert),
						    timeTools.formatDateTime(app.tmm.lastAlertMs, "???")) ;

					    contentString = String.format(
						    app.locale,"%d %s, %s %s ",
						    numberOfAlerts,
						    r.getString((numberOfAlerts == 1) ? R.string.notification_alert : R.string.notification_alerts),
						    r.getString(R.string.notification_latest),
						    timeTools.formatDateTime(app.tmm.lastAlertMs, "???")) ;

					    alert = true ;
				    }
				    else
				    {
					    contentInfoString = r.getString(R.string.notification_no_alerts) ;

					    alert = false ;

					    subTextString = String.format("%s %s",
						    r.getString(R.string.notification_last_alert),
						    timeTools.formatDateTime(app.tmm.lastAlertMs, "???")) ;

					    contentString = String.format(
						    "%s, %s",
						    r.getString(R.string.notification_no_alerts),
						    refreshString) ;

					    alertIconResourceId = R.drawable.app_icon_32 ;
				    }
			    }
			    else
			    {
				    contentInfoString = String.format("%s %s",
					    r.getString(R.string.notification_new_alert),
					    timeTools.formatDateTime(app.tmm.latestAlertMs, "???")) ;

				    contentString = String.format(
					    "%s, %s ",
					    r.getString(R.string.notification_new_alert),
					    timeTools.formatDateTime(app.tmm.latestAlertMs, "???")) ;

				    subTextString = null ;
				    alert = true ;
				    ticker = contentInfoString ;
			    }

			    if(app.mainActivity != null)
				    app.mainActivity.updateAlertStatus(alert,numberOfScans,numberOfAlerts) ;

			    iconResourceId = alertIconResourceId ;
		    }
		    else
		    {
			    contentInfoString = r.getString(R.string.notification_not_active) ;
			    contentString = r.getString(R.string.notification_not_active) ;
		    }

		    timeTools.sleep(150) ;


		    startLH = new Intent(this, LevActivity_Start.class) ;
		    w.m_2 scb = new w.m_2(this);
		    scb.b(LevActivity_Main.class) ;
		    scb.b.add(startLH) ;
		    mainActivityIntent = scb.c(0, PendingIntent.FLAG_UPDATE_CURRENT);

		    if (syncingLocations)
		    {
			    if (iconFrame < 0)
			    {
				    iconFrame = 0 ;
			    }
			    if (iconFrame >= 0)
			    {
				    // frames of the syncing animation
				    int[] icons =
					    {
						    R.drawable.app_icon_32_p1,
						    R.drawable.app_icon_32_p2,
						    R.drawable.app_icon_32_p3,
						    R.drawable.app_icon_32_p4,
						    R.drawable.app_icon_32_p5,
						    R.drawable.app_icon_32_p6,
						    R.drawable.app_icon_32_p7,
						    R.drawable.app_icon_32_p8
					    } ;

				    iconFrame++ ;
				    if (iconFrame >= 8)
					    iconFrame = 0;

				    int _frame ;

				    _frame = iconFrame ;

				    iconResourceId = icons[_frame] ;

				    new Thread(pollRunnable).start() ;
			    }


			    titleString = String.format("%s %s",
				    r.getString(R.string.app_name),
				    r.getString(R.string.story_syncing)) ;

		    }
		    else
		    {
			    iconFrame = -1;

			    titleString = String.format("%s %s%s",
				    r.getString(R.string.app_name),
				    r.getString(R.string.notification_is_active),
				    extraInfo) ;
		    }

		    final w.h_2.c_2 compatBuilder = new w.h_2.c_2(this) ;
		    compatBuilder.u.icon = iconResourceId ;
		    compatBuilder.e(titleString) ;
		    compatBuilder.d(contentString) ;
		    compatBuilder.g = mainActivityIntent ;
		    compatBuilder.n = app.notificationGroup ;
		    compatBuilder.h(subTextString) ;
		    compatBuilder.h = w.h_2.c_2.c(contentInfoString) ;
		    compatBuilder.u.tickerText = w.h_2.c_2.c(ticker) ;
		    compatBuilder.g(2, true) ;

		    // a new alert is announced once with the default sound and vibration
		    LevApplication.TMMClass tmmState = app.tmm ;
		    long latestAlertMs = tmmState.latestAlertMs ;
		    boolean playAlertSound ;
		    if (latestAlertMs != tmmState.lastAlertNotifiedMs)
		    {
			    String.format("%s.TMMClass.setLocal_LastAlertNotification_ms: ", "LevApplication") ;
			    tmmState.lastAlertNotifiedMs = latestAlertMs ;
			    SharedPreferences.Editor editor = app.preferences.edit() ;
			    editor.putString("Local_LastAlertNotification_ms",
				    String.format(app.application.numberLocale, "%d", Long.valueOf(tmmState.lastAlertNotifiedMs))) ;
			    editor.commit() ;
			    if (!app.tmm.muteAlerts)
			    {
				    compatBuilder.f(-1) ;
				    playAlertSound = true ;
			    }
			    else
			    {
				    compatBuilder.f(0) ;
				    playAlertSound = false ;
			    }
		    }
		    else
		    {
			    compatBuilder.f(0) ;
			    playAlertSound = false ;
		    }

		    String infoString = String.format(app.numberLocale, "Build %d : %s", app.buildNumber, app.versionName) ;

		    int groupN = app.listGroups(functionId, false).size() ;

		    String groupString = String.format(
			    app.locale,"%d %s:",
			    groupN,
			    r.getString((groupN == 1)?R.string.notification_group:R.string.notification_groups)) ;

		    String infoString2 ;

		    if (app.tmm.pinEnabled)
		    {
			    String tp ;
			    if (app.tmm.isPinRequired())
				    tp = String.format("%s", r.getString(R.string.keypad_6_digit_pin_required)) ;
			    else
			    {
				    long mark = app.tmm.unlockTimeMs+app.tmm.unlockDurationMs ;
				    String mt = timeTools.formatTime(mark,"HH:mm") ;
				    tp = String.format("%s %s", r.getString(R.string.notification_unlocked_until), mt) ;
			    }

			    infoString2 = String.format(
				    "%s\n%s %s\n%s\n%s",
				    refreshString, groupString,
				    cachedAddress,
				    infoString,
				    tp) ;
		    }
		    else
		    {
			    infoString2 = String.format(
				    "%s\n%s %s\n%s",
				    refreshString,
				    groupString,
				    cachedAddress,
				    infoString) ;
		    }

		    w.h_2.b_2 bigTextStyle = new w.h_2.b_2() ;
		    bigTextStyle.b = w.h_2.c_2.c(infoString2) ;
		    if (compatBuilder.l != bigTextStyle)
		    {
			    compatBuilder.l = bigTextStyle ;
			    bigTextStyle.j(compatBuilder) ;
		    }

		    Notification notification = serviceNotification = compatBuilder.a() ;

		    notificationManager.notify(notificationId, notification) ;

		    if (playAlertSound)
		    {
			    // re-post the notification silently once the alert has played
			    new Thread(new Runnable()
			    {
				    @Override
				    public void run()
				    {
					    timeTools.sleep(2500) ;
					    compatBuilder.f(0) ;
					    serviceNotification = compatBuilder.a() ;
					    notificationManager.notify(notificationId, serviceNotification) ;
				    }
			    }).start() ;
		    }
	    }

	    public void setPlaceLeftDrawable(ToggleButton buttonView, String iconName)
	    {
		final String functionId = String.format("%s.setPlaceLeftDrawable: ", Lev_ThisApplication.class.getSimpleName());

		Drawable[] drawableList = buttonView.getCompoundDrawables() ;
		Resources r = AppContext.context.getResources() ;

			    if (iconName != null)
			    {
				try
				{
					if (iconName.length() != 0)
					{
						int id = r.getIdentifier(iconName, "drawable", app.appPackage);
						if (id > 0)
						{
							buttonView.setCompoundDrawablesWithIntrinsicBounds(y.e_2.a(r, id, null), drawableList[1], drawableList[2], drawableList[3]);
							return ;
						}
					}
				}

				catch (Exception ex)
				{
					app.logException(functionId, ex, null) ;
				}
			}

			int id = R.drawable.map_geofence_32 ;
			buttonView.setCompoundDrawablesWithIntrinsicBounds(y.e_2.a(r, id, null), drawableList[1], drawableList[2], drawableList[3]);
	    }


// user treatment of data

	    public LevDatabase.StoryTable.StoryEvent newStoryEvent(Long placeDate)
	    {
		    final String functionId = String.format("%s.NewStoryEvent: ", Lev_ThisApplication.class.getSimpleName()) ;

		    long eventDate_ms = timeTools.nowMs() ;
		    Timestamp eventDate_formatted = new Timestamp(eventDate_ms) ;
		    LevDatabase.StoryTable.StoryEvent newEntry = null ;
		    String text ;

		    try {
			    text = app.dataManager.places.findText(placeDate, app.tmm.userId) ;
			    if ((text != null) && (text.length() > 0))
			    {
				    Long userDate = app.dataManager.places.findDate(placeDate, app.tmm.userId) ;
				    if (userDate != null)
				    {
					    LevDatabase.StoryTable stories = app.dataManager.stories ;
					    newEntry = stories.new StoryEvent() ;
					    newEntry.id = null ;
					    newEntry.isNew = true ;
					    newEntry.createdDate = eventDate_formatted ;
					    newEntry.createdMs = eventDate_ms ;
					    newEntry.serverId = null ;
					    newEntry.ownerId = (long) app.tmm.userId ;
					    newEntry.title = text ;
					    newEntry.originalTitle = text ;
					    newEntry.eventDate = userDate ;
					    newEntry.originalEventDate = userDate ;
					    newEntry.anonymous = 0L ;

					    newEntry.displayText = formatStoryEventText(newEntry) ;
					    newEntry.note = null ;
					    newEntry.modifiedDate = eventDate_formatted ;
					    newEntry.modifiedMs = eventDate_ms ;
					    newEntry.placeDate = placeDate ;
					    newEntry.locationName = null ;
					    newEntry.latitude = null ;
					    newEntry.longitude = null ;
					    newEntry.accuracy = null ;
					    newEntry.comment = null ;
					    newEntry.link = null ;
					    newEntry.syncMs = eventDate_ms;
					    newEntry.syncId = null ;
					    newEntry.remoteId = null ;
					    newEntry.remoteDate = null ;

					    newEntry.modifiedBy = (long) app.tmm.userId ;
					    newEntry.sortMs = eventDate_ms ;
					    newEntry.eventTimestamp = eventDate_formatted ;
					    newEntry.deleted = false ;
				    }
			    }
		    }
		    catch (Exception ex)
		    {
			    app.logException(functionId, ex, null) ;
		    }

		    return (newEntry) ;
	    }

} // class Lev_ThisApplication
