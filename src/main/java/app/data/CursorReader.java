package app.data;

import net.casper.data.model.CDataRow;
import net.casper.data.model.CDataRowSet;
import net.casper.data.model.CRowMetaData;

/**
 * Reads a Casper row set received from the gateway: columns by name through its metadata,
 * values of the current row. The reader starts on the first row.
 */
public final class CursorReader {
    public final CDataRowSet rowSet;
    public final CRowMetaData metaData;
    /** all rows, after {@link #load()} */
    public CDataRow[] rows;

    public CursorReader(CDataRowSet rowSet, CRowMetaData metaData) {
        this.rowSet = rowSet;
        this.metaData = metaData;
        rowSet.next();
    }

    /**
     * @return 0-based index of the column, -1 when the result has no such column
     */
    public final int getColumnIndex(String columnName) {
        return metaData.getColumnIndex(columnName);
    }

    public final boolean isNull(int columnIndex) {
        return rowSet.getObject(columnIndex) == null;
    }

    public final String getString(String columnName) {
        return rowSet.getString(getColumnIndex(columnName));
    }

    public final int getInt(String columnName) {
        return optInt(columnName);
    }

    public final long getLong(String columnName, long ifNull) {
        return optLong(columnName, ifNull);
    }

    public final long optLong(String columnName, long ifNull) {
        Long value = rowSet.getLong(getColumnIndex(columnName));
        return value == null ? ifNull : value;
    }

    public final int optInt(String columnName) {
        Long value = rowSet.getLong(getColumnIndex(columnName));
        return value == null ? 0 : value.intValue();
    }

    public final String optString(String columnName) {
        String value = getString(columnName);
        return value == null ? "" : value;
    }

    /**
     * Move to the next row.
     *
     * @return {@code true} when the reader stands on a row
     */
    public final boolean next() {
        return rowSet.next();
    }

    /**
     * Take all rows of the row set into {@link #rows}.
     */
    public final void load() {
        rows = rowSet.getAllRows();
    }
}
