package com.torrenia.mobility.levmobility;

import android.view.View;

/** Keyboard toggle of the registration form: closes the soft keyboard. */
public final class KeyboardClickListener implements View.OnClickListener
{
	public final LevActivity_Start.RegistrationSection section;
	public final LevActivity_Start activity;
	public final String identity;

	public KeyboardClickListener(LevActivity_Start.RegistrationSection section, LevActivity_Start activity, String identity)
	{
		this.section = section;
		this.activity = activity;
		this.identity = identity;
	}

	@Override
	public void onClick(View view)
	{
		section.app.logEvent(identity, "pressed tbKeyboard", Lev_ThisApplication.LOG_PRESS, R.id.tbKeyboard);
		section.keyboardToggle.setChecked(false);
		activity.hideKeyboard();
	}
}
