package app.ble;

import android.os.Binder;

import com.torrenia.mobility.ble.LevMobilityGattService;

/** Binder handed to GattServiceConnection: gives the bound GATT service to the activity. */
public final class GattServiceBinder extends Binder {
    public final LevMobilityGattService service;

    public GattServiceBinder(LevMobilityGattService service) {
        this.service = service;
    }
}
