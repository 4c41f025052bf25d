package com.torrenia.mobility.blue_maestro.devices;

import android.bluetooth.BluetoothDevice;

public class BMTemp13 extends BMDevice {
    private double temperature;
    private final String MODULE = "BlueMaestro.BMTemp13";

    public BMTemp13(BluetoothDevice device, byte version) {
        super(device, version);
    }

    public double getTemperature() {
        return temperature;
    }

    @Override
    public void updateWithData(long timeStamp, int rssi, String deviceAddress, byte[] data, byte[] reg5ExtendedData) {
        super.updateWithData(timeStamp, rssi, deviceAddress, data, reg5ExtendedData);
        if (data == null || data.length < 12) {
            return;
        }
        this.battery = (100 - ((100 - data[4]) * 3));
        this.loggingInterval = BMDevice.convertToInt16(data[5], data[6]);
        this.temperature = BMDevice.convertToInt16(data[9], data[10]) / 10.0;
        this.mode = data[11];
        if (reg5ExtendedData == null || reg5ExtendedData.length < 10) {
            return;
        }
        //get reference date
        this.refByte = BMDevice.convertToUInt8(reg5ExtendedData[5]);
        this.refInt4 = (reg5ExtendedData[6] & 0x000000FF) << 24 |
                (reg5ExtendedData[7] & 0x000000FF) << 16 |
                (reg5ExtendedData[8] & 0x000000FF) << 8 |
                (reg5ExtendedData[9] & 0x000000FF);
        this.referenceDate = this.getReferenceDate();
    }
}
