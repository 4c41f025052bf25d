/*
 * Maps one SQLite table of task data onto named Column objects and converts its rows to and from
 * DialogConfig objects, in one of two layouts picked by mode: the Tasks table when mode is 1, the
 * TaskTemplates table for any other value. The constructor fixes every column name, query resolves
 * those columns against each new cursor, and taskFromCursor or templateFromCursor turn the
 * cursor's current row into a DialogConfig. taskToContentValues or templateToContentValues turn a
 * DialogConfig back into ContentValues for update-then-insert writes, and updateTask picks between
 * them by the row's own table. In the template layout the same fields carry different template
 * columns, so the template reader and writer pair fields with properties by the constructor's
 * mapping rather than by field name. Template rows also keep a set of per-user times, written
 * separately by updateLocalByRowId, and most methods log their exceptions instead of throwing
 * them.
 */
package app.ui;

import android.content.ContentValues;
import android.database.Cursor;

import app.device.Column;
import app.device.TableBase;
import app.device.Util;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Locale;

/**
 * A class for accessing a database table's columns.
 *
 */

public final class TaskTable extends TableBase
{
	/**
	 * Each column field is assigned exactly once, by the constructor, in one of two layouts. In
	 * the Tasks layout a field names the column its own name suggests. In the TaskTemplates layout
	 * only the fields from taskIdColumn to lastUpdateColumn keep that link. From
	 * fromTemplateIdColumn on, each field holds a different template column, so template code has
	 * to follow the constructor's mapping and not these names.
	 */
	public final Column taskIdColumn;
	public final Column linkTaskIdColumn;
	public final Column regGroupIdColumn;
	public final Column isPendingColumn;
	public final Column createTimestampMsColumn;
	public final Column createTimestampColumn;
	public final Column createdByColumn;
	public final Column lastUpdateMsColumn;
	public final Column lastUpdateColumn;
	public final Column fromTemplateIdColumn;
	public final Column jsonTaskColumn;
	public final Column taskNameColumn;
	public final Column taskIconNameColumn;
	public final Column scheduledMsColumn;
	public final Column actorTmmIdColumn;
	public final Column actorMemberIdColumn;
	public final Column objectMemberIdColumn;
	public final Column fromPlaceIdColumn;
	public final Column placeIdColumn;
	public final Column nearPlaceDistanceColumn;
	public final Column cancelledMsColumn;
	public final Column startedMsColumn;
	public final Column nearPlaceMsColumn;
	public final Column progress1MsColumn;
	public final Column progress2MsColumn;
	public final Column progress3MsColumn;
	public final Column completedMsColumn;
	public final Column estCompleteMsColumn;
	public final Column actionPhotoMsColumn;
	public final Column actionSignatureMsColumn;
	public final Column actionStringMsColumn;
	public final Column actionDoubleMsColumn;
	public final Column actionLongMsColumn;
	public final Column actionString2MsColumn;
	public final Column actionDouble2MsColumn;
	public final Column actionLong2MsColumn;
	public final Column actionString3MsColumn;
	public final Column actionDouble3MsColumn;
	public final Column actionLong3MsColumn;
	/**
	 * In the template layout, startedPromptColumn through estCompletePromptColumn hold
	 * ActionDouble_Prompt through ActionLong3_Prompt, and the template's first prompts sit on
	 * actionPhotoMsColumn and the fields after it.
	 */
	public final Column startedPromptColumn;
	public final Column cancelledPromptColumn;
	public final Column nearPlacePromptColumn;
	public final Column progress1PromptColumn;
	public final Column progress2PromptColumn;
	public final Column progress3PromptColumn;
	public final Column completedPromptColumn;
	public final Column estCompletePromptColumn;
	public final Column actionPhotoPromptColumn;
	public final Column actionSignaturePromptColumn;
	public final Column actionStringPromptColumn;
	public final Column actionDoublePromptColumn;
	public final Column actionLongPromptColumn;
	public final Column actionString2PromptColumn;
	public final Column actionDouble2PromptColumn;
	public final Column actionLong2PromptColumn;
	public final Column actionString3PromptColumn;
	public final Column actionDouble3PromptColumn;
	public final Column actionLong3PromptColumn;
	/**
	 * In the Tasks layout these eleven fields are the typed action results, read back as String,
	 * Double and Long in that order. In the template layout they hold the last three SMS formats
	 * followed by the place and group names.
	 */
	public final Column actionPhotoDataColumn;
	public final Column actionSignatureDataColumn;
	public final Column actionStringDataColumn;
	public final Column actionDoubleDataColumn;
	public final Column actionLongDataColumn;
	public final Column actionString2DataColumn;
	public final Column actionDouble2DataColumn;
	public final Column actionLong2DataColumn;
	public final Column actionString3DataColumn;
	public final Column actionDouble3DataColumn;
	public final Column actionLong3DataColumn;
	/**
	 * In the Tasks layout these are the four flag columns, which taskToContentValues writes as 0
	 * when the row's value is null. In the template layout they hold the actor member's label,
	 * name, icon and photo.
	 */
	public final Column taskEnableFlagsSmsColumn;
	public final Column taskEnableFlagsColumn;
	public final Column taskEventFlagsColumn;
	public final Column taskAlertFlagsColumn;
	public final Column nameForSmsColumn;
	public final Column phoneNumberForSmsColumn;
	public final Column startedSmsFormatColumn;
	public final Column cancelledSmsFormatColumn;
	public final Column nearPlaceSmsFormatColumn;
	public final Column progress1SmsFormatColumn;
	public final Column progress2SmsFormatColumn;
	public final Column progress3SmsFormatColumn;
	public final Column completedSmsFormatColumn;
	public final Column estCompleteSmsFormatColumn;
	/**
	 * In the template layout these sixteen fields hold MyLastScheduled_ms through MyTaskEnded_ms,
	 * times that only updateLocalByRowId writes and that templateToContentValues leaves out.
	 */
	public final Column fromPlaceIconNameColumn;
	public final Column fromPlaceLabelColumn;
	public final Column fromPlaceNameColumn;
	public final Column placeIconNameColumn;
	public final Column placeLabelColumn;
	public final Column placeNameColumn;
	public final Column groupLabelColumn;
	public final Column groupNameColumn;
	public final Column actorMemberLabelColumn;
	public final Column actorMemberNameColumn;
	public final Column actorMemberIconColumn;
	public final Column actorMemberPhotoColumn;
	public final Column objectMemberLabelColumn;
	public final Column objectMemberNameColumn;
	public final Column objectMemberIconColumn;
	public final Column objectMemberPhotoColumn;

	public long lastRowCounter;

	/**
	 * The constructor builds the Tasks layout only for 1 (TASKS) and the TaskTemplates layout for
	 * every other value. updateTask tests the row table's mode against TASKS alone.
	 */
	public final int mode;
	/**
	 * Gives access to the app, its locale and current user, the raw SQLite database used by every
	 * write here, and the sibling tables used for lookups. The same store is also handed to the
	 * base constructor.
	 */
	public final SqliteStore database;

	/** Constant for TasksTable mode. */
	private static final int TASKS = 1;

	/** Constant for TaskTemplatesTable mode. */
	private static final int TASKTEMPLATES = 0;


