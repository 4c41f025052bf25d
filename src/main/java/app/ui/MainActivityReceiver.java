/*
 * Broadcast receiver for the main activity whose behaviour is fixed by the action number given at
 * construction. With 0 it finishes the activity when the intent's action equals the application's
 * close action. With any other value it dispatches Bluetooth UART broadcasts: it flushes the UART
 * log and then either posts a task to the UI thread, calls a static helper on the activity, or
 * disconnects the UART service.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import com.torrenia.mobility.levmobility.LevActivity_Main;

public final class MainActivityReceiver extends BroadcastReceiver {
    public final LevActivity_Main activity;
    /**
     * Read once at the start of onReceive to pick the branch; the intent's own action is a
     * separate local.
     */
    public final int action;

    public MainActivityReceiver(LevActivity_Main activity, int action){
        this.action     = action;
        this.activity   = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch(action) {
            case 0:
                final String logSource = "LevActivity_Main".concat(".onReceive: ")
                        .concat("ActivityClose: ").concat("tmrRefresh watchdog: ");
                try {
                    // This local shadows the field, which the switch has already read.
                    String action = intent.getAction();
                    // getAction can be null, so it is checked before comparing.
                    if (action != null && action.equals(activity.app.broadcastActionClose)) {
                        activity.app.logMessage(logSource, "finish(): BroadcastReceiver action = broadcast_action_close",
                                Lev_ThisApplication.INFO);
                        activity.finish();
                    }
                } catch (Exception ex) {
                    // Any failure while finishing is logged under the watchdog source label and is
                    // not rethrown.
                    activity.app.logError(logSource, ex);
                }
                break;
            default: {
                String action = intent.getAction();
                if (action == null) {
                    // only takes the log lock, nothing to report
                    synchronized (activity.uartLog) {
                    }
                } else if (action.equals("com.torrenia.mobility.ble.ACTION_GATT_CONNECTED")) {
                    activity.uartLog.flush();
                    // Posts ActivityTask with 4 for a connection and with 2 for a disconnection.
                    activity.runOnUiThread(new ActivityTask(activity, 4));
                } else if (action.equals("com.torrenia.mobility.ble.ACTION_GATT_DISCONNECTED")) {
                    activity.uartLog.flush();
                    activity.runOnUiThread(new ActivityTask(activity, 2));
                } else if (action.equals("com.torrenia.mobility.ble.ACTION_GATT_SERVICES_DISCOVERED")) {
                    activity.uartLog.flush();
                    LevActivity_Main.onServicesDiscovered(activity);
                } else if (action.equals("com.torrenia.mobility.ble.ACTION_DATA_AVAILABLE")) {
                    activity.uartLog.flush();
                    // getByteArrayExtra returns null when the extra is missing, so the posted
                    // runnable may receive null.
                    activity.runOnUiThread(new PostedActionRunnable(activity, 9,
                            intent.getByteArrayExtra("com.torrenia.mobility.ble.EXTRA_DATA")));
                } else if (action.equals("com.torrenia.mobility.ble.DEVICE_DOES_NOT_SUPPORT_UART")) {
                    activity.uartLog.flush();
                    // A device without UART support is disconnected rather than kept.
                    activity.uartService.disconnect();
                } else if (action.equals("com.torrenia.mobility.ble.UART_TX_ENABLED")) {
                    activity.uartLog.flush();
                    LevActivity_Main.onUartTxEnabled(activity);
                } else {
                    "Other UartService.ACTION = ".concat(action);
                    activity.uartLog.flush();
                }
            }
        }
    }
}
