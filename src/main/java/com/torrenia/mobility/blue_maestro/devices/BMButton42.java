package com.torrenia.mobility.blue_maestro.devices;

import android.bluetooth.BluetoothDevice;

public class BMButton42 extends BMDevice {
    private final String MODULE = "BlueMaestro.BMButton42";

    public BMButton42(BluetoothDevice device, byte version) {
        super(device, version);
    }
}
