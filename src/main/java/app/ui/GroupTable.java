package app.ui;

import android.content.ContentValues;
import android.database.Cursor;

import app.device.Column;
import app.device.TableBase;

import java.util.Locale;

public final class GroupTable extends TableBase
{
	public final SqliteStore appContext;
	public final Column regGroupId = new Column("RegGroupID", 1);
	public final Column groupName = new Column("GroupName", 1);
	public final Column groupLabel = new Column("GroupLabel", 1);
	public final Column lastTesterCloseMs = new Column("LastTesterClose_ms", 1);
	public final Column lastRefreshMs = new Column("LastRefresh_ms", 1);
	public final Column lastLongRefreshMs = new Column("LastLongRefresh_ms", 1);
	public final Column lastQuickRefreshMs = new Column("LastQuickRefresh_ms", 1);
	public final Column lastMemberDeleteMs = new Column("LastMemberDelete_ms", 1);
	public final Column gotoPlaceId = new Column("GotoPlaceID", 1);
	public final Column gotoPlaceLabel = new Column("GotoPlaceLabel", 1);
	public final Column gotoPlaceName = new Column("GotoPlaceName", 1);
	public final Column gotoPlaceNameSms = new Column("GotoPlaceNameSMS", 1);
	public final Column gotoPlaceNumSms = new Column("GotoPlaceNumSMS", 1);
	public final Column gotoFreeText = new Column("GotoFreeText", 1);
	public final Column gotoEtaMs = new Column("GotoETA_ms", 1);
	public final Column gotoSendLateArriveAlert = new Column("GotoSendLateArriveAlert", 1);
	public final Column gotoSendLateArriveAlertMs = new Column("GotoSendLateArriveAlert_ms", 1);
	public final Column gotoFormatLateArriveAlert = new Column("GotoFormatLateArriveAlert", 1);
	public final Column gotoTextLateArriveAlert = new Column("GotoTextLateArriveAlert", 1);
	public final Column gotoLateArriveTimeMins = new Column("GotoLateArriveTime_mins", 1);
	public final Column gotoEnableSms = new Column("GotoEnableSMS", 1);
	public final Column gotoNameForSms = new Column("GotoNameForSMS", 1);
	public final Column gotoPhoneNumberForSms = new Column("GotoPhoneNumberForSMS", 1);
	public final Column gotoSendStartSms = new Column("GotoSendStartSMS", 1);
	public final Column gotoSendStartSmsMs = new Column("GotoSendStartSMS_ms", 1);
	public final Column gotoFormatStartFreeSms = new Column("GotoFormatStartFreeSMS", 1);
	public final Column gotoFormatStartSms = new Column("GotoFormatStartSMS", 1);
	public final Column gotoTextStartSms = new Column("GotoTextStartSMS", 1);
	public final Column gotoSendNearPlaceSms = new Column("GotoSendNearPlaceSMS", 1);
	public final Column gotoSendNearPlaceSmsMs = new Column("GotoSendNearPlaceSMS_ms", 1);
	public final Column gotoFormatNearPlaceSms = new Column("GotoFormatNearPlaceSMS", 1);
	public final Column gotoTextNearPlaceSms = new Column("GotoTextNearPlaceSMS", 1);
	public final Column gotoNearPlaceDistanceM = new Column("GotoNearPlaceDistance_m", 1);
	public final Column gotoSendEndSms = new Column("GotoSendEndSMS", 1);
	public final Column gotoSendEndSmsMs = new Column("GotoSendEndSMS_ms", 1);
	public final Column gotoFormatEndFreeSms = new Column("GotoFormatEndFreeSMS", 1);
	public final Column gotoFormatEndSms = new Column("GotoFormatEndSMS", 1);
	public final Column gotoTextEndSms = new Column("GotoTextEndSMS", 1);
	public final Column whysorAuthorisation = new Column("WhysorAuthorisation", 1);
	public final Column groupThemeColour = new Column("GroupThemeColour", 1);
	public final Column mapHomePlaceId = new Column("MapHomePlaceID", 1);

	public GroupTable(SqliteStore appContext)
	{
		super(appContext);
		this.appContext = appContext;
		tableName = "L2GroupRegisterLocal";
	}

