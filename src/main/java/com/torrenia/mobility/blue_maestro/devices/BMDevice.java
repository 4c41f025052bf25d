/*
 * Models one scanned Bluetooth sensor. It holds the advertised values, derives numeric ids from
 * the MAC address and draws itself into a device-list row. The constructor takes the address and
 * name from the BluetoothDevice, and each advertisement then goes through updateWithData to
 * refresh RSSI, name, log count, signature id and scan time. updateDeviceListItem looks up the
 * row's views and hands them to the set_tv helpers, which read theme, locale and colours from the
 * shared application object LTA. toJSON and fromJSON write and read the same set of keys, so a
 * device can be rebuilt from its own text.
 */
package com.torrenia.mobility.blue_maestro.devices;

import util.LongClickListener;

import app.device.Util;

import app.ui.TabPageGroup;
import app.ui.LocaleHelper;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import androidx.core.content.ContextCompat;

public class BMDevice {

    public final String MODULE = "BlueMaestro.BMDevice";
    public final String MODULEname = "BM_OTHER";

    /**
     * SensorID is the MAC address as a number, and FullSensorID adds the signature id in bits 48
     * and up; both are filled by setAddress.
     */
    protected long SensorID, FullSensorID;

    protected Util timestampFormatter;
    protected BluetoothDevice device;
    protected String name;
    protected String address;
    protected byte version;
    protected byte rssi;
    protected int bondState;
    protected int battery;
    protected int loggingInterval;
    protected int logCount;
    protected int BMSigID;
    protected String BMSigIDstrx; // hex string form of the signature id
    protected boolean isDownloadReady;
    protected byte mode;
    protected int refByte = 0;
    protected int refInt4 = 0;
    protected Resources myR;
    protected Context MyContext;
    public String referenceDate;

    protected Lev_ThisApplication LTA;
    /**
     * Scan time in UTC milliseconds; null or a value below 1000 is replaced in
     * formatScanTimestamp.
     */
    public Long TimestampUTC_ms;
    public boolean IsValid_BMDevice = false;


    /**
     * Used before fromJSON: address stays null until setAddress or fromJSON runs, and equals and
     * hashCode need it.
     */
    public BMDevice() {
        MyContext = LocaleHelper.appContext;
        myR = MyContext.getResources();
        LTA = (Lev_ThisApplication) MyContext.getApplicationContext();
        timestampFormatter = LTA.timestampFormatter;
        mode = (byte) 0x00;
    }

    public BMDevice(BluetoothDevice device, byte version) {
        this.device = device;
        this.version = version;
        this.mode = (byte) 0x00;
        this.setAddress(device.getAddress());

        MyContext = LocaleHelper.appContext;
        myR = MyContext.getResources();
        LTA = (Lev_ThisApplication) MyContext.getApplicationContext();
        timestampFormatter = LTA.timestampFormatter;
        updateWithInfo(device); // reads the name with the app's permission check: after LTA is set
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (!(o instanceof BMDevice)) return false;
        // Devices are equal when their address strings match, which agrees with hashCode, so one
        // MAC maps to one entry in sets and maps.
        return address.equals(((BMDevice) o).address);
    }

