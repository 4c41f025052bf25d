package com.torrenia.mobility.levmobility;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import com.torrenia.mobility.levmobility.DataManager.Devices.DeviceRecord;
import com.torrenia.mobility.levmobility.DataManager.Events.EventRecord;
import com.torrenia.mobility.levmobility.DataManager.Groups.GroupInfo;
import com.torrenia.mobility.trustedtransport.R;
import core.AppBase;
import java.util.ArrayList;

public class Lev_ThisApplication extends AppBase {
    public String statusText;
    public int modeValue;
    public int levelValue;
    public int stepValue;
    public int indexValue;
    public ArrayList<GroupInfo> cachedGroups;
    public AppHelper helper;
    public boolean initialized = false;
    public boolean started = false;
    public boolean paused;
    public boolean resumed;
    public boolean visible;
    public long lastUpdateMs;
    public DataManager dataManager;
    public boolean connected;
    public boolean registered;
    public boolean tracking;
    public boolean syncing;
    public final Lev_ThisApplication app;

    public void loadTimeUnitStrings(Resources res)
    {
        int len = 0

                + 1  // 0 empty unit string

                + 6 // d, day, days, h, hr, hrs

                + 6 // m, min, mins, s, sec, secs

                + 3 // ms, msec, msecs

                ;
        String[] units = new String[len];

        int i = 0;
        units[i++] = ""; // 0 empty unit string

        units[i++] = res.getString(R.string.u_d);
        units[i++] = res.getString(R.string.u_day);
        units[i++] = res.getString(R.string.u_days);
        units[i++] = res.getString(R.string.u_h);
        units[i++] = res.getString(R.string.u_hr);
        units[i++] = res.getString(R.string.u_hrs);

        units[i++] = res.getString(R.string.u_m);
        units[i++] = res.getString(R.string.u_min);
        units[i++] = res.getString(R.string.u_mins);
        units[i++] = res.getString(R.string.u_s);
        units[i++] = res.getString(R.string.u_sec);
        units[i++] = res.getString(R.string.u_secs);

        units[i++] = res.getString(R.string.u_ms);
        units[i++] = res.getString(R.string.u_msec);
        units[i++] = res.getString(R.string.u_msecs);

        clock.unitD = units[1];
        clock.unitDay = units[2];
        clock.unitDays = units[3];
        clock.unitH = units[4];
        clock.unitHr = units[5];
        clock.unitHrs = units[6];

        clock.unitM = units[7];
        clock.unitMin = units[8];
        clock.unitMins = units[9];
        clock.unitS = units[10];
        clock.unitSec = units[11];
        clock.unitSecs = units[12];

        clock.unitMs = units[13];
    }

    public void loadMotionLabels(AppBase.MotionState.MotionLabels motionLabels, Resources res) {
        int len = 0

                + 1 // 0 no sensor

                + 3 // 1 moving; 2 new position; 3 not moving;

                + 2 // 4 portrait, face up; 5 portrait, face down;

                + 2 // 6 landscape, face up; 7 landscape, face down;

                + 2 // 8 face up; 9 face down

                + 2 // 10 cradle portrait up; 11 cradle portrait down;

                + 2 // 12 cradle landscape up; 13 cradle landscape down;

                ;
        String[] labels = new String[len];

        int i = 0;
        labels[i++] = res.getString(R.string.motion_no_sensor);

        labels[i++] = res.getString(R.string.motion_moving);
        labels[i++] = res.getString(R.string.motion_new_position);
        labels[i++] = res.getString(R.string.motion_not_moving);

        labels[i++] = res.getString(R.string.motion_portrait_up);
        labels[i++] = res.getString(R.string.motion_portrait_down);

        labels[i++] = res.getString(R.string.motion_landscape_up);
        labels[i++] = res.getString(R.string.motion_landscape_down);

        labels[i++] = res.getString(R.string.motion_face_up);
        labels[i++] = res.getString(R.string.motion_face_down);

        labels[i++] = res.getString(R.string.motion_cradle_portrait_up);
        labels[i++] = res.getString(R.string.motion_cradle_portrait_down);

        labels[i++] = res.getString(R.string.motion_cradle_landscape_up);
        labels[i++] = res.getString(R.string.motion_cradle_landscape_down);

        for (i = 0; i <= motionLabels.lastIndex; i++) {
            motionLabels.names[i] = labels[i];
        }
    }

