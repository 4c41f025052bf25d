package com.torrenia.mobility.levmobility;

import android.view.View;

/** Long press on the registration form's title row: shows the registration panel. */
public final class TitleLongClickListener implements View.OnLongClickListener
{
	public final LevActivity_Start.RegistrationSection section;
	public final LevActivity_Start activity;
	public final String identity;

	public TitleLongClickListener(LevActivity_Start.RegistrationSection section, LevActivity_Start activity, String identity)
	{
		this.section = section;
		this.activity = activity;
		this.identity = identity;
	}

	@Override
	public boolean onLongClick(View view)
	{
		section.app.logEvent(identity, "long pressed llRegistrationTitleRow", Lev_ThisApplication.LOG_PRESS, R.id.llRegistrationTitleRow);
		activity.registrationNotOkLayout.setVisibility(View.VISIBLE);
		return true;
	}
}
