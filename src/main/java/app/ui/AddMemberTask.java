package app.ui;

/**
 * Opens the member editor (Dialog_EditMember) for a member of a group page: its report state is read
 * from the member's row, then the editor opens in the mode asked for.
 */
public final class AddMemberTask {
    public final TabPageGroup page;
    public final ReportState report;

    public AddMemberTask(TabPageGroup page, MemberRecord member, int mode) {
        this.page = page;
        this.report = new ReportState(page.app);
        try {
            report.loadFromRc(page, member);
            new EditMemberDialog(page, report, mode);
        } catch (Exception e) {
            page.app.logException(e, "Dialog_MemberDetail.EditClick: ", null);
        }
    }
}