	/**
	 * Sets the data of table columns fields.
	 *
	 * @param database a reference to the database
	 * @param mode shows the table mode to be constructed
	 */
	public TaskTable(SqliteStore database, int mode) {
		// tableName, assigned just below, and rowIdColumn, resolved in query, are not declared in
		// this class, so they come from TableBase.
		super(database);
		this.mode = mode;
		this.database = database;

		// The default label comes first, but Java still jumps straight to the matching case. A
		// mode of 1 builds Tasks, while 0, 7 or any other value falls to the TaskTemplates branch.
		switch(mode) {
			default:
				tableName = "TaskTemplates";
				taskIdColumn = new Column("TaskTemplateID", 1);
				linkTaskIdColumn = new Column("LinkTaskTemplateID", 1);
				regGroupIdColumn = new Column("RegGroupID", 1);
				isPendingColumn = new Column("IsPending", 1);
				createTimestampMsColumn = new Column("CreateTimestamp_ms", 1);
				createTimestampColumn = new Column("CreateTimestamp", 1);
				createdByColumn = new Column("CreatedBy_TMM_ID", 1);
				lastUpdateMsColumn = new Column("LastUpdate_ms", 1);
				lastUpdateColumn = new Column("LastUpdate", 1);
				// From here on the template layout pairs fields with unrelated template columns.
				// fromTemplateIdColumn holds TaskInfoImage, jsonTaskColumn holds TaskInfoPaint,
				// taskNameColumn holds TaskInfoText and taskIconNameColumn holds jsonTaskTemplate.
				fromTemplateIdColumn = new Column("TaskInfoImage", 1);
				jsonTaskColumn = new Column("TaskInfoPaint", 1);
				taskNameColumn = new Column("TaskInfoText", 1);
				taskIconNameColumn = new Column("jsonTaskTemplate", 1);
				// The template's name, icon, preset, scheduling, interval and duration columns sit
				// on the fields that the Tasks layout uses for scheduling and actor ids. Because
				// of this, templateFromCursor reads taskName from scheduledMsColumn.
				scheduledMsColumn = new Column("TaskName", 1);
				actorTmmIdColumn = new Column("TaskIconName", 1);
				actorMemberIdColumn = new Column("TaskPreset", 1);
				objectMemberIdColumn = new Column("SchedulingEnabled", 1);
				fromPlaceIdColumn = new Column("LastScheduled_ms", 1);
				placeIdColumn = new Column("NextScheduled_ms", 1);
				nearPlaceDistanceColumn = new Column("RepeatInterval_ms", 1);
				cancelledMsColumn = new Column("EstDuration_ms", 1);
				startedMsColumn = new Column("EstComplete_ms", 1);
				// Actor, object member and place ids arrive here on the milestone-time fields.
				// templateFromCursor and templateToContentValues both use this shifted pairing, so
				// a change here must change both.
				nearPlaceMsColumn = new Column("Actor_TMM_ID", 1);
				progress1MsColumn = new Column("Actor_RegGroupMemberID", 1);
				progress2MsColumn = new Column("Object_RegGroupMemberID", 1);
				progress3MsColumn = new Column("FromPlaceID", 1);
				completedMsColumn = new Column("PlaceID", 1);
				estCompleteMsColumn = new Column("NearPlaceDistance_m", 1);
				actionPhotoMsColumn = new Column("Started_Prompt", 1);
				actionSignatureMsColumn = new Column("Cancelled_Prompt", 1);
				actionStringMsColumn = new Column("NearPlace_Prompt", 1);
				actionDoubleMsColumn = new Column("Progress1_Prompt", 1);
				actionLongMsColumn = new Column("Progress2_Prompt", 1);
				actionString2MsColumn = new Column("Progress3_Prompt", 1);
				actionDouble2MsColumn = new Column("Completed_Prompt", 1);
				actionLong2MsColumn = new Column("EstComplete_Prompt", 1);
				actionString3MsColumn = new Column("ActionPhoto_Prompt", 1);
				actionDouble3MsColumn = new Column("ActionSignature_Prompt", 1);
				actionLong3MsColumn = new Column("ActionString_Prompt", 1);
				startedPromptColumn = new Column("ActionDouble_Prompt", 1);
				cancelledPromptColumn = new Column("ActionLong_Prompt", 1);
				nearPlacePromptColumn = new Column("ActionString2_Prompt", 1);
				progress1PromptColumn = new Column("ActionDouble2_Prompt", 1);
				progress2PromptColumn = new Column("ActionLong2_Prompt", 1);
				progress3PromptColumn = new Column("ActionString3_Prompt", 1);
				completedPromptColumn = new Column("ActionDouble3_Prompt", 1);
				estCompletePromptColumn = new Column("ActionLong3_Prompt", 1);
				// The four flag columns land on the action*Prompt fields. That is why
				// templateFromCursor falls back to the defaults for taskEnableFlagsSms, flags,
				// taskEventFlags and taskAlertFlags when reading these particular fields.
				actionPhotoPromptColumn = new Column("TaskEnableFlagsSMS", 1);
				actionSignaturePromptColumn = new Column("TaskEnableFlags", 1);
				actionStringPromptColumn = new Column("TaskEventFlags", 1);
				actionDoublePromptColumn = new Column("TaskAlertFlags", 1);
				actionLongPromptColumn = new Column("NameForSMS", 1);
				actionString2PromptColumn = new Column("PhoneNumberForSMS", 1);
				actionDouble2PromptColumn = new Column("Started_SMSformat", 1);
				actionLong2PromptColumn = new Column("Cancelled_SMSformat", 1);
				actionString3PromptColumn = new Column("NearPlace_SMSformat", 1);
				actionDouble3PromptColumn = new Column("Progress1_SMSformat", 1);
				actionLong3PromptColumn = new Column("Progress2_SMSformat", 1);
				actionPhotoDataColumn = new Column("Progress3_SMSformat", 1);
				actionSignatureDataColumn = new Column("Completed_SMSformat", 1);
				actionStringDataColumn = new Column("EstComplete_SMSformat", 1);
				actionDoubleDataColumn = new Column("FromPlaceIconName", 1);
				actionLongDataColumn = new Column("FromPlaceLabel", 1);
				actionString2DataColumn = new Column("FromPlaceName", 1);
				actionDouble2DataColumn = new Column("PlaceIconName", 1);
				actionLong2DataColumn = new Column("PlaceLabel", 1);
				actionString3DataColumn = new Column("PlaceName", 1);
				actionDouble3DataColumn = new Column("GroupLabel", 1);
				actionLong3DataColumn = new Column("GroupName", 1);
				// The actor member's label, name, icon and photo sit on the Tasks layout's flag
				// fields. updateMemberDetails writes them through those fields when the mode is
				// TASKTEMPLATES.
				taskEnableFlagsSmsColumn = new Column("ActorMemberLabel", 1);
		        taskEnableFlagsColumn = new Column("ActorMemberName", 1);
		        taskEventFlagsColumn = new Column("ActorMemberIcon", 1);
		        taskAlertFlagsColumn = new Column("ActorMemberPhoto", 1);
		        // The object member's label, name, icon and photo sit on nameForSmsColumn through
		        // cancelledSmsFormatColumn. updateObjectMemberDetails uses these fields in its
		        // TASKTEMPLATES branch.
		        nameForSmsColumn = new Column("ObjectMemberLabel", 1);
		        phoneNumberForSmsColumn = new Column("ObjectMemberName", 1);
		        startedSmsFormatColumn = new Column("ObjectMemberIcon", 1);
		        cancelledSmsFormatColumn = new Column("ObjectMemberPhoto", 1);
				// The My*_ms columns exist only in the template layout. Nothing in the Tasks
				// branch below corresponds to them.
				nearPlaceSmsFormatColumn = new Column("MyLastScheduled_ms", 1);
				progress1SmsFormatColumn = new Column("MyNextScheduled_ms", 1);
				progress2SmsFormatColumn = new Column("MyCancelled_ms", 1);
				progress3SmsFormatColumn = new Column("MyStarted_ms", 1);
				completedSmsFormatColumn = new Column("MyNearPlace_ms", 1);
				estCompleteSmsFormatColumn = new Column("MyProgress1_ms", 1);
				fromPlaceIconNameColumn = new Column("MyProgress2_ms", 1);
				fromPlaceLabelColumn = new Column("MyProgress3_ms", 1);
				fromPlaceNameColumn = new Column("MyCompleted_ms", 1);
				placeIconNameColumn = new Column("MyEstComplete_ms", 1);
				placeLabelColumn = new Column("MyActionPhoto_ms", 1);
				placeNameColumn = new Column("MyActionSignature_ms", 1);
				groupLabelColumn = new Column("MyActionString_ms", 1);
				groupNameColumn = new Column("MyActionDouble_ms", 1);
				actorMemberLabelColumn = new Column("MyActionLong_ms", 1);
				actorMemberNameColumn = new Column("MyActionString2_ms", 1);
				actorMemberIconColumn = new Column("MyActionDouble2_ms", 1);
				actorMemberPhotoColumn = new Column("MyActionLong2_ms", 1);
				objectMemberLabelColumn = new Column("MyActionString3_ms", 1);
				objectMemberNameColumn = new Column("MyActionDouble3_ms", 1);
				objectMemberIconColumn = new Column("MyActionLong3_ms", 1);
				objectMemberPhotoColumn = new Column("MyTaskEnded_ms", 1);
				break;
			case TASKS:
				tableName = "Tasks";
				// In this layout every field names the column its own name suggests, which is the
				// pairing that taskFromCursor and taskToContentValues rely on.
				taskIdColumn = new Column("TaskLogID", 1);
				linkTaskIdColumn = new Column("LinkTaskLogID", 1);
				regGroupIdColumn = new Column("RegGroupID", 1);
				isPendingColumn = new Column("IsPending", 1);
				createTimestampMsColumn = new Column("CreateTimestamp_ms", 1);
				createTimestampColumn = new Column("CreateTimestamp", 1);
				createdByColumn = new Column("CreatedBy_TMM_ID", 1);
				lastUpdateMsColumn = new Column("LastUpdate_ms", 1);
				lastUpdateColumn = new Column("LastUpdate", 1);
				fromTemplateIdColumn = new Column("FromTemplateID", 1);
				jsonTaskColumn = new Column("jsonTask", 1);
				taskNameColumn = new Column("TaskName", 1);
				taskIconNameColumn = new Column("TaskIconName", 1);
				scheduledMsColumn = new Column("Scheduled_ms", 1);
				actorTmmIdColumn = new Column("Actor_TMM_ID", 1);
				actorMemberIdColumn = new Column("Actor_RegGroupMemberID", 1);
				objectMemberIdColumn = new Column("Object_RegGroupMemberID", 1);
				fromPlaceIdColumn = new Column("FromPlaceID", 1);
				placeIdColumn = new Column("PlaceID", 1);
				nearPlaceDistanceColumn = new Column("NearPlaceDistance_m", 1);
				cancelledMsColumn = new Column("Cancelled_ms", 1);
				startedMsColumn = new Column("Started_ms", 1);
				nearPlaceMsColumn = new Column("NearPlace_ms", 1);
				progress1MsColumn = new Column("Progress1_ms", 1);
				progress2MsColumn = new Column("Progress2_ms", 1);
				progress3MsColumn = new Column("Progress3_ms", 1);
				completedMsColumn = new Column("Completed_ms", 1);
				estCompleteMsColumn = new Column("EstComplete_ms", 1);
				actionPhotoMsColumn = new Column("ActionPhoto_ms", 1);
				actionSignatureMsColumn = new Column("ActionSignature_ms", 1);
				actionStringMsColumn = new Column("ActionString_ms", 1);
				actionDoubleMsColumn = new Column("ActionDouble_ms", 1);
				actionLongMsColumn = new Column("ActionLong_ms", 1);
				actionString2MsColumn = new Column("ActionString2_ms", 1);
				actionDouble2MsColumn = new Column("ActionDouble2_ms", 1);
				actionLong2MsColumn = new Column("ActionLong2_ms", 1);
				actionString3MsColumn = new Column("ActionString3_ms", 1);
				actionDouble3MsColumn = new Column("ActionDouble3_ms", 1);
				actionLong3MsColumn = new Column("ActionLong3_ms", 1);
				startedPromptColumn = new Column("Started_Prompt", 1);
				cancelledPromptColumn = new Column("Cancelled_Prompt", 1);
				nearPlacePromptColumn = new Column("NearPlace_Prompt", 1);
				progress1PromptColumn = new Column("Progress1_Prompt", 1);
				progress2PromptColumn = new Column("Progress2_Prompt", 1);
				progress3PromptColumn = new Column("Progress3_Prompt", 1);
				completedPromptColumn = new Column("Completed_Prompt", 1);
				estCompletePromptColumn = new Column("EstComplete_Prompt", 1);
				actionPhotoPromptColumn = new Column("ActionPhoto_Prompt", 1);
				actionSignaturePromptColumn = new Column("ActionSignature_Prompt", 1);
				actionStringPromptColumn = new Column("ActionString_Prompt", 1);
				actionDoublePromptColumn = new Column("ActionDouble_Prompt", 1);
				actionLongPromptColumn = new Column("ActionLong_Prompt", 1);
				actionString2PromptColumn = new Column("ActionString2_Prompt", 1);
				actionDouble2PromptColumn = new Column("ActionDouble2_Prompt", 1);
				actionLong2PromptColumn = new Column("ActionLong2_Prompt", 1);
				actionString3PromptColumn = new Column("ActionString3_Prompt", 1);
				actionDouble3PromptColumn = new Column("ActionDouble3_Prompt", 1);
				actionLong3PromptColumn = new Column("ActionLong3_Prompt", 1);
				actionPhotoDataColumn = new Column("ActionPhoto_Data", 1);
				actionSignatureDataColumn = new Column("ActionSignature_Data", 1);
				actionStringDataColumn = new Column("ActionString_Data", 1);
				actionDoubleDataColumn = new Column("ActionDouble_Data", 1);
				actionLongDataColumn = new Column("ActionLong_Data", 1);
				actionString2DataColumn = new Column("ActionString2_Data", 1);
				actionDouble2DataColumn = new Column("ActionDouble2_Data", 1);
				actionLong2DataColumn = new Column("ActionLong2_Data", 1);
				actionString3DataColumn = new Column("ActionString3_Data", 1);
				actionDouble3DataColumn = new Column("ActionDouble3_Data", 1);
				actionLong3DataColumn = new Column("ActionLong3_Data", 1);
				taskEnableFlagsSmsColumn = new Column("TaskEnableFlagsSMS", 1);
				taskEnableFlagsColumn = new Column("TaskEnableFlags", 1);
				taskEventFlagsColumn = new Column("TaskEventFlags", 1);
				taskAlertFlagsColumn = new Column("TaskAlertFlags", 1);
				nameForSmsColumn = new Column("NameForSMS", 1);
				phoneNumberForSmsColumn = new Column("PhoneNumberForSMS", 1);
				startedSmsFormatColumn = new Column("Started_SMSformat", 1);
				cancelledSmsFormatColumn = new Column("Cancelled_SMSformat", 1);
				nearPlaceSmsFormatColumn = new Column("NearPlace_SMSformat", 1);
				progress1SmsFormatColumn = new Column("Progress1_SMSformat", 1);
				progress2SmsFormatColumn = new Column("Progress2_SMSformat", 1);
				progress3SmsFormatColumn = new Column("Progress3_SMSformat", 1);
				completedSmsFormatColumn = new Column("Completed_SMSformat", 1);
				estCompleteSmsFormatColumn = new Column("EstComplete_SMSformat", 1);
				fromPlaceIconNameColumn = new Column("FromPlaceIconName", 1);
				fromPlaceLabelColumn = new Column("FromPlaceLabel", 1);
				fromPlaceNameColumn = new Column("FromPlaceName", 1);
				placeIconNameColumn = new Column("PlaceIconName", 1);
				placeLabelColumn = new Column("PlaceLabel", 1);
				placeNameColumn = new Column("PlaceName", 1);
				groupLabelColumn = new Column("GroupLabel", 1);
				groupNameColumn = new Column("GroupName", 1);
				actorMemberLabelColumn = new Column("ActorMemberLabel", 1);
				actorMemberNameColumn = new Column("ActorMemberName", 1);
				actorMemberIconColumn = new Column("ActorMemberIcon", 1);
				actorMemberPhotoColumn = new Column("ActorMemberPhoto", 1);
				objectMemberLabelColumn = new Column("ObjectMemberLabel", 1);
				objectMemberNameColumn = new Column("ObjectMemberName", 1);
				objectMemberIconColumn = new Column("ObjectMemberIcon", 1);
				objectMemberPhotoColumn = new Column("ObjectMemberPhoto", 1);
				break;
			}
		lastRowCounter = 0;
	}