    //region story events: battery, motion, screen, sos

    //= insertScreenOffAfterWarningStoryEvents
    public void checkScreenOffAfterWarning() {
        final String m = String.format("%s.CheckForScreenOffAfterWarning: ", "Lev_ThisApplication");

        // both screen changes within the last 2 days, screen now off
        if (app.registration.lastScreenOnMs >= clock.nowMillis() - 172800000L
                && app.registration.lastScreenOffMs >= clock.nowMillis() - 172800000L
                && app.registration.lastScreenOffMs > app.registration.lastScreenOnMs
                && app.state.eventMarks.screenOnWarningMs
                > app.state.eventMarks.screenOffWarningMs
                && app.registration.lastScreenOffMs
                > app.state.eventMarks.screenOffWarningMs) {

            final Long screenOffMs = app.registration.lastScreenOffMs;
            final Long screenOnMs = app.registration.lastScreenOnMs;

            String m2 = String.format("%s." + "InsertScreenOffAfterWarningStoryEvents: ", "Lev_ThisApplication");
            ArrayList<GroupInfo> groups = app.app.getMyActiveGroupRegisterPrivacyGroups(m2, true);
            if (groups == null) {
                return;
            }

            //region by group

            GroupInfo groupInfo;
            int groupsCount = groups.size();
            long flags;
            EventRecord eventRecord;

            for (int i = 0; i < groupsCount; i++) {
                try { // try by group
                    groupInfo = groups.get(i);
                    if (groupInfo == null) {
                        continue;
                    }
                    if (groupInfo.privacyFlags == null) {
                        continue;
                    }
                    flags = groupInfo.privacyFlags;

                    // groups with privacy flag 256 get no screen items
                    if (!hasFlag((int)flags, 256)) {
                        eventRecord = app.newStoryEvent(groupInfo.groupId);
                        if (eventRecord == null) {
                            continue;
                        }

                        eventRecord.eventTimeMs = screenOffMs;
                        eventRecord.userIntegerA = (screenOffMs - screenOnMs)
                                / 60000L + 1L;
                        eventRecord.eventType = 153L;
                        eventRecord.userDetails = String.format(app.app.locale,
                                "Screen OFF (ON %d mins)", eventRecord.userIntegerA);

                        app.app.dataManager.events.upsert(eventRecord, true);
                    }

                } catch (Exception e) {
                    app.app.logError(m2, e, null);
                    break; // stop at the first failing group
                }

            } // end for each group

            //endregion by group

            try {
                app.app.state.eventMarks.screenOffWarningMs
                        = screenOffMs;
                SharedPreferences.Editor editor = app.app.prefs.edit();
                editor.putLong("Event_ScreenOffAfterWarning_ms",
                        app.app.state.eventMarks.screenOffWarningMs);
                editor.commit();

            } catch (Exception exPrefs) {
                app.app.logError(m2, exPrefs, null);
            }

        } // end other conditions met
    } // end check screenOffAfter warning

//= insertScreenOnWarningStoryEvents
    public void checkScreenOnWarning() {
        final String m = String.format("%s.CheckForScreenOnWarning: ", "Lev_ThisApplication");

        if (app.registration.lastScreenOnMs >= clock.nowMillis() - 172800000L
                && app.registration.lastScreenOnMs > app.registration.lastScreenOffMs) {

            // warning threshold: 15 minutes after the screen went on
            long warningAt = app.registration.lastScreenOnMs
                    + 15 * 60000L;
            if (warningAt > clock.nowMillis()) {
                // screen has been on, but not yet at warning threshold
                long elapsedOnMinutes = clock.elapsedMinutes(app.registration.lastScreenOnMs)
                        / 60000L;
            } else {
                if (warningAt > app.state.eventMarks.screenOnWarningMs) {
                    // at or past threshold, and not yet notified

                    final Long screenOnMs = app.registration.lastScreenOnMs;
                    final Long screenOnWarningMs = warningAt;

                    String m2 = String.format("%s." + "InsertScreenOnWarningStoryEvents: ", "Lev_ThisApplication");
                    ArrayList<GroupInfo> groups = app.app.getMyActiveGroupRegisterPrivacyGroups(m2, true);
                    if (groups == null) {
                        return;
                    }

                    //region by group

                    GroupInfo groupInfo;
                    int groupsCount = groups.size();
                    long flags;
                    EventRecord eventRecord;

                    for (int i = 0; i < groupsCount; i++) {
                        try { // try by group
                            groupInfo = groups.get(i);
                            if (groupInfo == null) {
                                continue;
                            }
                            if (groupInfo.privacyFlags == null) {
                                continue;
                            }
                            flags = groupInfo.privacyFlags;

                            // groups with privacy flag 256 get no screen items
                            if (!hasFlag((int)flags, 256)) {
                                eventRecord = app.newStoryEvent(groupInfo.groupId);
                                if (eventRecord == null) {
                                    continue;
                                }

                                eventRecord.eventTimeMs = screenOnWarningMs;
                                eventRecord.userIntegerA = (screenOnWarningMs - screenOnMs)
                                        / 60000L;
                                eventRecord.eventType = 152L;
                                eventRecord.userDetails = String.format(app.app.locale,
                                        "Screen ON %d mins", eventRecord.userIntegerA);

                                app.app.dataManager.events.upsert(eventRecord, true);
                            }

                        } catch (Exception e) {
                            app.app.logError(m2, e, null);
                            break; // stop at the first failing group
                        }

                    } // end for each group

                    //endregion by group

                    try {
                        app.app.state.eventMarks.screenOnWarningMs
                                = screenOnWarningMs;
                        SharedPreferences.Editor editor = app.app.prefs.edit();
                        editor.putLong("Event_ScreenOnWarning_ms",
                                app.app.state.eventMarks.screenOnWarningMs);
                        editor.commit();

                    } catch (Exception exPrefs) {
                        app.app.logError(m2, exPrefs, null);
                    }
                } // end threshold not yet notified
            }

        } // end last screen on >= now - 2 days
    } // end checkScreenOnWarning

