/*
 * Holds the latest status of a movement logger, decoded from its Bluetooth advertising and
 * scan-response packets. Each call to updateWithData first passes both packets to the BMDevice
 * base. If both packets are long enough, it then overwrites every field here from fixed byte
 * offsets. The getters only return these cached values, so they read zero until a long enough
 * packet pair has arrived. getReferenceDate and getForceLevelForDisplay turn stored numbers into
 * display strings.
 */
package com.torrenia.mobility.blue_maestro.devices;

import util.LongClickListener;

import android.bluetooth.BluetoothDevice;

import java.util.regex.Pattern;

public class BMMoveLogger32 extends BMDevice {
    private final String MODULE = "BlueMaestro.BMMoveLogger32";

    private static final Pattern burst_pattern = Pattern.compile("x(-?[0-9]+)y(-?[0-9]+)z(-?[0-9]+)");

    private int battery;

    private int loggingInterval;
    private int globalLogCount;

    private int thresholdOneMovementCount;
    private int thresholdTwoMovementCount;

    private int thresholdOneLastDetect;
    private int thresholdTwoLastDetect;

    private int sensitivityThresholdOne;
    private int sensitivityThresholdTwo;

    private int forceLevel;
    private int movementTimeInterval;

    private int referenceDateRawNumber;
    private int buttonPressCount;
    private int thresholdOneLastDetectRate;
    private int thresholdTwoLastDetectRate;
    private int totalThresholdOneEvents;
    private int totalThresholdTwoEvents;
    private int lastButtonDetected;

    public BMMoveLogger32(BluetoothDevice device, byte mode) {
        super(device, mode);
    }

    @Override
    public int getBatteryLevel() {
        return battery;
    }

    public int getButtonPressCount() {
        return buttonPressCount;
    }

    public int getForceLevel() {
        return forceLevel;
    }

    /**
     * Maps a force code to a label: 1, 2 and 3 give 4G, 8G and 16G. Any other value, including 0
     * or an out-of-range code such as 7, falls through to 2G. The code is passed in rather than
     * read from forceLevel.
     */
    public String getForceLevelForDisplay(int forceInt) {
        switch (forceInt) {
            case 1:
                return "4G";
            case 2:
                return "8G";
            case 3:
                return "16G";
            default:
                return "2G";
        }
    }

    public int getGlobalLogCount() {
        return globalLogCount;
    }

    public int getLastButtonDetected() {
        return lastButtonDetected;
    }

    @Override
    public int getLoggingInterval() {
        return loggingInterval;
    }

    public int getMovementTimeInterval() {
        return movementTimeInterval;
    }

    public int getSensitivityThresholdOne() {
        return sensitivityThresholdOne;
    }

    public int getSensitivityThresholdTwo() {
        return sensitivityThresholdTwo;
    }

    public int getThresholdOneLastDetect() {
        return thresholdOneLastDetect;
    }

    public int getThresholdOneLastDetectRate() {
        return thresholdOneLastDetectRate;
    }

    public int getThresholdOneMovementCount() {
        return thresholdOneMovementCount;
    }

    public int getThresholdTwoLastDetect() {
        return thresholdTwoLastDetect;
    }

    public int getThresholdTwoLastDetectRate() {
        return thresholdTwoLastDetectRate;
    }

    public int getThresholdTwoMovementCount() {
        return thresholdTwoMovementCount;
    }

    public int getTotalThresholdOneEvents() {
        return totalThresholdOneEvents;
    }

    public int getTotalThresholdTwoEvents() {
        return totalThresholdTwoEvents;
    }



    @Override
    public String getReferenceDate() {
        // The reference number is turned into decimal text before formatting. For scan-response
        // bytes 00 01 02 03 the stored value is 0x00010203, so "66051" is handed over. A first
        // byte of 0x80 or more makes the int negative, which gives a leading minus sign.
        return new LongClickListener().format(String.valueOf(referenceDateRawNumber));
    }

    @Override
    public void updateWithData(long wallClockTimeStamp, int lastRecordedRSSI, String deviceName, byte[] rawAdvertData, byte[] rawScanResponseData) {
        // The base class is updated before the length check, so its state changes even for packets
        // too short to decode here.
        super.updateWithData(wallClockTimeStamp, lastRecordedRSSI, deviceName, rawAdvertData, rawScanResponseData);
        // The highest offsets read below are 16 and 22, hence the 17- and 23-byte minimums. When
        // either packet is shorter, every field here keeps its previous value, so a short packet
        // never half-updates the record.
        if (rawAdvertData.length < 17 || rawScanResponseData.length < 23) {
            return;
        }
        // The battery byte is stored as Java's signed byte value, without the unsigned conversion
        // used for the other fields.
        battery = rawAdvertData[4];
        // From offset 5 on, the advert packet is read as six adjacent byte pairs, each combined by
        // convertToUInt16.
        loggingInterval = convertToUInt16(rawAdvertData[5], rawAdvertData[6]);
        globalLogCount = convertToUInt16(rawAdvertData[7], rawAdvertData[8]);

        thresholdOneMovementCount = convertToUInt16(rawAdvertData[9], rawAdvertData[10]);
        thresholdTwoMovementCount = convertToUInt16(rawAdvertData[11], rawAdvertData[12]);

        thresholdOneLastDetect = convertToUInt16(rawAdvertData[13], rawAdvertData[14]);
        thresholdTwoLastDetect = convertToUInt16(rawAdvertData[15], rawAdvertData[16]);

        sensitivityThresholdOne = convertToUInt8(rawScanResponseData[4]);
        sensitivityThresholdTwo = convertToUInt8(rawScanResponseData[3]);

        forceLevel = convertToUInt8(rawScanResponseData[5]); //Force level (0 = 2g, 1 = 4g, 2 = 8g, 3 = 16g).
        movementTimeInterval = convertToUInt16(rawScanResponseData[6], rawScanResponseData[7]);

        // Four bytes combined into a 32 bit int, most significant byte first
        referenceDateRawNumber = ((rawScanResponseData[8] & 0xFF) << 24)    // MSB
                | ((rawScanResponseData[9] & 0XFF) << 16)
                | ((rawScanResponseData[10] & 0XFF) << 8)
                | (rawScanResponseData[11] & 0XFF);     // LSB

        buttonPressCount = convertToUInt8(rawScanResponseData[12]); // uint8

        // Scan-response bytes 13 to 22 form five consecutive pairs, read the same way as the
        // advert counters.
        thresholdOneLastDetectRate = convertToUInt16(rawScanResponseData[13], rawScanResponseData[14]);
        thresholdTwoLastDetectRate = convertToUInt16(rawScanResponseData[15], rawScanResponseData[16]);

        totalThresholdOneEvents = convertToUInt16(rawScanResponseData[17], rawScanResponseData[18]);
        totalThresholdTwoEvents = convertToUInt16(rawScanResponseData[19], rawScanResponseData[20]);

        lastButtonDetected = convertToUInt16(rawScanResponseData[21], rawScanResponseData[22]);
    }
}
