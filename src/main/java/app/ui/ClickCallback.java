package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.gridlayout.widget.GridLayout;

import app.device.MotionThresholds;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * Runnables of several owners, by kind:
 * 0: after saving a Whysor sensor member, shows the member icons (devices) section;
 * 3: confirmed by the activity report: the thresholds go back to the saved ones;
 * 7: the member editor takes the selected contact's name, e-mail and phone;
 * 9: the place deletion is cancelled: nothing is marked for deletion any more;
 * 10: the task editor takes the selected contact as recipient;
 * 13: the journey dialog has no places: the place mode cannot be chosen;
 * 18: the place selection has no places: the grid stays hidden, the dialog waits for a choice;
 * 20: fills the thumbnail grid with the thumbnails of the chosen categories;
 * 23: confirmed deletion of the sensor report's image.
 */
public final class ClickCallback implements Runnable {
    public final int kind;
    public final Object owner;
    public final String tag;

    public ClickCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.tag = null;
    }

    public ClickCallback(SaveMemberTask task, String tag) {
        this.kind = 0;
        this.owner = task;
        this.tag = tag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                EditMemberDialog dialog = ((SaveMemberTask) owner).owner;
                try {
                    dialog.app.activity.mainScreen.controller.sections.memberIcons.iconButton.performClick();
                } catch (Exception e) {
                    dialog.app.logError(e, tag + "goto BMsensorUsage tab: vroot.postDelayed.run: ", null);
                }
                return;
            }
            case 3: {
                ActivityReportDialog report = (ActivityReportDialog) owner;
                MotionThresholds thresholds = report.thresholds;
                thresholds.stdRunningCurrent = thresholds.stdRunning;
                thresholds.stdWalkingCurrent = thresholds.stdWalking;
                thresholds.stdStandingCurrent = thresholds.stdStanding;
                thresholds.stdSittingCurrent = thresholds.stdSitting;
                report.updateThresholdTexts();
                report.backButton.setVisibility(View.GONE);
                return;
            }
            case 7: {
                EditMemberDialog dialog = ((MemberActionRunnable) owner).owner;
                ContactSelection selection = dialog.app.contactSelection;
                if (selection.name != null)
                    dialog.nameField.setText(selection.name);
                if (selection.email != null)
                    dialog.emailField.setText(selection.email);
                if (selection.phone != null)
                    dialog.phoneField.setText(selection.phone);
                return;
            }
            case 9:
                ((EditPlaceDialog) owner).deleteId = null;
                return;
            case 10: {
                TaskEditDialog dialog = ((DialogRunnable) owner).dialog;
                dialog.repeatText = dialog.app.selectedContact.filterName;
                dialog.repeatNote = dialog.app.selectedContact.filterEmail;
                dialog.refreshOptions();
                return;
            }
            case 13:
                ((JourneyDialog) owner).btnModePlace.setEnabled(false);
                return;
            case 18: {
                MultiModeDialog dialog = (MultiModeDialog) owner;
                ((GridLayout) dialog.detailPanel).setVisibility(View.GONE);
                dialog.setIdleState();
                return;
            }
            case 20: {
                ThumbnailGridDialog dialog = (ThumbnailGridDialog) owner;
                LayoutInflater inflater = LayoutInflater.from((Context) dialog.context);
                ((GridLayout) dialog.thumbnailGrid).removeAllViews();
                for (Object thumbnail : ((Lev_ThisApplication) dialog.app).uiManager.thumbnails) {
                    String name = (String) thumbnail;
                    // a thumbnail belongs to the category its name starts with (members_icons1_people_ ... user_)
                    if (dialog.provider.contains(name.replaceAll("^((members_icons\\d_[a-z]+|user)_).*", "$1")))
                        dialog.addThumbnail(name, inflater);
                }
                ((GridLayout) dialog.thumbnailGrid).setVisibility(View.VISIBLE);
                return;
            }
            default: {
                ConfirmScreen panel = (ConfirmScreen) owner;
                panel.imageView.setImageDrawable(null);
                panel.imageView.setVisibility(View.GONE);
                panel.deleteImageButton.setVisibility(View.INVISIBLE);
                panel.imageButton.setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
