package app.ui;

import app.device.BaseRecord;

/**
 * Row of SensorLog (SensorLogTable): one sensor scan with the location fix taken at scan time.
 */
public final class SensorLogRow extends BaseRecord {
    public Long sensorLogId;
    public Long fullSensorId;
    public Long sensorId;
    public Long sigId;
    public Long bmVersion;
    public Long rssiDbm;
    public Long batteryPc;
    public Long logInterval;
    public Long logCount;
    public Long sensorMode;
    public Long refByte;
    public Long refInt4;
    public String macAddr;
    public String sensorName;
    public String jsonData;
    public String privacyGroups;
    public String locationProvider;
    public Double latitude;
    public Double longitude;
    public Double accuracy;
    public Double altitude;
    public Double speed;
    public Double bearing;
    public Long trackMs;
    public Long scanTmmId;
    public Long scanMs;
    public Long readMs;
}
