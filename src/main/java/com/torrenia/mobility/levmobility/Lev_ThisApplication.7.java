package com.torrenia.mobility.levmobility;
import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.List;

import com.torrenia.mobility.trustedtransport.R;

import data.EventTable;
import util.DebugLog;

public class Lev_ThisApplication  extends core.AppBase {
    public int savedIndex;
    public int savedLevel;
    public int savedCount;
    public Long savedValue;
    public long lastLocationConsentMs;
    public long deadline;
    public boolean flagEnabled;
    public boolean flagActive;
    public final Lev_ThisApplication app;

    public String getETAtext(Resources r, Long endTime, String endAddress) {
        String.format("%s.getETAtext: ", "Lev_ThisApplication");
        String f = "";
        long currentTime = clock.now();
        String TIME, ETA;
        String goingOrDoing = r.getString(R.string.goto_in);
        if (endTime > currentTime) {
            long durationAhead = endTime - currentTime;
            // more than one week ahead (in milliseconds)
            if (durationAhead > 604800000L) {
                ETA = clock.formatTime(endTime, "EEE dd MMM");
                TIME = clock.formatDuration(currentTime, endTime);
            } else {
                ETA = clock.formatTime(endTime, "EEE HH:mm");
                TIME = clock.formatDuration(currentTime, endTime);
            }
        } else {
            goingOrDoing = r.getString(R.string.goto_late);
            long durationLate = currentTime - endTime;
            // more than one week late (in milliseconds)
            if (durationLate > 604800000L) {
                ETA = r.getString(R.string.goto_due) + " " + clock.formatTime(endTime, "EEE dd MMM");
                TIME = clock.formatDuration(endTime, currentTime);
            } else {
                ETA = r.getString(R.string.goto_due) + " " + clock.formatTime(endTime, "EEE HH:mm");
                TIME = clock.formatDuration(endTime, currentTime);
            }
        }

        return f += ETA + endAddress + "(" + goingOrDoing + " " + TIME + ")";
    }

