package com.torrenia.mobility.levmobility;

import android.view.View;

/** Un-register button of the registration form: un-registers this device on the server. */
public final class UnregisterClickListener implements View.OnClickListener
{
	public final LevActivity_Start.RegistrationSection section;
	public final LevActivity_Start activity;
	public final String identity;

	public UnregisterClickListener(LevActivity_Start.RegistrationSection section, LevActivity_Start activity, String identity)
	{
		this.section = section;
		this.activity = activity;
		this.identity = identity;
	}

	@Override
	public void onClick(View view)
	{
		section.app.logEvent(identity, "pressed tbRegistrationUnregister", Lev_ThisApplication.LOG_PRESS, R.id.tbRegistrationUnregister);
		section.unregisterToggle.setChecked(false);
		activity.stopOkToStartTimer(true);
		section.unregisterClick();
	}
}
