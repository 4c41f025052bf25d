package app.ui;

import android.view.View;

public final class ButtonLongClickListener implements View.OnLongClickListener {
	public final int kind;
	public final MemberIconsSection2 owner;

	public ButtonLongClickListener(MemberIconsSection2 owner, int kind) {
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
