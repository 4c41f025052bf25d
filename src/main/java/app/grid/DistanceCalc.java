package app.grid;

import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.data.CursorReader;
import app.ui.TableReportDialog;

/** Adds the heading row of the report table: one cell per column of the report data, with its name. */
public final class DistanceCalc {
    public final TableRow tableRow;

    public DistanceCalc(TableReportDialog report, TableLayout table, CursorReader data) {
        tableRow = new TableRow(table.getContext());
        int columns = data.metaData.getColumnCount();
        for (int i = 0; i < columns; i++) {
            TextView cell = new TextView(table.getContext());
            cell.setText(data.metaData.getColumnName(i));
            cell.setPadding(8, 4, 8, 4);
            tableRow.addView(cell);
        }
        table.addView(tableRow);
        report.fixTableRowCellHeights(tableRow);
    }
}