    /**
     * Fills one list row from this device. The lux, timestamp, percent-diff, average-lux and JSON
     * views are hidden, but the JSON button still gets the text. Any exception, such as a missing
     * view, is caught and printed, which leaves the fields after it unset.
     */
    public void updateDeviceListItem(TabPageGroup TPG, ViewGroup container) {

        String TAG = MODULE + ".updateDeviceListItem: ";
        try {
            // Set up the device item container.
            LinearLayout layout = (LinearLayout) container.findViewById(R.id.DeviceList_item_layout);
            // The row's layout carries this device as its tag.
            layout.setTag(this);
            // --- Set up device attribute fields.
            // The Lux Factor.
            TextView tvLuxFactor = (TextView) container.findViewById(R.id.DeviceList_item_luxFactor);
            // The Timestamp.
            TextView tvTimestamp = (TextView) container.findViewById(R.id.DeviceList_item_timestamp);
            tvLuxFactor.setVisibility(View.GONE);
            tvTimestamp.setVisibility(View.GONE);
            // The version.
            TextView tvVersion = (TextView) container.findViewById(R.id.DeviceList_item_version);
            tvVersion.setText(String.format(LTA.locale, "V%d", version));
            Lev_ThisApplication.applyTextStyle(tvVersion, LTA.theme.versionStyle);
            // Percent Diff
            TextView tvPercentDiff = (TextView) container.findViewById(R.id.DeviceList_item_percentdiff);
            // Avg Lux
            TextView tvAvgLux = (TextView) container.findViewById(R.id.DeviceList_item_avglux);
            // Info field.
            TextView tvInfo = (TextView) container.findViewById(R.id.DeviceList_item_info);
            tvPercentDiff.setVisibility(View.GONE);
            tvAvgLux.setVisibility(View.GONE);
            tvInfo.setVisibility(View.VISIBLE);
            Lev_ThisApplication.applyTextStyle(tvInfo, LTA.theme.infoStyle);
            // The name.
            TextView tvName = (TextView) container.findViewById(R.id.DeviceList_item_name);
            // The address.
            TextView tvAddr = (TextView) container.findViewById(R.id.DeviceList_item_addr);
            // The RSSI.
            TextView tvRSSI = (TextView) container.findViewById(R.id.DeviceList_item_rssi);
            // the Batt Lev .
            TextView tvBatt = (TextView) container.findViewById(R.id.DeviceList_item_batt);
            // The timestamp.
            TextView tvTime = (TextView) container.findViewById(R.id.DeviceList_item_time);
            //The Json.
            Button tvJson = (Button) container.findViewById(R.id.DeviceList_item_json);
            tvJson.setVisibility(View.GONE);
            tvJson.setText(this.toJSON());
            // -----------
            set_tvName_tvAddr(tvName, tvAddr);
            set_tvRssi(tvRSSI);
            set_tvBatt(tvBatt);
            // Passes the server time so that a device with no scan time shows the current time.
            set_tvScanTimestamp(tvTime, timestampFormatter.getServerTime(), true);
        } catch (Exception e) {
            e.printStackTrace();
            String temp = TAG + "Exception: ";
            temp += e.getMessage();
        }
    }

    public void set_tvName_tvAddr(TextView tvName, TextView tvAddr) {
        //name
        tvName.setVisibility(View.GONE);
        //address
        String tempStr = getAddress() + "\n" + getName();
        tvAddr.setText(tempStr);
        tvAddr.setVisibility(View.VISIBLE);
    }

    public void set_tvScanTimestamp(TextView tvTime, Long currentTime, boolean isRelative) {
        tvTime.setText(formatScanTimestamp(currentTime, isRelative));
        tvTime.setVisibility(View.VISIBLE);
        // The colour comes from TimestampUTC_ms after formatScanTimestamp may have replaced it.
        tvTime.setTextColor(LTA.getTimestampColor(TimestampUTC_ms));
    }

    public String formatScanTimestamp(Long currentTime, boolean isRelative) {
        // A null time becomes 0, and a time below 1000 then takes currentTime if one is given. The
        // replacement is stored in the field, so it stays for later calls.
        if (this.TimestampUTC_ms == null)
            this.TimestampUTC_ms = 0L;
        if (this.TimestampUTC_ms < 1000 && currentTime != null)
            this.TimestampUTC_ms = currentTime;
        // Relative mode passes a time pattern and a date pattern to formatTimeOrDay; otherwise
        // formatTimeOrFallback is used. Both get "?????" as their fallback text.
        String timeStr = (isRelative) ?

                timestampFormatter.formatTimeOrDay(this.TimestampUTC_ms, "?????", "%tH:%<tM:%<tS", "%tb %<td %<tb") : timestampFormatter.formatTimeOrFallback(this.TimestampUTC_ms, "?????");
        return timeStr;
    }

