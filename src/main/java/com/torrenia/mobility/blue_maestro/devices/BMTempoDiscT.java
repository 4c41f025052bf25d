/*
 * Keeps one temperature reading, decoded from each advertisement on top of the shared device state
 * that the base class updates.
 */
package com.torrenia.mobility.blue_maestro.devices;

import android.bluetooth.BluetoothDevice;

public class BMTempoDiscT extends BMDevice {
    private double  temperature;
    private final String MODULE = "BlueMaestro.BMTempoDiscT";

    public BMTempoDiscT(BluetoothDevice device, byte rssi) {
        super(device, rssi);
    }

    public double getTemperature() {
        return temperature;
    }

    @Override
    public void updateWithData(long timeStamp, int rssi, String deviceAddress, byte[] data, byte[] reg5ExtendedData) {
        super.updateWithData(timeStamp, rssi, deviceAddress, data, reg5ExtendedData);
        // Bytes 7 and 6 are passed in the reverse order of the other model's pairs, and the raw
        // tenths are divided by 10, so a raw 215 gives 21.5.
        this.temperature = BMDevice.convertToInt16(data[7], data[6]) / 10.0;
    }
}
