/*
 * Click handler for a tasks group section: index 0 unchecks the holder's pin toggle, and any other
 * index forwards the click to its expand button.
 */
package app.ui;

import android.view.View;

public final class ToggleClickListener5 implements View.OnClickListener {
    public final int index;
	public final GroupSectionTasksView holder;

    public ToggleClickListener5(GroupSectionTasksView holder, int index) {
        this.index = index;
		this.holder = holder;
    }
	
    @Override
	public final void onClick(View view) {
		// The index is fixed at construction; values other than 0 and 1 act like 1.
		switch (index) {
			case 0: {
				GroupSectionTasksView holder = this.holder;
				holder.pinToggle.setChecked(false);
				return;
		    }
			case 1: {
				GroupSectionTasksView holder = this.holder;
				holder.expandButton.performClick();
				return;
		    }
			default: {
				GroupSectionTasksView holder = this.holder;
				holder.expandButton.performClick();
				return;
		    }
        }
    }
}
