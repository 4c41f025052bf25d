/*
 * Decodes a logged data download that a BLE logger sends as UART packets. The command is sent once
 * services are discovered. While downloading, a short packet ending in ':' is parsed as a header
 * giving the record count, record size, mode and thresholds. Later packets are sliced into
 * fixed-size records stored in data[type][index]. After a full type, '.' ends the log
 * successfully, ",," moves to the next type, and anything else marks failure. Each ending, a
 * disconnect or a null action signals the database through completedNotifyAll.
 */
package com.torrenia.mobility.blue_maestro.sql.downloading;

import uart.CommandSender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrenia.mobility.ble.LevMobilityGattService;
import com.torrenia.mobility.blue_maestro.sql.BMDatabase;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class BMDownloader extends BroadcastReceiver {
    private final String MODULE = "BlueMaestro.BMDownloader";

    public String command = "";
    public boolean commandInProgress = false;
    private volatile boolean connected;
    private volatile boolean downloadFailure = true;
    private volatile boolean downloading;
    private volatile boolean waitingForBluetooth = true;
    /**
     * Rows are measurement types and columns are record indexes. The header sizes it to ten rows
     * of recordsNeeded entries each.
     */
    private double[][] data;
    private int downloadCount;
    private int recordsNeeded;
    private int recordsMaxIndex;
    private int index;
    private int type;
    private int sizePerRecord;
    private byte mode;
    private int lastPointer;
    private int thresholdNumber;
    private int[] thresholdTypes;
    private int globalLogCount;
    private short[] thresholds;
    private int recordsNeededDiv20;

    private final LevMobilityGattService mService;
    private final BMDatabase mBMDatabase;

    public BMDownloader(final LevMobilityGattService service, final BMDatabase BMDatabase) {
        mService = service;
        mBMDatabase = BMDatabase;

        clear(false);
    }

    /**
     * Reads two bytes as an unsigned big-endian value: 0x01, 0x2C gives 1*256+44 = 300, and 0xFF,
     * 0xFF gives 65535.
     */
    public static int convertToInt16(byte first, byte second) {
        return (first & 0xFF) * 256 + (second & 0xFF);
    }

    /**
     * Resets the header fields to -1 so the next ':'-terminated packet is taken as a header, which
     * the sizePerRecord check in onReceive depends on. downloadFailure is left as it was.
     */
    public void clear(boolean downloading) {
        this.lastPointer = -1;
        this.recordsNeeded = -1;
        this.recordsMaxIndex = -1;
        this.globalLogCount = -1;
        this.sizePerRecord = -1;
        this.mode = -1;
        this.downloadCount = 0;

        this.downloading = downloading;
        this.connected = true;
        this.waitingForBluetooth = true;

        thresholdNumber = 0;
        thresholdTypes = new int[]{};
        thresholds = new short[]{};
        type = 0;
        index = 0;
        data = new double[][]{};
    }

    public double[][] getData() {
        // Returns only the rows reached so far: after two ",," switches, type is 2 and three rows
        // come back. The row arrays themselves are shared with this object, not copied.
        return Arrays.copyOfRange(data, 0, type + 1);
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public int getIndex() {
        return index;
    }

    public int getLastPointer() {
        return lastPointer;
    }

    public byte getMode() {
        return mode;
    }

    public int getThresholdNumber() {
        return thresholdNumber;
    }

    public int[] getThresholdTypes() {
        return thresholdTypes;
    }

    public short[] getThresholds() {
        return thresholds;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public boolean isWaitingForBluetooth() {
        return waitingForBluetooth;
    }

    public boolean isdownloadFailure() {
        return downloadFailure;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action == null) {
            downloading = false;
            connected = false;
            mBMDatabase.completedNotifyAll();
            return;
        }
        if (action.equals("com.torrenia.mobility.ble.DEVICE_DOES_NOT_SUPPORT_UART")) {
            mService.handleUartNotSupported();
        } else if (action.equals("com.torrenia.mobility.ble.ACTION_GATT_CONNECTED")) {
            connected = true;
        } else if (action.equals("com.torrenia.mobility.ble.ACTION_GATT_DISCONNECTED")) {
            // Signals on a disconnect only when the last download ended successfully or one is
            // still running. A disconnect after a failed, finished download is ignored.
            if (!isdownloadFailure() || isDownloading()) {
                downloading = false;
                connected = false;
                mBMDatabase.completedNotifyAll();
            }
        } else if (action.equals("com.torrenia.mobility.ble.ACTION_GATT_SERVICES_DISCOVERED")) {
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
            // Outside a download, any data packet counts as the reply to a plain command and
            // clears commandInProgress.
            if (!downloading) {
                if (commandInProgress) {
                    commandInProgress = false;
                }
            } else if (sizePerRecord < 0 && txValue.length < 20 && txValue[txValue.length - 1] == 58) {
                // Header packet, terminated by ':'
                if (txValue.length < 14) return;
                // Header layout: bytes 0-1 are the last pointer, 2-3 the record count, 4-5 the
                // global log count, 6-7 the record size, 8 the mode, 9 the threshold types, and
                // 10-13 two signed big-endian thresholds. Packets shorter than 14 bytes are
                // dropped before this point.
                lastPointer = convertToInt16(txValue[0], txValue[1]);
                recordsNeeded = convertToInt16(txValue[2], txValue[3]);
                recordsMaxIndex = recordsNeeded - 1;
                // For example, 50 records give 2, while 10 records give 0, which is raised to 1 so
                // the value never falls below one.
                recordsNeededDiv20 = recordsNeeded / 20;
                if (recordsNeededDiv20 < 1) {
                    int notLessThanOne = 1;
                    recordsNeededDiv20 = notLessThanOne;
                }
                globalLogCount = convertToInt16(txValue[4], txValue[5]);
                sizePerRecord = convertToInt16(txValue[6], txValue[7]);
                mode = txValue[8];
                thresholdNumber = 0;
                // The threshold byte is read as two decimal digits: 21 gives ones 1 and tens 2, so
                // thresholdNumber is 2. A zero digit does not count as a threshold.
                int butes = txValue[9];
                byte ones = (byte) (butes % 10);
                byte tens = (byte) ((butes / 10) % 10);
                thresholdNumber += (ones == 0) ? 0 : 1;
                thresholdNumber += (tens == 0) ? 0 : 1;
                thresholdTypes = new int[2];
                thresholdTypes[0] = ones;
                thresholdTypes[1] = tens;
                thresholds = new short[2];
                thresholds[0] = ByteBuffer.wrap(Arrays.copyOfRange(txValue, 10, 12)).order(ByteOrder.BIG_ENDIAN).getShort();
                thresholds[1] = ByteBuffer.wrap(Arrays.copyOfRange(txValue, 12, 14)).order(ByteOrder.BIG_ENDIAN).getShort();
                downloadFailure = true;
                downloading = true;
                // Ten rows bound the number of types. The check type + 1 < data.length stops ",,"
                // switching at the last row.
                data = new double[10][recordsNeeded];
            } else if (sizePerRecord >= 0) {
                int i = 0;
                while (i < txValue.length) {
                    // All records of the current type have been read, so the next byte is a
                    // terminator.
                    if (index >= recordsNeeded) {
                        // After all records of a type: '.' ends the log, ",," starts the next type
                        byte temp = txValue[i];
                        if (temp == 46) {
                            downloadFailure = false;
                        } else if (temp == 44 && i + 1 < txValue.length && txValue[i + 1] == 44
                                && type + 1 < data.length) {
                            i = txValue.length;
                            index = 0;
                            type++;
                            continue;
                        } else {
                            downloadFailure = true;
                        }
                        // Reached after '.', or after any other byte, including ",," when no row
                        // is left. The download stops and the database is signalled.
                        downloading = false;
                        mBMDatabase.completedNotifyAll();
                        return;
                    } else {
                        // Slices the next sizePerRecord bytes. Sizes 1, 2 and 4 decode as a signed
                        // byte, a big-endian short and a big-endian float; for example, bytes 0x00
                        // 0xEB in a 2-byte record give 235. Any other size stops processing of the
                        // packet without advancing.
                        byte[] hex = Arrays.copyOfRange(txValue, i, (i + sizePerRecord));
                        switch (sizePerRecord) {
                            case 1:
                                data[type][index] = hex[0];
                                break;
                            case 2:
                                data[type][index] = ByteBuffer.wrap(hex).order(ByteOrder.BIG_ENDIAN).getShort();
                                break;
                            case 4:
                                data[type][index] = ByteBuffer.wrap(hex).order(ByteOrder.BIG_ENDIAN).getFloat();
                                break;
                            default:
                                return;
                        }
                        index++;
                    }
                    i = i + sizePerRecord;
                }
            }
        }
    }
}
