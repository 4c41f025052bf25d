package com.torrenia.mobility.levmobility;

import android.view.View;

/** Clear key of the PIN keypad: empties the entered PIN and asks for it again. */
public final class ClearKeyClickListener implements View.OnClickListener
{
	public final LevActivity_Start.KeypadSection keypad;
	public final LevActivity_Start activity;

	public ClearKeyClickListener(LevActivity_Start.KeypadSection keypad, LevActivity_Start activity)
	{
		this.keypad = keypad;
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		keypad.clearToggle.setChecked(false);
		keypad.valueText.setText("");
		keypad.promptText.setText(keypad.resources.getString(R.string.registration_please_enter_pin));
	}
}
