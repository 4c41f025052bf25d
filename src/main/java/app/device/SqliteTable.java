package app.device;

/**
 * Base of the tables of LevLib.db that a SensorDialog owns by name.
 */
public class SqliteTable extends TableBase {
    public final SensorDialog dialog;

    public SqliteTable(SensorDialog dialog) {
        super(dialog);
        this.dialog = dialog;
    }
}
