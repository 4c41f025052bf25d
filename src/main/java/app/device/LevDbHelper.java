/*
 * Opens, builds and rebuilds one of two SQLite databases through Android's SQLiteOpenHelper,
 * choosing by mode which owner object receives the open handle and which schema is created. Each
 * constructor fixes the file name, schema version, mode and owner. The helper then calls onCreate
 * for a file with no schema, onUpgrade or onDowngrade when the stored version differs, and onOpen
 * on every open. Every callback first hands db to the owner, whose table objects supply the column
 * names used in the CREATE TABLE statements. Schema changes are never migrated: upgrade and
 * downgrade drop the tables and rerun onCreate, discarding stored rows.
 */
package app.device;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import app.ui.GroupPlacesTable;
import app.ui.GroupRegisterTable2;
import app.ui.GroupTable;
import app.ui.StoryEventsTable;
import app.ui.SqliteStore;
import app.ui.TaskTable;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

/**
 * Each instance is bound to one mode and one owner at construction and never switches, so a
 * process that uses both databases holds two separate helpers, one per file.
 */
public final class LevDbHelper extends SQLiteOpenHelper {
    // 0: library database owned by a SensorDialog, 1: tracker database owned by a SqliteStore
    public final int mode;
    /**
     * Typed as Object so one helper class can serve both owners; each callback casts it according
     * to mode. A mode 0 helper holding anything but a SensorDialog, or a mode 1 helper holding
     * anything but a SqliteStore, would fail with ClassCastException at the first callback. The
     * two constructors only ever pair them that way.
     */
    public final Object owner;

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Any mode other than 0 takes the default branch, so the tracker schema is what mode 1
        // gets; the constructors only ever set 0 or 1.
        switch (this.mode) {
            case 0:
                // Library schema: the three log tables are built in createTables, which also
                // stores db on the owner before running its statements.
                createTables(db);
                return;
            default:
                SqliteStore sqliteStore = (SqliteStore) this.owner;
                // Stored before any statement because every execSQL below goes through
                // sqliteStore.database rather than the db parameter. SQLiteOpenHelper runs
                // onCreate only when the file has no schema yet, inside a transaction, so an
                // exception from any statement leaves no tables behind.
                sqliteStore.database = db;
                // The store's deviceTable field backs the GroupPlaces table. Each column name is
                // read from a column object's name field, so the SQL and the table object stay in
                // step only while every column object the table object uses also appears in this
                // list. A duplicated name makes execSQL throw SQLException.
                GroupPlacesTable groupPlacesTable = sqliteStore.deviceTable;
                // _id INTEGER PRIMARY KEY aliases SQLite's rowid and gets a value on insert when
                // it is left out. INT gives a column integer affinity, REAL floating-point
                // affinity and TEXT string affinity.
                sqliteStore.database.execSQL("CREATE TABLE GroupPlaces ( _id INTEGER PRIMARY KEY," + groupPlacesTable.placeId.name + " INT," + groupPlacesTable.placeLabel.name + " TEXT," + groupPlacesTable.placeName.name + " TEXT," + groupPlacesTable.placeType.name + " TEXT," + groupPlacesTable.regGroupId.name + " INT," + groupPlacesTable.latitude.name + " REAL," + groupPlacesTable.longitude.name + " REAL," + groupPlacesTable.innerRadius.name + " REAL," + groupPlacesTable.outerRadius.name + " REAL," + groupPlacesTable.midRadius.name + " REAL," + groupPlacesTable.wifiSsid.name + " TEXT," + groupPlacesTable.placeLastUpdateMs.name + " INT," + groupPlacesTable.placeLastUpdate.name + " TEXT," + groupPlacesTable.placeDisabled.name + " INT," + groupPlacesTable.smsNumber.name + " TEXT," + groupPlacesTable.smsName.name + " TEXT," + groupPlacesTable.placeIconName.name + " TEXT," + groupPlacesTable.placeColourName.name + " TEXT," + groupPlacesTable.placeColourIndex.name + " INT," + groupPlacesTable.inTimestampMs.name + " INT," + groupPlacesTable.outTimestampMs.name + " INT," + groupPlacesTable.inStatus.name + " INT," + groupPlacesTable.markForDelete.name + " INT," + groupPlacesTable.toPlaceKm.name + " REAL ) ");
                // readingsTable backs TaskTemplates and, below, eventsTable backs Tasks. Both are
                // TaskTable instances with the same column set, but many declared types differ
                // between the two statements. A new TaskTable column therefore has to be added,
                // with the type wanted, to both statements.
                TaskTable taskTable = sqliteStore.readingsTable;
                sqliteStore.database.execSQL("CREATE TABLE TaskTemplates ( _id INTEGER PRIMARY KEY," + taskTable.taskIdColumn.name + " INT," + taskTable.linkTaskIdColumn.name + " INT," + taskTable.regGroupIdColumn.name + " INT," + taskTable.isPendingColumn.name + " INT," + taskTable.createTimestampMsColumn.name + " INT," + taskTable.createTimestampColumn.name + " TEXT," + taskTable.createdByColumn.name + " INT," + taskTable.lastUpdateMsColumn.name + " INT," + taskTable.lastUpdateColumn.name + " TEXT," + taskTable.fromTemplateIdColumn.name + " TEXT," + taskTable.jsonTaskColumn.name + " TEXT," + taskTable.taskNameColumn.name + " TEXT," + taskTable.taskIconNameColumn.name + " TEXT," + taskTable.scheduledMsColumn.name + " TEXT," + taskTable.actorTmmIdColumn.name + " TEXT," + taskTable.actorMemberIdColumn.name + " INT," + taskTable.objectMemberIdColumn.name + " INT," + taskTable.fromPlaceIdColumn.name + " INT," + taskTable.placeIdColumn.name + " INT," + taskTable.nearPlaceDistanceColumn.name + " INT," + taskTable.cancelledMsColumn.name + " INT," + taskTable.startedMsColumn.name + " INT," + taskTable.nearPlaceMsColumn.name + " INT," + taskTable.progress1MsColumn.name + " INT," + taskTable.progress2MsColumn.name + " INT," + taskTable.progress3MsColumn.name + " INT," + taskTable.completedMsColumn.name + " INT," + taskTable.estCompleteMsColumn.name + " INT," + taskTable.actionPhotoMsColumn.name + " TEXT," + taskTable.actionSignatureMsColumn.name + " TEXT," + taskTable.actionStringMsColumn.name + " TEXT," + taskTable.actionDoubleMsColumn.name + " TEXT," + taskTable.actionLongMsColumn.name + " TEXT," + taskTable.actionString2MsColumn.name + " TEXT," + taskTable.actionDouble2MsColumn.name + " TEXT," + taskTable.actionLong2MsColumn.name + " TEXT," + taskTable.actionString3MsColumn.name + " TEXT," + taskTable.actionDouble3MsColumn.name + " TEXT," + taskTable.actionLong3MsColumn.name + " TEXT," + taskTable.startedPromptColumn.name + " TEXT," + taskTable.cancelledPromptColumn.name + " TEXT," + taskTable.nearPlacePromptColumn.name + " TEXT," + taskTable.progress1PromptColumn.name + " TEXT," + taskTable.progress2PromptColumn.name + " TEXT," + taskTable.progress3PromptColumn.name + " TEXT," + taskTable.completedPromptColumn.name + " TEXT," + taskTable.estCompletePromptColumn.name + " TEXT," + taskTable.actionPhotoPromptColumn.name + " INT," + taskTable.actionSignaturePromptColumn.name + " INT," + taskTable.actionStringPromptColumn.name + " INT," + taskTable.actionDoublePromptColumn.name + " INT," + taskTable.actionLongPromptColumn.name + " TEXT," + taskTable.actionString2PromptColumn.name + " TEXT," + taskTable.actionDouble2PromptColumn.name + " TEXT," + taskTable.actionLong2PromptColumn.name + " TEXT," + taskTable.actionString3PromptColumn.name + " TEXT," + taskTable.actionDouble3PromptColumn.name + " TEXT," + taskTable.actionLong3PromptColumn.name + " TEXT," + taskTable.actionPhotoDataColumn.name + " TEXT," + taskTable.actionSignatureDataColumn.name + " TEXT," + taskTable.actionStringDataColumn.name + " TEXT," + taskTable.actionDoubleDataColumn.name + " TEXT," + taskTable.actionLongDataColumn.name + " TEXT," + taskTable.actionString2DataColumn.name + " TEXT," + taskTable.actionDouble2DataColumn.name + " TEXT," + taskTable.actionLong2DataColumn.name + " TEXT," + taskTable.actionString3DataColumn.name + " TEXT," + taskTable.actionDouble3DataColumn.name + " TEXT," + taskTable.actionLong3DataColumn.name + " TEXT," + taskTable.taskEnableFlagsSmsColumn.name + " TEXT," + taskTable.taskEnableFlagsColumn.name + " TEXT," + taskTable.taskEventFlagsColumn.name + " TEXT," + taskTable.taskAlertFlagsColumn.name + " TEXT," + taskTable.nameForSmsColumn.name + " TEXT," + taskTable.phoneNumberForSmsColumn.name + " TEXT," + taskTable.startedSmsFormatColumn.name + " TEXT," + taskTable.cancelledSmsFormatColumn.name + " TEXT," + taskTable.nearPlaceSmsFormatColumn.name + " INT," + taskTable.progress1SmsFormatColumn.name + " INT," + taskTable.progress2SmsFormatColumn.name + " INT," + taskTable.progress3SmsFormatColumn.name + " INT," + taskTable.completedSmsFormatColumn.name + " INT," + taskTable.estCompleteSmsFormatColumn.name + " INT," + taskTable.fromPlaceIconNameColumn.name + " INT," + taskTable.fromPlaceLabelColumn.name + " INT," + taskTable.fromPlaceNameColumn.name + " INT," + taskTable.placeIconNameColumn.name + " INT," + taskTable.placeLabelColumn.name + " INT," + taskTable.placeNameColumn.name + " INT," + taskTable.groupLabelColumn.name + " INT," + taskTable.groupNameColumn.name + " INT," + taskTable.actorMemberLabelColumn.name + " INT," + taskTable.actorMemberNameColumn.name + " INT," + taskTable.actorMemberIconColumn.name + " INT," + taskTable.actorMemberPhotoColumn.name + " INT," + taskTable.objectMemberLabelColumn.name + " INT," + taskTable.objectMemberNameColumn.name + " INT," + taskTable.objectMemberIconColumn.name + " INT," + taskTable.objectMemberPhotoColumn.name + " INT ) ");
                TaskTable taskTable2 = sqliteStore.eventsTable;
                // In Tasks the action data slots carry typed affinities (REAL for the double
                // slots, INT for the long slots), and the four flag columns are INT.
                sqliteStore.database.execSQL("CREATE TABLE Tasks ( _id INTEGER PRIMARY KEY," + taskTable2.taskIdColumn.name + " INT," + taskTable2.linkTaskIdColumn.name + " INT," + taskTable2.regGroupIdColumn.name + " INT," + taskTable2.isPendingColumn.name + " INT," + taskTable2.createTimestampMsColumn.name + " INT," + taskTable2.createTimestampColumn.name + " TEXT," + taskTable2.createdByColumn.name + " INT," + taskTable2.lastUpdateMsColumn.name + " INT," + taskTable2.lastUpdateColumn.name + " TEXT," + taskTable2.fromTemplateIdColumn.name + " INT," + taskTable2.jsonTaskColumn.name + " TEXT," + taskTable2.taskNameColumn.name + " TEXT," + taskTable2.taskIconNameColumn.name + " TEXT," + taskTable2.scheduledMsColumn.name + " INT," + taskTable2.actorTmmIdColumn.name + " INT," + taskTable2.actorMemberIdColumn.name + " INT," + taskTable2.objectMemberIdColumn.name + " INT," + taskTable2.fromPlaceIdColumn.name + " INT," + taskTable2.placeIdColumn.name + " INT," + taskTable2.nearPlaceDistanceColumn.name + " INT," + taskTable2.cancelledMsColumn.name + " INT," + taskTable2.startedMsColumn.name + " INT," + taskTable2.nearPlaceMsColumn.name + " INT," + taskTable2.progress1MsColumn.name + " INT," + taskTable2.progress2MsColumn.name + " INT," + taskTable2.progress3MsColumn.name + " INT," + taskTable2.completedMsColumn.name + " INT," + taskTable2.estCompleteMsColumn.name + " INT," + taskTable2.actionPhotoMsColumn.name + " INT," + taskTable2.actionSignatureMsColumn.name + " INT," + taskTable2.actionStringMsColumn.name + " INT," + taskTable2.actionDoubleMsColumn.name + " INT," + taskTable2.actionLongMsColumn.name + " INT," + taskTable2.actionString2MsColumn.name + " INT," + taskTable2.actionDouble2MsColumn.name + " INT," + taskTable2.actionLong2MsColumn.name + " INT," + taskTable2.actionString3MsColumn.name + " INT," + taskTable2.actionDouble3MsColumn.name + " INT," + taskTable2.actionLong3MsColumn.name + " INT," + taskTable2.startedPromptColumn.name + " TEXT," + taskTable2.cancelledPromptColumn.name + " TEXT," + taskTable2.nearPlacePromptColumn.name + " TEXT," + taskTable2.progress1PromptColumn.name + " TEXT," + taskTable2.progress2PromptColumn.name + " TEXT," + taskTable2.progress3PromptColumn.name + " TEXT," + taskTable2.completedPromptColumn.name + " TEXT," + taskTable2.estCompletePromptColumn.name + " TEXT," + taskTable2.actionPhotoPromptColumn.name + " TEXT," + taskTable2.actionSignaturePromptColumn.name + " TEXT," + taskTable2.actionStringPromptColumn.name + " TEXT," + taskTable2.actionDoublePromptColumn.name + " TEXT," + taskTable2.actionLongPromptColumn.name + " TEXT," + taskTable2.actionString2PromptColumn.name + " TEXT," + taskTable2.actionDouble2PromptColumn.name + " TEXT," + taskTable2.actionLong2PromptColumn.name + " TEXT," + taskTable2.actionString3PromptColumn.name + " TEXT," + taskTable2.actionDouble3PromptColumn.name + " TEXT," + taskTable2.actionLong3PromptColumn.name + " TEXT," + taskTable2.actionPhotoDataColumn.name + " TEXT," + taskTable2.actionSignatureDataColumn.name + " TEXT," + taskTable2.actionStringDataColumn.name + " TEXT," + taskTable2.actionDoubleDataColumn.name + " REAL," + taskTable2.actionLongDataColumn.name + " INT," + taskTable2.actionString2DataColumn.name + " TEXT," + taskTable2.actionDouble2DataColumn.name + " REAL," + taskTable2.actionLong2DataColumn.name + " INT," + taskTable2.actionString3DataColumn.name + " TEXT," + taskTable2.actionDouble3DataColumn.name + " REAL," + taskTable2.actionLong3DataColumn.name + " INT," + taskTable2.taskEnableFlagsSmsColumn.name + " INT," + taskTable2.taskEnableFlagsColumn.name + " INT," + taskTable2.taskEventFlagsColumn.name + " INT," + taskTable2.taskAlertFlagsColumn.name + " INT," + taskTable2.nameForSmsColumn.name + " TEXT," + taskTable2.phoneNumberForSmsColumn.name + " TEXT," + taskTable2.startedSmsFormatColumn.name + " TEXT," + taskTable2.cancelledSmsFormatColumn.name + " TEXT," + taskTable2.nearPlaceSmsFormatColumn.name + " TEXT," + taskTable2.progress1SmsFormatColumn.name + " TEXT," + taskTable2.progress2SmsFormatColumn.name + " TEXT," + taskTable2.progress3SmsFormatColumn.name + " TEXT," + taskTable2.completedSmsFormatColumn.name + " TEXT," + taskTable2.estCompleteSmsFormatColumn.name + " TEXT," + taskTable2.fromPlaceIconNameColumn.name + " TEXT," + taskTable2.fromPlaceLabelColumn.name + " TEXT," + taskTable2.fromPlaceNameColumn.name + " TEXT," + taskTable2.placeIconNameColumn.name + " TEXT," + taskTable2.placeLabelColumn.name + " TEXT," + taskTable2.placeNameColumn.name + " TEXT," + taskTable2.groupLabelColumn.name + " TEXT," + taskTable2.groupNameColumn.name + " TEXT," + taskTable2.actorMemberLabelColumn.name + " TEXT," + taskTable2.actorMemberNameColumn.name + " TEXT," + taskTable2.actorMemberIconColumn.name + " TEXT," + taskTable2.actorMemberPhotoColumn.name + " TEXT," + taskTable2.objectMemberLabelColumn.name + " TEXT," + taskTable2.objectMemberNameColumn.name + " TEXT," + taskTable2.objectMemberIconColumn.name + " TEXT," + taskTable2.objectMemberPhotoColumn.name + " TEXT ) ");
                // alertsTable backs StoryEvents.
                StoryEventsTable alertsTable = sqliteStore.alertsTable;
                // StoryEvents stores timestamps both as TEXT and as INT milliseconds, and holds
                // four string/REAL/INT value triples for event data.
                sqliteStore.database.execSQL("CREATE TABLE StoryEvents ( _id INTEGER PRIMARY KEY," + alertsTable.eventLogId.name + " INT," + alertsTable.isPending.name + " INT," + alertsTable.createTimestamp.name + " TEXT," + alertsTable.toTmmId.name + " INT," + alertsTable.fromTmmId.name + " INT," + alertsTable.toMemberLabel.name + " TEXT," + alertsTable.fromMemberLabel.name + " TEXT," + alertsTable.objectMemberLabel.name + " TEXT," + alertsTable.ackTimestamp.name + " TEXT," + alertsTable.eventType.name + " INT," + alertsTable.eventText.name + " TEXT," + alertsTable.linkEventLogId.name + " INT," + alertsTable.lastUpdate.name + " TEXT," + alertsTable.lastUpdateMs.name + " INT," + alertsTable.groupLinkId.name + " INT," + alertsTable.toGroupId.name + " INT," + alertsTable.fromGroupId.name + " INT," + alertsTable.toGroupLabel.name + " TEXT," + alertsTable.fromGroupLabel.name + " TEXT," + alertsTable.regGroupId.name + " INT," + alertsTable.regGroupMemberId.name + " INT," + alertsTable.objectRegGroupMemberId.name + " INT," + alertsTable.taskTemplateId.name + " INT," + alertsTable.taskLogId.name + " INT," + alertsTable.trackLogId.name + " INT," + alertsTable.placeLogId.name + " INT," + alertsTable.placeId.name + " INT," + alertsTable.placeColourIndex.name + " INT," + alertsTable.placeLabel.name + " TEXT," + alertsTable.taskName.name + " TEXT," + alertsTable.eventTimestampMs.name + " INT," + alertsTable.createTimestampMs.name + " INT," + alertsTable.ackTimestampMs.name + " INT," + alertsTable.valueString.name + " TEXT," + alertsTable.valueDouble.name + " REAL," + alertsTable.valueLong.name + " INT," + alertsTable.valueString2.name + " TEXT," + alertsTable.valueDouble2.name + " REAL," + alertsTable.valueLong2.name + " INT," + alertsTable.valueString3.name + " TEXT," + alertsTable.valueDouble3.name + " REAL," + alertsTable.valueLong3.name + " INT," + alertsTable.valueString4.name + " TEXT," + alertsTable.valueDouble4.name + " REAL," + alertsTable.valueLong4.name + " INT," + alertsTable.createdByTmmId.name + " INT," + alertsTable.isAlert.name + " INT," + alertsTable.memberIcon.name + " TEXT," + alertsTable.memberPhoto.name + " TEXT," + alertsTable.objectMemberIcon.name + " TEXT," + alertsTable.objectMemberPhoto.name + " TEXT," + alertsTable.placeIconName.name + " TEXT ) ");
                // historyTable, tagsTable and ratesTable build their tables through their own
                // createTable methods, so their schemas are not written in this class. onUpgrade
                // removes them through the matching dropTable calls.
                sqliteStore.historyTable.createTable();
                // zonesTable backs L2GroupRegisterLocal and, below, settingsTable backs
                // L2GroupRegister.
                GroupTable regGroupLocalTable = sqliteStore.zonesTable;
                sqliteStore.database.execSQL("CREATE TABLE L2GroupRegisterLocal ( _id INTEGER PRIMARY KEY," + regGroupLocalTable.regGroupId.name + " INT," + regGroupLocalTable.groupName.name + " TEXT," + regGroupLocalTable.groupLabel.name + " TEXT," + regGroupLocalTable.lastTesterCloseMs.name + " INT," + regGroupLocalTable.lastRefreshMs.name + " INT," + regGroupLocalTable.lastLongRefreshMs.name + " INT," + regGroupLocalTable.lastQuickRefreshMs.name + " INT," + regGroupLocalTable.lastMemberDeleteMs.name + " INT," + regGroupLocalTable.gotoPlaceId.name + " INT," + regGroupLocalTable.gotoPlaceLabel.name + " TEXT," + regGroupLocalTable.gotoPlaceName.name + " TEXT," + regGroupLocalTable.gotoPlaceNameSms.name + " TEXT," + regGroupLocalTable.gotoPlaceNumSms.name + " TEXT," + regGroupLocalTable.gotoFreeText.name + " TEXT," + regGroupLocalTable.gotoEtaMs.name + " INT," + regGroupLocalTable.gotoSendLateArriveAlert.name + " INT," + regGroupLocalTable.gotoSendLateArriveAlertMs.name + " INT," + regGroupLocalTable.gotoFormatLateArriveAlert.name + " TEXT," + regGroupLocalTable.gotoTextLateArriveAlert.name + " TEXT," + regGroupLocalTable.gotoLateArriveTimeMins.name + " INT," + regGroupLocalTable.gotoEnableSms.name + " INT," + regGroupLocalTable.gotoNameForSms.name + " TEXT," + regGroupLocalTable.gotoPhoneNumberForSms.name + " TEXT," + regGroupLocalTable.gotoSendStartSms.name + " INT," + regGroupLocalTable.gotoSendStartSmsMs.name + " INT," + regGroupLocalTable.gotoFormatStartFreeSms.name + " TEXT," + regGroupLocalTable.gotoFormatStartSms.name + " TEXT," + regGroupLocalTable.gotoTextStartSms.name + " TEXT," + regGroupLocalTable.gotoSendNearPlaceSms.name + " INT," + regGroupLocalTable.gotoSendNearPlaceSmsMs.name + " INT," + regGroupLocalTable.gotoFormatNearPlaceSms.name + " TEXT," + regGroupLocalTable.gotoTextNearPlaceSms.name + " TEXT," + regGroupLocalTable.gotoNearPlaceDistanceM.name + " INT," + regGroupLocalTable.gotoSendEndSms.name + " INT," + regGroupLocalTable.gotoSendEndSmsMs.name + " INT," + regGroupLocalTable.gotoFormatEndFreeSms.name + " TEXT," + regGroupLocalTable.gotoFormatEndSms.name + " TEXT," + regGroupLocalTable.gotoTextEndSms.name + " TEXT," + regGroupLocalTable.whysorAuthorisation.name + " TEXT," + regGroupLocalTable.groupThemeColour.name + " TEXT," + regGroupLocalTable.mapHomePlaceId.name + " INT ) ");
                GroupRegisterTable2 groupRegisterTable = sqliteStore.settingsTable;
                sqliteStore.database.execSQL("CREATE TABLE L2GroupRegister ( _id INTEGER PRIMARY KEY," + groupRegisterTable.regGroupIdColumn.name + " INT," + groupRegisterTable.createTimestampColumn.name + " TEXT," + groupRegisterTable.groupNameColumn.name + " TEXT," + groupRegisterTable.groupPropertyBitsColumn.name + " INT," + groupRegisterTable.adminTmmIdColumn.name + " INT," + groupRegisterTable.testerTmmIdColumn.name + " INT," + groupRegisterTable.groupLabelColumn.name + " TEXT," + groupRegisterTable.groupJsonColumn.name + " TEXT," + groupRegisterTable.groupIconColumn.name + " TEXT," + groupRegisterTable.groupIconPhotoColumn.name + " TEXT," + groupRegisterTable.profileImageColumn.name + " TEXT," + groupRegisterTable.profilePaintColumn.name + " TEXT," + groupRegisterTable.profileTextColumn.name + " TEXT," + groupRegisterTable.publicModeColumn.name + " INT," + groupRegisterTable.profilePhoneColumn.name + " TEXT," + groupRegisterTable.profileEmailColumn.name + " TEXT," + groupRegisterTable.profileWebColumn.name + " TEXT," + groupRegisterTable.isProfilePhoneSmsColumn.name + " INT," + groupRegisterTable.groupColourColumn.name + " TEXT," + groupRegisterTable.groupExpiresColumn.name + " TEXT," + groupRegisterTable.groupExpiresMsColumn.name + " INT," + groupRegisterTable.tmmhbRefreshColumn.name + " INT," + groupRegisterTable.memberLimitColumn.name + " INT," + groupRegisterTable.placeLimitColumn.name + " INT," + groupRegisterTable.myPrivacyLevelColumn.name + " INT," + groupRegisterTable.myPrivacyConsentFlagsColumn.name + " INT," + groupRegisterTable.amIAdminColumn.name + " INT," + groupRegisterTable.amIBasicColumn.name + " INT," + groupRegisterTable.amIPendingColumn.name + " INT," + groupRegisterTable.memberPrivilegesColumn.name + " INT," + groupRegisterTable.lastUpdateColumn.name + " TEXT," + groupRegisterTable.lastUpdateMsColumn.name + " INT ) ");
                sqliteStore.tagsTable.createTable();
                sqliteStore.ratesTable.createTable();
                return;
        }
    }

    @Override
    public final void onOpen(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onOpen after any onCreate or onUpgrade and on each later open.
        // This is therefore the only point where an owner receives the handle when the stored
        // schema already matches the version.
        switch (this.mode) {
            case 0: {
                SensorDialog sensorDialog = (SensorDialog) this.owner;
                Locale locale = ((Lev_ThisApplication) sensorDialog.app).locale;
                try {
                    // The library owner keeps the handle in a field named context, which
                    // createTables and the owner's code cast back to SQLiteDatabase.
                    sensorDialog.context = db;
                } catch (Exception e) {
                }
                return;
            }
            default: {
                SqliteStore sqliteStore = (SqliteStore) this.owner;
                Locale locale = sqliteStore.app.locale;
                try {
                    // An exception here is passed to the application's logError and not rethrown,
                    // so opening the database carries on.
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
        // Runs when the version stored in the file is below the constructor's version, for example
        // 170 on disk against 171 for the tracker file. oldVersion and newVersion are not read, so
        // every upgrade is a full drop and rebuild and all stored rows are lost.
        switch (this.mode) {
            case 0:
                SensorDialog sensorDialog = (SensorDialog) this.owner;
                // The handle is stored first. Then clearStatementObjects runs on the three log
                // table objects and on six NamedTable owners before anything is dropped. Only
                // LocationLog, MotionLog and SystemLog are dropped and rebuilt below, matching the
                // tables createTables makes.
                sensorDialog.context = db;
                ((SessionSource) sensorDialog._sensorTemplate).clearStatementObjects();
                ((MotionLogTable) sensorDialog._sensorValue).clearStatementObjects();
                ((LocationLogTable) sensorDialog._parent).clearStatementObjects();
                ((NamedTable) sensorDialog.resources).clearStatementObjects();
                ((NamedTable) sensorDialog._iconGrid).clearStatementObjects();
                ((NamedTable) sensorDialog._colorGrid).clearStatementObjects();
                ((NamedTable) sensorDialog._gridView).clearStatementObjects();
                ((NamedTable) sensorDialog._placeId).clearStatementObjects();
                ((NamedTable) sensorDialog._activeConfig).clearStatementObjects();
                // IF EXISTS stops each drop from failing when the table is absent from the file.
                db.execSQL("DROP TABLE IF EXISTS LocationLog");
                db.execSQL("DROP TABLE IF EXISTS MotionLog");
                db.execSQL("DROP TABLE IF EXISTS SystemLog");
                // With mode 0, onCreate routes to createTables, which assigns db to the owner
                // again and recreates the three tables.
                onCreate(db);
                return;
            default:
                SqliteStore sqliteStore = (SqliteStore) this.owner;
                // Set before the drops so the execSQL lines below, which go through
                // sqliteStore.database, act on the file being upgraded.
                sqliteStore.database = db;
                // The nine table objects drop the tables that onCreate builds. The eight literal
                // names that follow are dropped only here and are never recreated by onCreate. IF
                // EXISTS turns each of those drops into a no-op where the table is absent.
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
                // Rebuilds the full tracker schema inside the same transaction SQLiteOpenHelper
                // opened for the upgrade. A failure in either the drops or the creates rolls the
                // file back to its old version and schema.
                onCreate(db);
                return;
        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both modes delegate to onUpgrade, so a file stored at a higher version than the
        // constructor's, say 54 against 53 for the library file, is wiped and rebuilt. Without
        // this override, SQLiteOpenHelper's default onDowngrade throws an exception.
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
        // Tracker database in its own file at schema version 171; the null cursor factory gives
        // default cursors. Raising the version makes the next open run onUpgrade, which discards
        // all tracker data, so a schema change must come with a version bump or existing installs
        // keep the old tables.
        super(context, "LevTracker.db", (SQLiteDatabase.CursorFactory) null, 171);
        this.mode = 1;
        this.owner = sqliteStore;
    }

    public LevDbHelper(SensorDialog sensorDialog, Context context) {
        // Library database at version 53 with mode 0. It uses a separate file from the tracker, so
        // the two schemas never share tables or versions.
        super(context, "LevLib.db", (SQLiteDatabase.CursorFactory) null, 53);
        this.mode = 0;
        this.owner = sensorDialog;
    }

    /**
     * Builds the library schema of LocationLog, MotionLog and SystemLog, taking the column names
     * from the owner's _parent, _sensorValue and _sensorTemplate objects respectively.
     */
    private void createTables(SQLiteDatabase db) {
        SensorDialog sensorDialog = (SensorDialog) this.owner;
        // Must come first, because each statement below reads the handle back from context with a
        // cast.
        sensorDialog.context = db;
        // LocationLog keeps each fix's coordinates and measures as REAL, its time as both INT
        // milliseconds and TEXT, and a motionRowId link stored as a plain INT with no foreign-key
        // constraint.
        LocationLogTable locationLogEntity = (LocationLogTable) sensorDialog._parent;
        ((SQLiteDatabase) sensorDialog.context).execSQL("CREATE TABLE LocationLog ( _id INTEGER PRIMARY KEY," + locationLogEntity.logId.name + " INT," + locationLogEntity.regGroupId.name + " INT," + locationLogEntity.intLocationProvider.name + " INT," + locationLogEntity.locationProvider.name + " TEXT," + locationLogEntity.latitude.name + " REAL," + locationLogEntity.longitude.name + " REAL," + locationLogEntity.altitude.name + " REAL," + locationLogEntity.accuracy.name + " REAL," + locationLogEntity.bearing.name + " REAL," + locationLogEntity.speed.name + " REAL," + locationLogEntity.locTimeMs.name + " INT," + locationLogEntity.locTimeUtc.name + " TEXT," + locationLogEntity.privacyGroups.name + " TEXT," + locationLogEntity.motionRowId.name + " INT ) ");
        // MotionLog holds per-axis averages and standard deviations as REAL alongside the sample
        // count, and links to a track row through a plain INT trackRowId.
        MotionLogTable sensorEntity = (MotionLogTable) sensorDialog._sensorValue;
        ((SQLiteDatabase) sensorDialog.context).execSQL("CREATE TABLE MotionLog ( _id INTEGER PRIMARY KEY," + sensorEntity.logId.name + " INT," + sensorEntity.logEpochMs.name + " INT," + sensorEntity.logTimestampUtc.name + " TEXT," + sensorEntity.tmmId.name + " INT," + sensorEntity.accuracy.name + " INT," + sensorEntity.maxRange.name + " REAL," + sensorEntity.resolution.name + " REAL," + sensorEntity.nSamples.name + " INT," + sensorEntity.xAvg.name + " REAL," + sensorEntity.yAvg.name + " REAL," + sensorEntity.zAvg.name + " REAL," + sensorEntity.gAvg.name + " REAL," + sensorEntity.xStd.name + " REAL," + sensorEntity.yStd.name + " REAL," + sensorEntity.zStd.name + " REAL," + sensorEntity.gStd.name + " REAL," + sensorEntity.motionTime.name + " TEXT," + sensorEntity.motionTimeMs.name + " INT," + sensorEntity.motionTimeUtc.name + " TEXT," + sensorEntity.motionSummary.name + " TEXT," + sensorEntity.motionDetected.name + " INT," + sensorEntity.motionState.name + " INT," + sensorEntity.motionStateStr.name + " TEXT," + sensorEntity.motionChart.name + " TEXT," + sensorEntity.trackRowId.name + " INT ) ");
        SessionSource sessionEntity = (SessionSource) sensorDialog._sensorTemplate;
        ((SQLiteDatabase) sensorDialog.context).execSQL("CREATE TABLE SystemLog ( _id INTEGER PRIMARY KEY," + sessionEntity.logTimestampColumn.name + " INT," + sessionEntity.sourceStringColumn.name + " TEXT," + sessionEntity.logLevelColumn.name + " INT," + sessionEntity.eventTypeColumn.name + " INT," + sessionEntity.eventSummaryColumn.name + " TEXT," + sessionEntity.exceptionCodeColumn.name + " INT," + sessionEntity.exceptionMessageStringColumn.name + " TEXT," + sessionEntity.jsonContextDataColumn.name + " TEXT," + sessionEntity.logMessageStringColumn.name + " TEXT ) ");
    }
}
