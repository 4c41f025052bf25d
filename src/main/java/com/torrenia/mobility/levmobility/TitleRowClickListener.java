package com.torrenia.mobility.levmobility;

import android.view.View;

/** Title row of the registration form: closes the soft keyboard. */
public final class TitleRowClickListener implements View.OnClickListener
{
	public final LevActivity_Start.RegistrationSection section;
	public final LevActivity_Start activity;
	public final String identity;

	public TitleRowClickListener(LevActivity_Start.RegistrationSection section, LevActivity_Start activity, String identity)
	{
		this.section = section;
		this.activity = activity;
		this.identity = identity;
	}

	@Override
	public void onClick(View view)
	{
		section.app.logEvent(identity, "pressed llRegistrationTitleRow", Lev_ThisApplication.LOG_PRESS, R.id.llRegistrationTitleRow);
		activity.hideKeyboard();
	}
}
