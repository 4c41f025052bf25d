/*
 * Builds and wires the group section menu of a GroupSectionMenu. The constructor looks up the
 * section, menu and summary views inside the given container, sets their visibility and attaches
 * numbered click listeners. It then fills a GridLayout with the toggles that end up visible. Which
 * toggles appear depends on the lite-version flag, the manager flags of the activity and of
 * ActivityState, and how the entry's versionNo compares with the server time. refreshSummary
 * writes a multi-line text of the group's counts and event time to this panel and to the editor
 * panel's status text.
 */
package app.ui;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.gridlayout.widget.GridLayout;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import app.device.SqlUtils;

import java.sql.Timestamp;

public final class HelpPanel extends GroupSectionMenu {
    /**
     * Source of resources, app, time formatter and tab group for everything built here.
     */
    public final ActivityContext controller;
    public final ActivityContext dialog;  // the controller under the name the delete-group task (TaskDispatchRunnable kind 5) reads
    public final MenuActionRunnable menuActionOne = new MenuActionRunnable(this, 0);
    public final MenuActionRunnable menuActionTwo = new MenuActionRunnable(this, 1);
    public final MenuActionRunnable menuActionThree = new MenuActionRunnable(this, 2);
    public final TaskDispatchRunnable dispatchTask = new TaskDispatchRunnable(5, this);
    public final ViewGroup container;
    public final LinearLayout sectionLayout;
    public final LinearLayout menuLayout;
    public final RelativeLayout relativeSection;
    public final Button summaryButton;
    public final TextView summaryLabel;
    public final ToggleButton sectionToggle;
    public ToggleButton newToggle;
    public final TextView summaryText;
    /**
     * Menu toggles found in the container; after visibility is settled, the visible ones are laid
     * into menuGrid, and each is also stored under a superclass field name.
     */
    public final ToggleButton membersToggle, feesToggle, optionsToggle, addMembersToggle, addNewToggle,
            paymentsToggle, reportsToggle, messagesToggle, trashToggle, inviteToggle, switchToggle,
            helpToggle, settingsToggle;

