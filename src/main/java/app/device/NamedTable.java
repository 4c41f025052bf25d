package app.device;

/**
 * A lookup table of LevLib.db whose name its SensorDialog sets.
 */
public final class NamedTable extends SqliteTable {
    public NamedTable(SensorDialog dialog) {
        super(dialog);
    }
}
