/*
 * Stand-in for Casper Datasets (net.casper.data.model), written from the app's calls; no registry
 * serves the library. One row of a row set: its values by 0-based column index.
 * Serializable: rows travel inside a CDataRowSet over the gateway's object stream.
 */
package net.casper.data.model;

import java.io.Serializable;

public class CDataRow implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Object[] values;

    public CDataRow(Object... values) {
        this.values = values.clone();
    }

    /**
     * @return the value in the column, {@code null} for SQL NULL or a column the row does not have
     */
    public Object getValue(int columnIndex) {
        if (columnIndex < 0 || columnIndex >= values.length)
            return null;
        return values[columnIndex];
    }
}
