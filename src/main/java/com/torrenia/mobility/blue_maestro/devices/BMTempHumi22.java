package com.torrenia.mobility.blue_maestro.devices;

import android.bluetooth.BluetoothDevice;

// Version 22 of the Tempo Disc, read as version 23.
public class BMTempHumi22 extends BMTempHumi23 {

    public BMTempHumi22() {
        super();
    }

    public BMTempHumi22(BluetoothDevice device, byte version) {
        super(device, version);
    }
}