    //= InsertFirstMotionTodayStoryEvents
    public void insertFirstMotionTodayStoryEvents(Long firstMotionMs) {
        final String m = String.format("%s." + "InsertFirstMotionTodayStoryEvents: ", "Lev_ThisApplication");
        ArrayList<GroupInfo> groups = app.getMyActiveGroupRegisterPrivacyGroups(m, true);
        if (groups == null) {
            return;
        }

        GroupInfo groupInfo;
        int groupsCount = groups.size();
        long flags;
        EventRecord eventRecord;

        for (int i = 0; i < groupsCount; i++) {
            try { // try by group
                groupInfo = groups.get(i);
                if (groupInfo == null) {
                    continue;
                }
                if (groupInfo.privacyFlags == null) {
                    continue;
                }
                flags = groupInfo.privacyFlags;

                // groups with privacy flag 128 get no first motion items
                if (!hasFlag((int)flags, 128)) {
                    eventRecord = newStoryEvent(groupInfo.groupId);
                    if (eventRecord == null) {
                        continue;
                    }

                    eventRecord.eventType = 151L;
                    eventRecord.userDetails = formatStoryEventText(eventRecord);
                    eventRecord.eventTimeMs = firstMotionMs;

                    app.dataManager.events.upsert(eventRecord, true);
                }

            } catch (Exception e) {
                app.logError(m, e, null);
                break; // stop at the first failing group
            }

        } // end for each group

        //endregion by group

        try {
            app.state.eventMarks.firstMotionMs = firstMotionMs;
            SharedPreferences.Editor editor = app.prefs.edit();
            editor.putLong("Event_FirstMotionToday_ms",
                    app.state.eventMarks.firstMotionMs);
            editor.commit();

        } catch (Exception exPrefs) {
            app.logError(m, exPrefs, null);
        }
    }

