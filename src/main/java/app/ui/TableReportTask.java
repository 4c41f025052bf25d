/*
 * Shows the table report's table and summary views and fills the table from a CursorReader, with
 * mode deciding whether data rows are added after the DistanceCalc built from the current reader
 * position. The label shows the row count with a day unit, and the table is invalidated at the end
 * so it redraws.
 */
package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import app.grid.DistanceCalc;
import app.data.CursorReader;
import com.torrenia.mobility.levmobility.R;
import net.casper.data.model.CDataRowSet;

/** Fills the table report grid from the row source. */
public final class TableReportTask implements Runnable {
    public final TableReportDialog report;
    public final CursorReader data;
    public final int rows;
    public final int mode; // 0 = header only, otherwise header and rows

    /**
     * Passing data before rows selects mode 0.
     */
    public TableReportTask(TableReportDialog report, CursorReader data, int rows) {
        this.report = report; this.data = data; this.rows = rows; this.mode = 0;
    }

    /**
     * Passing rows before data selects mode 1.
     */
    public TableReportTask(TableReportDialog report, int rows, CursorReader data) {
        this.report = report; this.rows = rows; this.data = data; this.mode = 1;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            report.reportTable.setVisibility(View.VISIBLE);
            new DistanceCalc(report, report.reportTable, data);
            report.detailsLayout.setVisibility(View.VISIBLE);
            report.valueLabel.setVisibility(View.VISIBLE);
            // Mode 0 always uses the plural unit, even when rows is 1.
            report.valueLabel.setText(String.format(report.app.locale, "%d %s", rows, report.resources.getString(R.string.label_days)));
            report.reportTable.invalidate();
        } else {
            Lev_ThisApplication logger = report.app;
            try {
                report.detailsLayout.setVisibility(View.VISIBLE);
                report.valueLabel.setVisibility(View.VISIBLE);
                // The singular unit is used only when rows is exactly 1.
                report.valueLabel.setText(String.format(logger.locale, "%d %s", rows, rows == 1 ? report.resources.getString(R.string.label_day) : report.resources.getString(R.string.label_days)));
                report.reportTable.setVisibility(View.VISIBLE);
                int i;
                new DistanceCalc(report, report.reportTable, data);
                // Each row reads the reader's current position before it advances, and the loop
                // ends early at the end of the row set; e.g. rows 5 with 3 records builds 3 rows.
                for (i = 0; i < rows; i++) {
                    new ReportTableRow(report, report.reportTable, data);
                    data.next();
                    if (data.rowSet.isAfterLast()) {
                        break;
                    }
                }
                report.reportTable.invalidate();
            } catch (Exception e) {
                logger.logException(e, "Dialog_TableReport.DoTableReport: ", null);
            }
        }
    }
}