    /**
     * The container must contain every view id looked up below, since each result is used without
     * a null check. state supplies the manager flag used here and the counts read by
     * refreshSummary.
     */
    public HelpPanel(ActivityContext controller, GridLayout container, ActivityState state) {
        super(controller, state);
        this.controller = controller;
        this.dialog = controller;
        this.title = "MemberIconsGrid".concat(".GroupSectionMenuGrid");
        // prefix, which is title plus ": ", is handed to every ToolbarClickListener created in
        // this constructor.
        String prefix = title.concat(": ");
        this.subtitle = controller.resources.getString(R.string.menu_editor_1_section);
        this.state = state;
        this.container = container;

        this.sectionLayout = container.findViewById(R.id.menu_editor_q_section);
        sectionLayout.setVisibility(View.VISIBLE);
        sectionLayout.setOnClickListener(new ConsumeClickListener(0));

        Lev_ThisApplication app = controller.app;
        int screenWidth = app.getScreenWidth();

        menuLayout = container.findViewById(R.id.menu_editor_r_menu);
        menuLayout.setOnClickListener(new ConsumeClickListener(0));
        menuLayout.setVisibility(View.VISIBLE);

        GridLayout menuGrid = container.findViewById(R.id.menu_grid);
        // Column count is the screen width divided by 104 with integer division; for example, a
        // width of 1080 gives 10 columns.
        menuGrid.setColumnCount(screenWidth / 104);
        menuGrid.setVisibility(View.VISIBLE);

        relativeSection = container.findViewById(R.id.menu_editor_s_section);
        relativeSection.setVisibility(View.VISIBLE);

        summaryButton = container.findViewById(R.id.menu_editor_s_button);
        summaryButton.setVisibility(View.VISIBLE);
        summaryButton.setText(this.subtitle);
        // ToolbarClickListener ids tell the actions apart: 4 for this summary button, 6 for the
        // section toggle, 7 for the new toggle and 5 for members.
        summaryButton.setOnClickListener(new ToolbarClickListener(this, prefix, 4));

        summaryLabel = container.findViewById(R.id.menu_editor_s_label);
        summaryLabel.setText(this.subtitle);
        summaryLabel.setVisibility(View.GONE);
        // The label's left compound drawable becomes the icon, and subtitle is re-read from the
        // label right after it is set, so both match what the label shows.
        this.icon = summaryLabel.getCompoundDrawables()[0];
        this.subtitle = summaryLabel.getText().toString();

        // ── Group section header ──
        ToggleButton spinnerToggle = container.findViewById(R.id.menu_editor_a_sectionspinner);

        View sectionHeader = container.findViewById(R.id.menu_editor_a_sectionheader);
        View sectionContent = container.findViewById(R.id.menu_editor_b_sectionselect);
        sectionHeader.setVisibility(View.VISIBLE);
        sectionContent.setVisibility(View.VISIBLE);

        Button sectionButton = container.findViewById(R.id.menu_editor_group_options_button);
        // The options and save buttons share InfoDialogClickListener and ActionLongClickListener,
        // told apart by index 0 or 1.
        sectionButton.setOnClickListener(new InfoDialogClickListener(this, 0));
        sectionButton.setOnLongClickListener(new ActionLongClickListener(this, 0));

        Button sectionSaveButton = container.findViewById(R.id.menu_editor_group_action_save);
        sectionSaveButton.setOnClickListener(new InfoDialogClickListener(this, 1));
        sectionSaveButton.setOnLongClickListener(new ActionLongClickListener(this, 1));

        LinearLayout sectionRow = container.findViewById(R.id.menu_editor_a1_sectionrow);
        sectionRow.setVisibility(View.VISIBLE);

        // ── Toggle section ──
        sectionToggle = container.findViewById(R.id.menu_editor_a_section_toggle);
        sectionToggle.setOnClickListener(new ToolbarClickListener(this, prefix, 6));

        container.findViewById(R.id.menu_editor_a_section_new).setVisibility(View.GONE);

        View toggleLayout = container.findViewById(R.id.menu_editor_a_sectionselect);

        TabPageGroup tabGroup = controller.tabGroup;
        Resources res = controller.resources;
        // A null versionNo is set to 0 and syncedAt to a timestamp of 0 ms, so the Long
        // comparisons below never unbox null.
        if (tabGroup.activity.entry.versionNo == null) {
            tabGroup.activity.entry.versionNo = 0L;
            tabGroup.activity.entry.syncedAt = new Timestamp(tabGroup.activity.entry.versionNo);
        }
        // One week (in ms) ahead of the server time
        long expiryThreshold = controller.timeFormatter.getServerTime() + 604800000L;
        // The new-section row appears only for a manager of an entry with no sectionId whose
        // versionNo is below the one-week threshold. In that case, the group settings section is
        // hidden, the group detail prompt is set, newToggle is wired, and toggleLayout is pointed
        // at the alternate toggle.
        if (tabGroup.activity.entry.versionNo < expiryThreshold && tabGroup.activity.isManager
                && tabGroup.activity.entry.sectionId == null) {
            toggleLayout.setVisibility(View.VISIBLE);
            LinearLayout groupSettingsSection = container.findViewById(R.id.menu_editor_a_groupsettings_section);
            groupSettingsSection.setVisibility(View.GONE);
            TextView groupDetail = container.findViewById(R.id.menu_editor_group_detail);
            groupDetail.setText(res.getString(R.string.message_enter_group_details));
            newToggle = container.findViewById(R.id.appbar_new_toggle);
            newToggle.setOnClickListener(new ToolbarClickListener(this, prefix, 7));
            toggleLayout = container.findViewById(R.id.appbar_new_toggle_alt);
        }
        // Hides the section row, or only its second toggle when the row was shown above
        toggleLayout.setVisibility(View.GONE);

        // ── Summary text ──
        summaryText = container.findViewById(R.id.menu_editor_s_summary);

        // ── Menu toggles ──
        membersToggle = container.findViewById(R.id.menu_editor_t_members);
        // The members and fees toggles start hidden, and nothing later in this constructor shows
        // them again.
        membersToggle.setVisibility(View.GONE);
        membersToggle.setOnClickListener(new ToolbarClickListener(this, prefix, 5));

        feesToggle = container.findViewById(R.id.menu_editor_t_fees);
        feesToggle.setVisibility(View.GONE);

        optionsToggle = container.findViewById(R.id.menu_editor_t_options);
        // Options is hidden only in the lite version for a non-manager; add-members, add-new and
        // trash are hidden in every lite version.
        optionsToggle.setVisibility(app.isLiteVersion && !tabGroup.activity.isManager ? View.GONE : View.VISIBLE);

        addMembersToggle = container.findViewById(R.id.menu_editor_t_addmembers);
        addMembersToggle.setVisibility(app.isLiteVersion ? View.GONE : View.VISIBLE);

        addNewToggle = container.findViewById(R.id.menu_editor_t_addnew);
        addNewToggle.setVisibility(app.isLiteVersion ? View.GONE : View.VISIBLE);

        // Tooltip wording switches to the alternate strings when app.useAltStrings is set.
        Lev_ThisApplication.setTooltip(addMembersToggle, res.getString(app.useAltStrings
                ? R.string.info_add_members_2
                : R.string.info_add_members));
        Lev_ThisApplication.setTooltip(addNewToggle, res.getString(app.useAltStrings
                ? R.string.info_add_subgroup_2
                : R.string.info_add_subgroup));

        paymentsToggle = container.findViewById(R.id.menu_editor_t_payments);
        reportsToggle = container.findViewById(R.id.menu_editor_t_reports);
        messagesToggle = container.findViewById(R.id.menu_editor_t_messages);

        ToggleButton firstVisible = membersToggle;

        trashToggle = container.findViewById(R.id.menu_editor_t_trash);
        trashToggle.setVisibility(app.isLiteVersion ? View.GONE : View.VISIBLE);
        inviteToggle = container.findViewById(R.id.menu_editor_t_invite);
        switchToggle = container.findViewById(R.id.menu_editor_t_switch);
        helpToggle = container.findViewById(R.id.menu_editor_t_help);
        ToggleButton options = optionsToggle;
        settingsToggle = container.findViewById(R.id.menu_editor_t_settings);
        ToggleButton fees = feesToggle;

        // Ids 8 to 15 go to invite, switch, help, settings, trash, messages, reports and payments;
        // ids 0 to 3 are assigned further down, and only when versionNo is not yet past the server
        // time.
        inviteToggle.setOnClickListener(new ToolbarClickListener(this, prefix, 8));
        switchToggle.setOnClickListener(new ToolbarClickListener(this, prefix, 9));
        helpToggle.setOnClickListener(new ToolbarClickListener(this, prefix, 10));
        settingsToggle.setOnClickListener(new ToolbarClickListener(this, prefix, 11));
        trashToggle.setOnClickListener(new ToolbarClickListener(this, prefix, 12));
        messagesToggle.setOnClickListener(new ToolbarClickListener(this, prefix, 13));
        reportsToggle.setOnClickListener(new ToolbarClickListener(this, prefix, 14));
        paymentsToggle.setOnClickListener(new ToolbarClickListener(this, prefix, 15));
        // the menu's toggles under the names of the actions their listener cases start
        super.menuLayout = menuLayout;
        super.inviteToggle = addNewToggle;
        addMemberToggle = addMembersToggle;
        groupMapToggle = feesToggle;
        addPlaceToggle = optionsToggle;
        menuBackToggle = membersToggle;
        getHelpToggle = sectionToggle;
        // buyFreeToggle stays null unless the new-section branch above assigned newToggle.
        buyFreeToggle = newToggle;
        groupEditToggle = inviteToggle;
        groupDeleteToggle = switchToggle;
        allGroupsToggle = helpToggle;
        mainMenuToggle = settingsToggle;
        groupCreditToggle = trashToggle;
        absTimestampsToggle = messagesToggle;
        themeToggle = reportsToggle;
        viewModeToggle = paymentsToggle;

        // Once versionNo is before the server time, the add-members, add-new, fees and options
        // toggles are dimmed to 40% opacity and get ConsumeClickListener ids 12 to 15 instead of
        // toolbar actions 0 to 3. Example: a versionNo defaulted to 0 above takes this branch
        // whenever the server time is positive.
        if (tabGroup.activity.entry.versionNo < controller.timeFormatter.getServerTime()) {
            addMembersToggle.setAlpha(0.4F);
            addMembersToggle.setOnClickListener(new ConsumeClickListener(12));
            addNewToggle.setAlpha(0.4F);
            addNewToggle.setOnClickListener(new ConsumeClickListener(13));
            fees.setAlpha(0.4F);
            fees.setOnClickListener(new ConsumeClickListener(14));
            options.setAlpha(0.4F);
            options.setOnClickListener(new ConsumeClickListener(15));
        } else {
            addMembersToggle.setOnClickListener(new ToolbarClickListener(this, prefix, 0));
            addNewToggle.setOnClickListener(new ToolbarClickListener(this, prefix, 1));
            fees.setOnClickListener(new ToolbarClickListener(this, prefix, 2));
            options.setOnClickListener(new ToolbarClickListener(this, prefix, 3));
        }

        // The ActivityState manager flag overrides the earlier visibility of add-members and
        // add-new and also decides invite and switch; the lite version still hides add-members,
        // add-new and switch even for a manager.
        if (state.isManager) {
            addMembersToggle.setVisibility(controller.app.isLiteVersion ? View.GONE : View.VISIBLE);
            addNewToggle.setVisibility(controller.app.isLiteVersion ? View.GONE : View.VISIBLE);
            inviteToggle.setVisibility(View.VISIBLE);
            switchToggle.setVisibility(controller.app.isLiteVersion ? View.GONE : View.VISIBLE);
        } else {
            addMembersToggle.setVisibility(View.GONE);
            addNewToggle.setVisibility(View.GONE);
            inviteToggle.setVisibility(View.GONE);
            switchToggle.setVisibility(View.GONE);
        }

        // The grid is rebuilt in a fixed order from the toggles visible at this point, starting
        // with members; settings and help are added without a check, so they always close the
        // grid.
        menuGrid.removeAllViews();
        if (firstVisible.getVisibility() == View.VISIBLE) menuGrid.addView(firstVisible);
        if (addMembersToggle.getVisibility() == View.VISIBLE) menuGrid.addView(addMembersToggle);
        if (addNewToggle.getVisibility() == View.VISIBLE) menuGrid.addView(addNewToggle);
        if (options.getVisibility() == View.VISIBLE) menuGrid.addView(options);
        if (fees.getVisibility() == View.VISIBLE) menuGrid.addView(fees);
        if (paymentsToggle.getVisibility() == View.VISIBLE) menuGrid.addView(paymentsToggle);
        if (reportsToggle.getVisibility() == View.VISIBLE) menuGrid.addView(reportsToggle);
        if (messagesToggle.getVisibility() == View.VISIBLE) menuGrid.addView(messagesToggle);
        if (trashToggle.getVisibility() == View.VISIBLE) menuGrid.addView(trashToggle);
        if (inviteToggle.getVisibility() == View.VISIBLE) menuGrid.addView(inviteToggle);
        if (switchToggle.getVisibility() == View.VISIBLE) menuGrid.addView(switchToggle);
        menuGrid.addView(settingsToggle);
        menuGrid.addView(helpToggle);
    }

