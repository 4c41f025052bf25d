package app.device;

/**
 * The SystemLog table of LevLib.db: one row per logged event of the app.
 */
public final class SessionSource extends TableBase {
    public final SensorDialog dialog;

    public final Column logTimestampColumn = new Column("DeviceTime_ms", 0);
    public final Column sourceStringColumn = new Column("SourceString", 0);
    public final Column logLevelColumn = new Column("LogLevel", 0);
    public final Column eventTypeColumn = new Column("EventType", 0);
    public final Column eventSummaryColumn = new Column("EventSummary", 0);
    public final Column exceptionCodeColumn = new Column("ExceptionCode", 0);
    public final Column exceptionMessageStringColumn = new Column("ExceptionMessageString", 0);
    public final Column jsonContextDataColumn = new Column("jsonContextData", 0);
    public final Column logMessageStringColumn = new Column("LogMessageString", 0);

    public SessionSource(SensorDialog dialog) {
        super(dialog);
        this.dialog = dialog;
        tableName = "SystemLog";
    }
}
