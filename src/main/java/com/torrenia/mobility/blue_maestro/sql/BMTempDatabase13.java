/*
 * Keeps the log of a single-channel temperature logger in a table defined by BMDatabase. It adds a
 * temperature column and a time column, scales each raw temperature by one tenth, and asks the
 * base class to download only the temperature measurement against the device's reference date.
 */
package com.torrenia.mobility.blue_maestro.sql;

import android.content.ContentValues;
import android.content.Context;
import android.widget.ArrayAdapter;

import com.torrenia.mobility.ble.LevMobilityGattService;
import com.torrenia.mobility.blue_maestro.devices.BMTemp13;
import com.torrenia.mobility.blue_maestro.sql.downloading.BMDownloader;
import com.torrenia.mobility.blue_maestro.sql.downloading.DownloadState;

public class BMTempDatabase13 extends BMDatabase {

    private final String MODULE = "BlueMaestro.BMTempDatabase13";

    private static final String KEY_TEMP = "temperature";
    private static final String KEY_TIME = "time";
    private static final String LAST_DOWNLOAD_DATE = "last_download_date";

    private final BMTemp13 mBMTemp13;

    public BMTempDatabase13(Context context, BMTemp13 BMTemp13) {
        super(context, BMTemp13);

        // Extends the inherited table definition after super(), so the base class's columns come
        // first.
        CREATE_TABLE_DATA += "," + KEY_TEMP + " REAL";
        CREATE_TABLE_DATA += "," + KEY_TIME + " TIMESTAMP";

        mBMTemp13 = BMTemp13;
    }

    @Override
    public ContentValues addToValues(ContentValues contentValues, String key, double value) {
        // Only the temperature key is stored, as the raw value divided by ten: a raw -45 is stored
        // as -4.5. Other keys are ignored.
        if (key.equals(KEY_TEMP)) {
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
        String[] measurements = {KEY_TEMP};
        // The reference date comes from the BMTemp13 given to the constructor, so that object must
        // not be null when a download starts.
        return downloadData(service, commander, measurements, true, mBMTemp13.getReferenceDate());
    }

    /**
     * Plain holder for one reading's index, date stamp and temperature.
     */
    public static class Readings{
        int indexValue;
        String dateStamp;
        float temperatureValue;

        public String getDateStamp() {
            return dateStamp;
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
        public void setIndexValue(int indexValue){
            this.indexValue = indexValue;
        }

        public void setTemperatureValue(float temperatureValue) {
            this.temperatureValue = temperatureValue;
        }
    }

}
