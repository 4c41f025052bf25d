package com.torrenia.mobility.levmobility;

import android.content.SharedPreferences;

import app.device.Aggregate;
import app.device.Flags;
import app.ui.DatabaseCommon;

/**
 * The Start screen's server session (Lev_DB_TMM): the pending steps of the registration section
 * and the tmm_ functions of {@link DatabaseCommon} under the names the Start screen uses.
 * unregisterPending = deactivate (tmm_unregisterdeviceapp), loadDevicePending = activate
 * (tmm_activatedeviceapp_build112), saveDevicePending = the unregistered device's record
 * (tmm_saveunregistereddeviceapp_net); registerPending is run by the registration section's SaveTask.
 */
public class PageState extends DatabaseCommon
{
	/** ReturnCode and ResultText of a server function. */
	public static class ScheduleRecord
	{
		public int resultCode;
		public String message;

		public ScheduleRecord(int resultCode, String message)
		{
			this.resultCode = resultCode;
			this.message = message;
		}
	}

	public boolean foreground = false;
	public boolean unregisterPending = false;
	public boolean registerPending = false;
	public boolean loadDevicePending = false;
	public boolean saveDevicePending = false;

	public PageState(Flags state, Lev_ThisApplication app)
	{
		super(state, app);
	}

	public static ScheduleRecord record(Aggregate answer)
	{
		return (answer == null) ? null : new ScheduleRecord(answer.count, (answer.result == null) ? "" : answer.result.toString());
	}

	/** Network and gateway check; a foreground (user) request is checked even while unregistered. */
	public boolean checkNetwork(String identity, String serverUrl)
	{
		return foreground ? canTalkToServerForced(identity) : checkServerAccess(identity);
	}

	/** Gets this registered device's record from the server (do_getMyDevice). */
	public ScheduleRecord loadDevice()
	{
		return record(activateDevice());
	}

	/** Un-registers this device on the server; when the server has done it, resets the local registration. */
	public ScheduleRecord unregister()
	{
		ScheduleRecord result = record(unregisterDevice());
		if (result != null && result.resultCode == 1)
		{
			resetRegistration();
		}
		return result;
	}

	/** The local data and settings of a device that was never registered. */
	public void resetRegistration()
	{
		String identity = "PageState.resetRegistration: ";
		try
		{
			app.dataManager.groupTable.clear(null);
			app.dataManager.memberTable.clear(null);
			app.dataManager.locationTable.clear(null);
			app.dataManager.messageTable.clear(null);

			Lev_ThisApplication.TMMClass tmm = app.tmm;
			tmm.regKey = -1L;
			tmm.licenseExpires = "";
			tmm.tmmId = -1;
			tmm.pinEnteredMs = 0L;
			tmm.pinCodeEnteredTime = 0L;
			tmm.pinCode = "";
			tmm.usePinCode = false;
			tmm.sharePinCode = false;
			tmm.userUnder13 = false;
			tmm.appActive = true;
			tmm.groupCount = -1L;
			app.registrationState.countryGroupId = 0;
			app.registrationState.tutorGroupId = 0;
			app.registrationState.tutorTmmId = 0;
			app.registrationState.tutorMemberLabel = "";
			app.device.name = "";
			app.device.deviceLabel = "";
			app.lastTermsOfService = 1;
			app.lastPrivacyPolicy = 1;
			app.tbLastTermsOfService = 0;
			app.tbLastPrivacyPolicy = 0;
			app.isGpsEnabled = true;
			app.isOnline = true;
			app.isMetric = false;
			app.isMuted = false;

			SharedPreferences.Editor editor = app.prefs.edit();
			editor.putString("TMM_ID", "-1");
			editor.putString("TMM_DeviceID", "-1");
			editor.putString("TMM_DeviceIDtype", "NULL");
			editor.putLong("longTMM_DeviceIDtype", 0L);
			editor.putString("PinCode", "");
			editor.putBoolean("UsePinCode", false);
			editor.putBoolean("SharePinCode", false);
			editor.putBoolean("UserUnder13", false);
			editor.putBoolean("AppActive", true);
			editor.putString("DeviceName", "");
			editor.putString("DeviceLabel", "");
			editor.putString("LevDeviceID", "");
			editor.putLong("RegKeyWIFI", -1L);
			editor.putLong("RegKeyANID", -1L);
			editor.putInt("CountryGroupID", 0);
			editor.putInt("TutorGroupID", 0);
			editor.putInt("Tutor_TMM_ID", 0);
			editor.putString("TutorMemberLabel", "");
			editor.putInt("LastTermsOfService", app.lastTermsOfService);
			editor.putInt("LastPrivacyPolicy", app.lastPrivacyPolicy);
			editor.putInt("tbLastTermsOfService", app.tbLastTermsOfService);
			editor.putInt("tbLastPrivacyPolicy", app.tbLastPrivacyPolicy);
			editor.putLong("LastTermsOfServiceConsent_ms", 0L);
			editor.putLong("LastPrivacyPolicyConsent_ms", 0L);
			editor.putLong("LastLocationConsent_ms", 0L);
			editor.putLong("LastTermsOfServiceDeny_ms", 0L);
			editor.putLong("LastPrivacyPolicyDeny_ms", 0L);
			editor.putLong("LastLocationDeny_ms", 0L);
			editor.putBoolean("FirstTimeUser", app.isGpsEnabled);
			editor.putBoolean("FirstTimeUserAutoGroup", app.isOnline);
			editor.putBoolean("PromptFirstTimeUserToEditGroup", app.isMetric);
			editor.putBoolean("PromptFirstTimeUserToEditDevice", app.isMuted);
			editor.commit();

			app.resetAfterDeregister();
		}
		catch (Exception e)
		{
			app.logException(identity, e, null);
		}
	}

	/** Saves the record of this unregistered device on the server, on its own thread. */
	public void beginSave()
	{
		closed = saveDevicePending;
		saveDevicePending = false;
		new Thread(heartbeatWorker).start();
	}

	public void close(String identity)
	{
		closeConnection(identity);
	}
}
