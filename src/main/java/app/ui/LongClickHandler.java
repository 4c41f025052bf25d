/*
 * Handles long presses for many screens through one listener class. The action code given at
 * construction picks a branch, and target and payload are cast to the types that branch expects.
 * Most branches log the press with the view id, then open a section through a MainController,
 * click another view so its own click handler runs, or move the main activity's pager. Every
 * branch returns true, so each long press counts as consumed.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.LevActivity_Start;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;


public final class LongClickHandler implements View.OnLongClickListener {
    /**
     * Action codes 0 to 10 each select a branch, and any other value falls to the last branch,
     * which casts target to NewGroupFragment. A target or payload of the wrong type throws
     * ClassCastException when the press arrives.
     */
    public final int action;
    public final Object target;
    public final Object payload;

    public LongClickHandler( Object target, int action, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public boolean onLongClick(View v) {

        if (action == 0) {
            // Action 0 shows a report for the member named by gridTaskRow.actorMemberId within the
            // dialog's group.
            TaskDetailFragment detailDialog = (TaskDetailFragment) target;
            DialogConfig gridTaskRow = (DialogConfig) payload;
            {
                String REPORT = "Dialog_TaskDetailMenu.renderTaskActions: ";
                Lev_ThisApplication app = detailDialog.app;
                int id_8 = R.id.imgActionsMember;
                app.logViewAction(REPORT, "long pressed imgActionsMember", Lev_ThisApplication.LOG_PRESS, id_8);
                // The store is created on first use and kept on the dialog for later presses.
                if( detailDialog.taskRecord==null) {detailDialog.taskRecord = new SqliteStore(app); }
                MemberRecord member = detailDialog.taskRecord.members.findMember(detailDialog.groupRecord.id, gridTaskRow.actorMemberId);
                // When no member is found, no report is shown, but the press is still consumed.
                if( member!=null) {
                    ReportState reportState = new ReportState(app);
                    TabPageGroup ownerRecord = detailDialog.groupRecord.group;
                    reportState.bind(ownerRecord, member);
                    ownerRecord.showReport(reportState);
                }
                return true;
            }
        } else if (action == 1) {
            // Action 1 requests fresh location updates and, when on a map page, also refreshes the
            // group page.
            LevActivity_Main upOwner = (LevActivity_Main) target;
            String  tag = (String) payload;

            {
                // concat returns a new string, so the caller's prefix in payload stays unchanged.
                tag = tag.concat("tbFabRefresh.onLongClick");
                int id_0 = R.id.tbFabRefresh;
                upOwner.app.logViewAction(tag, "long pressed tbFabRefresh", Lev_ThisApplication.LOG_PRESS, id_0);
                Lev_ThisApplication.markActivity();
                // The refresh request time is stamped before updates are requested.
                upOwner.app.refreshRequestedAt = upOwner.timeSource.now();
                upOwner.app.locationUpdater.requestUpdates(true);
                // The page range is inclusive. With firstMapPage 2 and lastMapPage 4, a
                // currentPage of 3 or 4 refreshes the page, while 5 only gets the location
                // request.
                if ((upOwner.groupPage != null) && (upOwner.currentPage >= upOwner.firstMapPage) && (upOwner.currentPage <= upOwner.lastMapPage)) {
                    upOwner.refreshToggle.setChecked(true);
                    upOwner.refreshToggle.setTextColor(upOwner.app.appResources.activeColor);
                    upOwner.groupPage.refresh( true, false, true);
                }
                // The toggle is unchecked on every path, so the checked state set above lasts only
                // through the refresh call.
                upOwner.refreshToggle.setChecked(false);
                return true;
            }
        } else if (action == 2) {
            // Action 2 reveals the registration-not-ok layout on the start activity held by the
            // app.
            LevActivity_Start.RegistrationSection section = (LevActivity_Start.RegistrationSection) target;
            String  tag = (String) payload;
            int id_0 = R.id.llRegistrationTitleRow;
            section.app.logViewAction(tag, "long pressed llRegistrationTitleRow", Lev_ThisApplication.LOG_PRESS, id_0);
            section.app.startActivity.registrationNotOkLayout.setVisibility(View.VISIBLE);
            return true;
        } else if( action == 3) {
            // Action 3 hides the container, then clicks the header toggle so its click listener
            // runs.
            LinearLayout accountContainer = (LinearLayout) target;
            ToggleButton headerToggle = (ToggleButton) payload;

            {
                accountContainer.setVisibility(View.GONE);
                headerToggle.performClick();
                return true;
            }
        } else if( action == 4) {
            // Actions 4 to 9 each log the press, open a section by title and key, and click a view
            // of that section. Actions 4, 5, 8 and 9 open the section first and click after, while
            // 6 and 7 click first.
            MemberIconsGroupSection section = (MemberIconsGroupSection) target;
            {
                MainController controller = section.owner;
                String  tag = (String) payload;
                int id_0 = R.id.llGroupSectionAllMembers;
                controller.app.logViewAction(tag, "pressed(long) llGroupSectionAllMembers", Lev_ThisApplication.LOG_PRESS, id_0);
                // The section title resource depends on allGroupsMode. Action 8 chooses in the
                // same way on myStoryMode.
                int titleId = controller.app.allGroupsMode ? 2131887355 : 2131887344;
                controller.openSection(controller.context.getString(titleId), "members");
                section.membersLayout.performClick();
                return true;
            }
        } else if( action == 5) {
            GroupSectionView section = (GroupSectionView) target;
            {
                MainController controller = section.owner;
                String  tag = (String) payload;
                int id_0 = R.id.llGroupSectionContacts;
                controller.app.logViewAction(tag, "pressed(long) llGroupSectionContacts", Lev_ThisApplication.LOG_PRESS, id_0);
                controller.openSection(controller.context.getString(R.string.group_section_title_contacts), "contacts");
                ((Button) section.actionButton).performClick();
                return true;
            }
        } else if( action == 6) {
            MemberMapSectionView section = (MemberMapSectionView) target;
            {
                MainController controller = section.owner;
                String  tag = (String) payload;
                int id_0 = R.id.llGroupSectionMap;
                controller.app.logViewAction(tag, "pressed(long) llGroupSectionMap", Lev_ThisApplication.LOG_PRESS, id_0);
                section.header.performClick();
                controller.openSection(controller.context.getString(R.string.map_title), "map");
                return true;
            }
        } else if( action == 7) {
            GroupPlacesSection section = (GroupPlacesSection) target;
            {
                MainController controller = section.host2;
                String  tag = (String) payload;
                int id_0 = R.id.tbPlacesMapMembers;
                controller.app.logViewAction(tag, "pressed(long) tbPlacesMapMembers", Lev_ThisApplication.LOG_PRESS, id_0);
                section.favouriteToggle.performClick();
                controller.openSection(controller.context.getString(R.string.map_title), "map");
                return true;
            }
        } else if( action == 8) {
            CloseablePanel section = (CloseablePanel) target;
            {
                MainController controller = section.host3;
                String  tag = (String) payload;
                int id_0 = R.id.llGroupSectionStory;
                controller.app.logViewAction(tag, "pressed(long) llGroupSectionStory", Lev_ThisApplication.LOG_PRESS, id_0);
                int titleId = controller.app.myStoryMode ? 2131887335 : 2131887353;
                controller.openSection(controller.context.getString(titleId), "story");
                section.ackButton.performClick();
                return true;
            }
        } else if( action == 9) {
            MemberPanel section = (MemberPanel) target;
            {
                MainController controller = section.owner;
                String  tag = (String) payload;
                int id_0 = R.id.llGroupSectionTasks;
                controller.app.logViewAction(tag, "pressed(long) llGroupSectionTasks", Lev_ThisApplication.LOG_PRESS, id_0);
                controller.openSection(controller.context.getString(R.string.task_header_my), "tasks");
                section.expandButton.performClick();
                return true;
            }
        } else if( action == 10) {
            // Action 10 unchecks the next-page toggle, turns swiping off and returns the pager to
            // homePage. With no main activity it only returns true.
            TabPageGroup tabPageGroup = (TabPageGroup) target;
            {
                Lev_ThisApplication app = tabPageGroup.app;
                if (app.mainActivity != null) {
                    {
                        String  tag = (String) payload;
                        int id_0 = R.id.tbNextGroupPage;
                        app.logViewAction(tag, "long pressed tbNextGroupPage", Lev_ThisApplication.LOG_PRESS, id_0);
                        tabPageGroup.nextPageToggle.setChecked(false);
                        app.mainActivity.pageController.setSwipeEnabled(false);
                        app.mainActivity.pageController.showPage(app.mainActivity.homePage);
                    }
                }
                return true;
            }
        } else {
            // The default branch repeats the action 10 steps on the fragment's thirdToggle and
            // logs the same tbNextGroupPage id.
            final NewGroupFragment newGroupFragment = ((NewGroupFragment) target);
            Lev_ThisApplication app = newGroupFragment.app;

            if (app.mainActivity != null) {
                {
                    String  tag = (String) payload;
                    int id_0 = R.id.tbNextGroupPage;
                    app.logViewAction(tag, "long pressed tbNextGroupPage", Lev_ThisApplication.LOG_PRESS, id_0);
                    newGroupFragment.thirdToggle.setChecked(false);
                    app.mainActivity.pageController.setSwipeEnabled(false);
                    app.mainActivity.pageController.showPage(app.mainActivity.homePage);
                }
            }
            return true;
        }
    }

}
