/*
 * Runs one of three actions for a HelpPanel, picked by selector. 0 shows a three-button dialog
 * titled with the current group's name and wired to the panel's primary and secondary actions, 1
 * turns off the first-time edit prompt, and any other value opens the group edit dialog.
 */
package app.ui;

public final class MenuActionRunnable implements Runnable {
	public final int selector;
	public final HelpPanel owner;
	public MenuActionRunnable(HelpPanel owner, int selector){
		this.selector = selector;
		this.owner = owner;
	}
	@Override
	public final void run() {
		switch (selector){
			case 0:
				String title = owner.controller.groupView.group.name;
				String message = owner.controller.context.getString(2131887842);
				String positiveButtonText = owner.controller.context.getString(2131887866);
				String neutralButtonText = owner.controller.context.getString(2131886192);
				String negativeButtonText = owner.controller.context.getString(2131886163);
				new YesNoCancelDialog(positiveButtonText, null, title, message, neutralButtonText, null, negativeButtonText, owner.controller.panel.primaryAction, null, owner.controller.panel.secondaryAction, owner.controller.app.mainActivity, null);
				break;
			case 1:
				// The flag is cleared in memory and in saved settings, so the running session and
				// later launches agree.
				owner.controller.app.promptFirstTimeUserToEditGroup = false;
				owner.controller.app.settings.putBoolean("PromptFirstTimeUserToEditGroup", false);
				break;
			default:
				new EditGroupDialog(owner.controller.groupView.group);
				break;
		}
	}
}