	/** Retrieves the data of active selection.
	 *
	 * @param selection  A filter declaring which rows to return
	 * @param selectionArgs passed through to the base query
	 * @param sortOrder How to order the rows, formatted as an SQL ORDER BY
	 * clause (excluding the ORDER BY itself). Passing null will use the
	 * default sort order, which may be unordered.
	 * @return the cursor of the selection
	 */
	@Override
	public final Cursor query(String selection, String selectionArgs, String sortOrder) {

		// The base query runs the selection against tableName. The returned cursor still has to
		// have its column positions resolved before taskFromCursor or templateFromCursor can read
		// it.
		Cursor query = super.query(selection, selectionArgs, sortOrder);

		// Both branches pass the same columns in the same order, so the set resolved does not
		// depend on the mode. What differs between modes is only which table column each field
		// names.
		switch(mode) {
		case TASKTEMPLATES:
			// rowIdColumn comes from TableBase and is resolved first, so that the readers' first
			// readValue call, for the row id, can find it.
			resolveColumn(rowIdColumn, query);
			resolveColumn(taskIdColumn, query);
			resolveColumn(linkTaskIdColumn, query);
			resolveColumn(regGroupIdColumn, query);
			resolveColumn(isPendingColumn, query);
			resolveColumn(createTimestampMsColumn, query);
		    resolveColumn(createTimestampColumn, query);
		    resolveColumn(createdByColumn, query);
		    resolveColumn(lastUpdateMsColumn, query);
		    resolveColumn(lastUpdateColumn, query);
		    resolveColumn(fromTemplateIdColumn, query);
		    resolveColumn(jsonTaskColumn, query);
		    resolveColumn(taskNameColumn, query);
			resolveColumn(taskIconNameColumn, query);
			resolveColumn(scheduledMsColumn, query);
			resolveColumn(actorTmmIdColumn, query);
			resolveColumn(actorMemberIdColumn, query);
			resolveColumn(objectMemberIdColumn, query);
			resolveColumn(fromPlaceIdColumn, query);
			resolveColumn(placeIdColumn, query);
			resolveColumn(nearPlaceDistanceColumn, query);
			resolveColumn(cancelledMsColumn, query);
			resolveColumn(startedMsColumn, query);
			resolveColumn(nearPlaceMsColumn, query);
			resolveColumn(progress1MsColumn, query);
			resolveColumn(progress2MsColumn, query);
			resolveColumn(progress3MsColumn, query);
			resolveColumn(completedMsColumn, query);
			resolveColumn(estCompleteMsColumn, query);
			resolveColumn(actionPhotoMsColumn, query);
			resolveColumn(actionSignatureMsColumn, query);
			resolveColumn(actionStringMsColumn, query);
			resolveColumn(actionDoubleMsColumn, query);
			resolveColumn(actionLongMsColumn, query);
			resolveColumn(actionString2MsColumn, query);
			resolveColumn(actionDouble2MsColumn, query);
			resolveColumn(actionLong2MsColumn, query);
			resolveColumn(actionString3MsColumn, query);
			resolveColumn(actionDouble3MsColumn, query);
			resolveColumn(actionLong3MsColumn, query);
			resolveColumn(startedPromptColumn, query);
			resolveColumn(cancelledPromptColumn, query);
			resolveColumn(nearPlacePromptColumn, query);
			resolveColumn(progress1PromptColumn, query);
			resolveColumn(progress2PromptColumn, query);
			resolveColumn(progress3PromptColumn, query);
			resolveColumn(completedPromptColumn, query);
			resolveColumn(estCompletePromptColumn, query);
			resolveColumn(actionPhotoPromptColumn, query);
			resolveColumn(actionSignaturePromptColumn, query);
			resolveColumn(actionStringPromptColumn, query);
			resolveColumn(actionDoublePromptColumn, query);
			resolveColumn(actionLongPromptColumn, query);
			resolveColumn(actionString2PromptColumn, query);
			resolveColumn(actionDouble2PromptColumn, query);
			resolveColumn(actionLong2PromptColumn, query);
			resolveColumn(actionString3PromptColumn, query);
			resolveColumn(actionDouble3PromptColumn, query);
			resolveColumn(actionLong3PromptColumn, query);
			resolveColumn(actionPhotoDataColumn, query);
			resolveColumn(actionSignatureDataColumn, query);
			resolveColumn(actionStringDataColumn, query);
			resolveColumn(actionDoubleDataColumn, query);
			resolveColumn(actionLongDataColumn, query);
			resolveColumn(actionString2DataColumn, query);
			resolveColumn(actionDouble2DataColumn, query);
			resolveColumn(actionLong2DataColumn, query);
			resolveColumn(actionString3DataColumn, query);
			resolveColumn(actionDouble3DataColumn, query);
			resolveColumn(actionLong3DataColumn, query);
			resolveColumn(taskEnableFlagsSmsColumn, query);
			resolveColumn(taskEnableFlagsColumn, query);
			resolveColumn(taskEventFlagsColumn, query);
			resolveColumn(taskAlertFlagsColumn, query);
			resolveColumn(nameForSmsColumn, query);
		    resolveColumn(phoneNumberForSmsColumn, query);
		    resolveColumn(startedSmsFormatColumn, query);
		    resolveColumn(cancelledSmsFormatColumn, query);
			resolveColumn(nearPlaceSmsFormatColumn, query);
			resolveColumn(progress1SmsFormatColumn, query);
		    resolveColumn(progress2SmsFormatColumn, query);
		    resolveColumn(progress3SmsFormatColumn, query);
		    resolveColumn(completedSmsFormatColumn, query);
		    resolveColumn(estCompleteSmsFormatColumn, query);
		    resolveColumn(fromPlaceIconNameColumn, query);
			resolveColumn(fromPlaceLabelColumn, query);
		    resolveColumn(fromPlaceNameColumn, query);
		    resolveColumn(placeIconNameColumn, query);
			resolveColumn(placeLabelColumn, query);
		    resolveColumn(placeNameColumn, query);
		    resolveColumn(groupLabelColumn, query);
			resolveColumn(groupNameColumn, query);
			resolveColumn(actorMemberLabelColumn, query);
			resolveColumn(actorMemberNameColumn, query);
			resolveColumn(actorMemberIconColumn, query);
			resolveColumn(actorMemberPhotoColumn, query);
			resolveColumn(objectMemberLabelColumn, query);
			resolveColumn(objectMemberNameColumn, query);
			resolveColumn(objectMemberIconColumn, query);
			resolveColumn(objectMemberPhotoColumn, query);
			break;
		default:
			resolveColumn(rowIdColumn, query);
			resolveColumn(taskIdColumn, query);
		    resolveColumn(linkTaskIdColumn, query);
		    resolveColumn(regGroupIdColumn, query);
		    resolveColumn(isPendingColumn, query);
		    resolveColumn(createTimestampMsColumn, query);
		    resolveColumn(createTimestampColumn, query);
		    resolveColumn(createdByColumn, query);
		    resolveColumn(lastUpdateMsColumn, query);
		    resolveColumn(lastUpdateColumn, query);
		    resolveColumn(fromTemplateIdColumn, query);
		    resolveColumn(jsonTaskColumn, query);
		    resolveColumn(taskNameColumn, query);
			resolveColumn(taskIconNameColumn, query);
			resolveColumn(scheduledMsColumn, query);
			resolveColumn(actorTmmIdColumn, query);
			resolveColumn(this.actorMemberIdColumn, query);
			resolveColumn(objectMemberIdColumn, query);
			resolveColumn(fromPlaceIdColumn, query);
			resolveColumn(placeIdColumn, query);
			resolveColumn(nearPlaceDistanceColumn, query);
			resolveColumn(cancelledMsColumn, query);
			resolveColumn(startedMsColumn, query);
			resolveColumn(nearPlaceMsColumn, query);
			resolveColumn(progress1MsColumn, query);
			resolveColumn(progress2MsColumn, query);
			resolveColumn(progress3MsColumn, query);
			resolveColumn(completedMsColumn, query);
			resolveColumn(estCompleteMsColumn, query);
			resolveColumn(actionPhotoMsColumn, query);
			resolveColumn(actionSignatureMsColumn, query);
			resolveColumn(actionStringMsColumn, query);
			resolveColumn(actionDoubleMsColumn, query);
			resolveColumn(actionLongMsColumn, query);
			resolveColumn(actionString2MsColumn, query);
			resolveColumn(actionDouble2MsColumn, query);
			resolveColumn(actionLong2MsColumn, query);
			resolveColumn(actionString3MsColumn, query);
			resolveColumn(actionDouble3MsColumn, query);
			resolveColumn(actionLong3MsColumn, query);
			resolveColumn(startedPromptColumn, query);
			resolveColumn(cancelledPromptColumn, query);
			resolveColumn(nearPlacePromptColumn, query);
			resolveColumn(progress1PromptColumn, query);
			resolveColumn(progress2PromptColumn, query);
			resolveColumn(progress3PromptColumn, query);
			resolveColumn(completedPromptColumn, query);
			resolveColumn(estCompletePromptColumn, query);
			resolveColumn(actionPhotoPromptColumn, query);
			resolveColumn(actionSignaturePromptColumn, query);
			resolveColumn(actionStringPromptColumn, query);
			resolveColumn(actionDoublePromptColumn, query);
			resolveColumn(actionLongPromptColumn, query);
			resolveColumn(actionString2PromptColumn, query);
			resolveColumn(actionDouble2PromptColumn, query);
			resolveColumn(actionLong2PromptColumn, query);
			resolveColumn(actionString3PromptColumn, query);
			resolveColumn(actionDouble3PromptColumn, query);
			resolveColumn(actionLong3PromptColumn, query);
			resolveColumn(actionPhotoDataColumn, query);
			resolveColumn(actionSignatureDataColumn, query);
			resolveColumn(actionStringDataColumn, query);
			resolveColumn(actionDoubleDataColumn, query);
			resolveColumn(actionLongDataColumn, query);
			resolveColumn(actionString2DataColumn, query);
			resolveColumn(actionDouble2DataColumn, query);
			resolveColumn(actionLong2DataColumn, query);
			resolveColumn(actionString3DataColumn, query);
			resolveColumn(actionDouble3DataColumn, query);
			resolveColumn(actionLong3DataColumn, query);
			resolveColumn(taskEnableFlagsSmsColumn, query);
			resolveColumn(taskEnableFlagsColumn, query);
			resolveColumn(taskEventFlagsColumn, query);
			resolveColumn(taskAlertFlagsColumn, query);
		    resolveColumn(nameForSmsColumn, query);
		    resolveColumn(phoneNumberForSmsColumn, query);
		    resolveColumn(startedSmsFormatColumn, query);
		    resolveColumn(cancelledSmsFormatColumn, query);
		    resolveColumn(nearPlaceSmsFormatColumn, query);
			resolveColumn(progress1SmsFormatColumn, query);
		    resolveColumn(progress2SmsFormatColumn, query);
		    resolveColumn(progress3SmsFormatColumn, query);
		    resolveColumn(completedSmsFormatColumn, query);
		    resolveColumn(estCompleteSmsFormatColumn, query);
		    resolveColumn(fromPlaceIconNameColumn, query);
			resolveColumn(fromPlaceLabelColumn, query);
		    resolveColumn(fromPlaceNameColumn, query);
		    resolveColumn(placeIconNameColumn, query);
			resolveColumn(placeLabelColumn, query);
		    resolveColumn(placeNameColumn, query);
		    resolveColumn(groupLabelColumn, query);
			resolveColumn(groupNameColumn, query);
			resolveColumn(actorMemberLabelColumn, query);
			resolveColumn(actorMemberNameColumn, query);
			resolveColumn(actorMemberIconColumn, query);
			resolveColumn(actorMemberPhotoColumn, query);
			resolveColumn(objectMemberLabelColumn, query);
			resolveColumn(objectMemberNameColumn, query);
			resolveColumn(objectMemberIconColumn, query);
			resolveColumn(objectMemberPhotoColumn, query);
			break;
	    }
	    // The caller owns the open cursor and must close it after reading, as getTemplateById
	    // does.
	    return query;
	}


	/** Keeps the state of an entry (a Whysor login after an edit: "NOT_AUTHORISED") with the app's settings. */
	public final void setStatus(Long id, String status) {
		// The preference key is built by string concatenation. An id of 42 gives "EntryStatus_42",
		// and a null id gives "EntryStatus_null".
		this.database.app.getPrefs().putString("EntryStatus_" + id, status);
	}

	/**
	 * Both mode branches pass the clause unchanged to the base delete. The returned count is
	 * whatever the base reports for tableName.
	 */
	@Override
	public final int delete(String whereClause) {
		int delete;
		switch(mode) {
		case TASKTEMPLATES:
			delete = super.delete(whereClause);
			break;
		default:
			delete = super.delete(whereClause);
			break;
	    }
	    return delete;
	}


	/**
	 * Fills in the display names that the row's ids point to: the group, then the actor and object
	 * members, then the from place and the target place. Each lookup uses the row's regGroupId. A
	 * null lookup result leaves the row's existing values in place, so stored names survive a
	 * missing record.
	 */
	public void attachExtras(DialogConfig rowTaskClass) {
		Locale loc = database.app.locale;
		try {
			// This lookup runs without checking regGroupId first. The label comes from the group's
			// rawName and the name from its groupName.
			GroupRow rowGroupClass = database.settingsTable.getGroup(rowTaskClass.regGroupId);
			if (rowGroupClass != null) {
				rowTaskClass.groupLabel = rowGroupClass.rawName;
				rowTaskClass.groupName = rowGroupClass.groupName;
			}

			// An actor id that is null, 0 or negative skips the lookup. A found member also
			// overwrites actorMemberId with the member's regGroupMemberId, which keeps the two
			// actor ids consistent.
			if (rowTaskClass.actorTmmId != null && rowTaskClass.actorTmmId > 0) {
				MemberRecord rowMembersClass = database.historyTable.getMemberByTmmId(rowTaskClass.regGroupId, rowTaskClass.actorTmmId);
				if (rowMembersClass != null) {
					rowTaskClass.actorMemberId = rowMembersClass.regGroupMemberId;
	 				rowTaskClass.actorMemberLabel = rowMembersClass.memberLabel;
	 				rowTaskClass.actorMemberName = rowMembersClass.firstName;
	 				rowTaskClass.actorMemberPhoto = rowMembersClass.memberPhoto;
	 				rowTaskClass.actorMemberIcon = rowMembersClass.memberIcon;
				}
			}

			// The object member is found by member id, not by TMM id. objectMemberId itself is
			// left unchanged, and only the four display fields are copied.
			if (rowTaskClass.objectMemberId != null && rowTaskClass.objectMemberId > 0) {
				MemberRecord rowMembersClass = database.historyTable.findMember(rowTaskClass.regGroupId, rowTaskClass.objectMemberId);
				if (rowMembersClass != null) {
	 				rowTaskClass.objectMemberLabel = rowMembersClass.memberLabel;
	 				rowTaskClass.objectMemberName = rowMembersClass.firstName;
	 				rowTaskClass.objectMemberPhoto = rowMembersClass.memberPhoto;
	 				rowTaskClass.objectMemberIcon = rowMembersClass.memberIcon;
				}
			}

			// Both place lookups go through the same group-and-id call, and each is skipped for
			// null or non-positive ids. A place's description becomes the row's name field.
			if (rowTaskClass.fromPlaceId != null && rowTaskClass.fromPlaceId > 0) {
				PlaceRecord2 rowPlacesClass = database.deviceTable.getPlaceByGroupAndId(rowTaskClass.regGroupId, rowTaskClass.fromPlaceId);
				if (rowPlacesClass != null) {
					rowTaskClass.fromPlaceIconName = rowPlacesClass.iconName;
					rowTaskClass.fromPlaceLabel = rowPlacesClass.label;
					rowTaskClass.fromPlaceName = rowPlacesClass.description;
				}
			}

			if (rowTaskClass.placeId != null && rowTaskClass.placeId > 0) {
				PlaceRecord2 rowPlacesClass = database.deviceTable.getPlaceByGroupAndId(rowTaskClass.regGroupId, rowTaskClass.placeId);
				if (rowPlacesClass != null) {
					rowTaskClass.placeIconName = rowPlacesClass.iconName;
					rowTaskClass.placeLabel = rowPlacesClass.label;
					rowTaskClass.placeName = rowPlacesClass.description;
				}
			}
		} catch(Exception e) {
			database.app.logError("Lev_Sqlite.TasksTableClass.AttachExtras: ", e);
		}
	}


	/** Creates a pending task from a template, owned by the current user. */
	public DialogConfig newTaskFromTemplate(DialogConfig rowTemplate) {
		// A single server time, read once, is used for both the creation and the last-update
		// values, so a fresh task has equal create and update stamps.
		DialogConfig rowClass = new DialogConfig(this);
		long curTm = database.locale.getServerTime();
		Timestamp timestamp = new Timestamp(curTm);
		// With no task log id yet, updateTask leaves the TaskLogID column out of its values when
		// this row is saved.
		rowClass.taskLogId = null;
		rowClass.isPending = true;
		rowClass.regGroupId = rowTemplate.regGroupId;
		rowClass.createTimestampMs = curTm;
		rowClass.createTimestamp = timestamp;
		// The user's int tmmId is widened to a long. The creator and, below, the actor are both
		// the current user rather than the template's own actorTmmId.
		rowClass.createdBy = (long) database.app.currentUser.tmmId;
		rowClass.lastUpdateMs = curTm;
		rowClass.lastUpdate = timestamp;
		rowClass.fromTemplateId = rowTemplate.id;
		rowClass.taskName = rowTemplate.taskName;
		rowClass.taskIconName = rowTemplate.taskIconName;
		// The task's scheduled time is the template's startTime, which templateFromCursor reads
		// from NextScheduled_ms.
		rowClass.eventTime = rowTemplate.startTime;
		rowClass.actorTmmId = (long) database.app.currentUser.tmmId;
		// The member and place ids are copied from the template, so attachExtras below can resolve
		// their names.
		rowClass.actorMemberId = rowTemplate.actorMemberId;
		rowClass.objectMemberId = rowTemplate.objectMemberId;
		rowClass.fromPlaceId = rowTemplate.fromPlaceId;
		rowClass.placeId = rowTemplate.placeId;
		rowClass.nearPlaceDistance = rowTemplate.nearPlaceDistance;
		// The prompt texts are copied under the same label/text property names that both readers
		// fill. For a task they are written to Started_Prompt through ActionLong3_Prompt.
		rowClass.label1 = rowTemplate.label1;
		rowClass.label2 = rowTemplate.label2;
		rowClass.text5 = rowTemplate.text5;
		rowClass.text6 = rowTemplate.text6;
		rowClass.text7 = rowTemplate.text7;
		rowClass.text8 = rowTemplate.text8;
		rowClass.label7 = rowTemplate.label7;
		rowClass.text10 = rowTemplate.text10;
		rowClass.label9 = rowTemplate.label9;
		rowClass.text12 = rowTemplate.text12;
		rowClass.label11 = rowTemplate.label11;
		rowClass.text14 = rowTemplate.text14;
		rowClass.text15 = rowTemplate.text15;
		rowClass.text16 = rowTemplate.text16;
		rowClass.text17 = rowTemplate.text17;
		rowClass.text18 = rowTemplate.text18;
		rowClass.text19 = rowTemplate.text19;
		rowClass.text20 = rowTemplate.text20;
		rowClass.text21 = rowTemplate.text21;
		// The four flag values carry over unchanged. If any is null, taskToContentValues later
		// writes 0 in its place.
		rowClass.taskEnableFlagsSms = rowTemplate.taskEnableFlagsSms;
		rowClass.flags = rowTemplate.flags;
		rowClass.taskEventFlags = rowTemplate.taskEventFlags;
		rowClass.taskAlertFlags = rowTemplate.taskAlertFlags;
		rowClass.nameForSms = rowTemplate.nameForSms;
		rowClass.phoneNumberForSms = rowTemplate.phoneNumberForSms;
		rowClass.startedSmsFormat = rowTemplate.startedSmsFormat;
		rowClass.cancelledSmsFormat = rowTemplate.cancelledSmsFormat;
		rowClass.nearPlaceSmsFormat = rowTemplate.nearPlaceSmsFormat;
		rowClass.progress1SmsFormat = rowTemplate.progress1SmsFormat;
		rowClass.progress2SmsFormat = rowTemplate.progress2SmsFormat;
		rowClass.progress3SmsFormat = rowTemplate.progress3SmsFormat;
		rowClass.completedSmsFormat = rowTemplate.completedSmsFormat;
		rowClass.estCompleteSmsFormat = rowTemplate.estCompleteSmsFormat;
		// The copied names serve as fallbacks; attachExtras replaces those it can look up afresh.
		rowClass.fromPlaceIconName = rowTemplate.fromPlaceIconName;
		rowClass.fromPlaceLabel = rowTemplate.fromPlaceLabel;
		rowClass.fromPlaceName = rowTemplate.fromPlaceName;
		rowClass.placeIconName = rowTemplate.placeIconName;
		rowClass.placeLabel = rowTemplate.placeLabel;
		rowClass.placeName = rowTemplate.placeName;
		rowClass.groupLabel = rowTemplate.groupLabel;
		rowClass.groupName = rowTemplate.groupName;
		// The JSON is taken before attachExtras refreshes the names. taskToContentValues
		// recomputes it on every save, so the stored JSON reflects the refreshed fields.
		rowClass.jsonTask = rowClass.toJson();
		attachExtras(rowClass);
		rowClass.readAliases(); // as a row read from the table
		return rowClass;
	}


