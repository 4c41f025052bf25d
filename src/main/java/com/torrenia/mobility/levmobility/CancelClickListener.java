package com.torrenia.mobility.levmobility;

import android.view.View;

/** Close button of the registration form: leaves the form without saving. */
public final class CancelClickListener implements View.OnClickListener
{
	public final LevActivity_Start.RegistrationSection section;
	public final LevActivity_Start activity;
	public final String identity;

	public CancelClickListener(LevActivity_Start.RegistrationSection section, LevActivity_Start activity, String identity)
	{
		this.section = section;
		this.activity = activity;
		this.identity = identity;
	}

	@Override
	public void onClick(View view)
	{
		section.app.logEvent(identity, "pressed tbRegistrationCancel", Lev_ThisApplication.LOG_PRESS, R.id.tbRegistrationCancel);
		section.cancelToggle.setChecked(false);
		activity.hideKeyboard();
		activity.registrationEditing = false;
		section.showWelcome();
		activity.renderAfterRegistrationChange();
	}
}
