/*
 * Extends the base sensor with light-sensor fields read from the advertisement: battery, logging
 * interval, global log count, log pointer and a 4-byte reference date. updateWithData runs the
 * base parsing first and then fills these fields, which the getters here return.
 */
package com.torrenia.mobility.blue_maestro.devices;

import util.LongClickListener;

import android.bluetooth.BluetoothDevice;

import java.util.regex.Pattern;

public class BMLight62 extends BMDevice {
    private int battery;
    private int loggingInterval;
    private int logPointer;
    private int globalLogCount;
    private byte mode;
    private int referenceDateRawNumber;

    private final String MODULE = "BlueMaestro.BMLight62";

    private static final Pattern burst_pattern = Pattern.compile("x(-?[0-9]+)y(-?[0-9]+)z(-?[0-9]+)");

    public BMLight62(BluetoothDevice device, byte version) {
        super(device, version);
    }

    @Override
    public int getBatteryLevel() {
        return battery;
    }

    public int getGlobalLogCount() {
        return globalLogCount;
    }

    public int getLogPointer() {
        return logPointer;
    }

    @Override
    public int getLoggingInterval() {
        return loggingInterval;
    }

    @Override
    public String getReferenceDate() {
        String val = String.valueOf(referenceDateRawNumber);
        return (new LongClickListener()).format(val);
    }

    @Override
    public void updateWithData(long timestamp, int rssi, String scanName,
                               byte[] aManufData, byte[] aServiceData) {
        super.updateWithData(timestamp, rssi, scanName, aManufData, aServiceData);

        // Needs at least 11 bytes of manufacturer data because index 10 is read. The battery comes
        // from the raw byte at index 4, and the three counters are unsigned big-endian pairs.
        if (aManufData != null && aManufData.length > 10) {
            this.battery = aManufData[4];
            this.loggingInterval = convertToUInt16(aManufData[5], aManufData[6]);
            this.globalLogCount = convertToUInt16(aManufData[7], aManufData[8]);
            this.logPointer = convertToUInt16(aManufData[9], aManufData[10]);
        }

        // Resets this class's own mode field on every update.
        this.mode = 0;
        if (aServiceData != null && aServiceData.length > 6) {
            // Service bytes 3 to 6 form a big-endian 32-bit value. For example, 00 00 01 00 gives
            // 256.
            int refDate = ((aServiceData[3] & 0xFF) << 24) | ((aServiceData[4] & 0xFF) << 16) |
                    ((aServiceData[5] & 0xFF) << 8) | (aServiceData[6] & 0xFF); //int: 4 bytes
            this.referenceDateRawNumber = refDate;
        }

    }

}
