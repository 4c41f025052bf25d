package com.torrenia.mobility.levmobility;

import android.view.View;

/** Back from the registration form to the welcome text. */
public final class PrevClickListener implements View.OnClickListener
{
	public final LevActivity_Start.RegistrationSection section;
	public final LevActivity_Start activity;
	public final String identity;

	public PrevClickListener(LevActivity_Start.RegistrationSection section, LevActivity_Start activity, String identity)
	{
		this.section = section;
		this.activity = activity;
		this.identity = identity;
	}

	@Override
	public void onClick(View view)
	{
		section.app.logEvent(identity, "pressed btnPrev", Lev_ThisApplication.LOG_PRESS, R.id.btnPrev);
		section.showWelcome();
	}
}
