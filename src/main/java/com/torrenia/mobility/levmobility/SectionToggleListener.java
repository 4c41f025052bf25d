package com.torrenia.mobility.levmobility;

import android.view.View;

/** Click on the registration section's background: the click stops there (as ConsumeClickListener kind 0). */
public final class SectionToggleListener implements View.OnClickListener
{
	public final LevActivity_Start.RegistrationSection section;
	public final LevActivity_Start activity;

	public SectionToggleListener(LevActivity_Start.RegistrationSection section, LevActivity_Start activity)
	{
		this.section = section;
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		view.setPressed(false);
	}
}
