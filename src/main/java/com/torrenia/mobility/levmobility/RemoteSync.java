package com.torrenia.mobility.levmobility;

import app.data.CursorReader;
import app.device.Flags;
import app.gateway.connect.PgGatewayConnector;

import data.GroupCursor;

/**
 * The Start screen's sync with the server: runs the pending steps in the background
 * ({@link #begin}), registers this device and loads the account's groups and last state
 * after a registration.
 */
public class RemoteSync extends PageState
{
	/** the groups of the account, after {@link #loadGroups()} */
	public GroupCursor groupCursor = null;
	/** the account's last state (rows of rs_data), after {@link #loadServerState(long)} */
	public CursorReader serverState = null;

	public RemoteSync(Flags state, Lev_ThisApplication app)
	{
		super(state, app);
	}

	/** Runs the pending steps on the server on a worker thread, then onComplete. */
	public void begin(Runnable onComplete)
	{
		deactivate = deactivate || unregisterPending;
		register = register || registerPending;
		activate = activate || loadDevicePending;
		unregisterPending = false;
		registerPending = false;
		loadDevicePending = false;
		startBackground(onComplete);
	}

	/** Registers this device, or saves the changes of its registration (tmm_saveregisterdeviceapp_build141). */
	public ScheduleRecord register()
	{
		return record(saveRegistration());
	}

	/** Loads the group register of this account (Lev_DB_TMM.DB_TMM_LoadGroupRegister). */
	public boolean loadGroups()
	{
		String identity = "Lev_DB_TMM.DB_TMM_LoadGroupRegister: ";
		groupCursor = null;
		CursorReader rows = query(identity, "tmm_loadgroupregister", "");
		if (rows != null)
		{
			groupCursor = new GroupCursor(rows);
		}
		return groupCursor != null;
	}

	/** Loads the account's last state since sinceMs (Lev_DB_TMM.DB_TMM_LoadLastLocation); resultCode is the number of rows. */
	public ScheduleRecord loadServerState(long sinceMs)
	{
		String identity = "Lev_DB_TMM.DB_TMM_LoadLastLocation: ";
		serverState = query(identity, "tmm_loadlastlocation", ", " + sinceMs);
		if (serverState == null)
		{
			return new ScheduleRecord(-5, "Invalid result");
		}
		serverState.load();
		return new ScheduleRecord(serverState.rows.length, "");
	}

	/** Runs a server function of this device; returns its rows (rs_data) when its ReturnCode is not negative. */
	public CursorReader query(String identity, String function, String moreParams)
	{
		try
		{
			if (!canTalkToServer(identity, state.enabled))
			{
				return null;
			}
			long now = timeSource.nowTimestamp().getTime();
			PgGatewayConnector commandLine = root.origin.gateway;
			commandLine.executeQuery(function, buildDefaultTimeParams(now) + ", " + now + moreParams);
			CursorReader output = commandLine.outputResult;
			if (output != null && output.rowSet.getNumberRows() >= 1 && output.getInt("ReturnCode") >= 0)
			{
				return commandLine.dataResult;
			}
		}
		catch (Exception e)
		{
			app.logException(identity, e, null);
		}
		return null;
	}
}