	/**
	 * Reads the cursor's current row as a template, so it only makes sense on a table built in
	 * template layout whose query produced the cursor. Every property is matched to the field that
	 * holds its template column. If reading throws, the partly filled row is still returned; a
	 * null return means only that the constructor itself failed.
	 */
	public DialogConfig templateFromCursor(Cursor mCur) {
		DialogConfig rowClass = null;
		Column column = rowIdColumn;
		Locale loc = database.app.locale;
		try {
			rowClass = new DialogConfig(this);
			// This is the SQLite row id, distinct from the TaskTemplateID read next.
			rowClass.rowId = (Long) readValue(column, mCur);
			// The id is read twice. A null TaskTemplateID stays null, and
			// updateOrInsertByTaskTemplateId then finds no row to update and inserts a new one.
			if (readValue(taskIdColumn, mCur) != null) {
				rowClass.id = (Long) readValue(taskIdColumn, mCur);
			} else {
				rowClass.id = null;
			}
			rowClass.linkTaskTemplateId = (Long) readValue(linkTaskIdColumn, mCur);
			rowClass.regGroupId = (Long) readValue(regGroupIdColumn, mCur);
			// Any non-zero value means pending. A null in IsPending throws on unboxing, and the
			// catch below then returns the row filled up to this point.
			rowClass.isPending = ((Long) readValue(isPendingColumn, mCur)) != 0L;
			rowClass.createTimestampMs = (Long) readValue(createTimestampMsColumn, mCur);
			// parseDate2 turns the stored text back into a Timestamp, using the same pattern that
			// formatDate3 uses when writing.
			rowClass.createTimestamp = database.parseDate2((String) readValue(createTimestampColumn, mCur), "yyyy-MM-dd HH:mm:ss.SSS");
			rowClass.createdBy = (Long) readValue(createdByColumn, mCur);
			rowClass.lastUpdateMs = (Long) readValue(lastUpdateMsColumn, mCur);
			rowClass.lastUpdate = database.parseDate2((String) readValue(lastUpdateColumn, mCur), "yyyy-MM-dd HH:mm:ss.SSS");
			if (rowClass.createTimestamp == null && rowClass.createTimestampMs != null) rowClass.createTimestamp = new java.sql.Timestamp(rowClass.createTimestampMs); // a task saved here has only the ms
			// Example: CreateTimestamp text is null and CreateTimestamp_ms is 1000. The line above
			// makes createTimestamp Timestamp(1000), and with LastUpdate also null, lastUpdate
			// becomes that same Timestamp.
			if (rowClass.lastUpdate == null) rowClass.lastUpdate = rowClass.createTimestamp;
			// The stored JSON read here is replaced at the end by toJson, so the in-memory value
			// always matches the fields just read.
			rowClass.jsonTaskTemplate = (String) readValue(taskIconNameColumn, mCur);
			rowClass.taskInfoImage = (String) readValue(fromTemplateIdColumn, mCur);
			rowClass.taskInfoPaint = (String) readValue(jsonTaskColumn, mCur);
			rowClass.description = (String) readValue(taskNameColumn, mCur);
			rowClass.taskName = (String) readValue(scheduledMsColumn, mCur);
			rowClass.taskIconName = (String) readValue(actorTmmIdColumn, mCur);
			rowClass.taskPreset = (Long) readValue(actorMemberIdColumn, mCur);
			rowClass.schedulingEnabled = (Long) readValue(objectMemberIdColumn, mCur);
			rowClass.lastScheduledMs = (Long) readValue(fromPlaceIdColumn, mCur);
			// NextScheduled_ms becomes startTime, which newTaskFromTemplate copies into a new
			// task's eventTime.
			rowClass.startTime = (Long) readValue(placeIdColumn, mCur);
			rowClass.repeatIntervalMs = (Long) readValue(nearPlaceDistanceColumn, mCur);
			rowClass.duration = (Long) readValue(cancelledMsColumn, mCur);
			rowClass.estCompleteMs = (Long) readValue(startedMsColumn, mCur);
			// In the template layout the actor TMM id sits on nearPlaceMsColumn and the member and
			// place ids on the progress and completed fields.
			rowClass.actorTmmId = (Long) readValue(nearPlaceMsColumn, mCur);
			rowClass.actorMemberId = (Long) readValue(progress1MsColumn, mCur);
			rowClass.objectMemberId = (Long) readValue(progress2MsColumn, mCur);
			rowClass.fromPlaceId = (Long) readValue(progress3MsColumn, mCur);
			rowClass.placeId = (Long) readValue(completedMsColumn, mCur);
			// estCompleteMsColumn holds NearPlaceDistance_m here. A null keeps whatever distance
			// the new DialogConfig already had.
			Serializable iObtained = readValue(estCompleteMsColumn, mCur);
			if (iObtained == null) iObtained = rowClass.nearPlaceDistance;
			rowClass.nearPlaceDistance = (Long) iObtained;
			// The prompts are read from the Started_Prompt through ActionLong3_Prompt columns, in
			// the same order that templateToContentValues writes them.
			rowClass.label1 = (String) readValue(actionPhotoMsColumn, mCur);
			rowClass.label2 = (String) readValue(actionSignatureMsColumn, mCur);
			rowClass.text5 = (String) readValue(actionStringMsColumn, mCur);
			rowClass.text6 = (String) readValue(actionDoubleMsColumn, mCur);
			rowClass.text7 = (String) readValue(actionLongMsColumn, mCur);
			rowClass.text8 = (String) readValue(actionString2MsColumn, mCur);
			rowClass.label7 = (String) readValue(actionDouble2MsColumn, mCur);
			rowClass.text10 = (String) readValue(actionLong2MsColumn, mCur);
			rowClass.label9 = (String) readValue(actionString3MsColumn, mCur);
			rowClass.text12 = (String) readValue(actionDouble3MsColumn, mCur);
			rowClass.label11 = (String) readValue(actionLong3MsColumn, mCur);
			rowClass.text14 = (String) readValue(startedPromptColumn, mCur);
			rowClass.text15 = (String) readValue(cancelledPromptColumn, mCur);
			rowClass.text16 = (String) readValue(nearPlacePromptColumn, mCur);
			rowClass.text17 = (String) readValue(progress1PromptColumn, mCur);
			rowClass.text18 = (String) readValue(progress2PromptColumn, mCur);
			rowClass.text19 = (String) readValue(progress3PromptColumn, mCur);
			rowClass.text20 = (String) readValue(completedPromptColumn, mCur);
			rowClass.text21 = (String) readValue(estCompletePromptColumn, mCur);
			// Each flag column that is null keeps the DialogConfig's own current value rather than
			// becoming null. The same pattern repeats for all four flags.
			iObtained = readValue(actionPhotoPromptColumn, mCur);
			if (iObtained == null) iObtained = rowClass.taskEnableFlagsSms;
			rowClass.taskEnableFlagsSms = (Long) iObtained;
			iObtained = readValue(actionSignaturePromptColumn, mCur);
			if (iObtained == null) iObtained= rowClass.flags;
			rowClass.flags = (Long) iObtained;
			iObtained = readValue(actionStringPromptColumn, mCur);
			if (iObtained == null) iObtained = rowClass.taskEventFlags;
			rowClass.taskEventFlags = (Long) iObtained;
			iObtained = readValue(actionDoublePromptColumn, mCur);
			if (iObtained == null) iObtained = rowClass.taskAlertFlags;
			rowClass.taskAlertFlags = (Long) iObtained;
			rowClass.nameForSms = (String) readValue(actionLongPromptColumn, mCur);
			rowClass.phoneNumberForSms = (String) readValue(actionString2PromptColumn, mCur);
			rowClass.startedSmsFormat = (String) readValue(actionDouble2PromptColumn, mCur);
			rowClass.cancelledSmsFormat = (String) readValue(actionLong2PromptColumn, mCur);
			rowClass.nearPlaceSmsFormat = (String) readValue(actionString3PromptColumn, mCur);
			rowClass.progress1SmsFormat = (String) readValue(actionDouble3PromptColumn, mCur);
			rowClass.progress2SmsFormat = (String) readValue(actionLong3PromptColumn, mCur);
			rowClass.progress3SmsFormat = (String) readValue(actionPhotoDataColumn, mCur);
			rowClass.completedSmsFormat = (String) readValue(actionSignatureDataColumn, mCur);
			rowClass.estCompleteSmsFormat = (String) readValue(actionStringDataColumn, mCur);
			// In this layout the action data fields carry the place and group display names.
			rowClass.fromPlaceIconName = (String) readValue(actionDoubleDataColumn, mCur);
			rowClass.fromPlaceLabel = (String) readValue(actionLongDataColumn, mCur);
			rowClass.fromPlaceName = (String) readValue(actionString2DataColumn, mCur);
			rowClass.placeIconName = (String) readValue(actionDouble2DataColumn, mCur);
			rowClass.placeLabel = (String) readValue(actionLong2DataColumn, mCur);
			rowClass.placeName = (String) readValue(actionString3DataColumn, mCur);
			rowClass.groupLabel = (String) readValue(actionDouble3DataColumn, mCur);
			rowClass.groupName = (String) readValue(actionLong3DataColumn, mCur);
			// The actor member's display fields come from the Tasks layout's flag fields, and the
			// object member's from the SMS fields after them.
			rowClass.actorMemberLabel = (String) readValue(taskEnableFlagsSmsColumn, mCur);
			rowClass.actorMemberName = (String) readValue(taskEnableFlagsColumn, mCur);
			rowClass.actorMemberIcon = (String) readValue(taskEventFlagsColumn, mCur);
			rowClass.actorMemberPhoto = (String) readValue(taskAlertFlagsColumn, mCur);
			rowClass.objectMemberLabel = (String) readValue(nameForSmsColumn, mCur);
			rowClass.objectMemberName = (String) readValue(phoneNumberForSmsColumn, mCur);
			rowClass.objectMemberIcon = (String) readValue(startedSmsFormatColumn, mCur);
			rowClass.objectMemberPhoto = (String) readValue(cancelledSmsFormatColumn, mCur);
			// The per-user times start here, read from MyLastScheduled_ms; MyLastScheduled_ms is
			// stored in acknowledgedTime. They are the values that updateLocalByRowId writes back.
			rowClass.acknowledgedTime = (Long) readValue(nearPlaceSmsFormatColumn, mCur);
			rowClass.myNextScheduledMs = (Long) readValue(progress1SmsFormatColumn, mCur);
			rowClass.myCancelledMs = (Long) readValue(progress2SmsFormatColumn, mCur);
			rowClass.myStartedMs = (Long) readValue(progress3SmsFormatColumn, mCur);
			rowClass.myNearPlaceMs = (Long) readValue(completedSmsFormatColumn, mCur);
			rowClass.myProgress1Ms = (Long) readValue(estCompleteSmsFormatColumn, mCur);
			rowClass.myProgress2Ms = (Long) readValue(fromPlaceIconNameColumn, mCur);
			rowClass.myProgress3Ms = (Long) readValue(fromPlaceLabelColumn, mCur);
			rowClass.myCompletedMs = (Long) readValue(fromPlaceNameColumn, mCur);
			rowClass.myEstCompleteMs = (Long) readValue(placeIconNameColumn, mCur);
			rowClass.myActionPhotoMs = (Long) readValue(placeLabelColumn, mCur);
			rowClass.myActionSignatureMs = (Long) readValue(placeNameColumn, mCur);
			rowClass.myActionStringMs = (Long) readValue(groupLabelColumn, mCur);
			rowClass.myActionDoubleMs = (Long) readValue(groupNameColumn, mCur);
			rowClass.myActionLongMs = (Long) readValue(actorMemberLabelColumn, mCur);
			rowClass.myActionString2Ms = (Long) readValue(actorMemberNameColumn, mCur);
			rowClass.myActionDouble2Ms = (Long) readValue(actorMemberIconColumn, mCur);
			rowClass.myActionLong2Ms = (Long) readValue(actorMemberPhotoColumn, mCur);
			rowClass.myActionString3Ms = (Long) readValue(objectMemberLabelColumn, mCur);
			rowClass.myActionDouble3Ms = (Long) readValue(objectMemberNameColumn, mCur);
			rowClass.myActionLong3Ms = (Long) readValue(objectMemberIconColumn, mCur);
			// MyTaskEnded_ms, the last template column, becomes endedAt.
			rowClass.endedAt = (Long) readValue(objectMemberPhotoColumn, mCur);
			rowClass.jsonTaskTemplate = rowClass.toJson();
			rowClass.readAliases();
		} catch(Exception e) {
			database.app.logException(e, "Lev_Sqlite.TaskTemplatesTableClass.getrowClassFromSelect: ", null);
		}
		return rowClass;
	}


