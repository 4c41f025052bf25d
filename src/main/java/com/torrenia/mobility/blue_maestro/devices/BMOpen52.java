/*
 * Decodes an open/closed event logger's advertising and scan-response packets into cached
 * counters, a status value and a reference date. updateWithData passes both packets to BMDevice
 * first. When each packet has at least 13 bytes, it then overwrites all fields, including the
 * inherited mode. The getters return what the last complete decode stored.
 */
package com.torrenia.mobility.blue_maestro.devices;

import util.LongClickListener;

import android.bluetooth.BluetoothDevice;

import java.util.regex.Pattern;

public class BMOpen52 extends BMDevice {
    private final String MODULE = "BlueMaestro.BMOpen52";

    private static final Pattern burst_pattern = Pattern.compile("x(-?[0-9]+)y(-?[0-9]+)z(-?[0-9]+)");

    private int battery;
    private int loggingInterval, globalLogCount, logPointer;
    private int openClosedStatus;
    private int referenceDateRawNumber;
    private int currentOpenEventCount;
    private int lastOpenEvent;
    private int totalOpenEventCount;


    public BMOpen52(BluetoothDevice device, byte mode) {
        super(device, mode);
    }

    @Override
    public int getBatteryLevel() {
        return battery;
    }

    public int getCurrentOpenEventCount() {
        return currentOpenEventCount;
    }

    public int getGlobalLogCount() {
        return globalLogCount;
    }

    public int getLastOpenEvent() {
        return lastOpenEvent;
    }

    public int getLogPointer() {
        return logPointer;
    }

    @Override
    public int getLoggingInterval() {
        return loggingInterval;
    }

    public int getOpenClosedStatus() {
        return openClosedStatus;
    }

    public int getTotalOpenEventCount() {
        return totalOpenEventCount;
    }

    @Override
    public String getReferenceDate() {
        return new LongClickListener().format(String.valueOf(referenceDateRawNumber));
    }

    @Override
    public void updateWithData(long wallClockTimeStamp, int lastRecordedRSSI, String deviceName, byte[] rawAdvertData, byte[] rawScanResponseData) {
        super.updateWithData(wallClockTimeStamp, lastRecordedRSSI, deviceName, rawAdvertData, rawScanResponseData);
        // Index 12 is the highest read from either packet. On a shorter packet, the fields keep
        // their old values, though the base class has already been updated.
        if (rawAdvertData.length < 13 || rawScanResponseData.length < 13) {
            return;
        }
        battery = rawAdvertData[4];
        loggingInterval = convertToUInt16(rawAdvertData[5], rawAdvertData[6]);
        globalLogCount = convertToUInt16(rawAdvertData[7], rawAdvertData[8]);
        logPointer = convertToUInt16(rawAdvertData[9], rawAdvertData[10]);
        // Unlike the counters, the status is read as a signed 8-bit value.
        openClosedStatus = convertToInt8(rawAdvertData[11]);

        // Replaces the mode given to the constructor once a long enough packet arrives.
        mode = rawAdvertData[12];

        // Bytes 3 to 6 are masked with 0xFF, which prevents sign extension, and joined most
        // significant first. So 00 00 01 00 gives 256.
        referenceDateRawNumber = ((rawScanResponseData[3] & 0xFF) << 24)    // MSB
                | ((rawScanResponseData[4] & 0XFF) << 16)
                | ((rawScanResponseData[5] & 0XFF) << 8)
                | (rawScanResponseData[6] & 0XFF);     // LSB
        // The three event counters are the byte pairs 7–8, 9–10 and 11–12.
        currentOpenEventCount = convertToUInt16(rawScanResponseData[7], rawScanResponseData[8]);
        lastOpenEvent = convertToUInt16(rawScanResponseData[9], rawScanResponseData[10]);
        totalOpenEventCount = convertToUInt16(rawScanResponseData[11], rawScanResponseData[12]);
    }
}
