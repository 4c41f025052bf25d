/*
 * Stand-in for Casper Datasets (net.casper.data.model), written from the app's calls; no registry
 * serves the library. A row set: rows of values with a cursor that starts before the first row
 * (like a JDBC result set) and typed getters for the current row by 0-based column index.
 * Serializable: the gateway sends it over an object stream after its CRowMetaData.
 */
package net.casper.data.model;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CDataRowSet implements Serializable {
    private static final long serialVersionUID = 1L;

    private final List<CDataRow> rows = new ArrayList<>();
    private int position = -1;

    public CDataRowSet() {
    }

    public CDataRowSet(CDataRow... rows) {
        for (CDataRow row : rows)
            this.rows.add(row);
    }

    public void addRow(CDataRow row) {
        rows.add(row);
    }

    public int getNumberRows() {
        return rows.size();
    }

    public CDataRow[] getAllRows() {
        return rows.toArray(new CDataRow[0]);
    }

    /**
     * Move to the next row.
     *
     * @return {@code true} when the cursor stands on a row
     */
    public boolean next() {
        if (position < rows.size())
            position++;
        return position < rows.size();
    }

    public boolean isAfterLast() {
        return position >= rows.size();
    }

    /**
     * @return the value in the column of the current row, {@code null} for SQL NULL,
     * an unknown column or no current row
     */
    public Object getObject(int columnIndex) {
        if (position < 0 || position >= rows.size())
            return null;
        return rows.get(position).getValue(columnIndex);
    }

    public String getString(int columnIndex) {
        Object value = getObject(columnIndex);
        return value == null ? null : value.toString();
    }

    public Long getLong(int columnIndex) {
        Object value = getObject(columnIndex);
        if (value == null)
            return null;
        if (value instanceof Number)
            return ((Number) value).longValue();
        if (value instanceof Date)
            return ((Date) value).getTime();
        if (value instanceof Boolean)
            return ((Boolean) value) ? 1L : 0L;
        return Long.valueOf(value.toString().trim());
    }

    public Double getDouble(int columnIndex) {
        Object value = getObject(columnIndex);
        if (value == null)
            return null;
        if (value instanceof Number)
            return ((Number) value).doubleValue();
        return Double.valueOf(value.toString().trim());
    }

    public Timestamp getTimestamp(int columnIndex) {
        Object value = getObject(columnIndex);
        if (value == null)
            return null;
        if (value instanceof Timestamp)
            return (Timestamp) value;
        if (value instanceof Date)
            return new Timestamp(((Date) value).getTime());
        if (value instanceof Number)
            return new Timestamp(((Number) value).longValue());
        return Timestamp.valueOf(value.toString().trim());
    }
}