	/**
	 * Reads the cursor's current row as a task, pairing each field with the property its name
	 * matches. It needs a Tasks-layout table and a cursor from its query. On an exception it logs
	 * and returns the partly filled row.
	 */
	public DialogConfig taskFromCursor(Cursor mCur) {
		DialogConfig rowClass = null;
		Column column = rowIdColumn;
		Locale loc = database.app.locale;
		try {
			rowClass = new DialogConfig(this);
			rowClass.rowId = (Long) readValue(column, mCur);
			if (readValue(taskIdColumn, mCur) != null) {
				rowClass.taskLogId = (Long) readValue(taskIdColumn, mCur);
			} else {
				rowClass.taskLogId = null;
			}
			rowClass.linkTaskLogId = (Long) readValue(linkTaskIdColumn, mCur);
			rowClass.regGroupId = (Long) readValue(regGroupIdColumn, mCur);
			// As in templateFromCursor, a null IsPending throws here, and the row comes back
			// filled only up to this point.
			rowClass.isPending = ((Long) readValue(isPendingColumn, mCur)) != 0L;
			rowClass.createTimestampMs = (Long) readValue(createTimestampMsColumn, mCur);
			rowClass.createTimestamp = database.parseDate2((String) readValue(createTimestampColumn, mCur), "yyyy-MM-dd HH:mm:ss.SSS");
			rowClass.createdBy = (Long) readValue(createdByColumn, mCur);
			rowClass.lastUpdateMs = (Long) readValue(lastUpdateMsColumn, mCur);
			rowClass.lastUpdate = database.parseDate2((String) readValue(lastUpdateColumn, mCur), "yyyy-MM-dd HH:mm:ss.SSS");
			rowClass.fromTemplateId = (Long) readValue(fromTemplateIdColumn, mCur);
			rowClass.jsonTask = (String) readValue(jsonTaskColumn, mCur);
			rowClass.taskName = (String) readValue(taskNameColumn, mCur);
			rowClass.taskIconName = (String) readValue(taskIconNameColumn, mCur);
			rowClass.eventTime = (Long) readValue(scheduledMsColumn, mCur);
			rowClass.actorTmmId = (Long) readValue(actorTmmIdColumn, mCur);
			rowClass.actorMemberId = (Long) readValue(actorMemberIdColumn, mCur);
			rowClass.objectMemberId = (Long) readValue(objectMemberIdColumn, mCur);
			rowClass.fromPlaceId = (Long) readValue(fromPlaceIdColumn, mCur);
			rowClass.placeId = (Long) readValue(placeIdColumn, mCur);
			// A null NearPlaceDistance_m keeps the DialogConfig's own value. Writing it back later
			// replaces a null with 2000.
			Serializable iObtained = readValue(nearPlaceDistanceColumn, mCur);
			if (iObtained == null) iObtained = rowClass.nearPlaceDistance;
			rowClass.nearPlaceDistance = (Long) iObtained;
			// The milestone times are kept as nullable longs, so a step that has not happened
			// stays null rather than 0.
			rowClass.cancelledAt = (Long) readValue(cancelledMsColumn, mCur);
			rowClass.startedMs = (Long) readValue(startedMsColumn, mCur);
			rowClass.nearPlaceMs = (Long) readValue(nearPlaceMsColumn, mCur);
			rowClass.progress1Ms = (Long) readValue(progress1MsColumn, mCur);
			rowClass.progress2Ms = (Long) readValue(progress2MsColumn, mCur);
			rowClass.progress3Ms = (Long) readValue(progress3MsColumn, mCur);
			rowClass.completedAt = (Long) readValue(completedMsColumn, mCur);
			rowClass.estCompleteMs = (Long) readValue(estCompleteMsColumn, mCur);
			rowClass.actionPhotoMs = (Long) readValue(actionPhotoMsColumn, mCur);
			rowClass.actionSignatureMs = (Long) readValue(actionSignatureMsColumn, mCur);
			rowClass.actionStringMs = (Long) readValue(actionStringMsColumn, mCur);
			rowClass.actionDoubleMs = (Long) readValue(actionDoubleMsColumn, mCur);
			rowClass.actionLongMs = (Long) readValue(actionLongMsColumn, mCur);
			rowClass.actionString2Ms = (Long) readValue(actionString2MsColumn, mCur);
			rowClass.actionDouble2Ms = (Long) readValue(actionDouble2MsColumn, mCur);
			rowClass.actionLong2Ms = (Long) readValue(actionLong2MsColumn, mCur);
			rowClass.actionString3Ms = (Long) readValue(actionString3MsColumn, mCur);
			rowClass.actionDouble3Ms = (Long) readValue(actionDouble3MsColumn, mCur);
			rowClass.actionLong3Ms = (Long) readValue(actionLong3MsColumn, mCur);
			// The prompt columns fill label/text properties in the same order that
			// taskToContentValues writes them back.
			rowClass.label1 = (String) readValue(startedPromptColumn, mCur);
			rowClass.label2 = (String) readValue(cancelledPromptColumn, mCur);
			rowClass.text5 = (String) readValue(nearPlacePromptColumn, mCur);
			rowClass.text6 = (String) readValue(progress1PromptColumn, mCur);
			rowClass.text7 = (String) readValue(progress2PromptColumn, mCur);
			rowClass.text8 = (String) readValue(progress3PromptColumn, mCur);
			rowClass.label7 = (String) readValue(completedPromptColumn, mCur);
			rowClass.text10 = (String) readValue(estCompletePromptColumn, mCur);
			rowClass.label9 = (String) readValue(actionPhotoPromptColumn, mCur);
			rowClass.text12 = (String) readValue(actionSignaturePromptColumn, mCur);
			rowClass.label11 = (String) readValue(actionStringPromptColumn, mCur);
			rowClass.text14 = (String) readValue(actionDoublePromptColumn, mCur);
			rowClass.text15 = (String) readValue(actionLongPromptColumn, mCur);
			rowClass.text16 = (String) readValue(actionString2PromptColumn, mCur);
			rowClass.text17 = (String) readValue(actionDouble2PromptColumn, mCur);
			rowClass.text18 = (String) readValue(actionLong2PromptColumn, mCur);
			rowClass.text19 = (String) readValue(actionString3PromptColumn, mCur);
			rowClass.text20 = (String) readValue(actionDouble3PromptColumn, mCur);
			rowClass.text21 = (String) readValue(actionLong3PromptColumn, mCur);
			rowClass.actionPhotoData = (String) readValue(actionPhotoDataColumn, mCur);
			rowClass.actionSignatureData = (String) readValue(actionSignatureDataColumn, mCur);
			rowClass.actionStringData = (String) readValue(actionStringDataColumn, mCur);
			// The casts must match how each column was written: putDouble for the Double results
			// and putLong for the Long ones. A value stored with another type throws a
			// ClassCastException, which the catch below logs.
			rowClass.actionDoubleData = (Double) readValue(actionDoubleDataColumn, mCur);
			rowClass.actionLongData = (Long) readValue(actionLongDataColumn, mCur);
			rowClass.actionString2Data = (String) readValue(actionString2DataColumn, mCur);
			rowClass.actionDouble2Data = (Double) readValue(actionDouble2DataColumn, mCur);
			rowClass.actionLong2Data = (Long) readValue(actionLong2DataColumn, mCur);
			rowClass.actionString3Data = (String) readValue(actionString3DataColumn, mCur);
			rowClass.actionDouble3Data = (Double) readValue(actionDouble3DataColumn, mCur);
			rowClass.actionLong3Data = (Long) readValue(actionLong3DataColumn, mCur);
			// The four flags fall back to the DialogConfig's existing values when the column is
			// null, the same as in the template reader.
			iObtained = readValue(taskEnableFlagsSmsColumn, mCur);
			if (iObtained == null) iObtained = rowClass.taskEnableFlagsSms;
			rowClass.taskEnableFlagsSms = (Long) iObtained;
			iObtained = readValue(taskEnableFlagsColumn, mCur);
			if (iObtained == null) iObtained = rowClass.flags;
			rowClass.flags = (Long) iObtained;
			iObtained = readValue(taskEventFlagsColumn, mCur);
			if (iObtained == null) iObtained = rowClass.taskEventFlags;
			rowClass.taskEventFlags = (Long) iObtained;
			iObtained = readValue(taskAlertFlagsColumn, mCur);
			if (iObtained == null) iObtained = rowClass.taskAlertFlags;
			rowClass.taskAlertFlags = (Long) iObtained;
			rowClass.nameForSms = (String) readValue(nameForSmsColumn, mCur);
			rowClass.phoneNumberForSms = (String) readValue(phoneNumberForSmsColumn, mCur);
			rowClass.startedSmsFormat = (String) readValue(startedSmsFormatColumn, mCur);
			rowClass.cancelledSmsFormat = (String) readValue(cancelledSmsFormatColumn, mCur);
			rowClass.nearPlaceSmsFormat = (String) readValue(nearPlaceSmsFormatColumn, mCur);
			rowClass.progress1SmsFormat = (String) readValue(progress1SmsFormatColumn, mCur);
			rowClass.progress2SmsFormat = (String) readValue(progress2SmsFormatColumn, mCur);
			rowClass.progress3SmsFormat = (String) readValue(progress3SmsFormatColumn, mCur);
			rowClass.completedSmsFormat = (String) readValue(completedSmsFormatColumn, mCur);
			rowClass.estCompleteSmsFormat = (String) readValue(estCompleteSmsFormatColumn, mCur);
			rowClass.fromPlaceIconName = (String) readValue(fromPlaceIconNameColumn, mCur);
			rowClass.fromPlaceLabel = (String) readValue(fromPlaceLabelColumn, mCur);
			rowClass.fromPlaceName = (String) readValue(fromPlaceNameColumn, mCur);
			rowClass.placeIconName = (String) readValue(placeIconNameColumn, mCur);
			rowClass.placeLabel = (String) readValue(placeLabelColumn, mCur);
			rowClass.placeName = (String) readValue(placeNameColumn, mCur);
			rowClass.groupLabel = (String) readValue(groupLabelColumn, mCur);
			rowClass.groupName = (String) readValue(groupNameColumn, mCur);
			rowClass.actorMemberLabel = (String) readValue(actorMemberLabelColumn, mCur);
			rowClass.actorMemberName = (String) readValue(actorMemberNameColumn, mCur);
			rowClass.actorMemberIcon = (String) readValue(actorMemberIconColumn, mCur);
			rowClass.actorMemberPhoto = (String) readValue(actorMemberPhotoColumn, mCur);
			rowClass.objectMemberLabel = (String) readValue(objectMemberLabelColumn, mCur);
			rowClass.objectMemberName = (String) readValue(objectMemberNameColumn, mCur);
			rowClass.objectMemberIcon = (String) readValue(objectMemberIconColumn, mCur);
			rowClass.objectMemberPhoto = (String) readValue(objectMemberPhotoColumn, mCur);
			// The JSON is rebuilt from the fields just read, replacing the stored jsonTask.
			rowClass.jsonTask = rowClass.toJson();
			rowClass.readAliases();
		} catch(Exception e) {
			database.app.logException(e, "Lev_Sqlite.TasksTableClass.getrowClassFromSelect: ", null);
		}
		return rowClass;
	}


	/**
	 * Eligibility depends first on the linked template's taskAlertFlags, tested by the
	 * application's isFlagSet together with curTm. A missing template leaves the result false.
	 * This method has no try block, so a null taskTemplateId throws a NullPointerException to the
	 * caller.
	 */
	public boolean isEligibleNow(RowRecord regPlace, long curTm) {
		boolean eligible = false;
		// The long template id is narrowed to an int for the lookup. The lookup goes through
		// readingsTable, not through this table.
		DialogConfig rowTemplate = database.readingsTable.getTemplateById(regPlace.taskTemplateId.intValue());
		if (rowTemplate != null) {
			eligible = Lev_ThisApplication.isFlagSet(rowTemplate.taskAlertFlags, curTm);
		}
		// A row whose fromTmmId is the current user's own id is never eligible, whatever the
		// template's flags say.
		if (regPlace.fromTmmId != null && regPlace.fromTmmId.intValue() == database.app.currentUser.tmmId) {
			eligible = false;
		}
		return eligible;
	}


	/**
	 * Writes a task to the Tasks table, whatever this table's mode. It first updates the row
	 * matching rowId, and if nothing is updated it inserts, storing the new row id back on the
	 * row.
	 */
	public void updateOrInsertByRowId(DialogConfig rowClass) {
		Locale loc = database.app.locale;
		try {
			ContentValues args = taskToContentValues(rowClass);
			// The -5 start value means that a row with no rowId skips the update and goes straight
			// to the insert.
			int iResult = -5;
			if (rowClass.rowId != null) {
				iResult = database.database.update("Tasks", args, String.format(loc, "RowID=%d", rowClass.rowId), null);
			}
			// An update that matched no row (0) leads to an insert. Example: rowId 9 when row 9
			// has been deleted gives 0, so a new row is inserted and rowId becomes its new id.
			if (iResult <= 0) {
				long longResult = database.database.insert("Tasks", null, args);
				// SQLiteDatabase.insert returns -1 on failure. In that case the row's id is
				// cleared to null rather than keeping a stale value.
				if (longResult > -1) {
					rowClass.rowId = longResult;
				} else {
					rowClass.rowId = null;
				}
			}
		} catch(Exception e) {
			database.app.logException(e, "Lev_Sqlite.TasksTableClass.UpdateOrInsertByRowID: ", null);
		}
	}


	/**
	 * Only the TaskLogID and IsPending columns are written, by RowID. It returns true when at
	 * least one row changed. The jsonTask recomputed first stays on the object and is not stored
	 * by this call.
	 */
	public boolean updateTaskLogIdByRowId(DialogConfig rowClass) {
		boolean updated = false;
		Locale loc = database.app.locale;
		try {
			rowClass.jsonTask = rowClass.toJson();
			ContentValues args = new ContentValues();
			putLong(args, taskIdColumn.name, rowClass.taskLogId);
			args.put(isPendingColumn.name, rowClass.isPending ? 1: 0);
			updated = database.database.update("Tasks", args, String.format(loc, "RowID=%d", rowClass.rowId), null) > 0;
		} catch(Exception e) {
			database.app.logException(e, "Lev_Sqlite.TasksTableClass.UpdateTaskLogIDbyRowID: ", null);
		}
		return updated;
	}