	public void updateWhysorAuthorisation(Long regGroupId, String whysorAuthorisation)
	{
		SqliteStore ctx = appContext;
		Locale locale = ctx.app.locale;

		try
		{
			ContentValues values = new ContentValues();
			putLong(values, this.regGroupId.name, regGroupId);
			putString(values, this.whysorAuthorisation.name, whysorAuthorisation);

			int rowsAffected = ctx.database.update("L2GroupRegisterLocal", values, String.format(ctx.app.locale, "RegGroupID=%d", regGroupId), null);

			if (rowsAffected <= 0)
				ctx.database.insert("L2GroupRegisterLocal", null, values);
		}
		catch (Exception e)
		{
			ctx.app.logError(e, "Lev_Sqlite.GroupRegisterLocalSettingsTableClass.Update_WhysorAuthorisation: ", null);
		}
	}

	public void updateGroupThemeColour(Long regGroupId, String groupThemeColour)
	{
		SqliteStore ctx = appContext;
		Locale locale = ctx.app.locale;

		try
		{
			ContentValues values = new ContentValues();
			putLong(values, this.regGroupId.name, regGroupId);
			putString(values, this.groupThemeColour.name, groupThemeColour);

			int rowsAffected = ctx.database.update("L2GroupRegisterLocal", values, String.format(ctx.app.locale, "RegGroupID=%d", regGroupId), null);

			if (rowsAffected <= 0)
				ctx.database.insert("L2GroupRegisterLocal", null, values);
		}
		catch (Exception e)
		{
			ctx.app.logError(e, "Lev_Sqlite.GroupRegisterLocalSettingsTableClass.Update_GroupThemeColour: ", null);
		}
	}

	public void updateMapHomePlaceId(Long regGroupId, Long mapHomePlaceId)
	{
		SqliteStore ctx = appContext;
		Locale locale = ctx.app.locale;

		try
		{
			ContentValues values = new ContentValues();
			putLong(values, this.regGroupId.name, regGroupId);
			putLong(values, this.mapHomePlaceId.name, mapHomePlaceId);

			int rowsAffected = ctx.database.update("L2GroupRegisterLocal", values, String.format(ctx.app.locale, "RegGroupID=%d", regGroupId), null);

			if (rowsAffected <= 0)
				ctx.database.insert("L2GroupRegisterLocal", null, values);
		}
		catch (Exception e)
		{
			ctx.app.logError(e, "Lev_Sqlite.GroupRegisterLocalSettingsTableClass.Update_MapHomePlaceID: ", null);
		}
	}

	public void updateLastMemberDeleteMs(Long regGroupId, Long lastMemberDelete_ms)
	{
		SqliteStore ctx = appContext;
		Locale locale = ctx.app.locale;

		try
		{
			ContentValues values = new ContentValues();
			putLong(values, this.regGroupId.name, regGroupId);
			putLong(values, lastMemberDeleteMs.name, lastMemberDelete_ms);

			int rowsAffected = ctx.database.update("L2GroupRegisterLocal", values, String.format(ctx.app.locale, "RegGroupID=%d", regGroupId), null);

			if (rowsAffected <= 0)
				ctx.database.insert("L2GroupRegisterLocal", null, values);
		}
		catch (Exception e)
		{
			ctx.app.logError(e, "Lev_Sqlite.GroupRegisterLocalSettingsTableClass.Update_LastMemberDelete_ms: ", null);
		}
	}

	public void updateLastQuickRefreshMs(Long regGroupId, Long lastQuickRefresh_ms)
	{
		SqliteStore ctx = appContext;
		Locale locale = ctx.app.locale;

		try
		{
			ContentValues values = new ContentValues();
			putLong(values, this.regGroupId.name, regGroupId);
			putLong(values, lastQuickRefreshMs.name, lastQuickRefresh_ms);

			int rowsAffected = ctx.database.update("L2GroupRegisterLocal", values, String.format(ctx.app.locale, "RegGroupID=%d", regGroupId), null);

			if (rowsAffected <= 0)
				ctx.database.insert("L2GroupRegisterLocal", null, values);
		}
		catch (Exception e)
		{
			ctx.app.logError(e, "Lev_Sqlite.GroupRegisterLocalSettingsTableClass.Update_LastQuickRefresh_ms: ", null);
		}
	}

	public void updateLastRefreshMs(Long regGroupId, Long lastRefresh_ms)
	{
		SqliteStore ctx = appContext;
		Locale locale = ctx.app.locale;

		try
		{
			ContentValues values = new ContentValues();
			putLong(values, this.regGroupId.name, regGroupId);
			putLong(values, lastRefreshMs.name, lastRefresh_ms);

			int rowsAffected = ctx.database.update("L2GroupRegisterLocal", values, String.format(ctx.app.locale, "RegGroupID=%d", regGroupId), null);

			if (rowsAffected <= 0)
				ctx.database.insert("L2GroupRegisterLocal", null, values);
		}
		catch (Exception e)
		{
			ctx.app.logError(e, "Lev_Sqlite.GroupRegisterLocalSettingsTableClass.Update_LastRefresh_ms: ", null);
		}
	}