    public void insertBatteryStoryEvents(final Long eventTimeMs,
            final int eventTypeId, final String message, final int levelPercent) {
        final String m = String.format("%s." + "InsertBatteryStoryEvents: ", "Lev_ThisApplication");
        ArrayList<GroupInfo> groups = app.getMyActiveGroupRegisterPrivacyGroups(m, true);
        if (groups == null) {
            return;
        }

        //region by group

        GroupInfo groupInfo;
        int groupsCount = groups.size();
        long flags;
        EventRecord eventRecord;

        for (int i = 0; i < groupsCount; i++) {
            try { // try by group
                groupInfo = groups.get(i);
                if (groupInfo == null) {
                    continue;
                }
                if (groupInfo.privacyFlags == null) {
                    continue;
                }
                flags = groupInfo.privacyFlags;

                // groups with privacy flag 64 get no battery items
                if (!hasFlag((int)flags, 64)) {
                    eventRecord = newStoryEvent(groupInfo.groupId);
                    if (eventRecord == null) {
                        continue;
                    }

                    eventRecord.eventType = (long)eventTypeId;
                    eventRecord.userIntegerA = (long)levelPercent;
                    eventRecord.userDetails = message;
                    eventRecord.eventTimeMs = eventTimeMs;

                    app.dataManager.events.upsert(eventRecord, true);
                }

            } catch (Exception e) {
                app.logError(m, e, null);
                break; // stop at the first failing group
            }

        } // end for each group

        //endregion by group
    }

    public void insertGroupPlaceInOutStoryEvent(final DeviceRecord place) {
        final String m = String.format("%s." + "InsertGroupPlaceInOutStoryEvent: ", "Lev_ThisApplication");

        int eventTypeCode;
        Long eventTimeMs;
        String details = null;

        try {
            if (place.inStatus.longValue() == 0L) {
                eventTypeCode = 115;
                eventTimeMs = place.outTimestampMs;

                try {
                    // most recent enabled, open place of the same group
                    String whereId = String.format(app.locale,
                            "(RegGroupID = %d)",
                            place.regGroupId)

                            + " AND (PlaceDisabled = 0)"
                            + " AND (InStatus = 1)"
                            + " AND (InTimestamp_ms IS NOT NULL)"
                    ;

                    Cursor cursor = app.dataManager.devices.query(whereId,
                            "InTimestamp_ms DESC", "1");
                    cursor.moveToFirst();

                    if (cursor.getCount() > 0) {

                        DeviceRecord dr = app.dataManager.devices.readRecord(cursor);
                        if (dr != null) {

                            //region read place details into message text, one value per line

                            StringBuilder sb = new StringBuilder();

                            sb.append(clock.formatDateTime(dr.inTimestampMs));
                            sb.append("\n");

                            sb.append(String.format(app.locale, "%d", dr.deviceId));
                            sb.append("\n");

                            String s = dr.userString;
                            if (s == null) {
                                s = "";
                            }
                            sb.append(s);
                            sb.append("\n");

                            s = dr.addressLine;
                            if (s == null) {
                                s = "";
                            }
                            sb.append(s);
                            sb.append("\n");

                            s = dr.locality;
                            if (s == null) {
                                s = "";
                            }
                            sb.append(s);
                            sb.append("\n");

                            Double d;
                            d = dr.latitude;
                            if (d != null) {
                                sb.append(String.format(app.locale, "%.7f", d));
                            }
                            sb.append("\n");

                            d = dr.longitude;
                            if (d != null) {
                                sb.append(String.format(app.locale, "%.7f", d));
                            }
                            sb.append("\n");

                            d = dr.radius;
                            if (d != null) {
                                sb.append(String.format(app.locale, "%d", d.intValue()));
                            }
                            sb.append("\n");

                            d = dr.priority;
                            if (d != null) {
                                sb.append(String.format(app.locale, "%d", d.intValue()));
                            }
                            sb.append("\n");

                            details = sb.toString();

                            //endregion
                        }
                    }

                } catch (Exception ex) {
                    app.logError(m, ex, null);
                    details = null;
                }

            } else if (place.inStatus.longValue() == 1L) {
                eventTypeCode = 114;
                eventTimeMs = place.inTimestampMs;

            } else {
                return;
            } // if/else place row open or closed

        } catch (Exception ex) {
            app.logError(m, ex, null);
            return;
        }

        try {
            EventRecord eventRecord = newStoryEvent(place.regGroupId);
            if (eventRecord == null) {
                return;
            }

            eventRecord.eventType = (long) eventTypeCode;
            eventRecord.deviceId = place.deviceId;
            eventRecord.userString = place.userString;
            eventRecord.palIds = place.palIds;

            eventRecord.addrLabel = place.addrLabel;

            eventRecord.userDetails = formatStoryEventText(eventRecord);

            eventRecord.eventTimeMs = eventTimeMs;

            eventRecord.placeDetails = details;

            app.dataManager.events.upsert(eventRecord, true);

        } catch (Exception ex) {
            app.logError(m, ex, null);
        }
    }