	/**
	 * Rewrites the group, actor and place display names of stored task rows. The rows are matched
	 * by task log id, group and actor together, so the same task saved for another actor is left
	 * alone.
	 */
	public void updateExtras(DialogConfig rowClass) {
		Locale loc = database.app.locale;
		try {
			ContentValues args = new ContentValues();
			putString(args, groupLabelColumn.name, rowClass.groupLabel);
			putString(args, groupNameColumn.name, rowClass.groupName);
			putString(args, actorMemberLabelColumn.name, rowClass.actorMemberLabel);
			putString(args, actorMemberNameColumn.name, rowClass.actorMemberName);
			putString(args, actorMemberIconColumn.name, rowClass.actorMemberIcon);
			// A null photo is passed on and an empty one is skipped. An empty string therefore
			// keeps whatever photo is already stored.
			if (rowClass.actorMemberPhoto == null) {
				putString(args, actorMemberPhotoColumn.name, rowClass.actorMemberPhoto);
			} else if (!rowClass.actorMemberPhoto.isEmpty()) {
				putString(args, actorMemberPhotoColumn.name, rowClass.actorMemberPhoto);
			}
			putString(args, fromPlaceIconNameColumn.name, rowClass.fromPlaceIconName);
			putString(args, fromPlaceLabelColumn.name, rowClass.fromPlaceLabel);
			putString(args, fromPlaceNameColumn.name, rowClass.fromPlaceName);
			putString(args, placeIconNameColumn.name, rowClass.placeIconName);
			putString(args, placeLabelColumn.name, rowClass.placeLabel);
			putString(args, placeNameColumn.name, rowClass.placeName);
			// A null Long formatted with %d prints as "null", so a row without a task log id
			// yields "TaskLogID=null", which in SQL matches no row.
			String whereClause = String.format(loc, "TaskLogID=%d AND RegGroupID=%d AND Actor_TMM_ID=%d", rowClass.taskLogId, rowClass.regGroupId, rowClass.actorTmmId);
			database.database.update("Tasks", args, whereClause, null);
		} catch(Exception e) {
			database.app.logException(e, "Lev_Sqlite.TasksTableClass.Update_Extras: ", null);
		}
	}


	/**
	 * Updates the object member's icon, photo, label and name in every row of the group that
	 * points at the given member. In the template layout those columns sit on the SMS fields, so
	 * both branches update the same four logical columns, in TaskTemplates or Tasks respectively.
	 */
	public final void updateObjectMemberDetails(Long regGroupID__, Long objectMemberID__, String iconTmmID__, String photoTmmID__, String objectIconName__, String objectLabel__) {
		switch(mode) {
		// Only mode 0 takes this branch. Every other mode, including 1, updates the Tasks table
		// below.
		case TASKTEMPLATES:
			Locale loc = database.app.locale;
			try {
				ContentValues args = new ContentValues();
				putString(args, startedSmsFormatColumn.name, iconTmmID__);
				// An empty photo string is skipped so that the stored photo stays. Null is passed
				// through to putString.
				if (photoTmmID__ == null) {
					putString(args, cancelledSmsFormatColumn.name, photoTmmID__);
				} else if (!photoTmmID__.isEmpty()) {
					putString(args, cancelledSmsFormatColumn.name, photoTmmID__);
				}
				// objectIconName__ goes to the label column and objectLabel__ to the name column,
				// in both branches.
				putString(args, nameForSmsColumn.name, objectIconName__);
				putString(args, phoneNumberForSmsColumn.name, objectLabel__);
				String whereClause = String.format(loc, "RegGroupID=%d AND Object_RegGroupMemberID=%d", regGroupID__, objectMemberID__);
				database.database.update("TaskTemplates", args, whereClause, null);
			} catch(Exception e) {
				database.app.logException(e, "Lev_Sqlite.TaskTemplatesTableClass.Update_ObjectMemberDetails: ", null);
			}
	        break;
	    default:
			// loc is declared in the first case, and a switch shares one scope, so this branch
			// only assigns it.
			loc = database.app.locale;
			try {
				ContentValues args = new ContentValues();
				putString(args, objectMemberIconColumn.name, iconTmmID__);
				if (photoTmmID__ == null) {
					putString(args, objectMemberPhotoColumn.name, photoTmmID__);
				} else if (!photoTmmID__.isEmpty()) {
					putString(args, objectMemberPhotoColumn.name, photoTmmID__);
				}
				putString(args, objectMemberLabelColumn.name, objectIconName__);
				putString(args, objectMemberNameColumn.name, objectLabel__);
				String whereClause = String.format(loc, "RegGroupID=%d AND Object_RegGroupMemberID=%d", regGroupID__, objectMemberID__);
				database.database.update("Tasks", args, whereClause, null);
			} catch(Exception e) {
				database.app.logException(e, "Lev_Sqlite.TasksTableClass.Update_ObjectMemberDetails: ", null);
			}
	        break;
		}
	}


	/**
	 * Updates the actor member's icon, photo, label and name in every row of the group whose
	 * Actor_TMM_ID equals actorMemberID__. The template layout keeps these columns on the flag
	 * fields, so both branches target the same logical columns.
	 */
	public final void updateMemberDetails(Long regGroupID__, Long actorMemberID__, String iconTmmID__, String photoTmmID__, String memberIconName__, String memberLabel__) {
		switch(mode) {
		case TASKTEMPLATES:
			Locale loc = database.app.locale;
			try {
				ContentValues args = new ContentValues();
				putString(args, taskEventFlagsColumn.name, iconTmmID__);
				// As in updateObjectMemberDetails, an empty photo leaves the stored one untouched.
				if (photoTmmID__ == null) {
					putString(args, taskAlertFlagsColumn.name, photoTmmID__);
				} else if (!photoTmmID__.isEmpty()) {
					putString(args, taskAlertFlagsColumn.name, photoTmmID__);
				}
				// memberIconName__ is written to the label column and memberLabel__ to the name
				// column.
				putString(args, taskEnableFlagsSmsColumn.name, memberIconName__);
				putString(args, taskEnableFlagsColumn.name, memberLabel__);
				String whereClause = String.format(loc, "RegGroupID=%d AND Actor_TMM_ID=%d", regGroupID__, actorMemberID__);
				database.database.update("TaskTemplates", args, whereClause, null);
			} catch(Exception e) {
				database.app.logException(e, "Lev_Sqlite.TaskTemplatesTableClass.Update_MemberDetails: ", null);
			}
			break;
		default:
			loc = database.app.locale;
			try {
				ContentValues args = new ContentValues();
				putString(args, actorMemberIconColumn.name, iconTmmID__);
				if (photoTmmID__ == null) {
					putString(args, actorMemberPhotoColumn.name, photoTmmID__);
				} else if (!photoTmmID__.isEmpty()) {
					putString(args, actorMemberPhotoColumn.name, photoTmmID__);
				}
				putString(args, actorMemberLabelColumn.name, memberIconName__);
				putString(args, actorMemberNameColumn.name, memberLabel__);
				String whereClause = String.format(loc, "RegGroupID=%d AND Actor_TMM_ID=%d", regGroupID__, actorMemberID__);
				database.database.update("Tasks", args, whereClause, null);
			} catch(Exception e) {
				database.app.logException(e, "Lev_Sqlite.TasksTableClass.Update_MemberDetails: ", null);
			}
			break;
		}
	}


	/**
	 * Like updateOrInsertByRowId, but matches the existing row by TaskLogID. A task sent by the
	 * sync with a known log id therefore replaces its local copy instead of being added twice.
	 */
	public void updateOrInsertByTaskLogId(DialogConfig rowClass) {
		Locale loc = database.app.locale;
		try {
			ContentValues args = taskToContentValues(rowClass);
			int iResult = -5;
			// Without a task log id, the -5 start value skips the update and the row is inserted.
			if (rowClass.taskLogId != null) {
				String whereClause = String.format(loc, "TaskLogID=%d", rowClass.taskLogId);
				iResult = database.database.update("Tasks", args, whereClause, null);
			}
			// Zero updated rows also lead to an insert, and the new SQLite row id, or null on
			// failure, is stored on the row.
			if (iResult <= 0) {
				long longResult = database.database.insert("Tasks", null, args);
				if (longResult > -1) {
					rowClass.rowId = longResult;
				} else {
					rowClass.rowId = null;
				}
			}
		} catch(Exception e) {
			database.app.logException(e, "Lev_Sqlite.TasksTableClass.UpdateOrInsertByTaskLogID: ", null);
		}
	}


	/**
	 * Builds the full column set for a Tasks row, one value per column field except the row id. It
	 * refreshes jsonTask first, so the stored JSON always matches the fields written beside it.
	 */
	public ContentValues taskToContentValues(DialogConfig rowClass) {
		ContentValues args = new ContentValues();
		rowClass.jsonTask = rowClass.toJson();
		putLong(args, taskIdColumn.name, rowClass.taskLogId);
		putLong(args, linkTaskIdColumn.name, rowClass.linkTaskLogId);
		putLong(args, regGroupIdColumn.name, rowClass.regGroupId);
		// The boolean is stored as 1 or 0, which both readers turn back into a boolean with != 0.
		args.put(isPendingColumn.name, rowClass.isPending ? 1: 0);
		putLong(args, createTimestampMsColumn.name, rowClass.createTimestampMs);
		// Timestamps are stored as text in this pattern and parsed back by parseDate2 with the
		// same pattern.
		putString(args, createTimestampColumn.name, database.formatDate3("yyyy-MM-dd HH:mm:ss.SSS", rowClass.createTimestamp));
		putLong(args, createdByColumn.name, rowClass.createdBy);
		putLong(args, lastUpdateMsColumn.name, rowClass.lastUpdateMs);
		putString(args, lastUpdateColumn.name, database.formatDate3("yyyy-MM-dd HH:mm:ss.SSS", rowClass.lastUpdate));
		putLong(args, fromTemplateIdColumn.name, rowClass.fromTemplateId);
		putString(args, jsonTaskColumn.name, rowClass.jsonTask);
		putString(args, taskNameColumn.name, rowClass.taskName);
		putString(args, taskIconNameColumn.name, rowClass.taskIconName);
		putLong(args, scheduledMsColumn.name, rowClass.eventTime);
		putLong(args, actorTmmIdColumn.name, rowClass.actorTmmId);
		putLong(args, actorMemberIdColumn.name, rowClass.actorMemberId);
		putLong(args, objectMemberIdColumn.name, rowClass.objectMemberId);
		putLong(args, fromPlaceIdColumn.name, rowClass.fromPlaceId);
		putLong(args, placeIdColumn.name, rowClass.placeId);
		// A null near-place distance is written as 2000 rather than null. templateToContentValues
		// uses the same default.
		putLongOrDefault(args, nearPlaceDistanceColumn.name, rowClass.nearPlaceDistance, 2000L);
		putLong(args, cancelledMsColumn.name, rowClass.cancelledAt);
		putLong(args, startedMsColumn.name, rowClass.startedMs);
		putLong(args, nearPlaceMsColumn.name, rowClass.nearPlaceMs);
		putLong(args, progress1MsColumn.name, rowClass.progress1Ms);
		putLong(args, progress2MsColumn.name, rowClass.progress2Ms);
		putLong(args, progress3MsColumn.name, rowClass.progress3Ms);
		putLong(args, completedMsColumn.name, rowClass.completedAt);
		putLong(args, estCompleteMsColumn.name, rowClass.estCompleteMs);
		putLong(args, actionPhotoMsColumn.name, rowClass.actionPhotoMs);
		putLong(args, actionSignatureMsColumn.name, rowClass.actionSignatureMs);
		putLong(args, actionStringMsColumn.name, rowClass.actionStringMs);
		putLong(args, actionDoubleMsColumn.name, rowClass.actionDoubleMs);
		putLong(args, actionLongMsColumn.name, rowClass.actionLongMs);
		putLong(args, actionString2MsColumn.name, rowClass.actionString2Ms);
		putLong(args, actionDouble2MsColumn.name, rowClass.actionDouble2Ms);
		putLong(args, actionLong2MsColumn.name, rowClass.actionLong2Ms);
		putLong(args, actionString3MsColumn.name, rowClass.actionString3Ms);
		putLong(args, actionDouble3MsColumn.name, rowClass.actionDouble3Ms);
		putLong(args, actionLong3MsColumn.name, rowClass.actionLong3Ms);
		// The prompts pair label1 with Started_Prompt through text21 with ActionLong3_Prompt,
		// mirroring taskFromCursor.
		putString(args, startedPromptColumn.name, rowClass.label1);
		putString(args, cancelledPromptColumn.name, rowClass.label2);
		putString(args, nearPlacePromptColumn.name, rowClass.text5);
		putString(args, progress1PromptColumn.name, rowClass.text6);
		putString(args, progress2PromptColumn.name, rowClass.text7);
		putString(args, progress3PromptColumn.name, rowClass.text8);
		putString(args, completedPromptColumn.name, rowClass.label7);
		putString(args, estCompletePromptColumn.name, rowClass.text10);
		putString(args, actionPhotoPromptColumn.name, rowClass.label9);
		putString(args, actionSignaturePromptColumn.name, rowClass.text12);
		putString(args, actionStringPromptColumn.name, rowClass.label11);
		putString(args, actionDoublePromptColumn.name, rowClass.text14);
		putString(args, actionLongPromptColumn.name, rowClass.text15);
		putString(args, actionString2PromptColumn.name, rowClass.text16);
		putString(args, actionDouble2PromptColumn.name, rowClass.text17);
		putString(args, actionLong2PromptColumn.name, rowClass.text18);
		putString(args, actionString3PromptColumn.name, rowClass.text19);
		putString(args, actionDouble3PromptColumn.name, rowClass.text20);
		putString(args, actionLong3PromptColumn.name, rowClass.text21);
		putString(args, actionPhotoDataColumn.name, rowClass.actionPhotoData);
		putString(args, actionSignatureDataColumn.name, rowClass.actionSignatureData);
		putString(args, actionStringDataColumn.name, rowClass.actionStringData);
		// The Double results go through putDouble and the Long ones through putLong, which is what
		// taskFromCursor's casts rely on when reading.
		putDouble(args, actionDoubleDataColumn.name, rowClass.actionDoubleData);
		putLong(args, actionLongDataColumn.name, rowClass.actionLongData);
		putString(args, actionString2DataColumn.name, rowClass.actionString2Data);
		putDouble(args, actionDouble2DataColumn.name, rowClass.actionDouble2Data);
		putLong(args, actionLong2DataColumn.name, rowClass.actionLong2Data);
		putString(args, actionString3DataColumn.name, rowClass.actionString3Data);
		putDouble(args, actionDouble3DataColumn.name, rowClass.actionDouble3Data);
		putLong(args, actionLong3DataColumn.name, rowClass.actionLong3Data);
		// A missing flag set is written as 0, so a stored row never has a null flag.
		putLongOrDefault(args, taskEnableFlagsSmsColumn.name, rowClass.taskEnableFlagsSms, 0L);
		putLongOrDefault(args, taskEnableFlagsColumn.name, rowClass.flags, 0L);
	    putLongOrDefault(args, taskEventFlagsColumn.name, rowClass.taskEventFlags, 0L);
		putLongOrDefault(args, taskAlertFlagsColumn.name, rowClass.taskAlertFlags, 0L);
		putString(args, nameForSmsColumn.name, rowClass.nameForSms);
	    // The phone number and the started and cancelled SMS formats go through putOptionalString.
	    // Every other text column here goes through putString.
	    putOptionalString(args, phoneNumberForSmsColumn.name, rowClass.phoneNumberForSms);
	    putOptionalString(args, startedSmsFormatColumn.name, rowClass.startedSmsFormat);
		putOptionalString(args, cancelledSmsFormatColumn.name, rowClass.cancelledSmsFormat);
		putString(args, nearPlaceSmsFormatColumn.name, rowClass.nearPlaceSmsFormat);
		putString(args, progress1SmsFormatColumn.name, rowClass.progress1SmsFormat);
		putString(args, progress2SmsFormatColumn.name, rowClass.progress2SmsFormat);
		putString(args, progress3SmsFormatColumn.name, rowClass.progress3SmsFormat);
		putString(args, completedSmsFormatColumn.name, rowClass.completedSmsFormat);
		putString(args, estCompleteSmsFormatColumn.name, rowClass.estCompleteSmsFormat);
		putString(args, fromPlaceIconNameColumn.name, rowClass.fromPlaceIconName);
		putString(args, fromPlaceLabelColumn.name, rowClass.fromPlaceLabel);
		putString(args, fromPlaceNameColumn.name, rowClass.fromPlaceName);
		putString(args, placeIconNameColumn.name, rowClass.placeIconName);
		putString(args, placeLabelColumn.name, rowClass.placeLabel);
		putString(args, placeNameColumn.name, rowClass.placeName);
	    putString(args, groupLabelColumn.name, rowClass.groupLabel);
	    putString(args, groupNameColumn.name, rowClass.groupName);
		putString(args, actorMemberLabelColumn.name, rowClass.actorMemberLabel);
		putString(args, actorMemberNameColumn.name, rowClass.actorMemberName);
	    putString(args, actorMemberIconColumn.name, rowClass.actorMemberIcon);
	    putString(args, actorMemberPhotoColumn.name, rowClass.actorMemberPhoto);
		putString(args, objectMemberLabelColumn.name, rowClass.objectMemberLabel);
		putString(args, objectMemberNameColumn.name, rowClass.objectMemberName);
		putString(args, objectMemberIconColumn.name, rowClass.objectMemberIcon);
		putString(args, objectMemberPhotoColumn.name, rowClass.objectMemberPhoto);
		return args;
	}