    /**
     * Shows the section and menu layouts, remeasures the section so its height wraps its content,
     * marks the menu checked and refreshes the state's dialogs. It then builds the summary text:
     * the members-found label with the caption, the quoted address, the member count, the invite,
     * transfer, payment and message counts, and a dated time line.
     */
    public final void refreshSummary() {
        controller.refreshLayout();
        sectionLayout.setVisibility(View.VISIBLE);
        menuLayout.setVisibility(View.VISIBLE);
        Lev_ThisApplication app = controller.app;
        Lev_ThisApplication.measureView(sectionLayout);
        ViewGroup.LayoutParams params = sectionLayout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        sectionLayout.setLayoutParams(params);
        checked = true;
        state.dialogs.refresh();
        // Runs after menuLayout was made visible above, which leads it to hide the summary button,
        // relative section and label.
        updateSectionVisibility();

        StringBuilder sb = new StringBuilder();
        Resources res = controller.resources;
        sb.append(res.getString(R.string.message_members_found));
        sb.append(": ");
        sb.append(state.caption);
        sb.append("\n  '");
        sb.append(state.address);
        sb.append("'\n");

        // The singular label is used only for a count of exactly 1, so 0 and 2 both take the
        // plural; useAltStrings chooses member labels over contact labels.
        sb.append(app.useAltStrings
                ? String.format(app.locale, "%d %s", state.memberCount,
                        res.getString(state.memberCount == 1 ? R.string.text_member_1_low : R.string.text_member_2_low))
                : String.format(app.locale, "%d %s", state.memberCount,
                        res.getString(state.memberCount == 1 ? R.string.text_contact_count_singular : R.string.text_contact_count_plural)));
        sb.append(", ");

        // Each formatCount call gets the count, its singular or plural label chosen the same way,
        // sb and the separator to use, with ", " between the first counts and "\n" after payments
        // and messages.
        SqlUtils.formatCount(app.locale, "%d %s", new Object[]{state.inviteCount,
                res.getString(state.inviteCount == 1 ? R.string.text_invite_1 : R.string.text_invite_2)}, sb, ", ");

        SqlUtils.formatCount(app.locale, "%d %s", new Object[]{state.transferCount,
                res.getString(state.transferCount == 1 ? R.string.dialog_title_group_transfer_1 : R.string.dialog_title_group_transfer_2)}, sb, ", ");

        SqlUtils.formatCount(app.locale, "%d %s", new Object[]{state.paymentCount,
                res.getString(state.paymentCount == 1 ? R.string.title_payment1 : R.string.title_all_payments)}, sb, "\n");

        SqlUtils.formatCount(app.locale, "%d %s", new Object[]{state.messageCount,
                res.getString(state.messageCount == 1 ? R.string.dialog_title_message_1 : R.string.dialog_title_message_2)}, sb, "\n");

        long eventTime = state.eventRecord.time;
        // The label is the scheduled text when the event time is later than the server time,
        // otherwise the modified text.
        int timeLabelRes = (eventTime > controller.timeFormatter.getServerTime())
                ? R.string.text_scheduled : R.string.text_modified;
        sb.append(res.getString(timeLabelRes)).append(": ");
        Long time = state.eventRecord.time;
        // The time is formatted with the pattern that formatTimeOrDate picks for that same time.
        sb.append(controller.timeFormatter.formatWithPattern(
                time, controller.timeFormatter.formatTimeOrDate(time)));

        summaryText.setText(sb.toString());
        // The same text goes to the editor panel's status view, so both places show identical
        // summaries.
        state.dialogs.editorPanel.panel.statusText.setText(sb.toString());
    }

    /**
     * While the menu is visible, the summary button, relative section and label are hidden;
     * otherwise the button and section are shown, and the label stays hidden in both cases.
     */
    public final void updateSectionVisibility() {
        if (menuLayout.getVisibility() == View.VISIBLE) {
            summaryButton.setVisibility(View.GONE);
            relativeSection.setVisibility(View.GONE);
            summaryLabel.setVisibility(View.GONE);
        } else {
            summaryLabel.setVisibility(View.GONE);
            summaryButton.setVisibility(View.VISIBLE);
            relativeSection.setVisibility(View.VISIBLE);
        }
    }
}
