/*
 * Handles presses on the new-group page's buttons, picking the branch by caseId. Whenever a branch
 * acts, it logs the press through the app's dbugDisp with this listener's tag and unchecks the
 * page toggle it belongs to, then works through the app's main activity. Branches open the groups
 * or main-menu drawer, start setup and move past the first group page, open a new-group or
 * multi-mode dialog, restart the app, or step to the next page with wraparound. Most branches do
 * nothing when the app has no main activity.
 */
package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class PageClickListener implements View.OnClickListener {

    /**
     * Source of the app, the main activity and the page's toggles that every branch reads or
     * changes.
     */
    public final NewGroupFragment page;
    // Tag for logging
    public final String tag;
    /**
     * Ids 0 to 5 have their own branches; any other value runs the join-existing-group default.
     */
    public final int caseId;
    public PageClickListener(final NewGroupFragment page, final String tag, final int caseId) {
        this.caseId = caseId; this.page = page; this.tag = tag;
    }



    @Override public final void onClick(final View v) {
        switch(caseId) {
        case 0: {
            // With no main activity the press is ignored outright, including unchecking the
            // toggle.
            if (page.app.mainActivity != null) {
                page.app.dbugDisp(tag, "pressed tbGroupPageRightMenu", Lev_ThisApplication.logCategory, 2131298025);
                // Any open drawer is closed before the groups drawer opens, so only that one ends
                // up showing.
                page.app.mainActivity.drawerLayout.closeDrawers(false);
                page.firstToggle.setChecked(false);
                page.app.mainActivity.drawerLayout.openDrawer(page.app.mainActivity.groupsDrawer);

            }
        }   break;
        case 1: {
            page.app.dbugDisp(tag, "pressed tbNewGroupContinue", Lev_ThisApplication.logCategory, 2131298101);
            // Setup is marked active before the page change, then the page after the first group
            // page is shown.
            page.app.setupState.setActive(true);
            page.skipToggle.setChecked(false);
            page.app.mainActivity.closeMenus();
            page.app.mainActivity.showPage(page.app.mainActivity.firstGroupPage + 1);
        }   break;
        case 2: {
            page.app.dbugDisp(tag, "pressed tbAddNewGroup", Lev_ThisApplication.logCategory, 2131297891);
            page.editToggle.setChecked(false);
            if (page.app.mainActivity != null) {
                // Exceptions from readiness checks or dialog creation are logged through printExc
                // with a fixed prefix and not rethrown, so the click handler returns normally.
                try {
                    if (page.app.mainActivity.isReady()) {
                        page.app.mainActivity.stopUpdates();
                        page.app.mainActivity.closeMenus();
                        // Opens the group editor with no config, unlike the toolbar's edit path,
                        // which passes the current group's config.
                        new EditGroupDialog(null);

                    }
                } catch (Exception SecEx) {
                    page.app.printExc("TabPageNewGroup.NewGroupClick: ", SecEx);
                }
            }
        }   break;
        case 3: {
            if(page.app.mainActivity != null) {
                page.app.dbugDisp(tag, "pressed tbRestart", Lev_ThisApplication.logCategory, 2131298163);
                page.memberToggle.setChecked(false);
                // Updates stop and restartRequested is set before restart is called, so the flag
                // is already true while the restart runs.
                page.app.mainActivity.stopUpdates();
                page.app.restartRequested = true;
                page.app.mainActivity.restart();
            }
        }   break;
        case 4: {
            if (page.app.mainActivity != null) {
                page.app.dbugDisp(tag, "pressed tbGroupPageMainMenu", Lev_ThisApplication.logCategory, 2131298024);
                page.app.mainActivity.drawerLayout.closeDrawers(false);
                page.secondToggle.setChecked(false);
                page.app.mainActivity.drawerLayout.openDrawer(page.app.mainActivity.mainMenuDrawer);
            }
        }   break;
        case 5: {
            if(page.app.mainActivity != null) {
                page.app.dbugDisp(tag, "pressed tbNextGroupPage", Lev_ThisApplication.logCategory, 2131298104);
                // Advance to the next page, wrapping back to the first group page after the last
                page.thirdToggle.setChecked(false);
                // Example with firstGroupPage 2 and lastPage 5: current page 3 becomes 4, while 5,
                // or anything above 5, wraps to 2.
                int pg = page.app.mainActivity.currentPage;
                if (pg >= page.app.mainActivity.lastPage) {
                    pg = page.app.mainActivity.firstGroupPage;
                } else {
                    pg++;
                }
                page.app.mainActivity.showPage(pg);
            }
        }   break;
        default: {
            // Unlike the other guarded branches, logging and unchecking here happen before the
            // main-activity check; the dialog opens only when the activity reports ready, and
            // failures go to logException.
            page.app.dbugDisp(tag, "pressed tbJoinExistingGroup", Lev_ThisApplication.logCategory, 2131298054);
            page.nextToggle.setChecked(false);
            if (page.app.mainActivity != null) {
                try {
                    if (page.app.mainActivity.isReady()) {
                        new MultiModeDialog(page.placeholder);
                    }
                } catch (Exception SecEx) {
                    page.app.logException(SecEx, "TabPageNewGroup.JoinClick: ", null);
                }
            }
        }   break;
        }
    }
}
