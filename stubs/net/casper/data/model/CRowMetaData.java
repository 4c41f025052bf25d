/*
 * Stand-in for Casper Datasets (net.casper.data.model), written from the app's calls; no registry
 * serves the library. Column metadata of a row set: the column names, looked up by name or index.
 * Serializable: the gateway sends it over an object stream before the row set.
 */
package net.casper.data.model;

import java.io.Serializable;

public class CRowMetaData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String[] columnNames;

    public CRowMetaData(String... columnNames) {
        this.columnNames = columnNames.clone();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    /**
     * @return the 0-based index of the column (names compare without case, as SQL names do),
     * or -1 when the row set has no such column
     */
    public int getColumnIndex(String columnName) {
        for (int i = 0; i < columnNames.length; i++) {
            if (columnNames[i].equalsIgnoreCase(columnName))
                return i;
        }
        return -1;
    }
}
