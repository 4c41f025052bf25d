package com.torrenia.mobility.levmobility;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import com.torrenia.mobility.trustedtransport.R;
import java.util.ArrayList;
import java.util.List;

public class Lev_ThisApplication extends core.AppBase {
    public final Lev_ThisApplication app;

    public PageRenderer toggleIcons;
    public BluetoothScanner settingsStore;
    public String currentPath;
    public ui.MainActivity activity;

    public int colorWhite;
    public int colorGrey05;
    public int colorAgeBlue;
    public int colorAgeGreen;
    public int colorAgeOrange;
    public int colorAgeRed;
    public int colorYellow;
    public int colorHighlight;

    public ArrayList<Database.DatabaseTables.GroupInfo> allMyGroups;
    public ArrayList<Database.DatabaseTables.GroupInfo> activeGroups;
    public boolean groupsLoaded;

    public boolean debugMode;

    public boolean isPolling;
    public boolean isForeground;
    public boolean hasZeroGroups;

    public boolean isCompleted;

    public boolean pendingRefresh = false;

    public core.LocationTracker.History.Fix currentLocation;
    public String cachedAddress;
    public List<Database.PlaceTable.PlaceRecord> myPlaces;
    public boolean hasLocationFix2;
    public boolean locationEnabled;
    public boolean showFullFlags;
    public Database dataManager;

    public int getIntervalForDuration(Long duration2) {
        if (duration2 == null) {
            return this.colorGrey05;
        }
        long duration = this.clock.millisSince(duration2) / 1000L;
        if (duration >= 0) {
            // Positive.
            if (duration <= 300) {        //   <= 5 min
                return colorAgeBlue;
            } else if (duration <= 900) { //   <=15 min
                return colorAgeGreen;
            } else if (duration <= 3600) {//   <=60 min
                return colorAgeOrange;
            } else if (duration <= 172800) {//<=48 hours
                return colorAgeRed;
            } else {
                return this.colorGrey05; //>=   2 days
            }
        } else {
            return this.colorWhite; // negative age
        }
    }

    public void showSnackbar(int resourceThis, int resourceIcon, int resourceImage) {
        String.format("%s.showSnackbar: ", "Lev_ThisApplication");
        if (this.app.activity == null) {
            return;
        }
        if (this.app.rootView == null) {
            return;
        }
        Resources resources = ui.DebugLog.context.getResources();
        Drawable thisIcon = y.e_2.a(resources, resourceIcon, null);
        Drawable thisImage = y.e_2.a(resources, resourceImage, null);
        String TAG = String.format("%s.showSnackbar: ", "Lev_ThisApplication");
        if (this.app.activity == null) {
            return;
        }
        if (this.app.rootView == null) {
            return;
        }
        String text = resources.getString(resourceThis);
        this.app.activity.runOnUiThread(new ui.SnackbarRunnable(this,
                text,
                TAG,
                resourceThis,
                5000, thisImage, thisIcon
        ));
    }

    public boolean setRequiredOrientation(String caller, e.h_2 activity) {
        String.format("%s.SetRequiredOrientation(%s): ", "Lev_ThisApplication", caller);
        if (activity == null) {
            return false;
        }
        this.app.loadDisplayMetrics(activity);
        this.app.currentPath = this.app.getPreferenceString("lp_screenorientation", this.app.currentPath);
        if (this.app.isLargeScreen() && !this.app.isTabletLayout()) {
            int requiredOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            activity.setRequestedOrientation(requiredOrientation);
            return true;
        }
        if (this.app.app.currentPath.equals("Portrait")) {
            if (this.app.app.displayMetrics == null) {
                this.app.loadDisplayMetrics(this.app.app.activity);
            }
            DisplayMetrics metrics = this.app.app.displayMetrics;
            boolean isPortrait = metrics.widthPixels <= metrics.heightPixels;
            if (!isPortrait) {
                int requiredOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                activity.setRequestedOrientation(requiredOrientation);
                return true;
            }
        }
        if (this.app.currentPath.equals("Landscape")) {
            int requiredOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            activity.setRequestedOrientation(requiredOrientation);
        }
        if (this.app.currentPath.equals("Portrait")) {
            int requiredOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            activity.setRequestedOrientation(requiredOrientation);
        }
        if (this.app.app.currentPath.equals("Sensor")) {
            int requiredOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
            activity.setRequestedOrientation(requiredOrientation);
        }
        return false;
    }