    public void insertSOSStoryEvents(final Long eventTimeMs, final int eventTypeId) {
        final String m = String.format("%s." + "InsertSOSStoryEvents: ", "Lev_ThisApplication");
        ArrayList<GroupInfo> groups = app.getMyActiveGroupRegisterPrivacyGroups(m, true);
        if (groups == null) {
            return;
        }

        //region by group

        GroupInfo groupInfo;
        int groupsCount = groups.size();
        long flags;
        EventRecord eventRecord;

        for (int i = 0; i < groupsCount; i++) {
            try { // try by group
                groupInfo = groups.get(i);
                if (groupInfo == null) {
                    continue;
                }
                if (groupInfo.privacyFlags == null) {
                    continue;
                }
                flags = groupInfo.privacyFlags;

                // groups with privacy flag 1024 get no SOS items
                if (!hasFlag((int)flags, 1024)) {
                    eventRecord = newStoryEvent(groupInfo.groupId);
                    if (eventRecord == null) {
                        continue;
                    }

                    eventRecord.eventType = (long)eventTypeId;
                    eventRecord.userDetails = (eventTypeId == 116
                            ? String.format("SOS ON - %s", eventRecord.displayName) : String.format("SOS OFF - %s", eventRecord.displayName));
                    eventRecord.eventTimeMs = eventTimeMs;

                    app.dataManager.events.upsert(eventRecord, true);
                }

            } catch (Exception e) {
                app.logError(m, e, null);
                break; // stop at the first failing group
            }

        } // end for each group

        //endregion by group
    }
    //endregion story events: battery, motion, screen, sos

    public void updateNotification(String reportGroup) {
        final String m = String.format("%s.setNotification(%s): ", "Lev_ThisApplication", reportGroup);

        // story events older than 2 days
        long nowMs = clock.nowMillis();
        app.dataManager.events.markOld(
                null, null,
                clock.nowMillis(), nowMs - 172800000L);

        setNotificationService(m, false);

        String m2 = String.format("%s.GetMyStoryNotifications(%s): ", "Lev_ThisApplication", m);

        new Thread(new StoryNotificationsRunnable(this, m2)).start();
    }
}
