package app.device;

/**
 * A column of a local SQLite table: its name, its kind and its index in the cursor of the last query.
 */
public final class Column {
    public final String name;
    public final String columnName;
    public final int type;
    public int index;

    public Column(String name, int type) {
        this.name = name;
        this.columnName = name;
        this.type = type;
        this.index = -1;
    }
}
