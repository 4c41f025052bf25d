package com.torrenia.mobility.levmobility;

import android.view.View;

/** Enter key of the PIN keypad: checks the entered PIN. */
public final class EnterKeyClickListener implements View.OnClickListener
{
	public final LevActivity_Start.KeypadSection keypad;
	public final LevActivity_Start activity;
	public final String identity;

	public EnterKeyClickListener(LevActivity_Start.KeypadSection keypad, LevActivity_Start activity, String identity)
	{
		this.keypad = keypad;
		this.activity = activity;
		this.identity = identity;
	}

	@Override
	public void onClick(View view)
	{
		keypad.app.logEvent(identity, "pressed btnEnter", Lev_ThisApplication.LOG_PRESS, R.id.btnEnter);
		keypad.enterToggle.setChecked(false);
		keypad.checkPinCode(keypad.valueText.getText().toString());
	}
}