	/**
	 * Writes only the template's per-user times (MyLastScheduled_ms to MyTaskEnded_ms) to the
	 * TaskTemplates row with this rowId. Because templateToContentValues leaves these columns out,
	 * this call is the only way they reach the table.
	 */
	public void updateLocalByRowId(DialogConfig rowTemplate) {
		Locale loc = database.app.locale;
		try {
			ContentValues args = new ContentValues();
			// The fields used here hold the My*_ms columns only in the template layout, so this
			// method writes the intended columns only on a table built with that layout.
			putLong(args, nearPlaceSmsFormatColumn.name, rowTemplate.acknowledgedTime);
			putLong(args, progress1SmsFormatColumn.name, rowTemplate.myNextScheduledMs);
			putLong(args, progress2SmsFormatColumn.name, rowTemplate.myCancelledMs);
			putLong(args, progress3SmsFormatColumn.name, rowTemplate.myStartedMs);
			putLong(args, completedSmsFormatColumn.name, rowTemplate.myNearPlaceMs);
			putLong(args, estCompleteSmsFormatColumn.name, rowTemplate.myProgress1Ms);
			putLong(args, fromPlaceIconNameColumn.name, rowTemplate.myProgress2Ms);
			putLong(args, fromPlaceLabelColumn.name, rowTemplate.myProgress3Ms);
			putLong(args, fromPlaceNameColumn.name, rowTemplate.myCompletedMs);
			putLong(args, placeIconNameColumn.name, rowTemplate.myEstCompleteMs);
			putLong(args, placeLabelColumn.name, rowTemplate.myActionPhotoMs);
			putLong(args, placeNameColumn.name, rowTemplate.myActionSignatureMs);
			putLong(args, groupLabelColumn.name, rowTemplate.myActionStringMs);
			putLong(args, groupNameColumn.name, rowTemplate.myActionDoubleMs);
			putLong(args, actorMemberLabelColumn.name, rowTemplate.myActionLongMs);
			putLong(args, actorMemberNameColumn.name, rowTemplate.myActionString2Ms);
			putLong(args, actorMemberIconColumn.name, rowTemplate.myActionDouble2Ms);
			putLong(args, actorMemberPhotoColumn.name, rowTemplate.myActionLong2Ms);
			putLong(args, objectMemberLabelColumn.name, rowTemplate.myActionString3Ms);
			putLong(args, objectMemberNameColumn.name, rowTemplate.myActionDouble3Ms);
			putLong(args, objectMemberIconColumn.name, rowTemplate.myActionLong3Ms);
			putLong(args, objectMemberPhotoColumn.name, rowTemplate.endedAt);
			// A null rowId formats as "RowID=null" and matches no row, so nothing is written.
			String whereClause = String.format(loc, "RowID=%d", rowTemplate.rowId);
			database.database.update("TaskTemplates", args, whereClause, null);
		} catch(Exception e) {
			database.app.logException(e, "Lev_Sqlite.TaskTemplatesTableClass.UpdateLocalbyRowID: ", null);
		}
	}


	/**
	 * Updates the template row with the same TaskTemplateID, or inserts one when none matches,
	 * storing the new SQLite row id or null on the template.
	 */
	public void updateOrInsertByTaskTemplateId(DialogConfig rowTemplateClass) {
		Locale loc = database.app.locale;
		try {
			Long iTaskLogID = rowTemplateClass.id;
			ContentValues args = templateToContentValues(rowTemplateClass);
			// A template with no id yet gives "TaskTemplateID=null". That matches no row, so a new
			// template is always inserted.
			String whereClause = String.format(loc, "TaskTemplateID=%d", iTaskLogID);
			int iResult = database.database.update("TaskTemplates", args, whereClause, null);
			if (iResult <= 0) {
				long longResult = database.database.insert("TaskTemplates", null, args);
				if (longResult > -1) {
					rowTemplateClass.rowId = longResult;
				} else {
					rowTemplateClass.rowId = null;
				}
			}
		} catch(Exception e) {
			database.app.logException(e, "Lev_Sqlite.TaskTemplatesTableClass.UpdateOrInsertByTaskTemplateID: ", null);
		}
	}


	/**
	 * Returns the template with this TaskTemplateID, or null when no row matches or the query
	 * fails. The cursor is closed on every path that created it.
	 */
	public DialogConfig getTemplateById(int iTaskTemplateID) {
		DialogConfig rowTemplate = null;
		Cursor dCur = null;
		Locale loc = database.app.locale;
		try {
			String selection = String.format(loc, "TaskTemplateID=%d", iTaskTemplateID);
			// Going through this table's query ensures the columns have been passed to
			// resolveColumn for this cursor before templateFromCursor reads it.
			dCur = query(selection, null, null);
			dCur.moveToFirst();
			int iColumnCount = dCur.getColumnCount();
			// When two rows share the id, only the first one is read.
			if (dCur.getCount() > 0) {
				rowTemplate = templateFromCursor(dCur);
			}
		} catch (Exception e) {
			database.app.logException(e, "Lev_Sqlite.TaskTemplatesTableClass.getrowClassFromSelectByTaskTemplateID: ", null);
		}
		// Closing happens after the catch, so a read that throws still releases the cursor.
		if (dCur != null) {
			dCur.close(); // Closing the cursor
		}
		return rowTemplate;
	}


	/**
	 * Builds an unsaved template for a group, with a name, an icon and a preset taken from
	 * actorMemberID. Every prompt gets its default text from the app's string resources, and the
	 * action and event flags get their defaults. It has no id, so saving it inserts a new
	 * template. An exception leaves a partly filled template, which is still returned.
	 */
	public DialogConfig makeRecord(
		ActiveConfig rowGroup
		, String templateName
		, String templateIcon
		, long actorMemberID) {
		DialogConfig rowTemplate = new DialogConfig(this);
		Locale loc = database.app.locale;
		try {
			long curTm = database.locale.getServerTime();
			// Formatting the server time as a date and parsing it back drops the time of day.
			// Example: a time late on some day becomes the start of that same date, as the date
			// helpers' zone reads it.
			String sDT = database.locale.formatEpochMillis("yyyy-MM-dd", curTm);
			rowTemplate.lastScheduledMs = Util.parseDate(sDT, "yyyy-MM-dd").getTime();
	    	rowTemplate.createTimestampMs = curTm;
			rowTemplate.regGroupId = rowGroup.regGroupId;
			// The creator is the current user, while the template's actorTmmId stays null until
			// set.
			rowTemplate.createdBy = (long) database.app.currentUser.tmmId;

	    	rowTemplate.taskInfoImage = null;
	    	rowTemplate.taskInfoPaint = null;
	    	rowTemplate.description = null;
	    	rowTemplate.taskName = templateName;
			rowTemplate.taskIconName = templateIcon;
	    	// The actor member id given by the caller is stored as taskPreset, not as
	    	// actorMemberId, which this method sets to null.
	    	rowTemplate.taskPreset = actorMemberID;
	    	rowTemplate.startTime = null;
	    	rowTemplate.repeatIntervalMs = null;

	    	rowTemplate.duration = null;
	    	rowTemplate.estCompleteMs = null;
	    	rowTemplate.actorTmmId = null;
	    	rowTemplate.actorMemberId = null;
	    	rowTemplate.objectMemberId = null;
	    	rowTemplate.fromPlaceId = null;
	    	rowTemplate.placeId = null;
	    	rowTemplate.nearPlaceDistance = null;
			// Each prompt text comes from a fixed string resource looked up through the app's
			// context, so it follows the app's current language.
			rowTemplate.label1 = database.app.appResources.context.getString(2131886414);
			rowTemplate.label2 = database.app.appResources.context.getString(2131886386);
			rowTemplate.text5 = database.app.appResources.context.getString(2131886406);
			rowTemplate.text6 = database.app.appResources.context.getString(2131886410);
			rowTemplate.text7 = database.app.appResources.context.getString(2131886411);
			rowTemplate.text8 = database.app.appResources.context.getString(2131886412);
			rowTemplate.label7 = database.app.appResources.context.getString(2131886387);
			rowTemplate.text10 = database.app.appResources.context.getString(2131886397);
			rowTemplate.label9 = database.app.appResources.context.getString(2131886408);
			rowTemplate.text12 = database.app.appResources.context.getString(2131886413);
			rowTemplate.label11 = database.app.appResources.context.getString(2131886418);
			rowTemplate.text14 = database.app.appResources.context.getString(2131886389);
			rowTemplate.text15 = database.app.appResources.context.getString(2131886401);
			rowTemplate.text16 = database.app.appResources.context.getString(2131886419);
			rowTemplate.text17 = database.app.appResources.context.getString(2131886390);
			rowTemplate.text18 = database.app.appResources.context.getString(2131886402);
			rowTemplate.text19 = database.app.appResources.context.getString(2131886420);
			rowTemplate.text20 = database.app.appResources.context.getString(2131886391);
			rowTemplate.text21 = database.app.appResources.context.getString(2131886403);
			// The SMS settings and all member and place names start empty. The group label and
			// name are the only display values filled.
			rowTemplate.nameForSms = null;
			rowTemplate.phoneNumberForSms = null;
			rowTemplate.startedSmsFormat = null;
			rowTemplate.cancelledSmsFormat = null;
			rowTemplate.nearPlaceSmsFormat = null;
			rowTemplate.progress1SmsFormat = null;
			rowTemplate.progress2SmsFormat = null;
			rowTemplate.progress3SmsFormat = null;
			rowTemplate.completedSmsFormat = null;
			rowTemplate.estCompleteSmsFormat = null;
			rowTemplate.actorMemberIcon = null;
			rowTemplate.actorMemberPhoto = null;
			rowTemplate.actorMemberLabel = null;
			rowTemplate.actorMemberName = null;
			rowTemplate.objectMemberIcon = null;
			rowTemplate.objectMemberPhoto = null;
			rowTemplate.objectMemberLabel = null;
			rowTemplate.objectMemberName = null;

			rowTemplate.fromPlaceIconName = null;
			rowTemplate.fromPlaceLabel = null;

			rowTemplate.fromPlaceName = null;
			rowTemplate.placeIconName = null;
			rowTemplate.placeLabel = null;
			rowTemplate.placeName = null;

			rowTemplate.groupLabel = rowGroup.label;
			rowTemplate.groupName = rowGroup.name;

			// The flag defaults are applied after all other fields, so they decide
			// schedulingEnabled and the four flag sets.
			setTemplateDefaultActionFlags(rowTemplate);
			setTemplateDefaultEventFlags(rowTemplate);
			// The JSON is built last, so it includes the default flags.
			rowTemplate.jsonTaskTemplate = rowTemplate.toJson();
		} catch (Exception e) {
			database.app.logException(e, "Lev_Sqlite.TaskTemplatesTableClass.newTaskTemplate: ", null);
		}
		return rowTemplate;
	}


