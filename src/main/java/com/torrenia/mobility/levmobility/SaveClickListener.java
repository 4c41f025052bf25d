package com.torrenia.mobility.levmobility;

import android.view.View;

/**
 * Save button of the registration form: takes the fields and the PIN choices, then registers
 * this device or saves its registration on the server (SaveTask).
 */
public final class SaveClickListener implements View.OnClickListener
{
	public final LevActivity_Start.RegistrationSection section;
	public final LevActivity_Start activity;
	public final String identity;

	public SaveClickListener(LevActivity_Start.RegistrationSection section, LevActivity_Start activity, String identity)
	{
		this.section = section;
		this.activity = activity;
		this.identity = identity;
	}

	@Override
	public void onClick(View view)
	{
		Lev_ThisApplication app = section.app;
		app.logEvent(identity, "pressed tbRegistrationSave", Lev_ThisApplication.LOG_PRESS, R.id.tbRegistrationSave);
		section.saveToggle.setChecked(false);
		activity.stopOkToStartTimer(false);
		activity.hideKeyboard();
		section.applyFieldChanges();

		Lev_ThisApplication.TMMClass tmm = app.tmm;
		String pin = section.newPinValue;
		if (tmm.editUsesPin && (section.changePinToggle.isChecked() || section.pinMatchesServer || section.pinMatchesOther))
		{
			if (pin.length() != 6 || !pin.equals(section.confirmPinValue))
			{
				section.errorText.setText(section.resources.getString(R.string.registration_please_enter_pin));
				section.errorText.setVisibility(View.VISIBLE);
				return;
			}
			tmm.pinCode = pin;
		}
		else if (!tmm.editUsesPin)
		{
			tmm.pinCode = pin;
		}
		tmm.savePinCode(tmm.pinCode, tmm.editUsesPin, tmm.editSharePin);
		tmm.setUserUnder13(tmm.editUnder13);

		if (activity.dbSync == null)
		{
			activity.dbSync = new RemoteSync(app.dbHelper, app);
		}
		activity.dbSync.registerPending = true;
		section.new SaveTask().execute(new String[]{""});
	}
}
