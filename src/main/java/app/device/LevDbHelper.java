package app.device;

import app.ui.GroupPlacesTable;
import app.ui.GroupRegisterTable;
import app.ui.RegGroupLocalTable;
import app.ui.StoryEventsTable;
import app.ui.SqliteStore;
import app.ui.TaskTable;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

public final class LevDbHelper extends SQLiteOpenHelper {
    // 0: library database owned by a SensorDialog, 1: tracker database owned by a SqliteStore
    public final int mode;
    public final Object owner;

    @Override
    public final void onCreate(SQLiteDatabase db) {
        switch (this.mode) {
            case 0:
                createTables(db);
                return;
            default:
                SqliteStore sqliteStore = (SqliteStore) this.owner;
                sqliteStore.database = db;
                GroupPlacesTable groupPlacesTable = sqliteStore.deviceTable;
                groupPlacesTable.database.value.execSQL("CREATE TABLE GroupPlaces ( _id INTEGER PRIMARY KEY," + groupPlacesTable.placeIdColumn.value + " INT," + groupPlacesTable.placeLabelColumn.value + " TEXT," + groupPlacesTable.placeNameColumn.value + " TEXT," + groupPlacesTable.placeIconColumn.value + " TEXT," + groupPlacesTable.regGroupMemberIdColumn.value + " INT," + groupPlacesTable.latitudeColumn.value + " REAL," + groupPlacesTable.longitudeColumn.value + " REAL," + groupPlacesTable.innerRadiusColumn.value + " REAL," + groupPlacesTable.outerRadiusColumn.value + " REAL," + groupPlacesTable.midRadiusColumn.value + " REAL," + groupPlacesTable.wifiSsidColumn.value + " TEXT," + groupPlacesTable.lastUpdateMsColumn.value + " INT," + groupPlacesTable.lastUpdateColumn.value + " TEXT," + groupPlacesTable.smsEnableColumn.value + " INT," + groupPlacesTable.smsNumberColumn.value + " TEXT," + groupPlacesTable.smsNameColumn.value + " TEXT," + groupPlacesTable.innerIconColumn.value + " TEXT," + groupPlacesTable.outerIconColumn.value + " TEXT," + groupPlacesTable.placeFlagsColumn.value + " INT," + groupPlacesTable.inTimestampColumn.value + " INT," + groupPlacesTable.outTimestampColumn.value + " INT," + groupPlacesTable.placeDwellEsComeindColumn.value + " INT," + groupPlacesTable.placeDwellEstTravelColumn.value + " INT," + groupPlacesTable.distanceToHomeKmColumn.value + " REAL ) ");
                TaskTable taskTable = sqliteStore.readingsTable;
                taskTable.database.value.execSQL("CREATE TABLE TaskTemplates ( _id INTEGER PRIMARY KEY," + taskTable.taskIdColumn.value + " INT," + taskTable.clientUidColumn.value + " INT," + taskTable.taskStatusColumn.value + " INT," + taskTable.taskFlagsColumn.value + " INT," + taskTable.createTimestampMsColumn.value + " INT," + taskTable.createTimestampColumn.value + " TEXT," + taskTable.jsonActionListColumn.value + " INT," + taskTable.modifyTimestampMsColumn.value + " INT," + taskTable.modifyTimestampColumn.value + " TEXT," + taskTable.jsonCommentListColumn.value + " TEXT," + taskTable.jsonTaskColumn.value + " TEXT," + taskTable.taskNameColumn.value + " TEXT," + taskTable.taskIconColumn.value + " TEXT," + taskTable.autostartTimeColumn.value + " TEXT," + taskTable.fromActorTmmIdColumn.value + " TEXT," + taskTable.fromMemberIdColumn.value + " INT," + taskTable.actorMemberIdColumn.value + " INT," + taskTable.fromPlaceIdColumn.value + " INT," + taskTable.toPlaceIdColumn.value + " INT," + taskTable.nearPlaceDistanceMColumn.value + " INT," + taskTable.cancelledMsColumn.value + " INT," + taskTable.startedMsColumn.value + " INT," + taskTable.nearPlaceMsColumn.value + " INT," + taskTable.progress1MsColumn.value + " INT," + taskTable.progress2MsColumn.value + " INT," + taskTable.progress3MsColumn.value + " INT," + taskTable.completedMsColumn.value + " INT," + taskTable.estimatedCompletionMsColumn.value + " INT," + taskTable.actionPhotoMsColumn.value + " TEXT," + taskTable.actionSignatureMsColumn.value + " TEXT," + taskTable.actionStringMsColumn.value + " TEXT," + taskTable.actionDoubleMsColumn.value + " TEXT," + taskTable.actionLongMsColumn.value + " TEXT," + taskTable.actionString2MsColumn.value + " TEXT," + taskTable.actionDouble2MsColumn.value + " TEXT," + taskTable.actionLong2MsColumn.value + " TEXT," + taskTable.actionString3MsColumn.value + " TEXT," + taskTable.actionDouble3MsColumn.value + " TEXT," + taskTable.actionLong3MsColumn.value + " TEXT," + taskTable.startedPromptColumn.value + " TEXT," + taskTable.cancelledPromptColumn.value + " TEXT," + taskTable.nearPlacePromptColumn.value + " TEXT," + taskTable.progress1PromptColumn.value + " TEXT," + taskTable.progress2PromptColumn.value + " TEXT," + taskTable.progress3PromptColumn.value + " TEXT," + taskTable.completedPromptColumn.value + " TEXT," + taskTable.estimatedCompletionPromptColumn.value + " TEXT," + taskTable.actionPhotoPromptColumn.value + " INT," + taskTable.actionSignaturePromptColumn.value + " INT," + taskTable.actionStringPromptColumn.value + " INT," + taskTable.actionDoublePromptColumn.value + " INT," + taskTable.actionLongPromptColumn.value + " TEXT," + taskTable.actionString2PromptColumn.value + " TEXT," + taskTable.actionDouble2PromptColumn.value + " TEXT," + taskTable.actionLong2PromptColumn.value + " TEXT," + taskTable.actionString3PromptColumn.value + " TEXT," + taskTable.actionDouble3PromptColumn.value + " TEXT," + taskTable.actionLong3PromptColumn.value + " TEXT," + taskTable.actionPhotoDataColumn.value + " TEXT," + taskTable.actionSignatureDataColumn.value + " TEXT," + taskTable.actionStringDataColumn.value + " TEXT," + taskTable.actionDoubleDataColumn.value + " TEXT," + taskTable.actionLongDataColumn.value + " TEXT," + taskTable.actionString2DataColumn.value + " TEXT," + taskTable.actionDouble2DataColumn.value + " TEXT," + taskTable.actionLong2DataColumn.value + " TEXT," + taskTable.actionString3DataColumn.value + " TEXT," + taskTable.actionDouble3DataColumn.value + " TEXT," + taskTable.actionLong3DataColumn.value + " TEXT," + taskTable.enableFlagsColumn.value + " TEXT," + taskTable.enableSmsFlagsColumn.value + " TEXT," + taskTable.eventFlagsColumn.value + " TEXT," + taskTable.alertFlagsColumn.value + " TEXT," + taskTable.smsNameColumn.value + " TEXT," + taskTable.smsNumberColumn.value + " TEXT," + taskTable.startedSmsColumn.value + " TEXT," + taskTable.cancelledSmsColumn.value + " TEXT," + taskTable.nearPlaceSmsColumn.value + " INT," + taskTable.progress1SmsColumn.value + " INT," + taskTable.progress2SmsColumn.value + " INT," + taskTable.progress3SmsColumn.value + " INT," + taskTable.completedSmsColumn.value + " INT," + taskTable.estimatedCompletionSmsColumn.value + " INT," + taskTable.fromPlaceIconColumn.value + " INT," + taskTable.fromPlaceLabelColumn.value + " INT," + taskTable.fromPlaceNameColumn.value + " INT," + taskTable.toPlaceIconColumn.value + " INT," + taskTable.toPlaceLabelColumn.value + " INT," + taskTable.toPlaceNameColumn.value + " INT," + taskTable.regGroupIconnameColumn.value + " INT," + taskTable.regGroupNameColumn.value + " INT," + taskTable.fromMemberLabelColumn.value + " INT," + taskTable.fromMemberNameColumn.value + " INT," + taskTable.fromMemberIconColumn.value + " INT," + taskTable.fromMemberPhotoColumn.value + " INT," + taskTable.actorMemberLabelColumn.value + " INT," + taskTable.actorMemberNameColumn.value + " INT," + taskTable.actorMemberIconColumn.value + " INT," + taskTable.actorMemberPhotoColumn.value + " INT ) ");
                TaskTable taskTable2 = sqliteStore.eventsTable;
                taskTable2.database.value.execSQL("CREATE TABLE Tasks ( _id INTEGER PRIMARY KEY," + taskTable2.taskIdColumn.value + " INT," + taskTable2.clientUidColumn.value + " INT," + taskTable2.taskStatusColumn.value + " INT," + taskTable2.taskFlagsColumn.value + " INT," + taskTable2.createTimestampMsColumn.value + " INT," + taskTable2.createTimestampColumn.value + " TEXT," + taskTable2.jsonActionListColumn.value + " INT," + taskTable2.modifyTimestampMsColumn.value + " INT," + taskTable2.modifyTimestampColumn.value + " TEXT," + taskTable2.jsonCommentListColumn.value + " INT," + taskTable2.jsonTaskColumn.value + " TEXT," + taskTable2.taskNameColumn.value + " TEXT," + taskTable2.taskIconColumn.value + " TEXT," + taskTable2.autostartTimeColumn.value + " INT," + taskTable2.fromActorTmmIdColumn.value + " INT," + taskTable2.fromMemberIdColumn.value + " INT," + taskTable2.actorMemberIdColumn.value + " INT," + taskTable2.fromPlaceIdColumn.value + " INT," + taskTable2.toPlaceIdColumn.value + " INT," + taskTable2.nearPlaceDistanceMColumn.value + " INT," + taskTable2.cancelledMsColumn.value + " INT," + taskTable2.startedMsColumn.value + " INT," + taskTable2.nearPlaceMsColumn.value + " INT," + taskTable2.progress1MsColumn.value + " INT," + taskTable2.progress2MsColumn.value + " INT," + taskTable2.progress3MsColumn.value + " INT," + taskTable2.completedMsColumn.value + " INT," + taskTable2.estimatedCompletionMsColumn.value + " INT," + taskTable2.actionPhotoMsColumn.value + " INT," + taskTable2.actionSignatureMsColumn.value + " INT," + taskTable2.actionStringMsColumn.value + " INT," + taskTable2.actionDoubleMsColumn.value + " INT," + taskTable2.actionLongMsColumn.value + " INT," + taskTable2.actionString2MsColumn.value + " INT," + taskTable2.actionDouble2MsColumn.value + " INT," + taskTable2.actionLong2MsColumn.value + " INT," + taskTable2.actionString3MsColumn.value + " INT," + taskTable2.actionDouble3MsColumn.value + " INT," + taskTable2.actionLong3MsColumn.value + " INT," + taskTable2.startedPromptColumn.value + " TEXT," + taskTable2.cancelledPromptColumn.value + " TEXT," + taskTable2.nearPlacePromptColumn.value + " TEXT," + taskTable2.progress1PromptColumn.value + " TEXT," + taskTable2.progress2PromptColumn.value + " TEXT," + taskTable2.progress3PromptColumn.value + " TEXT," + taskTable2.completedPromptColumn.value + " TEXT," + taskTable2.estimatedCompletionPromptColumn.value + " TEXT," + taskTable2.actionPhotoPromptColumn.value + " TEXT," + taskTable2.actionSignaturePromptColumn.value + " TEXT," + taskTable2.actionStringPromptColumn.value + " TEXT," + taskTable2.actionDoublePromptColumn.value + " TEXT," + taskTable2.actionLongPromptColumn.value + " TEXT," + taskTable2.actionString2PromptColumn.value + " TEXT," + taskTable2.actionDouble2PromptColumn.value + " TEXT," + taskTable2.actionLong2PromptColumn.value + " TEXT," + taskTable2.actionString3PromptColumn.value + " TEXT," + taskTable2.actionDouble3PromptColumn.value + " TEXT," + taskTable2.actionLong3PromptColumn.value + " TEXT," + taskTable2.actionPhotoDataColumn.value + " TEXT," + taskTable2.actionSignatureDataColumn.value + " TEXT," + taskTable2.actionStringDataColumn.value + " TEXT," + taskTable2.actionDoubleDataColumn.value + " REAL," + taskTable2.actionLongDataColumn.value + " INT," + taskTable2.actionString2DataColumn.value + " TEXT," + taskTable2.actionDouble2DataColumn.value + " REAL," + taskTable2.actionLong2DataColumn.value + " INT," + taskTable2.actionString3DataColumn.value + " TEXT," + taskTable2.actionDouble3DataColumn.value + " REAL," + taskTable2.actionLong3DataColumn.value + " INT," + taskTable2.enableFlagsColumn.value + " INT," + taskTable2.enableSmsFlagsColumn.value + " INT," + taskTable2.eventFlagsColumn.value + " INT," + taskTable2.alertFlagsColumn.value + " INT," + taskTable2.smsNameColumn.value + " TEXT," + taskTable2.smsNumberColumn.value + " TEXT," + taskTable2.startedSmsColumn.value + " TEXT," + taskTable2.cancelledSmsColumn.value + " TEXT," + taskTable2.nearPlaceSmsColumn.value + " TEXT," + taskTable2.progress1SmsColumn.value + " TEXT," + taskTable2.progress2SmsColumn.value + " TEXT," + taskTable2.progress3SmsColumn.value + " TEXT," + taskTable2.completedSmsColumn.value + " TEXT," + taskTable2.estimatedCompletionSmsColumn.value + " TEXT," + taskTable2.fromPlaceIconColumn.value + " TEXT," + taskTable2.fromPlaceLabelColumn.value + " TEXT," + taskTable2.fromPlaceNameColumn.value + " TEXT," + taskTable2.toPlaceIconColumn.value + " TEXT," + taskTable2.toPlaceLabelColumn.value + " TEXT," + taskTable2.toPlaceNameColumn.value + " TEXT," + taskTable2.regGroupIconnameColumn.value + " TEXT," + taskTable2.regGroupNameColumn.value + " TEXT," + taskTable2.fromMemberLabelColumn.value + " TEXT," + taskTable2.fromMemberNameColumn.value + " TEXT," + taskTable2.fromMemberIconColumn.value + " TEXT," + taskTable2.fromMemberPhotoColumn.value + " TEXT," + taskTable2.actorMemberLabelColumn.value + " TEXT," + taskTable2.actorMemberNameColumn.value + " TEXT," + taskTable2.actorMemberIconColumn.value + " TEXT," + taskTable2.actorMemberPhotoColumn.value + " TEXT ) ");
                StoryEventsTable alertsTable = sqliteStore.alertsTable;
                alertsTable.context.value.execSQL("CREATE TABLE StoryEvents ( _id INTEGER PRIMARY KEY," + alertsTable.eventLogIdColumn.value + " INT," + alertsTable.isPendingColumn.value + " INT," + alertsTable.createTimestampColumn.value + " TEXT," + alertsTable.toTmmIdColumn.value + " INT," + alertsTable.fromTmmIdColumn.value + " INT," + alertsTable.recipientLabelColumn.value + " TEXT," + alertsTable.senderLabelColumn.value + " TEXT," + alertsTable.memberLabelColumn.value + " TEXT," + alertsTable.ackTimestampColumn.value + " TEXT," + alertsTable.eventTypeColumn.value + " INT," + alertsTable.eventMessageColumn.value + " TEXT," + alertsTable.linkLogIdColumn.value + " INT," + alertsTable.lastUpdateColumn.value + " TEXT," + alertsTable.lastUpdateMsColumn.value + " INT," + alertsTable.linkRegGroupIdColumn.value + " INT," + alertsTable.toRegGroupIdColumn.value + " INT," + alertsTable.fromRegGroupIdColumn.value + " INT," + alertsTable.toGroupLabelColumn.value + " TEXT," + alertsTable.fromGroupLabelColumn.value + " TEXT," + alertsTable.regGroupIdColumn.value + " INT," + alertsTable.regGroupMemberIdColumn.value + " INT," + alertsTable.objectMemberIdColumn.value + " INT," + alertsTable.taskTemplateIdColumn.value + " INT," + alertsTable.taskIdColumn.value + " INT," + alertsTable.jsonEventLinkColumn.value + " INT," + alertsTable.placeLogIdColumn.value + " INT," + alertsTable.placeIdColumn.value + " INT," + alertsTable.placeFlagsColumn.value + " INT," + alertsTable.placeLabelColumn.value + " TEXT," + alertsTable.taskNameColumn.value + " TEXT," + alertsTable.eventTimestampMsColumn.value + " INT," + alertsTable.createTimestampMsColumn.value + " INT," + alertsTable.ackTimestampMsColumn.value + " INT," + alertsTable.actionStringColumn.value + " TEXT," + alertsTable.actionDoubleColumn.value + " REAL," + alertsTable.actionLongColumn.value + " INT," + alertsTable.actionString2Column.value + " TEXT," + alertsTable.actionDouble2Column.value + " REAL," + alertsTable.actionLong2Column.value + " INT," + alertsTable.actionString3Column.value + " TEXT," + alertsTable.actionDouble3Column.value + " REAL," + alertsTable.actionLong3Column.value + " INT," + alertsTable.actionString4Column.value + " TEXT," + alertsTable.actionDouble4Column.value + " REAL," + alertsTable.actionLong4Column.value + " INT," + alertsTable.creatorTmmIdColumn.value + " INT," + alertsTable.isAlertColumn.value + " INT," + alertsTable.senderIconColumn.value + " TEXT," + alertsTable.senderPhotoIdColumn.value + " TEXT," + alertsTable.memberIconColumn.value + " TEXT," + alertsTable.memberPhotoIdColumn.value + " TEXT," + alertsTable.placeIconColumn.value + " TEXT ) ");
                sqliteStore.historyTable.createTable();
                RegGroupLocalTable regGroupLocalTable = sqliteStore.zonesTable;
                regGroupLocalTable.context.value.execSQL("CREATE TABLE L2GroupRegisterLocal ( _id INTEGER PRIMARY KEY," + regGroupLocalTable.regGroupIdColumn.value + " INT," + regGroupLocalTable.groupNameColumn.value + " TEXT," + regGroupLocalTable.groupLabelColumn.value + " TEXT," + regGroupLocalTable.lastTesterCloseMsColumn.value + " INT," + regGroupLocalTable.lastRefreshMsColumn.value + " INT," + regGroupLocalTable.lastLongRefreshMsColumn.value + " INT," + regGroupLocalTable.lastQuickRefreshMsColumn.value + " INT," + regGroupLocalTable.lastMemberDeleteMsColumn.value + " INT," + regGroupLocalTable.gotoPlaceIdColumn.value + " INT," + regGroupLocalTable.gotoPlaceLabelColumn.value + " TEXT," + regGroupLocalTable.gotoPlaceNameColumn.value + " TEXT," + regGroupLocalTable.gotoPlaceSmsNameColumn.value + " TEXT," + regGroupLocalTable.gotoPlaceSmsNumberColumn.value + " TEXT," + regGroupLocalTable.gotoFreeTextColumn.value + " TEXT," + regGroupLocalTable.gotoEtaMsColumn.value + " INT," + regGroupLocalTable.gotoSendLateArriveAlertColumn.value + " INT," + regGroupLocalTable.gotoSendLateArriveAlertMsColumn.value + " INT," + regGroupLocalTable.gotoFormatLateArriveAlertColumn.value + " TEXT," + regGroupLocalTable.gotoTextLateArriveAlertColumn.value + " TEXT," + regGroupLocalTable.gotoLateArriveTimeMinsColumn.value + " INT," + regGroupLocalTable.gotoEnableSmsColumn.value + " INT," + regGroupLocalTable.gotoNameForSmsColumn.value + " TEXT," + regGroupLocalTable.gotoPhoneNumberForSmsColumn.value + " TEXT," + regGroupLocalTable.gotoSendStartSmsColumn.value + " INT," + regGroupLocalTable.gotoSendStartSmsMsColumn.value + " INT," + regGroupLocalTable.gotoFormatStartFreeSmsColumn.value + " TEXT," + regGroupLocalTable.gotoFormatStartSmsColumn.value + " TEXT," + regGroupLocalTable.gotoTextStartSmsColumn.value + " TEXT," + regGroupLocalTable.gotoSendNearPlaceSmsColumn.value + " INT," + regGroupLocalTable.gotoSendNearPlaceSmsMsColumn.value + " INT," + regGroupLocalTable.gotoFormatNearPlaceSmsColumn.value + " TEXT," + regGroupLocalTable.gotoTextNearPlaceSmsColumn.value + " TEXT," + regGroupLocalTable.gotoNearPlaceDistanceMColumn.value + " INT," + regGroupLocalTable.gotoSendEndSmsColumn.value + " INT," + regGroupLocalTable.gotoSendEndSmsMsColumn.value + " INT," + regGroupLocalTable.gotoFormatEndFreeSmsColumn.value + " TEXT," + regGroupLocalTable.gotoFormatEndSmsColumn.value + " TEXT," + regGroupLocalTable.gotoTextEndSmsColumn.value + " TEXT," + regGroupLocalTable.partnerAuthorisationColumn.value + " TEXT," + regGroupLocalTable.partnerRefColumn.value + " TEXT," + regGroupLocalTable.mapHomePlaceIdColumn.value + " INT ) ");
                GroupRegisterTable groupRegisterTable = sqliteStore.settingsTable;
                groupRegisterTable.database.value.execSQL("CREATE TABLE L2GroupRegister ( _id INTEGER PRIMARY KEY," + groupRegisterTable.regGroupIdColumn.value + " INT," + groupRegisterTable.settingTimestampColumn.value + " TEXT," + groupRegisterTable.groupNameColumn.value + " TEXT," + groupRegisterTable.regGroupFlagsColumn.value + " INT," + groupRegisterTable.adminMemberIdColumn.value + " INT," + groupRegisterTable.primaryTmmIdColumn.value + " INT," + groupRegisterTable.groupTypeColumn.value + " TEXT," + groupRegisterTable.nameListHashcodeColumn.value + " TEXT," + groupRegisterTable.nameListStringColumn.value + " TEXT," + groupRegisterTable.nameListImageColumn.value + " TEXT," + groupRegisterTable.groupPhotoColumn.value + " TEXT," + groupRegisterTable.groupDataColumn.value + " TEXT," + groupRegisterTable.memberLabelColumn.value + " TEXT," + groupRegisterTable.visibilityLevelColumn.value + " INT," + groupRegisterTable.primaryEmailColumn.value + " TEXT," + groupRegisterTable.primaryMobileColumn.value + " TEXT," + groupRegisterTable.primaryPhoneColumn.value + " TEXT," + groupRegisterTable.groupLimitColumn.value + " INT," + groupRegisterTable.expiresTimestampColumn.value + " TEXT," + groupRegisterTable.groupIconnameColumn.value + " TEXT," + groupRegisterTable.squadLimitColumn.value + " INT," + groupRegisterTable.placeLimitColumn.value + " INT," + groupRegisterTable.expiresMsColumn.value + " INT," + groupRegisterTable.pauseTimeMinutesColumn.value + " INT," + groupRegisterTable.processingFlagsColumn.value + " INT," + groupRegisterTable.reportingIntervalColumn.value + " INT," + groupRegisterTable.deviceFeaturesColumn.value + " INT," + groupRegisterTable.maxHistoryColumn.value + " INT," + groupRegisterTable.serverRefreshColumn.value + " INT," + groupRegisterTable.basicPrivilegesColumn.value + " INT," + groupRegisterTable.lastUpdateColumn.value + " TEXT," + groupRegisterTable.lastUpdateMsColumn.value + " INT ) ");
                sqliteStore.tagsTable.createTable();
                sqliteStore.ratesTable.createTable();
                return;
        }
    }

