package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

/**
 * Each instance carries one fixed action code, so the same class can serve several report views,
 * each built with a different code.
 */
public final class ReportClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: values 0 to 14 have their own case, and every other value,
     * negative ones included, runs the default branch.
     */
    public final int action;

    /**
     * Supplies the app used for logging and, for actions 3 and 4, the report state and group
     * passed to the dialog.
     */
    public final ReportScreen screen;

    /**
     * Passed unchanged as the first argument of every log call.
     */
    public final String label;

    /**
     * Stores the three values without checking them, so a null screen fails only at click time,
     * when onClick reads its app.
     */
    public ReportClickListener(ReportScreen reportScreen, String label, int action) {
        this.action = action;
        this.screen = reportScreen;
        this.label = label;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {

        // Every branch logs first, so a press is recorded even when no dialog follows. The system
        // branches build a TableReportDialog with null group and state and a code of their own;
        // the instance is not kept, so any effect comes from its constructor.
        switch (action) {
            case 0:
                ReportScreen this_ = screen;
                this_.app.log(label, "pressed tvReportsSystemReport1", Lev_ThisApplication.logLevel, R.id.tv_reports_system_report_1);
                new TableReportDialog(null, null, 301);
                break;
            case 1:
                ReportScreen this_2 = screen;
                this_2.app.log(label, "pressed tvReportsSystemSysLog6", Lev_ThisApplication.logLevel, R.id.tv_reports_system_sys_log_6);
                new TableReportDialog(null, null, 356);
                break;
            case 2:
                ReportScreen this_3 = screen;
                this_3.app.log(label, "pressed tvReportsSystemSysLog7", Lev_ThisApplication.logLevel, R.id.tv_reports_system_sys_log_7);
                new TableReportDialog(null, null, 357);
                break;
            case 3:
                ReportScreen this_4 = screen;
                this_4.app.log(label, "pressed tvReportsDeviceLocationLog", Lev_ThisApplication.logLevel, R.id.tv_reports_device_location_log);
                // The report's member must be non-null, or reading statusCode throws
                // NullPointerException before any dialog is built.
                ReportState reportState = this_4.report;
                Long l = reportState.member.statusCode;
                // A null status counts as not matching, so the dialog opens. Only a status exactly
                // equal to 9100 skips it: 9100 just logs, while 9101 or null builds the dialog
                // with code 101.
                if (l == null || l.longValue() != 9100L) {
                    new TableReportDialog(this_4.group, reportState, 101);
                    break;
                }
                break;
            case 4:
                ReportScreen this_5 = screen;
                this_5.app.log(label, "pressed tvReportsDeviceSensorLog", Lev_ThisApplication.logLevel, R.id.tv_reports_device_sensor_log);
                ReportState reportState2 = this_5.report;
                Long l2 = reportState2.member.statusCode;
                // Follows the same status rule as the location branch, but with code 102.
                if (l2 == null || l2.longValue() != 9100L) {
                    new TableReportDialog(this_5.group, reportState2, 102);
                    break;
                }
                break;
            case 5:
                ReportScreen this_6 = screen;
                // Logs the press and builds no dialog.
                this_6.app.log(label, "pressed tvReportsGroupReport1", Lev_ThisApplication.logLevel, R.id.tv_reports_group_report_1);
                break;
            case 6:
                ReportScreen this_7 = screen;
                this_7.app.log(label, "pressed tvReportsSystemReport1a", Lev_ThisApplication.logLevel, R.id.tv_reports_system_report_1a);
                new TableReportDialog(null, null, 303);
                break;
            case 7:
                ReportScreen this_8 = screen;
                // Like the other group branch, this only logs.
                this_8.app.log(label, "pressed tvReportsGroupReport2", Lev_ThisApplication.logLevel, R.id.tv_reports_group_report_2);
                break;
            case 8:
                ReportScreen this_9 = screen;
                this_9.app.log(label, "pressed tvReportsSystemReport1b", Lev_ThisApplication.logLevel, R.id.tv_reports_system_report_1b);
                new TableReportDialog(null, null, 304);
                break;
            case 9:
                ReportScreen this_10 = screen;
                this_10.app.log(label, "pressed tvReportsSystemReport1c", Lev_ThisApplication.logLevel, R.id.tv_reports_system_report_1c);
                new TableReportDialog(null, null, 305);
                break;
            case 10:
                ReportScreen this_11 = screen;
                this_11.app.log(label, "pressed tvReportsSystemReport1d", Lev_ThisApplication.logLevel, R.id.tv_reports_system_report_1d);
                new TableReportDialog(null, null, 306);
                break;
            case 11:
                ReportScreen this_12 = screen;
                this_12.app.log(label, "pressed tvReportsSystemReport2", Lev_ThisApplication.logLevel, R.id.tv_reports_system_report_2);
                // The dialog code follows the branch, not the action number: action 11 uses 302,
                // while action 0 uses 301.
                new TableReportDialog(null, null, 302);
                break;
            case 12:
                ReportScreen this_13 = screen;
                this_13.app.log(label, "pressed tvReportsSystemSysLog1", Lev_ThisApplication.logLevel, R.id.tv_reports_system_sys_log_1);
                new TableReportDialog(null, null, 351);
                break;
            case 13:
                ReportScreen this_14 = screen;
                this_14.app.log(label, "pressed tvReportsSystemSysLog3", Lev_ThisApplication.logLevel, R.id.tv_reports_system_sys_log_3);
                new TableReportDialog(null, null, 353);
                break;
            case 14:
                ReportScreen this_15 = screen;
                this_15.app.log(label, "pressed tvReportsSystemSysLog4", Lev_ThisApplication.logLevel, R.id.tv_reports_system_sys_log_4);
                new TableReportDialog(null, null, 354);
                break;
            // Reached for any action outside 0 to 14, for example 15 or -1, and each such value
            // logs the SysLog5 press and uses code 355.
            default:
                ReportScreen this_16 = screen;
                this_16.app.log(label, "pressed tvReportsSystemSysLog5", Lev_ThisApplication.logLevel, R.id.tv_reports_system_sys_log_5);
                new TableReportDialog(null, null, 355);
                break;
        }
    }
}
