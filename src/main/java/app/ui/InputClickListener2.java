/*
 * Serves two buttons of a numeric input panel. Kind 0 switches the input field's entry mode from
 * the toggle's state; any other kind restores the default message and deletes the last character.
 */
package app.ui;

import android.content.res.Resources;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import panel.PanelHolder;

public final class InputClickListener2 implements View.OnClickListener {
	public final int kind;
	public final PanelHolder owner;

	public InputClickListener2(PanelHolder owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
		 case 0:
			//setMaskingType
			boolean status = ((ToggleButton) view).isChecked();
			((TextView) owner.inputView).setInputType(
              status ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			break;
		 default:
			//deleteContent
			PanelHolder holder = owner;
			String defaultMessage = ((Resources) holder.resources).getString(2131886700);
			((TextView) holder.messageView).setText(defaultMessage);
			TextView inputField = (TextView) holder.inputView;
			String value = inputField.getText().toString();
			// Example: "123" becomes "12". An empty field stays empty, so substring is never
			// called with an end of -1.
			int length = value.length();
			if (length > 0)
				value = value.substring(0, length - 1);
			else
				value = "";
			inputField.setText(value);
			break;
		}
	}
}
