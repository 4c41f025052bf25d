package app.ui;

import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.data.CursorReader;

/** Adds the current row of the report data to the report table, one cell per column. */
public final class ReportTableRow {
    public final TableRow tableRow;

    public ReportTableRow(TableReportDialog report, TableLayout table, CursorReader data) {
        tableRow = new TableRow(table.getContext());
        int columns = data.metaData.getColumnCount();
        for (int i = 0; i < columns; i++) {
            TextView cell = new TextView(table.getContext());
            String value = data.rowSet.getString(i);
            cell.setText(value == null ? "" : value);
            cell.setPadding(8, 4, 8, 4);
            tableRow.addView(cell);
        }
        table.addView(tableRow);
        report.fixTableRowCellHeights(tableRow);
    }
}
