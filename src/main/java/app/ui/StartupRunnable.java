package app.ui;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

// The actions of the "my device" section (MemberIconsGrid.GroupSectionMyDevice):
// kind 0 opens the section, kind 1 reloads this device's record, kind 2 edits this device (tbEditMe)
public final class StartupRunnable implements Runnable {
    public final MainScreenHost host;
    public final int kind;

    public StartupRunnable(MainScreenHost host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ActivityContext context = host.activityContext;
        Lev_ThisApplication app = context.app;
        try {
            switch (kind) {
                case 0:
                    host.expand();
                    return;
                case 1:
                    host.loadDeviceInfo();
                    return;
                default:
                    ReportState report = context.report;
                    if (report != null && report.member != null) {
                        new EditMemberDialog(context.tabGroup, report, 0);
                    }
                    return;
            }
        } catch (Exception e) {
            app.logError(e, "MemberIconsGrid.GroupSectionMyDevice.run: ", null);
        }
    }
}
