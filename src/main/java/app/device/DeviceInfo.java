package app.device;

import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.sql.Timestamp;

/**
 * The status of a member's device (base of ReportState, MemberRecord.deviceInfo): its make and ids,
 * when it was seen, started, stopped and synced, its battery and network, as the server keeps them.
 */
public class DeviceInfo {
    public AlertDialog.Builder dataStore;

    public String defaultDeviceName = "";
    public String deviceLabel;
    public String brand = "";
    public String model = "";
    public String sdkVersion = "";
    public String manufacturer = "";
    public String product = "";
    public String firmware = "";
    public String wifiMac;
    public String imei;
    public String imsi;
    public String deviceId;
    public String sessionId;
    public String networkName;
    public String serialNumber;
    public boolean powerOnLock;
    public boolean diagnosticFlag;
    public Long firstSeen;
    public Timestamp lastSeen;
    public String lastError;
    public boolean isSaved;
    public long timeA;
    public long timeB;
    public long timeC;
    public Long lastSync;
    public Long lastStart;
    public Long lastStop;
    public int batteryLevel;
    public String batteryState = "";
    public boolean dirty;
    public boolean sessionAdmin;

    public final BatteryInfo batteryInfo;
    public final NetInfo networkState;
    public final TextInfo tracker = new TextInfo();

    /** A status portion kept as the text the server sent. */
    public static final class TextInfo {
        public String text = "";
        public boolean valid;

        public void load(String data) {
            valid = data != null && data.length() > 0;
            text = valid ? data : "";
        }
    }

    public DeviceInfo(Lev_ThisApplication app) {
        this.batteryInfo = new BatteryInfo(app.deviceInfo);
        this.networkState = new NetInfo(app.deviceInfo);
    }

    // This phone's own make and system, as a device status shows them
    public void refreshDevice() {
        brand = Build.BRAND;
        model = Build.MODEL;
        manufacturer = Build.MANUFACTURER;
        product = Build.PRODUCT;
        sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        firmware = Build.DISPLAY;
    }
}
