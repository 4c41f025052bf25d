package com.torrenia.mobility.levmobility;

import android.view.View;

/** On from the welcome text to the registration form. */
public final class NextClickListener implements View.OnClickListener
{
	public final LevActivity_Start.RegistrationSection section;
	public final LevActivity_Start activity;
	public final String identity;

	public NextClickListener(LevActivity_Start.RegistrationSection section, LevActivity_Start activity, String identity)
	{
		this.section = section;
		this.activity = activity;
		this.identity = identity;
	}

	@Override
	public void onClick(View view)
	{
		section.app.logEvent(identity, "pressed btnNext", Lev_ThisApplication.LOG_PRESS, R.id.btnNext);
		section.showEditForm();
	}
}