	/**
	 * Picks the default action flags from the app's mode. workMode is tested first, so when both
	 * workMode and showAndTellMode are set, the work-mode constant wins. The chosen value also
	 * decides schedulingEnabled, and the SMS enable flags are cleared. An exception is logged and
	 * leaves the template unchanged from that point.
	 */
	public void setTemplateDefaultActionFlags(DialogConfig rowTemplate) {
		Locale loc = database.app.locale;
		try {
			long defaultActivated;
			if (database.app.workMode) {
				defaultActivated = 34L;
			} else if (database.app.showAndTellMode) {
				defaultActivated = 1090921693570L;
			} else {
				defaultActivated = 130L;
			}
			// schedulingEnabled is stored as a long, 1 or 0, according to whether isFlagSet
			// accepts the chosen defaults against 192.
			rowTemplate.schedulingEnabled = Lev_ThisApplication.isFlagSet(defaultActivated, 192L) ? 1L : 0L;
			rowTemplate.taskEnableFlagsSms = 0L;
			// The chosen constant replaces any action flags the template had, which is why
			// renewTaskTemplate resets them too.
			rowTemplate.flags = defaultActivated;
		} catch (Exception e) {
			database.app.logException(e, "Lev_Sqlite.TaskTemplatesTableClass.setTaskTemplateDefaultActionEnableFlags: ", null);
		}
	}


	/**
	 * Clears the event flags and sets the alert flags to 8. isEligibleNow later tests those alert
	 * flags on the template.
	 */
	public void setTemplateDefaultEventFlags(DialogConfig rowTemplate) {
		Locale loc = database.app.locale;
		try {
			rowTemplate.taskEventFlags = 0L;
			long defaultEventFlags = 8L;
			rowTemplate.taskAlertFlags = defaultEventFlags;
		} catch (Exception e) {
			database.app.logException(e, "Lev_Sqlite.TaskTemplatesTableClass.setTaskTemplateDefaultEventFlags: ", null);
		}
	}


	/**
	 * Moves an existing template to a group and resets its creator, icon, preset and group names.
	 * It then reapplies the default flags, discarding the old ones, and rebuilds the JSON. The
	 * name, prompts, ids and stored per-user times are left as they were.
	 */
	public void renewTaskTemplate(DialogConfig rowTemplate
			, ActiveConfig rowGroup
			, String templateIcon
			, long actorMemberID) {
		Locale loc = database.app.locale;
		try {
			rowTemplate.regGroupId = rowGroup.regGroupId;
			rowTemplate.createdBy = (long) database.app.currentUser.tmmId;
			rowTemplate.taskIconName = templateIcon;
			rowTemplate.taskPreset = actorMemberID;
			rowTemplate.groupLabel = rowGroup.label;
			rowTemplate.groupName = rowGroup.name;

			setTemplateDefaultActionFlags(rowTemplate);
			setTemplateDefaultEventFlags(rowTemplate);
			rowTemplate.jsonTaskTemplate = rowTemplate.toJson();
		} catch (Exception e) {
			database.app.logException(e, "Lev_Sqlite.TaskTemplatesTableClass.renewTaskTemplate: ", null);
		}
	}


	/**
	 * Builds the column set for a TaskTemplates row, pairing each template property with the field
	 * that holds its column in the template layout. It refreshes jsonTaskTemplate first, because
	 * that value is itself one of the columns written. The My*_ms times are not included;
	 * updateLocalByRowId writes them.
	 */
	public ContentValues templateToContentValues(DialogConfig rowTemplate) {
		rowTemplate.jsonTaskTemplate = rowTemplate.toJson();
		ContentValues args = new ContentValues();

		// In the template layout taskIdColumn names TaskTemplateID, so the template's id is stored
		// there.
		putLong(args, taskIdColumn.name, rowTemplate.id);
		putLong(args, linkTaskIdColumn.name, rowTemplate.linkTaskTemplateId);
		putLong(args, regGroupIdColumn.name, rowTemplate.regGroupId);
		args.put(isPendingColumn.name, rowTemplate.isPending ? 1: 0);
		putLong(args, createTimestampMsColumn.name, rowTemplate.createTimestampMs);
		putString(args, createTimestampColumn.name, database.formatDate3("yyyy-MM-dd HH:mm:ss.SSS", rowTemplate.createTimestamp));
		putLong(args, createdByColumn.name, rowTemplate.createdBy);
		putLong(args, lastUpdateMsColumn.name, rowTemplate.lastUpdateMs);
		putString(args, lastUpdateColumn.name, database.formatDate3("yyyy-MM-dd HH:mm:ss.SSS", rowTemplate.lastUpdate));
		// From here the field names stop matching the values. Example: taskInfoImage is written
		// through fromTemplateIdColumn, which in this layout names TaskInfoImage.
		putString(args, fromTemplateIdColumn.name, rowTemplate.taskInfoImage);
		putString(args, jsonTaskColumn.name, rowTemplate.taskInfoPaint);
		putString(args, taskNameColumn.name, rowTemplate.description);
		putString(args, taskIconNameColumn.name, rowTemplate.jsonTaskTemplate);
		putString(args, scheduledMsColumn.name, rowTemplate.taskName);
		putString(args, actorTmmIdColumn.name, rowTemplate.taskIconName);
		putLong(args, actorMemberIdColumn.name, rowTemplate.taskPreset);
		putLong(args, objectMemberIdColumn.name, rowTemplate.schedulingEnabled);
		putLong(args, fromPlaceIdColumn.name, rowTemplate.lastScheduledMs);
		putLong(args, placeIdColumn.name, rowTemplate.startTime);
		putLong(args, nearPlaceDistanceColumn.name, rowTemplate.repeatIntervalMs);
		putLong(args, cancelledMsColumn.name, rowTemplate.duration);
		putLong(args, startedMsColumn.name, rowTemplate.estCompleteMs);
		putLong(args, nearPlaceMsColumn.name, rowTemplate.actorTmmId);
		putLong(args, progress1MsColumn.name, rowTemplate.actorMemberId);
		putLong(args, progress2MsColumn.name, rowTemplate.objectMemberId);
		putLong(args, progress3MsColumn.name, rowTemplate.fromPlaceId);
		putLong(args, completedMsColumn.name, rowTemplate.placeId);
		// estCompleteMsColumn holds NearPlaceDistance_m in this layout, and a null distance is
		// written as 2000, the same default the task writer uses.
		putLongOrDefault(args, estCompleteMsColumn.name, rowTemplate.nearPlaceDistance, 2000L);
		putString(args, actionPhotoMsColumn.name, rowTemplate.label1);
		putString(args, actionSignatureMsColumn.name, rowTemplate.label2);
		putString(args, actionStringMsColumn.name, rowTemplate.text5);
		putString(args, actionDoubleMsColumn.name, rowTemplate.text6);
		putString(args, actionLongMsColumn.name, rowTemplate.text7);
		putString(args, actionString2MsColumn.name, rowTemplate.text8);
		putString(args, actionDouble2MsColumn.name, rowTemplate.label7);
		putString(args, actionLong2MsColumn.name, rowTemplate.text10);
		putString(args, actionString3MsColumn.name, rowTemplate.label9);
		putString(args, actionDouble3MsColumn.name, rowTemplate.text12);
		putString(args, actionLong3MsColumn.name, rowTemplate.label11);
		putString(args, startedPromptColumn.name, rowTemplate.text14);
		putString(args, cancelledPromptColumn.name, rowTemplate.text15);
		putString(args, nearPlacePromptColumn.name, rowTemplate.text16);
		putString(args, progress1PromptColumn.name, rowTemplate.text17);
		putString(args, progress2PromptColumn.name, rowTemplate.text18);
		putString(args, progress3PromptColumn.name, rowTemplate.text19);
		putString(args, completedPromptColumn.name, rowTemplate.text20);
		putString(args, estCompletePromptColumn.name, rowTemplate.text21);
		// The four flag sets go to the action*Prompt fields, each with 0 for null, matching what
		// templateFromCursor reads.
		putLongOrDefault(args, actionPhotoPromptColumn.name, rowTemplate.taskEnableFlagsSms, 0L);
		putLongOrDefault(args, actionSignaturePromptColumn.name, rowTemplate.flags, 0L);
		putLongOrDefault(args, actionStringPromptColumn.name, rowTemplate.taskEventFlags, 0L);
		putLongOrDefault(args, actionDoublePromptColumn.name, rowTemplate.taskAlertFlags, 0L);
		putString(args, actionLongPromptColumn.name, rowTemplate.nameForSms);
		putOptionalString(args, actionString2PromptColumn.name, rowTemplate.phoneNumberForSms);
		putOptionalString(args, actionDouble2PromptColumn.name, rowTemplate.startedSmsFormat);
		putOptionalString(args, actionLong2PromptColumn.name, rowTemplate.cancelledSmsFormat);
		putString(args, actionString3PromptColumn.name, rowTemplate.nearPlaceSmsFormat);
		putString(args, actionDouble3PromptColumn.name, rowTemplate.progress1SmsFormat);
		putString(args, actionLong3PromptColumn.name, rowTemplate.progress2SmsFormat);
		putString(args, actionPhotoDataColumn.name, rowTemplate.progress3SmsFormat);
		putString(args, actionSignatureDataColumn.name, rowTemplate.completedSmsFormat);
		putString(args, actionStringDataColumn.name, rowTemplate.estCompleteSmsFormat);
		// The place and group names go to the action data fields, and the member display fields
		// then go to the flag and SMS fields, mirroring templateFromCursor.
		putString(args, actionDoubleDataColumn.name, rowTemplate.fromPlaceIconName);
		putString(args, actionLongDataColumn.name, rowTemplate.fromPlaceLabel);
		putString(args, actionString2DataColumn.name, rowTemplate.fromPlaceName);
		putString(args, actionDouble2DataColumn.name, rowTemplate.placeIconName);
		putString(args, actionLong2DataColumn.name, rowTemplate.placeLabel);
		putString(args, actionString3DataColumn.name, rowTemplate.placeName);
		putString(args, actionDouble3DataColumn.name, rowTemplate.groupLabel);
		putString(args, actionLong3DataColumn.name, rowTemplate.groupName);
		putString(args, taskEnableFlagsSmsColumn.name, rowTemplate.actorMemberLabel);
		putString(args, taskEnableFlagsColumn.name, rowTemplate.actorMemberName);
	    putString(args, taskEventFlagsColumn.name, rowTemplate.actorMemberIcon);
		putString(args, taskAlertFlagsColumn.name, rowTemplate.actorMemberPhoto);
		putString(args, nameForSmsColumn.name, rowTemplate.objectMemberLabel);
	    putString(args, phoneNumberForSmsColumn.name, rowTemplate.objectMemberName);
	    putString(args, startedSmsFormatColumn.name, rowTemplate.objectMemberIcon);
		putString(args, cancelledSmsFormatColumn.name, rowTemplate.objectMemberPhoto);
		return args;
	}

	/** Writes a row to the table it belongs to (Tasks or TaskTemplates): by RowID when it has one, else inserted;
	 * a template also keeps its own last-task times. */
	public void updateTask(DialogConfig row) {
		// Uses the row's own table, not this one, so the row's table decides the target table and
		// the column layout.
		TaskTable table = row.table;
		Locale loc = database.app.locale;
		// A dirty row becomes pending, and a row that is already pending stays pending. saveEvent
		// and updateEvent clear dirty only after this call.
		row.isPending |= row.dirty;
		try {
			// mode 1 uses the task writer and every other mode the template writer, the same split
			// the constructor makes.
			ContentValues args = table.mode == TASKS ? table.taskToContentValues(row) : table.templateToContentValues(row);
			if (table.mode == TASKS && row.taskLogId == null) args.remove(table.taskIdColumn.name); // a row the sync sent keeps its task log
			int updated = 0;
			// A row without a rowId skips the update. Zero updated rows, or no attempt, lead to an
			// insert whose new id, or null on failure, is stored on the row.
			if (row.rowId != null) {
				updated = database.database.update(table.tableName, args, String.format(loc, "RowID=%d", row.rowId), null);
			}
			if (updated <= 0) {
				long rowId = database.database.insert(table.tableName, null, args);
				row.rowId = rowId > -1 ? rowId : null;
			}
			// Templates then write their per-user times by the row id just confirmed. A failed
			// insert leaves rowId null and skips this step.
			if (table.mode != TASKS && row.rowId != null) {
				table.updateLocalByRowId(row);
			}
		} catch(Exception e) {
			database.app.logException(e, "Lev_Sqlite.TasksTableClass.UpdateTask: ", null);
		}
	}

	/**
	 * This method and the next four all save the row through updateTask, so each one writes to the
	 * row's own table.
	 */
	public void saveTask(DialogConfig row) {
		updateTask(row);
	}

	// the journey dialog's name (JourneyDialogClickListener)
	public void save(DialogConfig row) {
		// Same save path as saveTask.
		updateTask(row);
	}

	/**
	 * Same save path as saveTask.
	 */
	public void saveConfig(DialogConfig row) {
		updateTask(row);
	}

	/**
	 * Same save path as saveTask.
	 */
	public void updateConfig(DialogConfig row) {
		updateTask(row);
	}

	/**
	 * Same save path as saveTask.
	 */
	public void update(DialogConfig row) {
		updateTask(row);
	}


	/** Stores a task row changed under the task detail's names (Dialog_TaskDetailMenu). */
	public void saveEvent(DialogConfig row) {
		// writeEvent has to run first so that its changes are in the row's fields when updateTask
		// builds the column values.
		row.writeEvent();
		updateTask(row);
		// dirty is cleared only after updateTask, which reads it to mark the row pending.
		row.dirty = false;
	}

	/** Stores a task row changed under the action buttons' names. */
	public void updateEvent(DialogConfig row) {
		// writeActions runs before the save so that its changes are written, and dirty is cleared
		// afterwards for the same reason as in saveEvent.
		row.writeActions();
		updateTask(row);
		row.dirty = false;
	}

	/** Gives a task row its user: the task's actor. */
	public void loadUser(DialogConfig row) {
		// An existing user id is kept. Only a null one takes the actor's TMM id, which may itself
		// be null.
		if (row.userId == null) {
			row.userId = row.actorTmmId;
		}
	}

	/** Gives a task row the name of its user: the actor's label, else the actor's name. */
	public void loadUserName(DialogConfig row) {
		// The actor's label is preferred. The name is used only when the label is null, so an
		// empty label is still used.
		row.userName = row.actorMemberLabel != null ? row.actorMemberLabel : row.actorMemberName;
	}
}
