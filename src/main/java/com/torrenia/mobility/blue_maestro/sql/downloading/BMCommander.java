/*
 * Sends one text command over a BLE UART link and captures the reply, driven by broadcasts from
 * LevMobilityGattService. When services are discovered it enables the UART and sends the command.
 * The first non-empty data packet that arrives while commandInProgress is true becomes
 * commandResponse. Callers can poll commandInProgress, connected and isWaitingForBluetooth. A
 * disconnect, or an intent with no action, clears the flags and signals the database through
 * completedNotifyAll.
 */
package com.torrenia.mobility.blue_maestro.sql.downloading;

import uart.CommandSender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrenia.mobility.ble.LevMobilityGattService;
import com.torrenia.mobility.blue_maestro.sql.BMDatabase;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class BMCommander extends BroadcastReceiver {
    private final String ThisClass = "BlueMaestro.BMCommander";

    protected String commandResponse = "";
    public String command;
    /**
     * Volatile so that writes made in onReceive are visible to any other thread that polls these
     * flags.
     */
    public volatile boolean commandInProgress;
    public volatile boolean connected;

    private volatile boolean waitingForBluetooth = true;

    private final LevMobilityGattService mService;
    private final BMDatabase mBMDatabase;


    public BMCommander(final LevMobilityGattService service, final BMDatabase BMDatabase, String command) {
        mService = service;
        mBMDatabase = BMDatabase;

        this.command = command;

        // Set before any broadcast arrives, so the services-discovered branch sends the command
        // and the first data packet is taken as the reply.
        commandInProgress = true;

        reset();
    }


    public boolean isConnected() {
        return connected;
    }

    public boolean isWaitingForBluetooth() {
        return waitingForBluetooth;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action == null) {
            commandInProgress = false;
            connected = false;
            mBMDatabase.completedNotifyAll();
            return;
        }
        if (action.equals("com.torrenia.mobility.ble.DEVICE_DOES_NOT_SUPPORT_UART")) {
            mService.handleUartNotSupported();
        } else if (action.equals("com.torrenia.mobility.ble.ACTION_GATT_CONNECTED")) {
            connected = true;
        } else if (action.equals("com.torrenia.mobility.ble.ACTION_GATT_DISCONNECTED")) {
            commandInProgress = false;
            connected = false;
            mBMDatabase.completedNotifyAll();
        } else if (action.equals("com.torrenia.mobility.ble.ACTION_GATT_SERVICES_DISCOVERED")) {
            // Nothing is sent if the command has already been answered or if it is empty.
            if (commandInProgress) {
                if (!command.isEmpty()) {
                    mService.enableUart();
                    try {
                        CommandSender.send(mService, command);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (action.equals("com.torrenia.mobility.ble.UART_TX_ENABLED")) {
            waitingForBluetooth = false;
        } else if (action.equals("com.torrenia.mobility.ble.ACTION_DATA_AVAILABLE")) {
            final byte[] txValue = intent.getByteArrayExtra("com.torrenia.mobility.ble.EXTRA_DATA");
            if (txValue == null) return;
            if (txValue.length == 0) return;
            try {
                if (commandInProgress) {
                    // The bytes are decoded as UTF-8 and trimmed. Only the first reply is kept,
                    // because commandInProgress is cleared right after.
                    String charString = new String(txValue, StandardCharsets.UTF_8).trim();
                    commandResponse = charString;
                    commandInProgress = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Assumes a live link and marks the UART as not ready until UART_TX_ENABLED arrives.
     */
    public void reset() {
        connected = true;
        waitingForBluetooth = true;
    }
}