	public void updateLastLongRefreshMs(Long regGroupId, Long lastLongRefresh_ms)
	{
		SqliteStore ctx = appContext;
		Locale locale = ctx.app.locale;

		try
		{
			ContentValues values = new ContentValues();
			putLong(values, this.regGroupId.name, regGroupId);
			putLong(values, lastLongRefreshMs.name, lastLongRefresh_ms);

			// A long refresh also sets the quick refresh time.
			putLong(values, lastQuickRefreshMs.name, lastLongRefresh_ms);

			int rowsAffected = ctx.database.update("L2GroupRegisterLocal", values, String.format(ctx.app.locale, "RegGroupID=%d", regGroupId), null);

			if (rowsAffected <= 0)
				ctx.database.insert("L2GroupRegisterLocal", null, values);
		}
		catch (Exception e)
		{
			ctx.app.logError(e, "Lev_Sqlite.GroupRegisterLocalSettingsTableClass.Update_LastLongRefresh_ms: ", null);
		}
	}

	// the goto place dialog's name (app.taskStore.repository.save)
	public void save(GroupRegisterRow row)
	{
		saveRow(row);
	}

	public void saveRow(GroupRegisterRow row)
	{
		SqliteStore ctx = appContext;
		Locale locale = ctx.app.locale;

		try
		{
			ContentValues values = toContentValues(row);

			int rowsAffected = ctx.database.update("L2GroupRegisterLocal", values, String.format(ctx.app.locale, "RegGroupID=%d", row.taskId), null);

			if (rowsAffected <= 0)
				ctx.database.insert("L2GroupRegisterLocal", null, values);
		}
		catch (Exception e)
		{
			ctx.app.logError(e, "Lev_Sqlite.GroupRegisterLocalSettingsTableClass.Update: ", null);
		}
	}

