/*
 * Handles clicks for the main activity's bottom menu and floating buttons through a single
 * listener class, with mode choosing the action. Mode 0 redraws the group page sections, 1
 * requests a sync and reloads, 2 and 3 search the group pages for pending alerts or unacknowledged
 * events, and any other value shows help. Every branch logs the press and works on state held by
 * LevActivity_Main, such as currentPage, the firstGroupPage to lastGroupPage range, the view pager
 * and the toggle buttons.
 */
package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.R;

public final class MenuClickListener implements android.view.View.OnClickListener {

    /**
     * Fixed at construction; it selects the branch onClick runs.
     */
    public final int mode;
    public final LevActivity_Main activity;
    public final String tag;

    public MenuClickListener(LevActivity_Main activity, String tag, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public final void onClick(View view) {
        String TAG = tag;
        LevActivity_Main act = activity;
        switch (mode) {
            case 0: {
                act.app.logAction(TAG, "pressed llBottomMenu",
                        Lev_ThisApplication.actionLogLevel, R.id.llBottomMenu);
                MainController mainController;
                // Sections are redrawn only when a controller exists and the current page lies
                // inside the group page range. Otherwise the press is only logged.
                if (act.mainController != null)
                    if (act.currentPage >= act.firstGroupPage && act.currentPage <= act.lastGroupPage) {
                        if (act.app.settings.verboseLogging)
                            act.app.logAction(TAG, "renderSectionsDefault via llBottomMenu",
                                    Lev_ThisApplication.actionLogLevel, R.id.llBottomMenu);
                        mainController = act.mainController;
                        mainController.groupPage.sections.renderSectionsDefault();
                    }
                return;
            }
            case 1: {
                act.app.logAction(TAG, "pressed tbFabRefresh",
                        Lev_ThisApplication.actionLogLevel, R.id.tbFabRefresh);
                // While the sync tip is showing, the first refresh press hides it, restores the
                // button icon and reveals the help button. It also stores show_txtSyncTip as
                // false, so the preference records the tip as dismissed.
                if (act.app.showSyncTip) {
                    act.syncTipView.setVisibility(View.GONE);
                    // switch the refresh button to its drawable resource
                    act.app.setToggleIcon(act.tbFabRefresh,
                            act.resources, 2131232076);
                    act.tbFabHelp.setVisibility(View.VISIBLE);
                    act.app.showSyncTip = false;
                    act.app.preferences.putBoolean("show_txtSyncTip", false);
                }
                // refreshRequestedAt is stamped from the activity clock before the sync request is
                // made.
                act.app.refreshRequestedAt = act.clock.now();
                SyncScheduler syncScheduler = act.app.syncScheduler;
                syncScheduler.requestSync(true);
                if (act.mainController != null) {
                    // On a group page the button is shown checked and tinted while that page
                    // reloads. It is unchecked again on every path below, so the checked look
                    // lasts only for this call.
                    if (act.currentPage >= act.firstGroupPage && act.currentPage <= act.lastGroupPage) {
                        act.tbFabRefresh.setChecked(true);
                        act.tbFabRefresh.setTextColor(act.app.activeTextColor);
                        act.mainController.groupPage.reload(true, true, false);
                    }
                }
                act.tbFabRefresh.setChecked(false);
                return;
            }
            case 2: {
                CloseablePanel memberIcons = null;
                act.tbFabAlerts.setChecked(true);
                act.app.logAction(TAG, "pressed tbFabAlerts",
                        Lev_ThisApplication.actionLogLevel, R.id.tbFabAlerts);
                try {
                    // looper is the page to inspect, and loops caps the visits at the number of
                    // group pages. For group pages 2 to 4 with page 3 showing, looper starts at 3
                    // and loops at 3, so pages 3, 4 and then 2 are checked. When the current page
                    // is past the group range, looper stays at firstGroupPage.
                    int looper = act.firstGroupPage, loops = (act.lastGroupPage - act.firstGroupPage) + 1;
                    // start at the current page when it is a group page
                    if (act.currentPage < act.firstGroupPage) looper = act.firstGroupPage;
                    else if (act.currentPage <= act.lastGroupPage) looper = act.currentPage;
                    // Moves the pager to the starting group page when the user is on another page.
                    if (looper != act.currentPage) act.viewPager.setCurrentItem(looper);
                    // visit each group page once, wrapping around, until one has pending alerts
                    whilecheck: while ((looper <= act.lastGroupPage) && (loops-- > 0)) {
                        TabPageGroup pageOuter = (TabPageGroup) act.pagerAdapter.getPage(looper);
                        // Disabled pages are skipped. A page with alerts ends the search unless it
                        // is the page already showing with its member panel expanded; in that case
                        // it is remembered in memberIcons and the search moves on.
                        if (!pageOuter.controller.disabled)
                            if (act.app.sqliteStore.alertsTable.countAlertsForGroup(pageOuter.controller.groupId) > 0) {
                                memberIcons = pageOuter.sections.memberIcons;
                                if (looper != act.currentPage || !memberIcons.expanded) {
                                    act.viewPager.setCurrentItem(looper);
                                    pageOuter.sections.openSections();
                                    break whilecheck;
                                }
                            }
                        looper++;
                        if (looper > act.lastGroupPage) looper = act.firstGroupPage;
                    }
                    // memberIcons is set when any visited page had alerts, and it points at the
                    // last such page seen. That panel is switched to its member view and
                    // refreshed. If no page had alerts, a long click on the refresh button is
                    // fired instead.
                    if (memberIcons != null) {
                        memberIcons.eventsToggle.setChecked(false);
                        memberIcons.memberToggle.setChecked(true);
                        memberIcons.onRefresh();
                    } else act.tbFabRefresh.performLongClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any exception above only prints its stack trace, and the alerts button is
                // unchecked on every path, so it looks checked only while the search runs.
                act.tbFabAlerts.setChecked(false);
                return;
            }
            case 3: {
                CloseablePanel memberIcons = null;
                act.tbFabEvents.setChecked(true);
                act.app.logAction(TAG, "pressed tbFabEvents",
                        Lev_ThisApplication.actionLogLevel, R.id.tbFabEvents);
                try {
                    int looper = act.firstGroupPage, loops = (act.lastGroupPage - act.firstGroupPage) + 1;
                    // start at the current page when it is a group page
                    if (act.currentPage < act.firstGroupPage) looper = act.firstGroupPage;
                    else if (act.currentPage <= act.lastGroupPage) looper = act.currentPage;
                    if (looper != act.currentPage) act.viewPager.setCurrentItem(looper);
                    // visit each group page once, wrapping around, until one has unacknowledged events
                    whilecheck: while ((looper <= act.lastGroupPage) && (loops-- > 0)) {
                        TabPageGroup pageOuter = (TabPageGroup) act.pagerAdapter.getPage(looper);
                        // Uses the same walk as the alerts branch, but a page qualifies by rows of
                        // the alerts table with AckTimestamp_ms null and IsAlert 0 for that page's
                        // group id. The group id is formatted with the alerts table's locale.
                        if (!pageOuter.controller.disabled)
                            if (act.app.sqliteStore.alertsTable.count(" (AckTimestamp_ms IS NULL) AND (IsAlert = 0)"
                                    .concat(String.format(act.app.sqliteStore.alertsTable.context.app.locale, " AND (RegGroupID=%d)",
                                            pageOuter.controller.groupId))) > 0) {
                                memberIcons = pageOuter.sections.memberIcons;
                                if (looper != act.currentPage || !memberIcons.expanded) {
                                    act.viewPager.setCurrentItem(looper);
                                    pageOuter.sections.openSections();
                                    break whilecheck;
                                }
                            }
                        looper++;
                        if (looper > act.lastGroupPage) looper = act.firstGroupPage;
                    }
                    if (memberIcons != null) {
                        memberIcons.eventsToggle.setChecked(false);
                        memberIcons.memberToggle.setChecked(true);
                        memberIcons.onRefresh();
                    } else act.tbFabRefresh.performLongClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                act.tbFabEvents.setChecked(false);
                return;
            }
            default: {
                String TAG2 = TAG.concat(".tbFabHelp.onClick: ");
                // The help toggle is unchecked at once, before either help screen is chosen.
                act.tbFabHelp.setChecked(false);
                act.app.logAction(TAG, "pressed tbFabHelp",
                        Lev_ThisApplication.actionLogLevel, R.id.tbFabHelp);
                // Reads the controller through the application's mainActivity, not the activity
                // this listener holds. Section help is shown when the member icons or detail
                // section is expanded; main help is shown otherwise, including when there is no
                // controller.
                MainController mainController = act.app.mainActivity.mainController;
                if (mainController != null)
                    if (mainController.groupPage.sections.memberIcons.expanded || mainController.groupPage.sections.detailSection.expanded) {
                        act.app.mainActivity.showSectionHelp();
                        return;
                    }
                act.app.mainActivity.showMainHelp();
            }
        }
    }
}
