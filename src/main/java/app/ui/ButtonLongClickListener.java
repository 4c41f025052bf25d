/*
 * Forwards a long press to the owner panel's ackButton and returns whether that button handled it;
 * kind does not change the outcome.
 */
package app.ui;

import android.view.View;

public final class ButtonLongClickListener implements View.OnLongClickListener {
	public final int kind;
	public final CloseablePanel owner;

	public ButtonLongClickListener(CloseablePanel owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final boolean onLongClick(View view) {
		switch (kind) {
		 case 0:
			return owner.ackButton.performLongClick();
		 default:
			return owner.ackButton.performLongClick();
		}
	}
}
