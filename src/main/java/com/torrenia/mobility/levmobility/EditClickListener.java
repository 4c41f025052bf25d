package com.torrenia.mobility.levmobility;

import android.view.View;

/** Edit button of the registration summary: opens the registration form (as btnRegistrationEdit2). */
public final class EditClickListener implements View.OnClickListener
{
	public final LevActivity_Start.RegistrationSection section;
	public final LevActivity_Start activity;
	public final String identity;

	public EditClickListener(LevActivity_Start.RegistrationSection section, LevActivity_Start activity, String identity)
	{
		this.section = section;
		this.activity = activity;
		this.identity = identity;
	}

	@Override
	public void onClick(View view)
	{
		section.app.logEvent(identity, "pressed btnRegistrationEdit", Lev_ThisApplication.LOG_PRESS, R.id.btnRegistrationEdit);
		activity.registrationEdit2Toggle.performClick();
	}
}