    public String formatStoryEventText(EventTable.EventRecord e) {
        String functionName = String.format("%s.getReformedStoryEventText: ", "Lev_ThisApplication");
        int occurId = e.eventType.intValue();
        // task events are formatted separately
        if (occurId>=200 && occurId<=299) {
            return formatTaskEventText(e);
        }
        Resources resources = DebugLog.context.getResources();
        DebugLog.i(functionName);
        try {
            switch(occurId) {
                case 112:
                    return String.format("%s\n%s", e.identityName, resources.getString(R.string.story_event_facedown));
                case 113:
                    return String.format("%s\n%s", e.identityName, resources.getString(R.string.story_event_notfacedown));
                case 114:
                    return String.format("%s\n%s %s", e.identityName, resources.getString(R.string.story_event_arrived), e.placeName);
                case 115:
                    return String.format("%s\n%s %s", e.identityName, resources.getString(R.string.story_event_departed), e.placeName);
                case 116:
                    return String.format("%s\n%s %s", e.identityName, resources.getString(R.string.story_event_panic), resources.getString(R.string.story_event_on));
                case 117:
                    return String.format("%s\n%s %s", e.identityName, resources.getString(R.string.story_event_panic), resources.getString(R.string.story_event_off));
                case 118:  //  ---   battery  ---
                    if (e.value==null)
                        e.value = (long) getPercentFromBatteryEventText(e.text);
                    return String.format(app.locale, "%s\n%s %2d%%", e.identityName, resources.getString(R.string.story_event_lowbattery), e.value.intValue());
                case 119:
                    if (e.value==null)
                        e.value = (long) getPercentFromBatteryEventText(e.text);
                    return String.format(app.locale, "%s\n%s %2d%%", e.identityName, resources.getString(R.string.story_event_charging), e.value.intValue());
                case 120:
                    return String.format("%s\n%s", e.identityName, app.isRecording?resources.getString(R.string.story_event_status):resources.getString(R.string.story_event_emoji));
                case 121:
                    if (e.messageRef != null) {
                        if (e.senderId != null) {
                            if (e.senderId.equals(e.localUserId)) {
                                if (e.recipientHandle == null) {
                                    return e.identityName == null ? String.format("%s", e.text)
                                            : String.format("%s %s\n%s", e.identityName, resources.getString(R.string.story_event_says), e.text);
                                }
                                return e.identityName == null
                                        ? String.format("%s @%s\n%s", resources.getString(R.string.story_event_to), e.recipientHandle, e.text)
                                        : String.format("%s %s %s @%s\n%s", e.identityName, resources.getString(R.string.story_event_says), resources.getString(R.string.story_event_to), e.recipientHandle, e.text);
                            }
                            if (e.senderHandle == null) {
                                return e.identityName == null ? String.format("%s", e.text)
                                        : String.format("%s %s\n%s", e.identityName, resources.getString(R.string.story_event_says), e.text);
                            }
                            return String.format("@%s %s\n%s", e.senderHandle, resources.getString(R.string.story_event_says), e.text);
                        }
                        return "";
                    }
                    return e.identityName == null ? String.format("%s", e.text)
                            : String.format("%s %s\n%s", e.identityName, resources.getString(R.string.story_event_says), e.text);
                case 123:
                    return String.format("%s\n%s", e.identityName, resources.getString(R.string.story_event_openedthisapp));
                case 124:
                    return String.format("%s\n%s", e.identityName, resources.getString(R.string.story_event_closedthisapp));
                case 125:
                    return String.format("%s\n%s", e.identityName, resources.getString(R.string.story_event_stoppedthisapp));
                case 126:  //  ---   geofence   ---
                    if (e.value==null)
                        return String.format("%s\n%s %s", e.identityName, resources.getString(R.string.story_event_goto), e.placeName);
                    else {
                        long durationAhead = e.value - clock.now();
                        String ETA;
                        if (durationAhead > clock.daysToMillis(7L))
                            ETA = String.format("%s", clock.formatTime(e.value, "EEE dd MMM"));
                        else if (durationAhead > clock.hoursToMillis(24L))
                            ETA = String.format("%s", clock.formatTime(e.value, "EEE HH:mm"));
                        else
                            ETA = String.format("%s", clock.formatTime(e.value, "HH:mm"));
                        return String.format("%s\n%s %s\n%s %s", e.identityName, resources.getString(R.string.story_event_goto), e.placeName, resources.getString(R.string.story_event_eta), ETA);
                    }
                case 129:
                    return (e.value==null ? String.format("%s\n%s", e.identityName, resources.getString(R.string.story_event_contactlost)) : (e.value==0L ? String.format("%s\n%s %s", e.identityName, resources.getString(R.string.story_event_lastcontact), resources.getString(R.string.story_event_never)) : String.format("%s\n%s %s", e.identityName, resources.getString(R.string.story_event_lastcontact), clock.formatDateTime(e.value, e.lastContactInfo, ""))));
                case 130:
                    return String.format("%s\n%s", e.identityName, resources.getString(R.string.story_event_contactresumed));
                case 131:  //  ---   membership   ---
                    return String.format("%s\n%s", e.identityName, resources.getString(app.isEnabled ? R.string.story_event_userpending : R.string.story_event_memberpending));
                case 132:
                    return String.format("%s\n%s\n%s", e.identityName, resources.getString(app.isEnabled ? R.string.story_event_userdenied : R.string.story_event_memberdenied), e.groupName);
                case 133:
                    return String.format("%s\n%s\n%s", e.identityName, resources.getString(app.isEnabled ? R.string.story_event_useraccepted : R.string.story_event_memberaccepted), e.groupName);
                case 134:
                    if (e.identityName == null)
                        return String.format("%s\n%s", e.groupName, resources.getString(R.string.story_event_memberremoved));
                    else
                        return String.format("%s\n%s\n%s", e.groupName, resources.getString(R.string.story_event_memberremovedby), e.identityName);
                case 135:
                    return String.format("%s\n%s", e.identityName, resources.getString(app.isEnabled ? R.string.story_event_userautoaccepted : R.string.story_event_memberautoaccepted));
                case 136:
                    return String.format("%s\n%s\n%s", e.identityName, resources.getString(R.string.story_event_creatednewgroup), e.groupName);
                case 137:
                    e.text = resources.getString(R.string.yesno_ignore_battery_optimisation_story_strong) + "\n" + resources.getString(R.string.yesno_ignore_battery_optimisation_strong);
                    return e.identityName == null ? String.format("%s", e.text)
                            : String.format("%s %s\n%s", e.identityName, resources.getString(R.string.story_event_says), e.text);
                case 138:
                    return String.format("%s\n%s", resources.getString(R.string.story_event_updatedgroupexpiry), clock.formatTime(e.value.longValue(), clock.datePatternFor(e.value)));
                case 141:  //  ---   group links   ---
                    return e.text.replace("GroupLink Published", resources.getString(R.string.linkgroup_published));
                case 142:
                    return e.text.replace("GroupLink blocked", resources.getString(R.string.linkgroup_blocked));
                case 143:
                    return e.text.replace("GroupLink unblocked", resources.getString(R.string.linkgroup_unblocked));
                case 144:
                    return e.text.replace("GroupLink Deleted", resources.getString(R.string.linkgroup_deleted));
                case 145:
                    return e.text.replace("GroupLink Subscribed", resources.getString(R.string.linkgroup_subscribed));
                case 151:
                    return String.format("%s\n%s", e.identityName, resources.getString(R.string.story_event_firstmotion_today));
                case 152:
                    return (e.value!=null ? e.identityName + String.format("\n%s %s", resources.getString(R.string.story_event_screen), resources.getString(R.string.story_event_on)) + String.format(app.locale, " %d %s", e.value.intValue(), resources.getString(R.string.u_mins)) : "");
                case 153:
                    return (e.value!=null ? e.identityName + String.format("\n%s %s", resources.getString(R.string.story_event_screen), resources.getString(R.string.story_event_off)) + String.format(app.locale, " (%s %d %s)", resources.getString(R.string.story_event_on), e.value.intValue(), resources.getString(R.string.u_mins)) : "");
                case 154:
                    return String.format("%s\n%s", e.identityName, resources.getString(R.string.story_event_activity_report));
                case 155:
                    return String.format("%s\n%s", e.alternateName, resources.getString(R.string.story_event_sensor_report));
                case 191:
                    if (e.messageRef != null) {
                        if (e.senderId != null) {
                            if (e.senderId.equals(e.localUserId)) {
                                if (e.recipientHandle == null) {
                                    return e.alternateName == null ? String.format("%s", e.text)
                                            : String.format("%s %s\n%s", e.alternateName, resources.getString(R.string.story_event_says), e.text);
                                }
                                return e.alternateName == null
                                        ? String.format("%s @%s\n%s", resources.getString(R.string.story_event_to), e.recipientHandle, e.text)
                                        : String.format("%s %s %s @%s\n%s", e.alternateName, resources.getString(R.string.story_event_says), resources.getString(R.string.story_event_to), e.recipientHandle, e.text);
                            }
                            if (e.senderHandle == null) {
                                return e.alternateName == null ? String.format("%s", e.text)
                                        : String.format("%s %s\n%s", e.alternateName, resources.getString(R.string.story_event_says), e.text);
                            }
                            return String.format("@%s %s\n%s", e.senderHandle, resources.getString(R.string.story_event_says), e.text);
                        }
                        return "";
                    }
                    return e.alternateName == null ? String.format("%s", e.text) : String.format("%s\n%s", e.alternateName, e.text);

                default:
                    return e.text;
            }
        }
        catch (Exception ex) {
            app.logError(functionName, ex);
            return "";
        }

    }

    public int getDisplayShortSideDp() {
        DisplayMetrics metrics;
        float side;
        if (app.isPortrait()) {
            metrics = app.displayMetrics;
            side = metrics.widthPixels >= metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
        } else {
            metrics = app.displayMetrics;
            side = metrics.widthPixels <= metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
        }
        // pixels to scaled density units
        return (int) (side / metrics.scaledDensity);
    }

    public int getDisplayLongSideDp() {
        DisplayMetrics metrics;
        float side;
        if (app.isPortrait()) {
            metrics = app.displayMetrics;
            side = metrics.widthPixels <= metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
        } else {
            metrics = app.displayMetrics;
            side = metrics.widthPixels >= metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
        }
        // pixels to scaled density units
        return (int) (side / metrics.scaledDensity);
    }


    public boolean hasLocationAccess() {
        return app.lastLocationConsentMs <= app.deadline || Build.VERSION.SDK_INT >= 23 && x.a_2.a(app.getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    public boolean isServiceRunning(String serviceClassName){
        final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (serviceClassName.equals(runningServiceInfo.service.getClassName())){
                return true;
            }
        }
        return false;
    }
}
