package app.ui;

/**
 * Runs after the member detail dialog (Dialog_MemberDetail) closes: kind 0 (MenuClick) opens the
 * reports menu of the member, kind 1 (DetailClick) shows the member's detail.
 */
public final class MemberDetailRunnable implements Runnable {
    public final MemberDialog dialog;
    public final int kind;

    public MemberDetailRunnable(MemberDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MemberDialog dialog = this.dialog;
        switch (kind) {
            case 0: {
                try {
                    ReportState report = new ReportState(dialog.app);
                    report.loadFromRc(dialog.session, dialog.member);
                    new ReportScreen(dialog.session, report);
                } catch (Exception e) {
                    dialog.app.logException(e, "Dialog_MemberDetail.MenuClick: ", null);
                }
                return;
            }
            default: {
                try {
                    new MemberDialog(dialog.session, dialog.member).bindMember(dialog.isManager);
                } catch (Exception e) {
                    dialog.app.logException(e, "Dialog_MemberDetail.DetailClick: ", null);
                }
                return;
            }
        }
    }
}