	public GroupRegisterRow readRow(Cursor cursor)
	{
		SqliteStore ctx = appContext;
		Locale locale = ctx.app.locale;

		GroupRegisterRow row = null;

		try
		{
			row = new GroupRegisterRow();
			row.rowId = (Long) readValue(rowId, cursor);
			row.taskId = (Long) readValue(regGroupId, cursor);
			row.groupName = (String) readValue(groupName, cursor);
			row.vehicleName = (String) readValue(groupLabel, cursor);
			row.lastTesterCloseMs = (Long) readValue(lastTesterCloseMs, cursor);
			row.startTime = (Long) readValue(lastRefreshMs, cursor);
			row.endTime = (Long) readValue(lastLongRefreshMs, cursor);
			row.eta = (Long) readValue(lastQuickRefreshMs, cursor);
			row.distance = (Long) readValue(lastMemberDeleteMs, cursor);
			row.retryCount = (Long) readValue(gotoPlaceId, cursor);
			row.status = (String) readValue(gotoPlaceLabel, cursor);
			row.notes = (String) readValue(gotoPlaceName, cursor);
			row.driverName = (String) readValue(gotoPlaceNameSms, cursor);
			row.customerName = (String) readValue(gotoPlaceNumSms, cursor);
			row.location = (String) readValue(gotoFreeText, cursor);
			row.lateThreshold = (Long) readValue(gotoEtaMs, cursor);

			// For these columns a null value keeps the row's own default.
			Long repeatCount = (Long) readValue(gotoSendLateArriveAlert, cursor);

			if (repeatCount != null)
				row.repeatCount = repeatCount;

			row.lastRunTime = (Long) readValue(gotoSendLateArriveAlertMs, cursor);
			row.lateMessageTemplate = (String) readValue(gotoFormatLateArriveAlert, cursor);
			row.lateMessageExample = (String) readValue(gotoTextLateArriveAlert, cursor);
			Long lateDelaySeconds = (Long) readValue(gotoLateArriveTimeMins, cursor);

			if (lateDelaySeconds != null)
				row.lateDelaySeconds = lateDelaySeconds;

			Long snoozeCount = (Long) readValue(gotoEnableSms, cursor);

			if (snoozeCount != null)
				row.snoozeCount = snoozeCount;

			row.message = (String) readValue(gotoNameForSms, cursor);
			row.subject = (String) readValue(gotoPhoneNumberForSms, cursor);
			Long notifyLevel = (Long) readValue(gotoSendStartSms, cursor);

			if (notifyLevel != null)
				row.notifyLevel = notifyLevel;

			row.notifyTime = (Long) readValue(gotoSendStartSmsMs, cursor);
			row.untilMessageTemplate = (String) readValue(gotoFormatStartFreeSms, cursor);
			row.arrivingMessageTemplate = (String) readValue(gotoFormatStartSms, cursor);
			row.arrivingMessageExample = (String) readValue(gotoTextStartSms, cursor);
			Long nearDistanceKm = (Long) readValue(gotoSendNearPlaceSms, cursor);

			if (nearDistanceKm != null)
				row.nearDistanceKm = nearDistanceKm;

			row.nearTime = (Long) readValue(gotoSendNearPlaceSmsMs, cursor);
			row.nearMessageTemplate = (String) readValue(gotoFormatNearPlaceSms, cursor);
			row.nearMessageExample = (String) readValue(gotoTextNearPlaceSms, cursor);
			Long nearRadiusMetres = (Long) readValue(gotoNearPlaceDistanceM, cursor);

			if (nearRadiusMetres != null)
				row.nearRadiusMetres = nearRadiusMetres;

			Long arrivedCount = (Long) readValue(gotoSendEndSms, cursor);

			if (arrivedCount != null)
				row.arrivedCount = arrivedCount;

			row.arrivedTime = (Long) readValue(gotoSendEndSmsMs, cursor);
			row.finishedMessageTemplate = (String) readValue(gotoFormatEndFreeSms, cursor);
			row.arrivedMessageTemplate = (String) readValue(gotoFormatEndSms, cursor);
			row.arrivedMessageExample = (String) readValue(gotoTextEndSms, cursor);
			row.signingKey = (String) readValue(whysorAuthorisation, cursor);
			row.themeName = (String) readValue(groupThemeColour, cursor);
			Long sortOrder = (Long) readValue(mapHomePlaceId, cursor);

			if (sortOrder != null)
				row.sortOrder = sortOrder;
			row.readAliases();
		}
		catch (Exception e)
		{
			ctx.app.logError(e, "Lev_Sqlite.GroupRegisterLocalSettingsTableClass.getrowClassFromSelect(rs): ", null);
		}

		return row;
	}

	public ContentValues toContentValues(GroupRegisterRow row)
	{
		row.writeAliases();
		ContentValues values = new ContentValues();

		putLong(values, regGroupId.name, row.taskId);
		putString(values, groupName.name, row.groupName);
		putString(values, groupLabel.name, row.vehicleName);
		putLong(values, lastTesterCloseMs.name, row.lastTesterCloseMs);
		putLong(values, lastRefreshMs.name, row.startTime);
		putLong(values, lastLongRefreshMs.name, row.endTime);
		putLong(values, lastQuickRefreshMs.name, row.eta);
		putLong(values, lastMemberDeleteMs.name, row.distance);
		putLongOrDefault(values, gotoPlaceId.name, row.retryCount, 0L);
		putString(values, gotoPlaceLabel.name, row.status);
		putString(values, gotoPlaceName.name, row.notes);
		putString(values, gotoPlaceNameSms.name, row.driverName);
		putString(values, gotoPlaceNumSms.name, row.customerName);
		putString(values, gotoFreeText.name, row.location);
		putLong(values, gotoEtaMs.name, row.lateThreshold);
		putLongOrDefault(values, gotoSendLateArriveAlert.name, row.repeatCount, 0L);
		putLong(values, gotoSendLateArriveAlertMs.name, row.lastRunTime);
		putString(values, gotoFormatLateArriveAlert.name, row.lateMessageTemplate);
		putString(values, gotoTextLateArriveAlert.name, row.lateMessageExample);
		putLongOrDefault(values, gotoLateArriveTimeMins.name, row.lateDelaySeconds, 120L);
		putLongOrDefault(values, gotoEnableSms.name, row.snoozeCount, 0L);
		putString(values, gotoNameForSms.name, row.message);
		putNullableString(values, gotoPhoneNumberForSms.name, row.subject);
		putLongOrDefault(values, gotoSendStartSms.name, row.notifyLevel, 0L);
		putLong(values, gotoSendStartSmsMs.name, row.notifyTime);
		putString(values, gotoFormatStartFreeSms.name, row.untilMessageTemplate);
		putString(values, gotoFormatStartSms.name, row.arrivingMessageTemplate);
		putNullableString(values, gotoTextStartSms.name, row.arrivingMessageExample);
		putLongOrDefault(values, gotoSendNearPlaceSms.name, row.nearDistanceKm, 0L);
		putLong(values, gotoSendNearPlaceSmsMs.name, row.nearTime);
		putString(values, gotoFormatNearPlaceSms.name, row.nearMessageTemplate);
		putString(values, gotoTextNearPlaceSms.name, row.nearMessageExample);
		putLongOrDefault(values, gotoNearPlaceDistanceM.name, row.nearRadiusMetres, 2000L);
		putLongOrDefault(values, gotoSendEndSms.name, row.arrivedCount, 0L);
		putLong(values, gotoSendEndSmsMs.name, row.arrivedTime);
		putString(values, gotoFormatEndFreeSms.name, row.finishedMessageTemplate);
		putString(values, gotoFormatEndSms.name, row.arrivedMessageTemplate);
		putString(values, gotoTextEndSms.name, row.arrivedMessageExample);
		putString(values, whysorAuthorisation.name, row.signingKey);
		putString(values, groupThemeColour.name, row.themeName);
		putLongOrDefault(values, mapHomePlaceId.name, row.sortOrder, 0L);

		return values;
	}

