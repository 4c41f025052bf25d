package data;

import app.data.CursorReader;

import net.casper.data.model.CDataRow;
import net.casper.data.model.CDataRowSet;

/** Rows of a server query (the gateway's rs_data), read one after the other by column index. */
public final class QueryResult {
    public final CursorReader reader;
    /** all rows */
    public final CDataRow[] rows;
    /** the rows with their cursor, on the current row */
    public CDataRowSet resultSet;

    public QueryResult(CursorReader reader) {
        this.reader = reader;
        this.rows = reader.rowSet.getAllRows();
        this.resultSet = reader.rowSet;
    }

    /** Stands on the first row again. */
    public final void rewind() {
        resultSet = new CDataRowSet(rows);
        resultSet.next();
    }

    /** @return 0-based index of the column, -1 when the result has no such column */
    public final int columnIndex(String columnName) {
        return reader.getColumnIndex(columnName);
    }

    public final boolean isNull(int columnIndex) {
        return resultSet.getObject(columnIndex) == null;
    }

    /** Moves to the next row; @return {@code true} when it stands on a row */
    public final boolean next() {
        return resultSet.next();
    }
}