    @Override
    public final void onOpen(SQLiteDatabase db) {
        switch (this.mode) {
            case 0: {
                SensorDialog sensorDialog = (SensorDialog) this.owner;
                Locale locale = ((AppLogger) sensorDialog.app).locale;
                try {
                    sensorDialog.context = db;
                } catch (Exception e) {
                }
                return;
            }
            default: {
                SqliteStore sqliteStore = (SqliteStore) this.owner;
                Locale locale = sqliteStore.app.locale;
                try {
                    sqliteStore.database = db;
                } catch (Exception e) {
                    sqliteStore.app.logError("Lev_Sqlite.LevDriverDbHelper.onOpen: ", e);
                }
                return;
            }
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (this.mode) {
            case 0:
                SensorDialog sensorDialog = (SensorDialog) this.owner;
                sensorDialog.context = db;
                ((SessionSource) sensorDialog.sessionEntity).clearStatementObjects();
                ((MotionLogTable) sensorDialog.sensorEntity).clearStatementObjects();
                ((LocationLogTable) sensorDialog.locationLogEntity).clearStatementObjects();
                ((LookupTable) sensorDialog.typeEntity).clearStatementObjects();
                ((LookupTable) sensorDialog.subTypeEntity).clearStatementObjects();
                ((LookupTable) sensorDialog.colorEntity).clearStatementObjects();
                ((LookupTable) sensorDialog.colorGridEntity).clearStatementObjects();
                ((LookupTable) sensorDialog.iconEntity).clearStatementObjects();
                ((LookupTable) sensorDialog.iconGridEntity).clearStatementObjects();
                onCreate(db);
                return;
            default:
                SqliteStore sqliteStore = (SqliteStore) this.owner;
                sqliteStore.database = db;
                sqliteStore.ratesTable.dropTable();
                sqliteStore.tagsTable.dropTable();
                sqliteStore.settingsTable.dropTable();
                sqliteStore.zonesTable.dropTable();
                sqliteStore.deviceTable.dropTable();
                sqliteStore.readingsTable.dropTable();
                sqliteStore.eventsTable.dropTable();
                sqliteStore.alertsTable.dropTable();
                sqliteStore.historyTable.dropTable();
                sqliteStore.database.execSQL("DROP TABLE IF EXISTS L2GroupMemberRegister");
                sqliteStore.database.execSQL("DROP TABLE IF EXISTS GroupMemberPlacesLog");
                sqliteStore.database.execSQL("DROP TABLE IF EXISTS StatusEventLog");
                sqliteStore.database.execSQL("DROP TABLE IF EXISTS PlaceAlertDefs");
                sqliteStore.database.execSQL("DROP TABLE IF EXISTS DeviceAlerts");
                sqliteStore.database.execSQL("DROP TABLE IF EXISTS L2CourierTasks");
                sqliteStore.database.execSQL("DROP TABLE IF EXISTS L2CourierJobs");
                sqliteStore.database.execSQL("DROP TABLE IF EXISTS L2CourierAddresses");
                onCreate(db);
                return;
        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (this.mode) {
            case 0:
                onUpgrade(db, oldVersion, newVersion);
                return;
            default:
                onUpgrade(db, oldVersion, newVersion);
                return;
        }
    }

    public LevDbHelper(SqliteStore sqliteStore, Context context) {
        super(context, "LevTracker.db", (SQLiteDatabase.CursorFactory) null, 171);
        this.mode = 1;
        this.owner = sqliteStore;
    }

    public LevDbHelper(SensorDialog sensorDialog, Context context) {
        super(context, "LevLib.db", (SQLiteDatabase.CursorFactory) null, 53);
        this.mode = 0;
        this.owner = sensorDialog;
    }

    private void createTables(SQLiteDatabase db) {
        SensorDialog sensorDialog = (SensorDialog) this.owner;
        sensorDialog.context = db;
        LocationLogTable locationLogEntity = (LocationLogTable) sensorDialog.locationLogEntity;
        ((SQLiteDatabase) locationLogEntity.database.value).execSQL("CREATE TABLE LocationLog ( _id INTEGER PRIMARY KEY," + locationLogEntity.locationIdColumn.value + " INT," + locationLogEntity.regGroupMemberId.value + " INT," + locationLogEntity.locationProviderColumn.value + " INT," + locationLogEntity.locationProviderStringColumn.value + " TEXT," + locationLogEntity.latitudeColumn.value + " REAL," + locationLogEntity.longitudeColumn.value + " REAL," + locationLogEntity.altitudeMColumn.value + " REAL," + locationLogEntity.accuracyMColumn.value + " REAL," + locationLogEntity.bearingNColumn.value + " REAL," + locationLogEntity.speedMsColumn.value + " REAL," + locationLogEntity.locationTimeMsColumn.value + " INT," + locationLogEntity.locationTimeColumn.value + " TEXT," + locationLogEntity.jsonPlacesColumn.value + " TEXT," + locationLogEntity.logIdColumn.value + " INT ) ");
        MotionLogTable sensorEntity = (MotionLogTable) sensorDialog.sensorEntity;
        ((SQLiteDatabase) sensorEntity.context.value).execSQL("CREATE TABLE MotionLog ( _id INTEGER PRIMARY KEY," + sensorEntity.logIdColumn.value + " INT," + sensorEntity.logEpochMsColumn.value + " INT," + sensorEntity.logTimestampUtcColumn.value + " TEXT," + sensorEntity.tmmIdColumn.value + " INT," + sensorEntity.accuracyColumn.value + " INT," + sensorEntity.maxRangeColumn.value + " REAL," + sensorEntity.resolutionColumn.value + " REAL," + sensorEntity.nSamplesColumn.value + " INT," + sensorEntity.xAvgColumn.value + " REAL," + sensorEntity.yAvgColumn.value + " REAL," + sensorEntity.zAvgColumn.value + " REAL," + sensorEntity.gAvgColumn.value + " REAL," + sensorEntity.xStdColumn.value + " REAL," + sensorEntity.yStdColumn.value + " REAL," + sensorEntity.zStdColumn.value + " REAL," + sensorEntity.gStdColumn.value + " REAL," + sensorEntity.motionTimeColumn.value + " TEXT," + sensorEntity.motionTimeMsColumn.value + " INT," + sensorEntity.motionTimeUtcColumn.value + " TEXT," + sensorEntity.motionSummaryColumn.value + " TEXT," + sensorEntity.motionDetectedColumn.value + " INT," + sensorEntity.motionStateColumn.value + " INT," + sensorEntity.motionStateStrColumn.value + " TEXT," + sensorEntity.motionChartColumn.value + " TEXT," + sensorEntity.trackLogIdColumn.value + " INT ) ");
        SessionSource sessionEntity = (SessionSource) sensorDialog.sessionEntity;
        ((SQLiteDatabase) sessionEntity.context.value).execSQL("CREATE TABLE SystemLog ( _id INTEGER PRIMARY KEY," + sessionEntity.logTimestampColumn.value + " INT," + sessionEntity.sourceStringColumn.value + " TEXT," + sessionEntity.logLevelColumn.value + " INT," + sessionEntity.eventTypeColumn.value + " INT," + sessionEntity.eventSummaryColumn.value + " TEXT," + sessionEntity.exceptionCodeColumn.value + " INT," + sessionEntity.exceptionMessageStringColumn.value + " TEXT," + sessionEntity.jsonContextDataColumn.value + " TEXT," + sessionEntity.logMessageStringColumn.value + " TEXT ) ");
    }
}
