/*
 * Routes a dialog button press to an owner, chosen by kind. The kind also fixes the type the owner
 * is cast to, so a mismatched kind and owner throws ClassCastException on click. Most kinds call
 * the owner's close method, a few dismiss the dialog passed in, and any kind outside 0 to 16
 * clicks the story event menu's cancel button.
 */
package app.ui;

import android.widget.Button;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import app.device.SensorDialog;

public final class DialogClickListener6 implements android.content.DialogInterface.OnClickListener {
	public final int kind;
	public final Object owner;

	public DialogClickListener6(int kind, Object owner) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onClick(android.content.DialogInterface dialog, int which) {
		switch (kind) {
		 case 0:
			((EditGroupDialog) owner).onCancelClick();
			break;
		 case 1:
			((MultiModeDialog) owner).onCloseClick();
			break;
		 case 2:
			((EditWhysorDialog) owner).onCloseClicked();
			break;
		 case 3:
			((Button) ((LocaleExitDialog) owner).countryListener).performClick();
			break;
		 case 4:
			final ThumbnailCategoryDialog negativeDialog = ((ThumbnailCategoryDialog) owner);
			final String negativeText = ((String) negativeDialog.vehicleToggle);
			dialog.dismiss();
			break;
		 case 5:
			((JourneyDialog) owner).onCloseClick();
			break;
		 case 6:
			final MemberDialog dialogOwner = ((MemberDialog) owner);
			final String label = (String) dialogOwner.subtitle;
			// Only a guest member with a non-null subtitle logs the menu click, posts the detail
			// runnable and dismisses through the owner's helper. Otherwise only the platform
			// dialog is dismissed.
			if (label != null && dialogOwner.isGuest) {
				final String tag = "Dialog_MemberDetail";
				final String message = tag+".MenuClick: ";
				final Integer kindInfo = Lev_ThisApplication.actionLevel;
				dialogOwner.app.logEvent(message, "action MenuClick", kindInfo);
				dialogOwner.memberList.post(new MemberDetailRunnable(dialogOwner, 0));
				dialogOwner.dialog.dismissDialog();
			} else {
				dialog.dismiss();
			}
			break;
		 case 7:
			((WhysorDevice) owner).onCloseClick();
			break;
		 case 8:
			final ReportScreen reportRoot = ((ReportScreen) owner);
			final Lev_ThisApplication reportApp = reportRoot.app;
			// The outer try covers the log call. The inner one reports a failed dismiss or reclaim
			// under its own tag, so those failures never reach the close-click handler.
			try {
				reportApp.logEvent("Dialog_ReportsMenu.CloseClick: ", "action CloseClick", Lev_ThisApplication.actionLevel);
				try {
					reportRoot.dialogHelper.dismissDialog();
					// Nulling the helper after dismissing leaves ReportScreen without a closed
					// dialog; its updateControls would then fail until showDialog runs again.
					reportRoot.dialogHelper = null;
					Lev_ThisApplication.reclaimResources();
				} catch (Exception e) {
					reportApp.handleException(e, "Dialog_ReportsMenu.DismissAndReclaimResources: ", null);
				}
			} catch (Exception e) {
				reportApp.handleException(e, "Dialog_ReportsMenu.CloseClick: ", null);
			}
			break;
		 case 9:
            dialog.dismiss();
			break;
		 case 10:
			dialog.dismiss();
			break;
		 case 11:
			((MultiModeDialog) owner).onCloseClick();
			break;
		 case 12:
			((MemberDialog) owner).closeDialog();
			break;
		 case 13:
			((MultiModeDialog) owner).onCloseClick();
			break;
		 case 14:
			((SensorDialog) owner).onCloseClick();
			break;
		 case 15:
			((TaskTemplateDialog) owner).onCloseClick();
			break;
		 case 16:
			((ThumbnailCategoryDialog) owner).close();
			break;
		 default:
			((StoryEventMenuDialog) owner).cancelButton.performClick();
			break;
		}
	}
}
