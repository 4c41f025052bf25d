/*
 * Stores a temperature, humidity and dew point log in the BMDatabase table, adding those three
 * REAL columns plus a TIMESTAMP column named time. addToValues scales raw values by one tenth
 * before putting them in ContentValues. downloadData asks the base class for the three
 * measurements using the reference date held by the BMTempHumi23 device, and Readings carries one
 * decoded row through its getters and setters.
 */
package com.torrenia.mobility.blue_maestro.sql;

import android.content.ContentValues;
import android.content.Context;
import android.widget.ArrayAdapter;

import com.torrenia.mobility.ble.LevMobilityGattService;
import com.torrenia.mobility.blue_maestro.devices.BMTempHumi23;
import com.torrenia.mobility.blue_maestro.sql.downloading.BMDownloader;
import com.torrenia.mobility.blue_maestro.sql.downloading.DownloadState;

public class BMTempHumiDatabase23 extends BMDatabase {
    private final String MODULE = "BlueMaestro.BMTempHumiDatabase23";

    private static final String KEY_TEMP = "temperature";
    private static final String KEY_HUMI = "humidity";
    private static final String KEY_DEWP = "dew_point";
    private static final String KEY_TIME = "time";
    private static final String LAST_DOWNLOAD_DATE = "last_download_date";

    /**
     * The device this table belongs to. It is read only in downloadData, for its reference date.
     */
    private final BMTempHumi23 mBMTempHumi23;

    public BMTempHumiDatabase23(Context context, BMTempHumi23 BMTempHumi23) {
        super(context, BMTempHumi23);

        // Appended after super(), so these columns follow whatever the base class already placed
        // in CREATE_TABLE_DATA.
        CREATE_TABLE_DATA += "," + KEY_TEMP + " REAL";
        CREATE_TABLE_DATA += "," + KEY_HUMI + " REAL";
        CREATE_TABLE_DATA += "," + KEY_DEWP + " REAL";
        CREATE_TABLE_DATA += "," + KEY_TIME + " TIMESTAMP";

        mBMTempHumi23 = BMTempHumi23;
    }

    @Override
    public ContentValues addToValues(ContentValues contentValues, String key, double value) {
        // All three keys are scaled the same way, so a raw dew point of 187 is stored as 18.7.
        // Unmatched keys leave the values untouched.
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
        // The base routine receives the keys in this order, with the boolean set to true and the
        // device's reference date.
        String[] measurements = {KEY_TEMP, KEY_HUMI, KEY_DEWP};
        return downloadData(service, commander, measurements, true, mBMTempHumi23.getReferenceDate());
    }

    /**
     * Mutable holder for one reading's index, date stamp, temperature, humidity and dew point.
     */
    public static class Readings{
        int indexValue;
        String dateStamp;
        float temperatureValue;
        float humidityValue;
        float dewpointValue;

        public String getDateStamp() {
            return dateStamp;
        }

        public float getDewpointValue() {
            return dewpointValue;
        }

        public float getHumidityValue() {
            return humidityValue;
        }

        public int getIndexValue() {
            return indexValue;
        }

        public float getTemparatureValue() {
            return temperatureValue;
        }

        public void setDateStamp(String dateStamp) {
            this.dateStamp = dateStamp;
        }

        public void setDewpointValue(float dewpointValue) {
            this.dewpointValue = dewpointValue;
        }

        public void setHumidityValue(float humidityValue) {
            this.humidityValue = humidityValue;
        }

        public void setIndexValue(int indexValue) {
            this.indexValue = indexValue;
        }

        public void setTemperatureValue(float temperatureValue) {
            this.temperatureValue = temperatureValue;
        }
    }
}
