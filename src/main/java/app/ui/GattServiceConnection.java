package app.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.ble.GattServiceBinder;
import app.device.Util;

import com.torrenia.mobility.ble.LevMobilityGattService;
import com.torrenia.mobility.levmobility.LevActivity_Main;

import java.util.Objects;

public final class GattServiceConnection implements ServiceConnection {
    public final LevActivity_Main activity;
    public GattServiceConnection(LevActivity_Main levActivity_Main) {
        this.activity = levActivity_Main;
    }
    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        int i100progress = LevActivity_Main.progress100;
        LevActivity_Main levActivity_Main = this.activity;
        LevMobilityGattService levMobilityGattService = ((GattServiceBinder) iBinder).service;
        levActivity_Main.gattService = levMobilityGattService;
        if (levMobilityGattService.bluetoothManager != null || (levMobilityGattService.bluetoothManager = (BluetoothManager) levMobilityGattService.getSystemService(Context.BLUETOOTH_SERVICE)) != null) {
            BluetoothAdapter bluetoothAdapter = levMobilityGattService.bluetoothManager.getAdapter();
            levMobilityGattService.bluetoothAdapter = bluetoothAdapter;
            if (bluetoothAdapter != null && bluetoothAdapter.getBluetoothLeScanner() != null) {
                LevActivity_Main levActivity_Main2 = this.activity;
                Util timeFormatter = levActivity_Main2.timeFormatter;
                Objects.toString(levActivity_Main2.gattService);
                timeFormatter.flush();
                return;
            }
        }
        // no Bluetooth LE scanner available
        synchronized (this.activity.timeFormatter) {
        }
    }
    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        int i100progress = LevActivity_Main.progress100;
        LevActivity_Main levActivity_Main = this.activity;
        LevMobilityGattService levMobilityGattService = levActivity_Main.gattService;
        if (levMobilityGattService != null) {
            Util timeFormatter = levActivity_Main.timeFormatter;
            Objects.toString(levMobilityGattService);
            synchronized (timeFormatter) {
            }
            this.activity.gattService.stop();
        } else {
            levActivity_Main.timeFormatter.flush();
        }
        this.activity.gattService = null;
    }
}
