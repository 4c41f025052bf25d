/*
 * Handles clicks in the story event menu dialog. Kind 0 only dismisses the dialog. Any other kind
 * copies the event's member and place fields into the owner's dataHolder, as the toggles select,
 * then posts a populate task and dismisses.
 */
package app.ui;

import android.view.View;

import tasks.PopulateTask;

public final class ActionClickListener3 implements View.OnClickListener {
	public final int kind;
	public final StoryEventMenuDialog owner;
	public final Runnable action;

	public ActionClickListener3(StoryEventMenuDialog owner, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.action = null;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
		 case 0:
			if (action != null) {
				action.run();
			}
			owner.dialog.dismissDialog();
			break;
		 default:
			owner.extraLayout.invalidate();
			if (action != null)
				action.run();
			// The edit toggle is tested before the send toggle, so when both are checked the
			// event's registering member wins. With neither checked, both member fields are set to
			// null.
			if (owner.editToggle.isChecked()){
				owner.dataHolder.groupMemberId = owner.event.regGroupMemberId;
				owner.dataHolder.groupMemberName = owner.event.fromMemberLabel;
			} else if (owner.sendToggle.isChecked()) {
				owner.dataHolder.groupMemberId = owner.event.objectRegGroupMemberId;
				owner.dataHolder.groupMemberName = owner.event.objectMemberLabel;
			} else {
				owner.dataHolder.groupMemberId = null;
				owner.dataHolder.groupMemberName = null;
			}
			if (owner.mapToggle.isChecked()) {
				owner.dataHolder.placeId = owner.event.placeId;
				owner.dataHolder.placeName = owner.event.placeLabel;
				owner.dataHolder.placeIconName = owner.event.placeIconName;
			} else {
				owner.dataHolder.placeId = null;
				owner.dataHolder.placeName = null;
				owner.dataHolder.placeIconName = null;
			}
			// The task goes onto the layout's UI queue, so it runs after this click returns, not
			// inside it, and reads the holder fields set above.
			owner.extraLayout.post(new PopulateTask(26, owner));
			owner.dialog.dismissDialog();
			break;
		}
	}
}