    public void loadDisplayMetrics(e.h_2 activity) {
        String TAG = "Lev_ThisApplication".concat(".getDisplayMetrics: ");
        if (activity == null) {
            return;
        }
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            this.app.displayMetrics = metrics;
        } catch (Exception e) {
            this.app.logError(TAG, e, null);
            this.app.displayMetrics = null;
        }
    }

    public class SendSmsRunnable implements Runnable {
        public String phoneNumber;
        public String messageText;

        @Override
        public void run() {
            String TAG = "Lev_ThisApplication".concat(".Runnable_Send_SMS.run(): ");
            try {
                SmsManager sms = SmsManager.getDefault();
                sms.sendTextMessage(this.phoneNumber, null, messageText, null, null);
            } catch (Exception e) {
                app.logError(TAG, e, null);
            }
        }

        public SendSmsRunnable(String phoneNumber1, String messageText1) {
            phoneNumber = phoneNumber1;
            messageText = messageText1;
        }
    }

    public void syncGroupPlacesFromDb(data.GroupCursor groups) {
        String TAG = String.format("%s.SyncGroupPlaces_FromDB: ", "Lev_ThisApplication");
        if (groups != null) {
            try {
                groups.load();
                int total = groups.ids.length;
                if (total > 0) {
                    Database.PlaceTable.PlaceRecord placeRecord = this.app.dataManager.places.new PlaceRecord();
                    Database.PlaceTable.PlaceReader placeReader = this.app.dataManager.places.new PlaceReader(groups);

                    for (int idx = 0; idx < total; idx++) {
                        placeRecord.fill(placeReader, groups);
                        this.app.dataManager.places.save(placeRecord);
                        groups.advance();
                        if (groups.cursor.isAfterLast()) {
                            break;
                        }
                    }
                    this.app.isPolling = false;
                }
            } catch (Exception e) {
                this.app.logError(TAG, e, null);
            }
        }
    }

    public boolean updateMyPlacesInOutStatus(String caller) {
        boolean hasChanged = false;
        String TAG = String.format("%s.UpdateMyPlacesInOutStatus(%s): ", "Lev_ThisApplication", caller);
        if (this.myPlaces == null || !this.isPolling) {
            this.app.loadMyActivePlaces();
        }
        List<Database.PlaceTable.PlaceRecord> places = this.myPlaces;
        if (places == null) {
            return false;
        }
        int total = places.size();
        try {
            core.LocationTracker.History.Fix location = this.app.currentLocation;
            DistanceCalculator distanceCalculator = new DistanceCalculator(this.app);
            hasChanged = false;

            for (int idx = 0; idx < total; idx++) {
                Database.PlaceTable.PlaceRecord place = this.myPlaces.get(idx);
                if (place == null) {
                    continue;
                }
                double dist = distanceCalculator.distanceKm(place.latitude, place.longitude, location.latitude, location.longitude);
                place.distanceKm = dist;
                double distancemeters = 1000.0 * dist;
                long inOutState = place.inOutState == null ? -1L : place.inOutState;

                if (inOutState == 1L) {
                    // leaving needs the place radius plus the location's margin
                    boolean isPlaceOUT = distancemeters > place.radius + location.marginMeters;
                    if (isPlaceOUT) {
                        place.entryTime = null;
                        place.exitTime = location.timestamp;
                        place.inOutState = 0L;
                        this.dataManager.places.update(place);

                        Long flags = this.dataManager.groups.getFlags(place.regGroupId);
                        if (flags == null) {
                            String format = "OUT event: Group flags NOT FOUND for RegGroupID %d , Place %d %s will be deleted";
                            this.app.logMessage(TAG, String.format(this.app.logFormat, format, place.regGroupId, place.placeId, place.placeLabel), null, null);
                            this.deletePlace(place.placeId);
                            continue;
                        }
                        boolean alarm = isFlagSet(flags.intValue(), 12);
                        if (!alarm) {
                            continue;
                        }
                        insertGroupPlaceInOutStoryEvent(place);
                        hasChanged = true;
                        continue;
                    }
                    continue;
                }
                else if (distancemeters < place.radius && place.radius > location.marginMeters) {

                    place.entryTime = location.timestamp;
                    place.exitTime = null;
                    place.inOutState = 1L;
                    this.dataManager.places.update(place);
                    Long flags = this.dataManager.groups.getFlags(place.regGroupId);
                    if (flags == null) {
                        String error = "IN event: Group flags NOT FOUND for RegGroupID %d , Place %d %s will be deleted";
                        this.app.logMessage(TAG, String.format(this.app.logFormat, error, place.regGroupId, place.placeId, place.placeLabel), null, null);
                        this.deletePlace(place.placeId);
                        continue;
                    }

                    boolean alarm = isFlagSet(flags.intValue(), 12);
                    if (!alarm) {
                        continue;
                    }
                    insertGroupPlaceInOutStoryEvent(place);

                    hasChanged = true;
                    continue;
                }

            }
        } catch (Exception e) {
            this.app.logError(TAG, e, null);
        }
        return hasChanged;
    }

    public final int getEventTextDrawableId(Database.EventTable.EventRecord eventRecord)
    {
        int imageId = 0;
        String TAG = String.format("%s.getEventTextDrawableID: ", "Lev_ThisApplication");
        try {
            Long eventType = eventRecord.eventType;
            if (eventType == null)
                return 0;

            switch (eventType.intValue()) {
                case 112:
                    imageId = R.drawable.smartphone_fd_22;
                    return imageId;

                case 113:
                case 151:
                    imageId = R.drawable.smartphone_mov_22;
                    return imageId;

                case 191:
                    return R.drawable.speech_bubble_info_32;

                case 251:
                    return R.drawable.task_action_photo_tile_24;

                case 116:
                    return R.drawable.event_panic_on_red_oct_48;

                case 117:
                    return R.drawable.event_panic_off_blue_oct_48;

                case 118: {
                    core.AppBase.DeviceBase.BatteryState deviceState = this.app.device.new BatteryState();
                    // the level is parsed from the event text once and kept on the record
                    if (eventRecord.batteryLevel == null) {
                        eventRecord.batteryLevel = (long) getPercentFromBatteryEventText(eventRecord.eventText);
                    }
                    int batteryImageId = deviceState.levelIndex(eventRecord.batteryLevel.intValue());
                    imageId = toggleIcons.batteryIcons[batteryImageId];
                    return imageId;
                }

                case 119: {
                    core.AppBase.DeviceBase.BatteryState deviceState = this.app.device.new BatteryState();
                    if (eventRecord.batteryLevel == null) {
                        eventRecord.batteryLevel = (long) getPercentFromBatteryEventText(eventRecord.eventText);
                    }
                    int batteryImageId2 = deviceState.stateIndex(eventRecord.batteryLevel.intValue());
                    imageId = toggleIcons.batteryIcons[batteryImageId2];
                    return imageId;
                }

                case 120:
                    imageId = toggleIcons.getIconForId(eventRecord.deviceId, R.drawable.emoji_unknown_blue_pad_48);
                    return imageId;

                case 121:
                case 137:
                    return R.drawable.speech_bubble_32;

                case 123:
                    return R.drawable.appopen_32;
                case 124:
                    return R.drawable.appclose_32;
                case 125:
                    return R.drawable.applogoff_32;
                case 129:
                    return R.drawable.offline_32;
                case 130:
                    return R.drawable.online_32;
                case 131:
                    return R.drawable.member_pending_32;
                case 132:
                    return R.drawable.member_denied_32;
                case 133:
                case 135:
                    return R.drawable.member_accepted_32;
                case 134:
                    return eventRecord.batteryLevel == null
                            ? R.drawable.contact_removed_32
                            : R.drawable.member_removed_32;
                case 136:
                    return R.drawable.house2_add_32;
                case 138:
                    return R.drawable.coins24;

                case 152:
                    return R.drawable.screen_on_24;
                case 153:
                    return R.drawable.screen_off_24;
                case 154:
                    return R.drawable.activity_catch_24;
                case 155:
                    return R.drawable.min_max_24;

                case 231:
                    return R.drawable.task_action_start_tile_24;
                case 232:
                    return R.drawable.task_action_cancel_tile_24;
                case 233:
                    return R.drawable.task_action_near_place_tile_24;
                case 234:
                    return R.drawable.task_action_progress1_tile_24;
                case 235:
                    return R.drawable.task_action_progress2_tile_24;
                case 236:
                    return R.drawable.task_action_progress3_tile_24;
                case 237:
                    return R.drawable.task_action_complete_tile_24;
                case 238:
                    return R.drawable.task_action_est_complete_tile_24;
                case 253:
                    return R.drawable.task_action_string_tile_24;
                case 254:
                    return R.drawable.task_action_double_tile_24;
                case 255:
                    return R.drawable.task_action_long_tile_24;
                default:
                    break;

            }
            return imageId;
        } catch (Exception e) {
            this.app.logError(TAG, e, null);
            return imageId;
        }
    }

    public final int getPercentFromBatteryEventText(String activityRecord) {
        String TAG = String.format("%s.getPercentFromBatEventText: ", "Lev_ThisApplication");
        if (activityRecord == null) {
            return 0;
        }
        String activityRecord2 = activityRecord.trim();
        int pos = activityRecord2.length();
        if (pos == 0) {
            return 0;
        }
        if (!activityRecord2.endsWith("%")) {
            return 0;
        }
        int percent = 0;
        try {
            // the three characters before the trailing '%'
            percent = Integer.parseInt(activityRecord2.substring(pos - 4, pos - 1).replace("y", "")
                                .replace("g", "").trim());
        } catch (Exception e) {
            this.app.logError(TAG, e, null);
        }
        return percent;
    }

    public ArrayList<Database.DatabaseTables.GroupInfo> getMyActiveGroupRegisterPrivacyGroups(String whoCalled, boolean includeHiddenPrivate)
    {
        String TAG = String.format("(%s).%s.getMyActiveGroupRegisterPrivacyGroups: ", whoCalled, "Lev_ThisApplication");
        synchronized (this) {
            try {
                if (this.activeGroups == null) {
                    this.groupsLoaded = false;
                }
                if (this.allMyGroups == null) {
                    this.groupsLoaded = false;
                }
                if (!this.groupsLoaded) {

                    ArrayList<Database.DatabaseTables.GroupInfo> activeGroups2b = new ArrayList<>();
                    ArrayList<Database.DatabaseTables.GroupInfo> allMyGroups2b = new ArrayList<>();
                    Database.DatabaseTables.GroupInfo groupRecord;
                    Database.DatabaseTables groupTable = this.app.dataManager.groups;
                    if (groupTable != null) {
                        Cursor idCursor = groupTable.queryCursor(" (AmIPending = 0)", "RegGroupID ASC", null);

                        idCursor.moveToFirst();
                        int total = idCursor.getCount();
                        if (total <= 0) {
                            this.app.hasZeroGroups = true;
                        } else {

                            this.app.hasZeroGroups = false;
                            this.app.prefs.edit().putBoolean("HasZeroGroups", this.app.hasZeroGroups).commit();
                            if (idCursor.moveToFirst()) {
                                try {
                                    if (idCursor.moveToFirst()) {
                                        StringBuilder groupNames = new StringBuilder();
                                        StringBuilder groupIdNumber = new StringBuilder();

                                        for (int idx = 0; idx < total; idx++) {
                                            groupRecord = groupTable.readGroup(idCursor);

                                            if (isGroupActive(groupRecord)) {
                                                Long deviceId = this.app.dataManager.locations.findDeviceId(groupRecord.groupId);
                                                if (deviceId != null)
                                                {
                                                    groupRecord.deviceId = deviceId;
                                                }
                                                activeGroups2b.add(groupRecord);
                                                if (groupNames.length() > 0) {
                                                    groupNames.append(", ");
                                                }
                                                groupNames.append(groupRecord.groupName);
                                                if (groupIdNumber.length() > 0) {
                                                    groupIdNumber.append(", ");
                                                }
                                                groupIdNumber.append(groupRecord.groupId);
                                            }
                                            allMyGroups2b.add(groupRecord);
                                            if (!idCursor.moveToNext()) {
                                                break;
                                            }
                                        }
                                        this.cachedAddress = String.format("%s", groupNames.toString());
                                        this.app.setGroupIdsString(groupIdNumber.toString());
                                    }
                                } catch (Exception e) {
                                    this.app.logError(TAG, e, null);
                                }
                            }
                        }
                    }
                    this.activeGroups = activeGroups2b;
                    this.allMyGroups = allMyGroups2b;
                    this.savePrivacyGroups(TAG, allMyGroups2b);
                    this.groupsLoaded = true;
                }
            } catch (Exception e) {
                this.app.logError(TAG, e, null);
            }
            if (!includeHiddenPrivate)
                return this.activeGroups;
            else
                return this.allMyGroups;
        }
    }

    public void loadMyActivePlaces() {
        String TAG = String.format("%s.getMyActivePlaces: ", "Lev_ThisApplication");
        try {
            Database.PlaceTable placeTable = this.app.dataManager.places;
            if (placeTable != null) {
                this.myPlaces = new ArrayList<Database.PlaceTable.PlaceRecord>();
                Cursor idCursor = placeTable.queryCursor(" (PlaceDisabled = 0)", null, null);
                idCursor.moveToFirst();
                int total = idCursor.getCount();
                if (total <= 0) {
                    // with no places, stay unloaded unless the table matches the registration's snapshot
                    if (this.app.registration.savedMaxTime > 0L)
                    {

                        long lastChanged    = placeTable.maxTime(null);
                        long firstChanged   = placeTable.minTime();
                        core.AppBase.Registration registration = this.app.registration;
                        if (lastChanged != registration.savedMaxTime || firstChanged != registration.savedMinTime)
                        {
                            return;
                        }

                    }
                }
                else
                {
                    if (!idCursor.moveToFirst()) {
                        return;
                    }
                    try {
                        boolean hasInOutState = idCursor.moveToFirst();
                        if (hasInOutState) {
                            for (int idx = 0; idx < total; idx++) {
                                Database.PlaceTable.PlaceRecord value1 = placeTable.readRecord(idCursor);
                                this.myPlaces.add(value1);
                                if (!idCursor.moveToNext()) {
                                    break;
                                }
                            }
                        }

                    } catch (Exception e) {
                        this.app.logError(TAG, e, null);
                    }
                }
                this.isPolling = true;
            }
        } catch (Exception e) {
            this.app.logError(TAG, e, null);
        }
    }

    /**
     * Stores the group ids as "0" followed by the ids hidden from location
     * and "1" followed by the other ids, one id per line.
     */
    public void savePrivacyGroups(String caller, ArrayList<Database.DatabaseTables.GroupInfo> arrayList) {
        String TAG = String.format("%s.getMyLocationPrivacyGroups:(%s) ", "Lev_ThisApplication", caller);
        Long flags;
        int total = arrayList.size();
        StringBuilder ids0 = new StringBuilder();
        StringBuilder ids1 = new StringBuilder();
        StringBuilder result =  new StringBuilder();
        try {
            Database.DatabaseTables.GroupInfo groupRecord;
            boolean hasLocationAccess = this.app.hasLocationAccess();
            for (int idx = 0; idx < total; idx++) {
                groupRecord = arrayList.get(idx);
                if (groupRecord == null) {
                    continue;
                }
                flags = groupRecord.flags;
                boolean isPublic = flags == null;
                if (!isPublic) {
                    isPublic = !isFlagSet(flags.intValue(), 4);
                }
                if (!hasLocationAccess && !isPublic) {
                    ids0.append("\n");
                    ids0.append(String.format(this.app.logFormat, "%d", groupRecord.groupId));
                } else {
                    ids1.append("\n");
                    ids1.append(String.format(this.app.logFormat, "%d", groupRecord.groupId));
                }
            }
            if (ids0.length() > 0) {
                result.append("0");
                result.append(ids0);
            }

            if (ids1.length() > 0) {
                if(ids0.length()>0)
                {
                    result.append("\n");
                }
                result.append("1");
                result.append(ids1);
            }
            core.AppBase base = this.app;
            String value = result.toString();
            String.format("%s.SetPrivacyGroups: ", "LevApplication");
            base.privacyGroups = value;
            SharedPreferences.Editor editor = base.storage.prefs.edit();
            editor.putString("PrivacyGroups", base.privacyGroups);
            editor.commit();

        } catch (Exception e) {
            this.app.logError(TAG, e, null);
        }
    }
}
