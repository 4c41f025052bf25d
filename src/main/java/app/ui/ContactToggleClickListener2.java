/*
 * Routes clicks from a SharingTask's controls to that task, picking the action by the index fixed
 * at construction, so one class serves many views. Cases 0 to 2 start or stop sharing. Case 3, and
 * the checked paths of cases 6 and 7 when the app is restricted or limited, dismiss the sharing
 * helper, close the side menu and tap the home button. Every toggle case pushes the clicked
 * ToggleButton's state into the app and calls updateState last, so the task reads the settled
 * toggles.
 */
package app.ui;

import android.view.View;
import android.widget.ToggleButton;

/**
 * Click handler for the controls of a SharingTask, one case per control.
 */
public final class ContactToggleClickListener2 implements android.view.View.OnClickListener {
    /**
     * Must match the control this listener is attached to. Case 4 and every later case, including
     * the default for indexes above 14, cast the clicked view to ToggleButton and throw
     * ClassCastException for any other view.
     */
    public final int caseIndex;
    public final SharingTask owner;
    public ContactToggleClickListener2(SharingTask owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }
        
            @Override
            public final void onClick(View view) {
                switch (caseIndex) {
                case 0: {
                    owner.stopSharing();
                } break;
                case 1: {
                    owner.startSharing();
                } break;
                case 2: {
                    owner.stopSharing();
                } break;
                case 3: {
                    // The order is fixed: the helper is dismissed, then the menu closes, then
                    // performClick runs the home button's own click listener as if it were tapped.
                    owner.sharingHelper.dismiss();
                    owner.app.mainActivity.menuLayout.closeMenu(owner.app.mainActivity.menuView);
                    owner.app.mainActivity.homeButton.performClick();
                } break;
                case 4: {
                    owner.app.applyToggleState((ToggleButton) view);
                    owner.updateState();
                } break;
                case 5: {
                    owner.app.applyToggleState((ToggleButton) view);
                    owner.updateState();
                } break;
                case 6: {
                    ToggleButton toggle = (ToggleButton) view;
                    // Checking this toggle while the app reports restricted or limited sends the
                    // user home. Unlike case 7, the two linked toggles below are still set, so
                    // they follow this toggle in both directions.
                    if(toggle.isChecked() && (owner.app.isRestricted() || owner.app.isLimited())) {
                        owner.sharingHelper.dismiss();
                        owner.app.mainActivity.menuLayout.closeMenu(owner.app.mainActivity.menuView);
                        owner.app.mainActivity.homeButton.performClick();
                    }
                    // Each linked toggle is set and then passed to applyToggleState, because
                    // setChecked does not fire its click listener. For example, unchecking this
                    // toggle unchecks and applies both linked toggles before the clicked one.
                    owner.firstLinkedToggle.setChecked(toggle.isChecked());
                    owner.app.applyToggleState(owner.firstLinkedToggle);
                    owner.secondLinkedToggle.setChecked(toggle.isChecked());
                    owner.app.applyToggleState(owner.secondLinkedToggle);
                    owner.app.applyToggleState((ToggleButton) view);
                    owner.updateState();
                } break;
                case 7: {
                    ToggleButton toggle = (ToggleButton) view;
                    // Only the checked direction acts here. When restricted or limited, the user
                    // is sent home and linkedToggle keeps its state; otherwise linkedToggle is
                    // checked and applied. Unchecking leaves linkedToggle alone.
                    if(toggle.isChecked()) {
                        if(owner.app.isRestricted() || owner.app.isLimited()) {
                            owner.sharingHelper.dismiss();
                            owner.app.mainActivity.menuLayout.closeMenu(owner.app.mainActivity.menuView);
                            owner.app.mainActivity.homeButton.performClick();
                        } else {
                            owner.linkedToggle.setChecked(toggle.isChecked());
                            owner.app.applyToggleState(owner.linkedToggle);
                        }
                    }
                    owner.app.applyToggleState((ToggleButton) view);
                    owner.updateState();
                } break;
                case 8: {
                    ToggleButton toggle = (ToggleButton) view;
                    if(toggle.isChecked()) {
                        if(owner.app.isRestricted()) {
                            // Only a restricted app shows the warning, and isLimited is not
                            // consulted, unlike cases 6 and 7. A true result reverts this toggle
                            // to unchecked, and linkedToggle then copies that state, so it is set
                            // unchecked too.
                            if(owner.app.showRestrictionWarning(owner.context, owner.app.mainActivity, false)) {
                                toggle.setChecked(false);
                            }
                        }
                        owner.linkedToggle.setChecked(toggle.isChecked());
                        owner.app.applyToggleState(owner.linkedToggle);
                    }
                    owner.app.applyToggleState((ToggleButton) view);
                    owner.updateState();
                } break;
                case 9: {
                    owner.app.applyToggleState((ToggleButton) view);
                    owner.updateState();
                } break;
                case 10: {
                    owner.app.applyToggleState((ToggleButton) view);
                    owner.updateState();
                } break;
                case 11: {
                    owner.app.applyToggleState((ToggleButton) view);
                    owner.updateState();
                } break;
                case 12: {
                    owner.app.applyToggleState((ToggleButton) view);
                    owner.updateState();
                } break;
                case 13: {
                    owner.app.applyToggleState((ToggleButton) view);
                    owner.updateState();
                } break;
                case 14: {
                    owner.app.applyToggleState((ToggleButton) view);
                    owner.updateState();
                } break;
                default: {
                    // The default branch does the same as cases 4, 5 and 9 to 14: apply the
                    // toggle's state, then updateState.
                    owner.app.applyToggleState((ToggleButton) view);
                    owner.updateState();
                } break;}}}
