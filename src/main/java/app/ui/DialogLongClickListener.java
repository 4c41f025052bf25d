/*
 * Handles long presses for several dialogs and lists. The mode given at construction picks the
 * action, and the stored target is cast to the type that mode expects. Modes 0, 1 and 4 clear a
 * numeric keypad. Mode 2 opens a member's web address in the help screen, and mode 3 jumps from a
 * story event to its place. Mode 5 forwards the press as a click, and any other mode selects the
 * place tagged on the pressed button. The return value tells Android whether the long press was
 * consumed.
 */
package app.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.LevActivityFrag_Help;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import keypad.NumericKeypad;

public final class DialogLongClickListener implements View.OnLongClickListener
{
    /**
     * The target is cast per mode: NumericKeypad for 0, 1 and 4, MemberDialog for 2,
     * StoryEventMenuDialog for 3, GroupSectionBlankHolder for 5, and GroupPlacesSection otherwise;
     * a target of the wrong type makes onLongClick throw ClassCastException.
     */
    public final Object target;
    public final int mode;

    public DialogLongClickListener(int m, Object t)
    {
        mode = m;
        target = t;
    }

    @Override
    public final boolean onLongClick(View v)
    {
        switch (mode) {
            case 0:
                // The keypad's owner must be a JoinGroupDialog, because the resources, code row,
                // hint and dialog buttons are all reached through it.
                NumericKeypad pnlH = (NumericKeypad) target;
                JoinGroupDialog dlg = (JoinGroupDialog) pnlH.owner;
                CharSequence newTitle = dlg.resources.getString(R.string.btn_ClearCode);
                ((TextView) pnlH.titleView).setText(newTitle);
                ((TextView) pnlH.valueView).setText("");
                // After the value is emptied, the code row and hint are hidden, and both the
                // keypad's action button and the dialog's positive button are disabled.
                dlg.codeRow.setVisibility(View.GONE);
                dlg.codeHint.setVisibility(View.GONE);
                Button btnJoinGroupPanel_NumPad = (Button) pnlH.actionButton;
                btnJoinGroupPanel_NumPad.setEnabled(false);
                dlg.dialog.positiveButton.setEnabled(false);
                // Returning true consumes the long press, so Android does not follow it with an
                // ordinary click.
                return true;
            // Mode 1 runs exactly the same steps as mode 0.
            case 1:
                pnlH = ((NumericKeypad) this.target);
                dlg = ((JoinGroupDialog) pnlH.owner);
                newTitle = dlg.resources.getString(R.string.btn_ClearCode);
                ((TextView) pnlH.titleView).setText(newTitle);
                ((TextView) pnlH.valueView).setText("");
                dlg.codeRow.setVisibility(View.GONE);
                dlg.codeHint.setVisibility(View.GONE);
                btnJoinGroupPanel_NumPad = ((Button) pnlH.actionButton);
                btnJoinGroupPanel_NumPad.setEnabled(false);
                dlg.dialog.positiveButton.setEnabled(false);
                return true;
            case 2:
                MemberDialog mDlg = (MemberDialog) this.target;
                Lev_ThisApplication app_T = mDlg.app;
                // The pressed view must be a ToggleButton; it is unchecked before the URL is read.
                ToggleButton btn = (ToggleButton) v;
                btn.setChecked(false);
                try {
                    // The URL comes from the view's tag, and a null tag makes isEmpty throw, which
                    // the catch below logs.
                    String aUrl = (String) v.getTag();
                    if (!aUrl.isEmpty()) {
                        if (!aUrl.contains("://"))
                        {
                            aUrl = "https://".concat(aUrl);
                        }
                        // The URL, the member's first name as title and an empty subtitle are
                        // stored on the application and also passed as extras to the help
                        // activity.
                        app_T.helpUrl = Uri.parse(aUrl).toString();
                        app_T.helpTitle = mDlg.member.firstName;
                        app_T.helpSubTitle = "";
                        Intent intent = new Intent(mDlg.context, LevActivityFrag_Help.class);
                        intent.putExtra("HelpURL", app_T.helpUrl);
                        intent.putExtra("HelpTitle", app_T.helpTitle);
                        intent.putExtra("HelpSubTitle", app_T.helpSubTitle);
                        final Lev_ThisApplication app_T2 = app_T;
                        app_T2.activity.startActivity(intent);
                    }

                } catch (Exception e) {
                    app_T.logException(e, "Dialog_MemberDetail.renderThisMemberDetail_FromLocal: ", null);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            case 3:
                StoryEventMenuDialog StoryEventMenuDialog_T = (StoryEventMenuDialog) this.target;
                ((ToggleButton) v).setChecked(false);
                TabPageGroup TPgrp = StoryEventMenuDialog_T.helper;
                // The selection is reset and the sections collapsed, and the places section is
                // collapsed and refreshed before the event's place is shown in it. The menu dialog
                // is dismissed last.
                TPgrp.sectionController.resetSelection();
                TPgrp.sectionController.collapseSections();
                GroupPlacesSection placesSection = TPgrp.sectionController.placesSection;
                placesSection.expanded = false;
                placesSection.refresh();
                TPgrp.sectionController.placesSection.showItem(StoryEventMenuDialog_T.event.placeId, true);

                StoryEventMenuDialog_T.dialog.dismissDialog();
                return false;
            case 4:
                pnlH = (NumericKeypad) this.target;
                // Mode 4 takes its resources from the keypad itself, so it needs no
                // JoinGroupDialog owner, and it only clears the title and value.
                Resources resources = ((Resources) pnlH.resources);
                newTitle = resources.getString(R.string.btn_ClearTitle);
                ((TextView) pnlH.titleView).setText(newTitle);
                ((TextView) pnlH.valueView).setText("");
                return true;
            case 5:
                GroupSectionBlankHolder GPlcSection_T = (GroupSectionBlankHolder) target;
                // The long press is forwarded as a click on the blank layout, which runs that
                // layout's click listener.
                GPlcSection_T.blankLayout.performClick();
                return true;
            default:
                // The button is unchecked, the tagged place is selected only when both the record
                // and its row id are non-null, and the button is then checked again.
                ToggleButton btnPlc = (ToggleButton) v;
                btnPlc.setChecked(false);
                PlaceRecord2 plcR = (PlaceRecord2) btnPlc.getTag();
                if (plcR != null) {
                    Long id_p = plcR.rowId;
                    if (id_p != null) {
                        ((GroupPlacesSection) this.target).selectPlace(id_p);
                    }
                }
                btnPlc.setChecked(true);
                return true;
        }
    }
}
