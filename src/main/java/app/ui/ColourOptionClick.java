/*
 * Dispatches clicks on a colour panel's controls by a mode fixed at construction. Modes 0 to 4
 * dismiss the panel's dialog, and modes 1 to 4 switch the group's mode first. Every other mode
 * unchecks the tapped toggle and passes a selection index to the panel.
 */
package app.ui;

import android.view.View;
import android.widget.ToggleButton;

public final class ColourOptionClick implements View.OnClickListener
{
	public final ColourPanel dialog;
	public final int mode;
	
	public ColourOptionClick(ColourPanel dialog, int mode)
	{this.dialog = dialog; this.mode = mode;}
	
	@Override
	public void onClick(View btn)
	{
		TabPageGroup group;
		switch (mode)
		{
			case 0: this.dialog.dialogHelper.dismissDialog(); return;
			// Modes 1 to 4 pass group modes 0, 1, 3 and 2 in that order. The group's views are
			// refreshed only when setGroupMode returns true, and the dialog is dismissed either
			// way.
			case 1: group = this.dialog.group; if (this.dialog.app.mainActivity.setGroupMode(group, 0)) group.refreshViews(); this.dialog.dialogHelper.dismissDialog(); return;
			case 2: group = this.dialog.group; if (this.dialog.app.mainActivity.setGroupMode(group, 1)) group.refreshViews(); this.dialog.dialogHelper.dismissDialog(); return;
			case 3: group = this.dialog.group; if (this.dialog.app.mainActivity.setGroupMode(group, 3)) group.refreshViews(); this.dialog.dialogHelper.dismissDialog(); return;
			case 4: group = this.dialog.group; if (this.dialog.app.mainActivity.setGroupMode(group, 2)) group.refreshViews(); this.dialog.dialogHelper.dismissDialog(); return;
		
			// Modes 5 to 8 select 0 to 3, and modes 9 and 10 select 11 and 12. Any other mode,
			// negative ones included, selects 13.
			case 5: ((ToggleButton)btn).setChecked(false); this.dialog.selectOption(0); return;
			case 6: ((ToggleButton)btn).setChecked(false); this.dialog.selectOption(1); return;
			case 7: ((ToggleButton)btn).setChecked(false); this.dialog.selectOption(2); return;
			case 8: ((ToggleButton)btn).setChecked(false); this.dialog.selectOption(3); return;
			case 9: ((ToggleButton)btn).setChecked(false); this.dialog.selectOption(11); return;
			case 10: ((ToggleButton)btn).setChecked(false); this.dialog.selectOption(12); return;
			default: ((ToggleButton)btn).setChecked(false); this.dialog.selectOption(13); return;
		}
	}
}