	@Override
	public Cursor query(String selection, String selectionArgs, String sortOrder)
	{
		Cursor cursor = super.query(selection, selectionArgs, "1");

		bindColumn(rowId, cursor);
		bindColumn(regGroupId, cursor);
		bindColumn(groupName, cursor);
		bindColumn(groupLabel, cursor);
		bindColumn(lastTesterCloseMs, cursor);
		bindColumn(lastRefreshMs, cursor);
		bindColumn(lastLongRefreshMs, cursor);
		bindColumn(lastQuickRefreshMs, cursor);
		bindColumn(lastMemberDeleteMs, cursor);
		bindColumn(gotoPlaceId, cursor);
		bindColumn(gotoPlaceLabel, cursor);
		bindColumn(gotoPlaceName, cursor);
		bindColumn(gotoPlaceNameSms, cursor);
		bindColumn(gotoPlaceNumSms, cursor);
		bindColumn(gotoFreeText, cursor);
		bindColumn(gotoEtaMs, cursor);
		bindColumn(gotoSendLateArriveAlert, cursor);
		bindColumn(gotoSendLateArriveAlertMs, cursor);
		bindColumn(gotoFormatLateArriveAlert, cursor);
		bindColumn(gotoTextLateArriveAlert, cursor);
		bindColumn(gotoLateArriveTimeMins, cursor);
		bindColumn(gotoEnableSms, cursor);
		bindColumn(gotoNameForSms, cursor);
		bindColumn(gotoPhoneNumberForSms, cursor);
		bindColumn(gotoSendStartSms, cursor);
		bindColumn(gotoSendStartSmsMs, cursor);
		bindColumn(gotoFormatStartFreeSms, cursor);
		bindColumn(gotoFormatStartSms, cursor);
		bindColumn(gotoTextStartSms, cursor);
		bindColumn(gotoSendNearPlaceSms, cursor);
		bindColumn(gotoSendNearPlaceSmsMs, cursor);
		bindColumn(gotoFormatNearPlaceSms, cursor);
		bindColumn(gotoTextNearPlaceSms, cursor);
		bindColumn(gotoNearPlaceDistanceM, cursor);
		bindColumn(gotoSendEndSms, cursor);
		bindColumn(gotoSendEndSmsMs, cursor);
		bindColumn(gotoFormatEndFreeSms, cursor);
		bindColumn(gotoFormatEndSms, cursor);
		bindColumn(gotoTextEndSms, cursor);
		bindColumn(whysorAuthorisation, cursor);
		bindColumn(groupThemeColour, cursor);
		bindColumn(mapHomePlaceId, cursor);

		return cursor;
	}

	/** The page's full sync of the group's devices (TabPageGroupTask): LastRefresh_ms. */
	public void setSyncTime(Long regGroupId, Long syncTime)
	{
		updateLastRefreshMs(regGroupId, syncTime);
	}

	/** The page's quick (local) sync of the group: LastQuickRefresh_ms. */
	public void setLastRefreshTime(Long regGroupId, long refreshTime)
	{
		updateLastQuickRefreshMs(regGroupId, refreshTime);
	}
}
