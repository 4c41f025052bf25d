/*
 * Stores readings from a temperature, humidity and pressure logger in a SQLite table built by
 * BMDatabase. The constructor appends this model's columns to the inherited CREATE_TABLE_DATA.
 * addToValues scales raw logger values by one tenth before they go into ContentValues.
 * downloadData hands the base download routine the three measurement keys and the device's
 * reference date, and Readings is a plain holder for one decoded row.
 */
package com.torrenia.mobility.blue_maestro.sql;

import android.content.ContentValues;
import android.content.Context;
import android.widget.ArrayAdapter;

import com.torrenia.mobility.ble.LevMobilityGattService;
import com.torrenia.mobility.blue_maestro.devices.BMPebble27;
import com.torrenia.mobility.blue_maestro.sql.downloading.BMDownloader;
import com.torrenia.mobility.blue_maestro.sql.downloading.DownloadState;

public class BMPebbleDatabase27 extends BMDatabase {
    private final String MODULE = "BlueMaestro.BMPebbleDatabase27";

    private static final String KEY_TEMP = "Temperature";
    private static final String KEY_HUMI = "Humidity";
    private static final String KEY_DEWP = "Dew Point";
    private static final String KEY_PRESS = "Pressure";
    private static final String KEY_TIME = "time";
    private static final String LAST_DOWNLOAD_DATE = "last_download_date";

    private final BMPebble27 mBMPebble27;

    public BMPebbleDatabase27(Context context, BMPebble27 BMPebble27) {
        super(context, BMPebble27);

        // Columns are appended after super() has run, so the inherited table definition gains
        // three REAL columns and then a TIMESTAMP column, in this order.
        CREATE_TABLE_DATA += "," + KEY_TEMP + " REAL";
        CREATE_TABLE_DATA += "," + KEY_HUMI + " REAL";
        CREATE_TABLE_DATA += "," + KEY_PRESS + " REAL";
        CREATE_TABLE_DATA += "," + KEY_TIME + " TIMESTAMP";

        mBMPebble27 = BMPebble27;
    }

    @Override
    public ContentValues addToValues(ContentValues contentValues, String key, double value) {
        // Temperature, pressure and humidity arrive as tenths: a raw 235 becomes 23.5 and a raw
        // 10132 becomes 1013.2. Any other key leaves contentValues unchanged, and the same object
        // is returned so calls can be chained.
        if (key.equals(KEY_TEMP) || key.equals(KEY_PRESS)) {
            contentValues.put(key, value / 10d);
        } else if (key.equals(KEY_HUMI)) {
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
        // The base downloadData receives the measurements in this array order. referenceDate is
        // read directly from the device object given to the constructor, so that object must not
        // be null here.
        String[] measurements = {KEY_TEMP, KEY_HUMI, KEY_PRESS};
        return downloadData(service, commander, measurements, true, mBMPebble27.referenceDate);
    }

    /**
     * Holds one reading: an index, a date stamp and four float values, all set and read through
     * the accessors. Nothing in this class computes them.
     */
    public static class Readings{
        int indexValue;
        String dateStamp;
        float temperatureValue;
        float humidityValue;
        float pressureValue;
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

        public float getPressureValue() {
            return pressureValue;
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

        public void setPressureValue(float pressureValue) {
            this.pressureValue = pressureValue;
        }

        public void setTemperatureValue(float temperatureValue) {
            this.temperatureValue = temperatureValue;
        }
    }
}
