/*
 * Stores two-channel records from a BMMoveLogger32 device in its per-device SQLite database. The
 * constructor appends channel_one, channel_two and time columns to the shared schema before the
 * table exists. downloadData runs the base download with both channel keys as a full reload, and
 * addToValues lets only those two keys into a row.
 */
package com.torrenia.mobility.blue_maestro.sql;

import android.content.ContentValues;
import android.content.Context;
import android.widget.ArrayAdapter;

import com.torrenia.mobility.ble.LevMobilityGattService;
import com.torrenia.mobility.blue_maestro.devices.BMMoveLogger32;
import com.torrenia.mobility.blue_maestro.sql.downloading.BMDownloader;
import com.torrenia.mobility.blue_maestro.sql.downloading.DownloadState;

public class BMMoveLoggerDatabase32 extends BMDatabase {
	private final String MODULE = "BlueMaestro.BMMoveLoggerDatabase32" ;
	private static final String KEY_CHANNEL_ONE	= "channel_one";
	private static final String KEY_CHANNEL_TWO	= "channel_two";
	private static final String KEY_TIME		= "time";
	private static final String LAST_DOWNLOAD_DATE  = "last_download_date" ;

	private final BMMoveLogger32	mBMMoveLogger32;

	/**
	 * Holder for one reading; channel values are kept as ints and widened to float by the getters.
	 */
	public static class Readings {
		int channelOneValue ;
		int channelTwoValue ;
		String dateStamp ;
		int indexValue ;

		public float getChannelOneValue() { return channelOneValue ; }
		public float getChannelTwoValue() { return channelTwoValue ; }
		public String getDateStamp() { return dateStamp ; }
		public int getIndexValue() { return indexValue ; }
		public void setChannelOneValue(int value) { channelOneValue = value ; }
		public void setChannelTwoValue(int value) { channelTwoValue = value ; }
		public void setDateStamp(String dStamp) { dateStamp = dStamp ; }
		public void setIndexValue(int index) { indexValue = index ; }
	}

	// Constructor for the Move Logger database.
	public BMMoveLoggerDatabase32(Context context, BMMoveLogger32 bmMoveLogger32) {
		super(context, bmMoveLogger32);
		// Appended after super() but before first open, when onCreate closes the statement, giving
		// log_index, channel_one, channel_two, time.
		CREATE_TABLE_DATA += ","   + KEY_CHANNEL_ONE + " REAL" ;
		CREATE_TABLE_DATA += ","   + KEY_CHANNEL_TWO + " REAL" ;
		CREATE_TABLE_DATA   += ","   + KEY_TIME   + " TIMESTAMP" ;
		mBMMoveLogger32 = bmMoveLogger32;
	}

	// Override the method to display information
	@Override
	public void displayAsInfo(ArrayAdapter<String> list) {
		super.displayAsInfo(list);
	}

	@Override
	public DownloadState downloadData(LevMobilityGattService gattService, BMDownloader downloader) {
		// Key order must match the downloader's columns: data[0] fills channel_one and data[1]
		// fills channel_two. Passing true forces a clear and a full "*logall".
		return downloadData(gattService, downloader, new String[]{BMMoveLoggerDatabase32.KEY_CHANNEL_ONE, BMMoveLoggerDatabase32.KEY_CHANNEL_TWO}, true, mBMMoveLogger32.getReferenceDate());
	}

	@Override
	public ContentValues addToValues(ContentValues values, String key, double value) {
		// Any other key is dropped, so each row holds only index, time and the two channels.
		if (key.equals(KEY_CHANNEL_ONE) || key.equals(KEY_CHANNEL_TWO)) values.put(key, value) ;
		return values;
	}
}
