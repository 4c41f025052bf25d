/*
 * Handles clicks on the toggles of a members section; each instance is fixed to one toggle by its
 * mode. Every case first logs the press with the button's name and view id under the UI action.
 * Modes 0 and 1 open the style panel and the view-mode dialog. Modes 2 and 3 change the
 * absolute-timestamp and show-all settings of the tab page group and refresh it. Mode 4 closes the
 * section, and mode 5 opens an editor for a new member of the group. Mode 6 and the default path
 * open an invite or add-tutor prompt and close the section.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;


public final class MemberTabClickListener implements View.OnClickListener {
    public final String logTag;
    public final MemberIconsGroupSection section;
    public final int mode;

    /**
     * One instance serves one toggle; logTag labels every logAction call made by that toggle.
     */
    public MemberTabClickListener(MemberIconsGroupSection memberIconsGroupSection, String str, int i) {
        this.mode = i;
        this.section = memberIconsGroupSection;
        this.logTag = str;
    }

    // mode selects which toggle of the members section was pressed
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
            MemberIconsGroupSection holder = this.section;
            MainController controller = holder.controller;
            String str = this.logTag;
            Lev_ThisApplication context = controller.app;
            Integer action = Lev_ThisApplication.uiAction;
            Integer viewId = 2131297901;
            context.logAction(str, "pressed tbAllMembersViewStyle", action, viewId);
            // Unchecking right after the press leaves the toggle unchecked after every press, so
            // it behaves like a push button.
            holder.list_style.setChecked(false);
            LevActivity_Main activity_Main = controller.app.mainActivity;
            TabPageGroup pageGroup = controller.tabPageGroup;
            // The panel is only constructed, not kept; false is passed through as given.
            new ColourPanel(pageGroup, activity_Main, false);
                return;
            case 1:
            MemberIconsGroupSection holder2 = this.section;
            MainController controller2 = holder2.controller;
            String viewModeTag = this.logTag;
            Lev_ThisApplication context2 = controller2.app;
            Integer action2 = Lev_ThisApplication.uiAction;
            Integer viewId2 = 2131297900;
            context2.logAction(viewModeTag, "pressed tbAllMembersViewMode", action2, viewId2);
            holder2.list_mode.setChecked(false);
            LevActivity_Main activity_Main2 = controller2.app.mainActivity;
            TabPageGroup pageGroup2 = controller2.tabPageGroup;
            new ViewModeDialog(pageGroup2, activity_Main2);
                return;
            case 2:
            MemberIconsGroupSection it = this.section;
            MainController controller3 = it.controller;
            String timestampsTag = this.logTag;
            Lev_ThisApplication context3 = controller3.app;
            Integer action3 = Lev_ThisApplication.uiAction;
            Integer viewId3 = 2131297898;
            context3.logAction(timestampsTag, "pressed tbAllMembersShowAbsTimestamps", action3, viewId3);
            ToggleButton toggleButton = it.show_absolute;
                // The toggle's new state is handed to the tab page group, then the toggle is reset
                // from app.showAbsoluteTimestamps. This way it shows the stored setting even when
                // the setter does not apply the change.
                Boolean checked = toggleButton.isChecked();
            TabPageGroup tabPageGroup = controller3.tabPageGroup;
                tabPageGroup.setShowAbsTimestamps(checked);
            toggleButton.setChecked(controller3.app.showAbsoluteTimestamps);
                // refresh(true) redraws the page so the new timestamp style shows at once.
                tabPageGroup.refresh(true);
                return;
            case 3:
            MemberIconsGroupSection it2 = this.section;
            MainController controller4 = it2.controller;
            String showAllTag = this.logTag;
            Lev_ThisApplication context4 = controller4.app;
            Integer action4 = Lev_ThisApplication.uiAction;
            Integer viewId4 = 2131297899;
            context4.logAction(showAllTag, "pressed tbAllMembersShowAll", action4, viewId4);
            ToggleButton toggleButton2 = it2.show_all;
                Boolean checked2 = toggleButton2.isChecked();
            TabPageGroup tabPageGroup2 = controller4.tabPageGroup;
                tabPageGroup2.setShowAll(checked2);
            // As with timestamps, the toggle is reset from the group's showAll after the setter,
            // then the page is refreshed.
            toggleButton2.setChecked(tabPageGroup2.showAll);
                tabPageGroup2.refresh(true);
                return;
            case 4:
                MemberIconsGroupSection holder4 = this.section;
            holder4.controller.app.logAction(this.logTag, "pressed tbAllmembersBack", Lev_ThisApplication.uiAction, 2131297902);
            holder4.back.setChecked(false);
                // The back toggle is unchecked before the section closes.
                holder4.close();
                return;
            case 5:
                MemberIconsGroupSection it3 = this.section;
                MainController controller5 = it3.controller;
                String addMemberTag = this.logTag;
                Lev_ThisApplication context5 = controller5.app;
                Integer action5 = Lev_ThisApplication.uiAction;
                Integer viewId5 = 2131297895;
                context5.logAction(addMemberTag, "pressed tbAllMembersAddMember", action5, viewId5);
                it3.add_member.setChecked(false);
                // A new member or device is created for the current group's id and converted to a
                // ReportState. It is then opened in the edit dialog with mode 1.
                ReportState newTraceData = controller5.toReportState(controller5.app.dataManager.members.newMemberOrDevice(controller5.tabPageGroup.group.id));
                TabPageGroup tabPageGroup3 = controller5.tabPageGroup;
                new EditMemberDialog(tabPageGroup3, newTraceData, 1);
                return;

            case 6:
                MemberIconsGroupSection it4 = this.section;
                MainController controller6 = it4.controller;
                String inviteTag = this.logTag;
                Lev_ThisApplication context6 = controller6.app;
                Integer action6 = Lev_ThisApplication.uiAction;
                Integer viewId6 = 2131297897;
                context6.logAction(inviteTag, "pressed tbAllMembersInvite", action6, viewId6);
                Lev_ThisApplication app = controller6.app;
                // The main activity's overlay is hidden before any prompt opens.
                app.mainActivity.overlay.setShown(false);
                ToggleButton inviteButton = it4.invite_member;
                inviteButton.setChecked(false);
                TabPageGroup tabPageGroup4 = controller6.tabPageGroup;
                Resources resources = controller6.resources;
                // While the group's dialog guard is active, no second prompt opens. The hint,
                // button state, tip and close steps below still run.
                if (!tabPageGroup4.dialogGuard.isActive()) {
                    // inviteType is null on this member-invite path and -5 on the tutor path
                    // below; both paths pass the group's shared inviteTask to the prompt.
                    tabPageGroup4.inviteType = null;
                    // The prompt title is the button text with line breaks turned into spaces,
                    // e.g. "Invite\nmember" becomes "Invite member".
                    String replace = inviteButton.getText().toString().replace("\n", " ");
                    Drawable drawable = controller6.app.graphics.dialogIcon;
                    String string = resources.getString(2131886149);
                    String string2 = controller6.resources.getString(2131886146);
                    TabPageGroupTask tabPageGroupTask = tabPageGroup4.inviteTask;
                    LevActivity_Main levActivity_Main = app.mainActivity;
                    new YesNoCancelDialog(replace, drawable, null, null, string, null, string2, tabPageGroupTask, null, null, levActivity_Main, null);
                }
                inviteButton.setHint(null);
                app.mainActivity.updateButtonState(inviteButton);
                // The tip is handled once. On the first invite press, the button gets its normal
                // background, the tip is hidden and the flag is cleared and saved in prefs.
                if (app.showInviteMemberTip) {
                    Lev_ThisApplication.applyBackground(inviteButton, resources, 2131232056);
                    it4.txtInviteMemberTip.setVisibility(View.GONE);
                    app.showInviteMemberTip = false;
                    app.prefs.putBoolean("show_txtInviteMemberTip", false);
                }
                it4.close();
                return;
            // Mode 7 and any other unlisted mode, negative ones included, take the add-tutor path.
            default:
                MemberIconsGroupSection it5 = this.section;
                MainController controller7 = it5.controller;
                String addTutorTag = this.logTag;
                Lev_ThisApplication context7 = controller7.app;
                Integer action7 = Lev_ThisApplication.uiAction;
                Integer viewId7 = 2131297896;
                context7.logAction(addTutorTag, "pressed tbAllMembersAddTutor", action7, viewId7);
                Lev_ThisApplication app2 = controller7.app;
                app2.mainActivity.overlay.setShown(false);
                ToggleButton tutorButton = it5.add_tutor;
                tutorButton.setChecked(false);
                TabPageGroup tabPageGroup5 = controller7.tabPageGroup;
                if (!tabPageGroup5.dialogGuard.isActive()) {
                    // -5 marks the prompt as a tutor invite instead of a member invite; otherwise
                    // the prompt is built as in mode 6.
                    tabPageGroup5.inviteType = -5L;
                    String replace2 = tutorButton.getText().toString().replace("\n", " ");
                    Drawable drawable2 = controller7.app.graphics.dialogIcon;
                    Resources resources2 = controller7.resources;
                    String string3 = resources2.getString(2131886149);
                    String string4 = controller7.resources.getString(2131886146);
                    TabPageGroupTask tabPageGroupTask2 = tabPageGroup5.inviteTask;
                    LevActivity_Main levActivity_Main3 = app2.mainActivity;
                    new YesNoCancelDialog(replace2, drawable2, null, null, string3, null, string4, tabPageGroupTask2, null, null, levActivity_Main3, null);
                }
                tutorButton.setHint(null);
                app2.mainActivity.updateButtonState(tutorButton);
                // Unlike the invite path, this path has no tip to clear before closing.
                it5.close();
                return;

        }
    }
}
