/*
 * Stores temperature, humidity and dew point from a logger by adding three REAL columns to the
 * BMDatabase table and dividing each raw value by ten. It can be built from the device object or
 * from just a MAC address string. downloadData passes the string "none" as the reference date
 * instead of reading one from a device.
 */
package com.torrenia.mobility.blue_maestro.sql;

import android.content.ContentValues;
import android.content.Context;
import android.widget.ArrayAdapter;

import com.torrenia.mobility.ble.LevMobilityGattService;
import com.torrenia.mobility.blue_maestro.devices.BMTempHumi22;
import com.torrenia.mobility.blue_maestro.devices.BMTempHumi23;
import com.torrenia.mobility.blue_maestro.sql.downloading.BMDownloader;
import com.torrenia.mobility.blue_maestro.sql.downloading.DownloadState;

public class BMTempHumiDatabase22 extends BMDatabase {
    private final String MODULE = "BlueMaestro.BMTempHumiDatabase22";

    private static final String KEY_TEMP = "temperature";
    private static final String KEY_HUMI = "humidity";
    private static final String KEY_DEWP = "dew_point";

    private BMTempHumi22 mBMTempHumi22;
    private BMTempHumi23 mBMTempHumi23;

    public BMTempHumiDatabase22(Context context, BMTempHumi22 BMTempHumi22) {
        super(context, BMTempHumi22);

        CREATE_TABLE_DATA += "," + KEY_TEMP + " REAL";
        CREATE_TABLE_DATA += "," + KEY_HUMI + " REAL";
        CREATE_TABLE_DATA += "," + KEY_DEWP + " REAL";

        mBMTempHumi22 = BMTempHumi22;
    }

    /**
     * Builds the same columns without a device object, so mBMTempHumi22 stays null when this
     * constructor is used.
     */
    public BMTempHumiDatabase22(Context context, String macAddress) {
        super(context, macAddress);

        CREATE_TABLE_DATA += "," + KEY_TEMP + " REAL";
        CREATE_TABLE_DATA += "," + KEY_HUMI + " REAL";
        CREATE_TABLE_DATA += "," + KEY_DEWP + " REAL";

    }

    @Override
    public ContentValues addToValues(ContentValues contentValues, String key, double value) {
        // All three keys arrive in tenths: a raw 512 becomes 51.2.
        if (key.equals(KEY_TEMP) || key.equals(KEY_DEWP) || key.equals(KEY_HUMI)) {
            contentValues.put(key, value / 10d);
        }
        return contentValues;
    }

    @Override
    public void displayAsInfo(final ArrayAdapter<String> listAdapter) {
        super.displayAsInfo(listAdapter);
    }

    @Override
    public DownloadState downloadData(LevMobilityGattService service, BMDownloader commander) {
        String[] measurements = {KEY_TEMP, KEY_HUMI, KEY_DEWP};
        // Because "none" is passed instead of a device value, no device field is read here, so
        // downloading works after either constructor.
        return downloadData(service, commander, measurements, true, "none");
    }
}