    public void set_tvRssi(TextView tvRSSI) {
        byte rssi = getRSSI();
        // An RSSI of 0 means no reading, and the view is hidden.
        if (rssi != 0) {
            Drawable edgeRSSI;
            // set Edge Drawable for the imageView
            if (rssi > -58)
                edgeRSSI = LTA.theme.rssiEdge4;
            else if (rssi > -77)
                edgeRSSI = LTA.theme.rssiEdge3;
            else if (rssi > -96)
                edgeRSSI = LTA.theme.rssiEdge2;
            else
                edgeRSSI = LTA.theme.rssiEdge1;
            //---
            tvRSSI.setVisibility(View.VISIBLE);
            String temp = String.format(LTA.locale, "%d dBm", rssi);
            tvRSSI.setText(temp);
            LTA.setEdgeDrawable( tvRSSI, edgeRSSI);
        } else {
            tvRSSI.setVisibility(View.GONE);
        }
    }

    public void set_tvBatt(TextView tvBatt) {
        String temp = String.format(LTA.dataLocale, "%d%%", battery);
        int bat = battery;
        Drawable edge;

        // Any level of 15 or below, including negative error values, gets the low-battery
        // background. Values above 100 keep the normal colour.
        int bkgnd = (bat > 15) ? LTA.normalBackgroundColor : LTA.theme.lowBatteryColor;
        // Build the Edge Drawable for the image view
        if (bat >= 0 && bat <= 100) {
            // For example, 50 fails the 97, 85 and 65 tests and passes the test for 35, so it gets
            // batteryEdge50.
            if (bat > 97)
                edge = LTA.theme.batteryEdge100;
            else if (bat > 85)
                edge = LTA.theme.batteryEdge90;
            else if (bat > 65)
                edge = LTA.theme.batteryEdge75;
            else if (bat > 35)
                edge = LTA.theme.batteryEdge50;
            else if (bat > 15)
                edge = LTA.theme.batteryEdge25;
            else if (bat > 2)
                edge = LTA.theme.batteryEdge10;
            else
                edge = LTA.theme.batteryEdge0;
        } else if (bat < 0) {//Error
            edge = LTA.theme.batteryEdge0; //empty
            // Unless raw values are shown, an out-of-range reading is shown clamped. For example,
            // -5 is shown as "0%" with an empty edge.
            if (!LTA.displaySettings.showRawBattery)
                temp = "0%";
        } else {//Error
            edge = LTA.theme.batteryEdge100; //full
            // For example, 120 is shown as "100%" with a full edge, unless raw values are shown.
            if (!LTA.displaySettings.showRawBattery)
                temp = "100%";
        }
        tvBatt.setText(temp);
        LTA.setEdgeDrawable( tvBatt, edge);
        tvBatt.setBackgroundColor(bkgnd);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }

    public String getAddress() {
        return this.address;
    }

    public int getBMSigID() {
        return this.BMSigID;
    }

    public int getBatteryLevel() {
        return this.battery;
    }

    public int getBondState() {
        return this.bondState;
    }

    public long getFullSensorID() {
        return this.FullSensorID;
    }

    public String getLockedUnlocked() {
        // Takes the tens digit of mode. For example, mode 25 gives (25 % 100) / 10 = 2, which is
        // locked, and mode 12 gives 1, which is unlocked. Negative modes give a digit of zero or
        // less, so they read as unlocked.
        int temp = (this.mode % 100) / 10;
        if (temp > 1)
            return "Device Locked";
        else return "Device Unlocked";
    }

    public int getLogCount() {
        return this.logCount;
    }

    public int getLoggingInterval() {
        return this.loggingInterval;
    }

    public byte getMode() {
        return this.mode;
    }

    public String getName() {
        return this.name;
    }

    public byte getRSSI() {
        return this.rssi;
    }

    public int getRefByte() {
        return this.refByte;
    }

    public int getRefInt4() {
        return this.refInt4;
    }

    public String getReferenceDate() {
        // refInt4 is passed as its decimal string to LongClickListener.format.
        String val = String.valueOf(refInt4);
        return (new LongClickListener()).format(val);
    }

    public long getSensorID() {
        return this.SensorID;
    }

