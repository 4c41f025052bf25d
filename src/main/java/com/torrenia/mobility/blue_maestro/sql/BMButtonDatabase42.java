/*
 * Stores logged button readings for one BMButton42 device in its per-device SQLite database. The
 * constructor widens the shared data-table schema with a button column and a time column before
 * the table exists. downloadData runs the base download with the single button key as a full
 * reload, and addToValues decides which downloaded values reach each row.
 */
package com.torrenia.mobility.blue_maestro.sql;

import android.content.ContentValues;
import android.content.Context;
import android.widget.ArrayAdapter;

import com.torrenia.mobility.ble.LevMobilityGattService;
import com.torrenia.mobility.blue_maestro.devices.BMButton42;
import com.torrenia.mobility.blue_maestro.sql.downloading.BMDownloader;
import com.torrenia.mobility.blue_maestro.sql.downloading.DownloadState;

public class BMButtonDatabase42 extends BMDatabase {
    private final String        MODULE      = "BlueMaestro.BMButtonDatabase42";
    private static final String KEY_BUTTON  = "button";
    private static final String KEY_TIME    = "time";

    private final BMButton42     mBMButton42 ;
    private static final String LAST_DOWNLOAD_DATE  = "last_download_date" ;

    /**
     * Holder for one reading: the button count, its date stamp and its log index.
     */
    public static class Readings {
        float buttonCount ;
        String dateStamp ;
        int indexValue ;

        public float getButtonCountValue() { return buttonCount ; }
        public String getDateStamp() { return dateStamp ; }
        public int getIndexValue() { return indexValue ; }
        public void setButtonCountValue(float buttonCountValue) { buttonCount = buttonCountValue ; }
        public void setDateStamp(String dStamp) { dateStamp = dStamp ; }
        public void setIndexValue(int index) { indexValue = index ; }
    }

    // Constructor for the Button42 database.
    public BMButtonDatabase42(Context context, BMButton42 bmButton42) {
        super(context, bmButton42);
        // Appended after super() returns, which still takes effect because the base onCreate runs
        // only on first open and closes the statement with ')', giving log_index, button, time.
        CREATE_TABLE_DATA += ","   + KEY_BUTTON + " REAL" ;
        CREATE_TABLE_DATA += ","   + KEY_TIME   + " TIMESTAMP" ;
        mBMButton42 = bmButton42;
    }

    // Override the method to display information
    @Override
    public void displayAsInfo(ArrayAdapter<String> list) {
        super.displayAsInfo(list);
    }

    @Override
    public DownloadState downloadData(LevMobilityGattService gattService, BMDownloader downloader) {
        // Passing true makes the base method clear stored records and request the whole log
        // instead of resuming from the saved pointer.
        return downloadData(gattService, downloader, new String[]{BMButtonDatabase42.KEY_BUTTON}, true, mBMButton42.getReferenceDate());
    }

    @Override
    public ContentValues addToValues(ContentValues values, String key, double value) {
        // Any key other than button is dropped, so each row holds only index, time and button.
        if (key.equals(BMButtonDatabase42.KEY_BUTTON)) values.put(key, value) ;
        return values;
    }
}
