/*
 * Handles clicks for three controls of a member section, chosen by mode. Mode 0 opens or collapses
 * the invites section, mode 1 handles the back toggle, and any other value handles the invite
 * toggle, which may open a confirmation dialog. Each branch logs through app.logDebug with a view
 * id as its last argument.
 */
package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class InvitesClickListener implements View.OnClickListener {

    public final int mode;
    public final MemberSectionView sectionHolder;
    public final String logTag;

    public InvitesClickListener(MemberSectionView section, String tag, int mode) {
        this.mode = mode;
        sectionHolder = section;
        logTag = tag;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                String logTag_ = logTag;
                MemberSectionView section = sectionHolder;
                MainController mainController = section.owner;
                try {
                    // The body's visibility decides the action. A visible body returns all
                    // sections to the default render; otherwise other sections are closed and
                    // refreshed before this one opens.
                    boolean visible = section.body.getVisibility() == View.VISIBLE;
                    mainController.app.logDebug(
                        logTag_, 
                        "pressed llGroupSectionInvites"
                        .concat(visible ? " HIDE" : " SHOW"),
                        Lev_ThisApplication.CATEGORY_UI, 
                        2131297114);
                    if (visible) {
                        // A day rollover only adds an extra log line; the rendering that follows
                        // is the same.
                        if (mainController.app.appState.dayRollover) {
                            mainController.app.logDebug(
                                logTag_, 
                                "renderSectionsDefault via llGroupSectionInvites HIDE",
                                Lev_ThisApplication.CATEGORY_UI, 
                                2131297114);
                        }
                        mainController.renderSectionsDefault();
                    } else {
                        mainController.closeOpenSections();
                        mainController.updateSections();
                        section.openSection();
                    }
                } catch (Exception ex) {
                    // Only mode 0 catches exceptions; the other two branches let them propagate.
                    mainController.app.logError(logTag_, ex);
                }
                return;
            }
            case 1: {
                MemberSectionView section = sectionHolder;
                section.owner.app.logDebug(
                    logTag, 
                    "pressed tbInvitesBack",
                    Lev_ThisApplication.CATEGORY_UI, 
                    2131298042);
                // The back toggle is unchecked, and the default render is restored only when
                // restoreDefaultOnBack is set.
                section.firstToggle.setChecked(false);
                if (section.restoreDefaultOnBack) {
                    section.owner.renderSectionsDefault();
                }
                return;
            }
            default: {
                MemberSectionView section = sectionHolder;
                section.owner.app.logDebug(
                    logTag, 
                    "pressed tbInvitesInvite",
                    Lev_ThisApplication.CATEGORY_UI, 
                    2131298043);
                // The invite toggle is unchecked right away, whether or not the dialog is shown.
                section.secondToggle.setChecked(false);
                TabPageGroup tab = section.owner.currentTab;
                // The dialog opens only when the tab's pager is not busy, and the tab's
                // pendingAction is cleared first.
                if (!tab.pager.isBusy()) {
                    tab.pendingAction = null;
                    // The dialog title is the toggle's text with newlines turned into spaces, so
                    // "Send\nInvite" becomes "Send Invite".
                    new YesNoCancelDialog(
                        section.secondToggle.getText().toString()
                            .replace("\n", " "), 
                        section.owner.app.images.inviteIcon, 
                        null, 
                        null, 
                        section.owner.resources.getString(2131886149), 
                        null, 
                        section.owner.resources.getString(2131886146), 
                        tab.inviteListener, 
                        null, 
                        null, 
                        section.owner.app.mainActivity, 
                        null);
                }
                // The hint is cleared in both cases, whether or not the dialog was shown.
                section.secondToggle.setHint(null);
                return;
            }
        }
    }
}
