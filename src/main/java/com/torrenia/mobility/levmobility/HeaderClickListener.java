package com.torrenia.mobility.levmobility;

import android.view.View;

/** Header of the Start screen's registration section: shows or hides the section's detail. */
public final class HeaderClickListener implements View.OnClickListener
{
	public final LevActivity_Start.RegistrationSection section;
	public final LevActivity_Start activity;
	public final String identity;

	public HeaderClickListener(LevActivity_Start.RegistrationSection section, LevActivity_Start activity, String identity)
	{
		this.section = section;
		this.activity = activity;
		this.identity = identity;
	}

	@Override
	public void onClick(View view)
	{
		section.app.logEvent(identity, "pressed txtStartSectionRegistrationHeader", Lev_ThisApplication.LOG_PRESS, R.id.txtStartSectionRegistrationHeader);
		if (section.detailLayout.getVisibility() == View.VISIBLE)
		{
			activity.showRegistrationSummary();
		}
		else
		{
			section.showSection();
		}
	}
}
