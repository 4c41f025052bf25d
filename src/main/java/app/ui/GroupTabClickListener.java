/*
 * Click handler for the group tab page's buttons, with the action chosen by mode. The page label
 * switches between the default sections and the section menu, and the next-page button cycles
 * through group pages. Two buttons open the right or main navigation drawer, and the member button
 * opens the selected member's dialog. The my-group and other-group buttons re-render the default
 * sections. Every action works through the owning TabPageGroup, its section controller and the
 * shared application object, and many log the action with a message id first.
 */
package app.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;


public final class GroupTabClickListener implements View.OnClickListener
{
    public final TabPageGroup owner;
    public final int mode;
    /**
     * Passed as the tag argument to every logAction call.
     */
    public final String tabName;
    public GroupTabClickListener(TabPageGroup o, String name, int m)
    {
        this.mode=m;
        this.owner=o;
        this.tabName=name;
    }

    /**
     * Shortcut constructor for the member button: mode 4 with a fixed tag.
     */
    public GroupTabClickListener(TabPageGroup o)
    {
        mode=4;
        this.owner=o;
        this.tabName="TabPageGroup.PopulateMyTasks_FromLocal: ";
    }

    @Override
    public final void onClick(View v)
    {
        switch (this.mode) {
            case 0:
                // When the section menu is not closed, the default sections are rendered.
                // Otherwise the selection is reset, the sections are collapsed, and the menu grid
                // is populated before it is shown.
                if (!owner.sectionController.isMenuClosed())
                {
                    if (owner.app.settings.verboseLogging)
                    {
                        Integer TAG_TOAST_N = Lev_ThisApplication.actionLogType;
                        Integer TOAST_ID = 2131297210;
                        owner.app.logAction(this.tabName, "renderSectionsDefault via llMyGroupPageLabel (close section)", TAG_TOAST_N, TOAST_ID);
                    }
                    // The close tip is hidden once: the flag is cleared in memory and also saved
                    // to preferences under show_txtSectionCloseTip.
                    if (owner.app.showSectionCloseTip)
                    {
                        Lev_ThisApplication.applyDrawable(owner.sectionLabelIcon, owner.context, 2131232072);
                        owner.sectionCloseTip.setVisibility(View.GONE);
                        owner.app.showSectionCloseTip = false;
                        owner.app.preferenceStore.saveBoolean("show_txtSectionCloseTip", false);
                    }
                    owner.sectionController.renderSectionsDefault();
                }
                else
                {
                    Integer TAG_TOAST_N = Lev_ThisApplication.actionLogType;
                    Integer TOAST_ID = 2131298682;
                    owner.app.logAction(this.tabName, "pressed tvMyGroupPageLabel (open myGroupSectionMenuGrid)", TAG_TOAST_N, TOAST_ID);
                    owner.sectionController.resetSelection();
                    owner.sectionController.collapseSections();
                    owner.sectionController.sectionMenuGrid.populate();
                    owner.sectionController.showSectionMenu();
                }
                return;

            case 1:
                // Cases 1 to 3 need the main activity and do nothing without it.
                if (this.owner.app.activity!=null) {
                    Integer TAG_TOAST_N = Lev_ThisApplication.actionLogType;
                    Integer TOAST_ID=2131298104;
                    this.owner.app.logAction(this.tabName,"pressed tbNextGroupPage",TAG_TOAST_N, TOAST_ID);
                    // Unchecks the toggle so the button acts like a momentary press.
                    this.owner.nextGroupPageButton.setChecked(false);
                    LevActivity_Main activity = this.owner.app.activity;
                    // wrap around to the first page after the last one
                    int page = activity.currentGroupPage;
                    // Wraps past the last page. For example, with first page 0 and last page 2,
                    // page 2 goes to 0 and page 1 goes to 2, and any current page past the last
                    // also goes to the first.
                    if (page >= activity.lastGroupPage) {
                        page = activity.firstGroupPage;
                    } else {
                        page++;
                    }
                    activity.showGroupPage(page);
                }
                return;

            case 2:
                if (this.owner.app.activity!=null) {
                    Integer TAG_TOAST_N = Lev_ThisApplication.actionLogType;
                    Integer TOAST_ID=2131298025;
                    this.owner.app.logAction(this.tabName,"pressed tbGroupPageRightMenu",TAG_TOAST_N, TOAST_ID);
                    // Closes the drawers before the right menu is opened; case 3 does the same for
                    // the main menu.
                    this.owner.app.activity.drawerLayout.closeDrawers(false);
                    this.owner.rightMenuButton.setChecked(false);
                    LevActivity_Main activity = this.owner.app.activity;
                    activity.drawerLayout.openDrawer(activity.rightMenu);
                }

                return;
            case 3:
                if (this.owner.app.activity!=null) {
                    Integer TAG_TOAST_N = Lev_ThisApplication.actionLogType;
                    Integer TOAST_ID=2131298024;
                    this.owner.app.logAction(this.tabName,"pressed tbGroupPageMainMenu",TAG_TOAST_N, TOAST_ID);
                    this.owner.app.activity.drawerLayout.closeDrawers(false);
                    this.owner.mainMenuButton.setChecked(false);
                    LevActivity_Main activity = this.owner.app.activity;
                    activity.drawerLayout.openDrawer(activity.mainMenu);
                }

                return;

            case 4:

                TabPageGroup tPgrp = this.owner;
                Integer TAG_TOAST2 = Lev_ThisApplication.actionLogType;
                Integer TOAST_ID7 = 2131298073;
                Lev_ThisApplication app_T=tPgrp.app;
                app_T.logAction(this.tabName, "pressed tbListItemMemberBtn", TAG_TOAST2, TOAST_ID7);
                ((ToggleButton) v).setChecked(false);
                // Opens a MemberDialog for the member currently selected on the page, hosted by
                // the main activity, after the toggle has been unchecked.
                new MemberDialog(tPgrp.selectedMember, app_T.activity, false, false, false, true, false, null);
                return;

            case 5:
                // This page button is set checked rather than cleared, and then the default
                // sections are rendered again.
                owner.myGroupPageButton.setChecked(true);
                if (owner.app.settings.verboseLogging)
                {
                    Integer TAG_TOAST_N = Lev_ThisApplication.actionLogType;
                    Integer TOAST_ID = 2131298100;
                    owner.app.logAction(this.tabName, "renderSectionsDefault via tbMyGroupPage", TAG_TOAST_N, TOAST_ID);
                }
                owner.sectionController.renderSectionsDefault();
                return;

            default:
                // The default mode does the same for the other-group button.
                owner.otherGroupPageButton.setChecked(true);
                if (owner.app.settings.verboseLogging)
                {
                    Integer TAG_TOAST_N = Lev_ThisApplication.actionLogType;
                    Integer TOAST_ID = 2131298106;
                    owner.app.logAction(this.tabName, "renderSectionsDefault via tbOtherGroupPage", TAG_TOAST_N, TOAST_ID);
                }
                owner.sectionController.renderSectionsDefault();
                return;
        }
    }
}
