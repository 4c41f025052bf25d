package uart;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.torrenia.mobility.ble.LevMobilityGattService;

import java.io.UnsupportedEncodingException;

/** Writes a text command to the UART RX characteristic of the connected device. */
@SuppressLint("MissingPermission")
public final class CommandSender {

    private CommandSender() {
    }

    /** True when the write was started; the answer comes back as ACTION_DATA_AVAILABLE. */
    public static boolean send(LevMobilityGattService service, String command) throws UnsupportedEncodingException {
        byte[] value = command.getBytes("UTF-8");
        BluetoothGatt gatt = service.bluetoothGatt;
        if (gatt == null) {
            return false;
        }
        BluetoothGattService rxService = gatt.getService(LevMobilityGattService.RX_SERVICE_UUID);
        BluetoothGattCharacteristic rxChar = rxService == null ? null : rxService.getCharacteristic(LevMobilityGattService.RX_CHAR_UUID);
        if (rxChar == null) {
            return false;
        }
        rxChar.setValue(value);
        return gatt.writeCharacteristic(rxChar);
    }

    public static boolean sendCommand(LevMobilityGattService service, String command) {
        try {
            return send(service, command);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
    }
}