    public void setAddress(String addr) {
        this.address = addr;

        // Sets a fixed signature id of 307 before FullSensorID is built. A later updateWithData or
        // fromJSON may change BMSigID but does not rebuild FullSensorID.
        this.BMSigID = 307;
        // "AA:BB:CC:DD:EE:FF" becomes the 12 hex digits "AABBCCDDEEFF", at most 48 bits, so the
        // signature id shifted left by 48 does not overlap it.
        String strHexMAC = addr.trim().replace(":", "");
        try {
            // SensorID is the MAC address read as a hex number; the signature id goes in the top 16 bits.
            this.SensorID = Long.parseLong(strHexMAC, 16);
            this.FullSensorID =(this.SensorID) | ((long) this.BMSigID << 48);
        } catch (Exception ex) {
            String message = MODULE + ".setAddress Exception parsing HexMAC: " + ex.getMessage();
            Locale _uk = LTA.dataLocale;
            String temp = MODULE + ".setAddress" + message;
            synchronized (timestampFormatter) {
            }
        }
    }

    public byte getVersion() {
        return this.version;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public boolean isDownloadReady() {
        return this.isDownloadReady;
    }

    public void setDownloadReady(boolean isReady) {
        this.isDownloadReady = isReady;
    }

    public void processCommand(String cmdReceived) {
        // The whole string must match. For example, "*namKitchen" sets name to "Kitchen", while
        // text with a line break after "*nam" does not match, because '.' stops at line ends.
        final Pattern namePattern = Pattern.compile("\\*nam(.*)");
        Matcher m = namePattern.matcher(cmdReceived);
        if (m.matches()) {
            this.name = m.group(1);
        }
    }

    /**
     * A record counts as a match only when it has at least 3 bytes and bytes 1 and 2 hold the
     * fixed values below. The bytes are masked with 0xFF so that they compare as unsigned.
     */
    public static boolean isBMDevice(byte[] scanRecord) {
        boolean isBM;

        if (scanRecord.length < 3)
            return false;
        // check Blue Maestro specific parts
        isBM = (((scanRecord[1] & 0xFF) == 0x33) && ((scanRecord[2] & 0xFF) == 0x1));

        return isBM;
    }

    public static int convertToInt16(byte b1, byte b2) {
        // Reads two bytes big-endian as signed 16-bit. For example, 0xFF, 0xFE gives 65534, which
        // is above 0x7FFF, so it becomes -2.
        int a = (b1 & 0xFF) * 256 + (b2 & 0xFF);
        if (a > 0x7FFF) a -= 0x10000;
        return a;
    }

    public static int convertToInt8(byte b1) {
        // The mask makes the byte unsigned. For example, 0xFF gives 255.
        int a = b1 & 0xFF;
        return a;
    }

    public static int convertToUInt16(byte b1, byte b2) {
        // Reads two bytes big-endian as unsigned. For example, 0x01, 0x2C gives 300.
        int a = ((b1 & 0xFF) << 8) | (b2 & 0xFF);
        return a;
    }

    public static int convertToUInt8(byte b1) {
        int a = b1;
        // Negative bytes are moved into 0..255. For example, -1 becomes 255.
        if (a < 0) a += 256;
        return a;
    }

    public void setName(String n) {
        this.name = n;
    }

    public void updateWithInfo(BluetoothDevice device) {

        // Without the BLUETOOTH_CONNECT permission, the name is set to "?" and the bond state to
        // BOND_NONE instead of asking the device.
        if (ContextCompat.checkSelfPermission(LTA, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            name = "?";
            bondState = BluetoothDevice.BOND_NONE;
        } else {
            name = device.getName();
            bondState = device.getBondState();
        }
    }

    public void updateWithData(long timestamp, int rssi, String scanName, byte[] aManufData, byte[] aServiceData) {

        this.rssi = (byte) rssi;
        // The scan name always replaces the current name, even when it is null.
        this.name = scanName;

        // Manufacturer data needs at least 9 bytes because index 8 is read; shorter data leaves
        // the log count and signature id unchanged.
        if (aManufData != null && aManufData.length > 8) {
            this.logCount = convertToUInt16(aManufData[7], aManufData[8]);
            // The hex string prints byte 1 before byte 2, while the numeric id puts byte 2 in the
            // high position. For example, bytes 0x10, 0x02 give "0x1002" and 2*256+16 = 528.
            this.BMSigIDstrx = String.format(Locale.UK, "0x%02X%02X", aManufData[1], aManufData[2]);
            this.BMSigID = (aManufData[2]) * 256 + aManufData[1];
        }
        this.TimestampUTC_ms = timestamp;

    }

    public String convertIntervalToDate(int one, int referenceDateRawNumber, int loggingInterval) {
        int last = referenceDateRawNumber;
        // Counts the log entries between index one and the reference, times the interval in
        // seconds, then splits the total into D/H/M/S. For example, one=10, reference=100 and
        // interval=60 give 5400 s, which is "D:0 H:1 M:30 S:0".
        long seconds = (last - one) * loggingInterval;
        long hours = TimeUnit.SECONDS.toHours(seconds);
        int days = (int) TimeUnit.SECONDS.toDays(seconds);
        long minutes = TimeUnit.SECONDS.toMinutes(seconds);
        long seconds2 = TimeUnit.SECONDS.toSeconds(seconds);
        return "D:" + days + " H:" + (hours - (days * 24)) + " M:" + (minutes - (hours * 60)) + " S:" + (seconds2 - (minutes * 60));
    }

    public String toJSON() {
        // Writes the key/value pairs with no surrounding braces; fromJSON adds braces back when it
        // reads such text.
        StringBuilder sb = new StringBuilder(1000);
        sb.append(String.format(LTA.dataLocale, "\"rssi\":%d", rssi));
        sb.append(",\n\"addr\":" + "\"" + address + "\"");
        sb.append(",\n\"name\":" + "\"" + name + "\"");
        sb.append(String.format(LTA.dataLocale, ",\n\"sigID\":%d", BMSigID));
        sb.append(String.format(LTA.dataLocale, ",\n\"ver\":%d", version));
        sb.append(String.format(LTA.dataLocale, ",\n\"bat_pc\":%d", battery));
        sb.append(String.format(LTA.dataLocale, ",\n\"logInterval_s\":%d", loggingInterval));
        sb.append(String.format(LTA.dataLocale, ",\n\"logCount\":%d", logCount));
        sb.append(String.format(LTA.dataLocale, ",\n\"mode\":%d", mode));
        sb.append(String.format(LTA.dataLocale, ",\n\"refByte\":%d", refByte));
        sb.append(String.format(LTA.dataLocale, ",\n\"refInt4\":%d", refInt4));
        sb.append(String.format(LTA.dataLocale, ",\n\"ScanUTC_ms\":%d", TimestampUTC_ms));
        return sb.toString();
    }

    public JSONObject fromJSON(String jsonStr) {
        JSONObject json = null;
        // Returns null for null or blank input.
        if (jsonStr == null)
            return json;
        jsonStr = jsonStr.trim();
        if (jsonStr.length() <= 0)
            return json;
        if (!jsonStr.startsWith("{"))// wrap bare key/value lists in braces
            jsonStr = "{\n" + jsonStr + "\n}";
        try {
            json = new JSONObject(jsonStr);
            this.rssi = (byte) json.getInt("rssi");
            // setAddress runs here and builds FullSensorID before sigID is read from the JSON.
            this.setAddress(json.getString("addr"));
            this.name = (json.getString("name"));
            this.BMSigID = json.getInt("sigID");
            this.version = (byte) json.getInt("ver");
            this.battery = (json.getInt("bat_pc"));
            this.loggingInterval = (json.getInt("logInterval_s"));
            this.logCount = (json.getInt("logCount"));
            this.mode = (byte) json.getInt("mode");
            this.refByte = (json.getInt("refByte"));
            this. refInt4= json.getInt("refInt4");
            this.TimestampUTC_ms= json.getLong("ScanUTC_ms");

            // Set only after every key has been read. If a key is missing or has the wrong type,
            // the fields read before it stay changed, this flag is not set, and the parsed object
            // is still returned.
            this.IsValid_BMDevice=true;

        } catch (Exception e) {
            e.printStackTrace();
            String temp = MODULE + ".fromJSON" + "Exception: ";
            temp += e.getMessage();
        }
        return json;
    }
}
