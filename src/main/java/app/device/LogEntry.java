/*
 * Carries one location record as public boxed fields, each null until set, bound for life to the
 * LocationLogTable passed at construction.
 */
package app.device;

import java.sql.Timestamp;

public final class LogEntry extends BaseRecord {

    public Double accuracy;
    public Double altitude;

    public Double bearing;

    public Long duration;
    public Long groupId;
    public String label;
    public Double latitude;
    public Double longitude;

    public final LocationLogTable owner;

    public Long placeId;
    public String provider;

    public Long rowId;

    public Long sequence;
    public Double speed;

    public Timestamp timestamp;

    public LogEntry(LocationLogTable locationLogTable) {
        this.owner = locationLogTable;
    }

    // Field-by-field copy sharing the same owning table
    public final LogEntry copy() {
        LogEntry cc = new LogEntry(this.owner);
        cc.rowId = this.rowId;
        cc.groupId = this.groupId;
        cc.placeId = this.placeId;
        cc.label = this.label;
        cc.latitude = this.latitude;
        cc.longitude = this.longitude;
        cc.altitude = this.altitude;
        cc.speed = this.speed;
        cc.bearing = this.bearing;
        cc.accuracy = this.accuracy;
        cc.duration = this.duration;
        // Timestamp is mutable and the copy shares the same instance, so changing it through one
        // entry shows in the other.
        cc.timestamp = this.timestamp;
        cc.provider = this.provider;
        cc.sequence = this.sequence;
        return cc;
    }
}
