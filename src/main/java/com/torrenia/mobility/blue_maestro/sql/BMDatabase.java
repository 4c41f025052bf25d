/*
 * Base for a per-device SQLite store holding one info row about a logger plus a data table of its
 * logged records, with the database file named after the device address. Subclasses extend the
 * data-table schema in their constructors and call the final downloadData. It sends a log command
 * over the GATT service, polls the downloader until it stops, rewrites the info row, and inserts
 * one timestamped row per record through the subclass's addToValues. The info getters each read
 * one column back from the info row, and the iterator walks the data table with one shared cursor.
 */
package com.torrenia.mobility.blue_maestro.sql;

import uart.CommandSender;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import com.torrenia.mobility.ble.LevMobilityGattService;
import com.torrenia.mobility.blue_maestro.devices.BMDevice;
import com.torrenia.mobility.blue_maestro.sql.downloading.BMDownloader;
import com.torrenia.mobility.blue_maestro.sql.downloading.DownloadState;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public abstract class BMDatabase extends SQLiteOpenHelper implements
		Iterable<Cursor> {
	private final String		MODULE				= "BlueMaestro.BMDatabase";
	protected static final int	DATABASE_VERSION	= 2;
	protected static final String	KEY_ADDR			= "address";
	protected static final String	KEY_NAME			= "name";
	protected static final String	KEY_VERS			= "version";
	protected static final String	KEY_LAST_POINTER	= "last_pointer";
	protected static final String	KEY_MODE			= "mode";
	protected static final String	KEY_LAST_DOWNLOAD	= "last_download";
	protected static final String	KEY_INDEX			= "log_index";
	protected static final String	KEY_TIME			= "time";
	protected static final String	KEY_THRESHOLDS		= "thresholds";
	protected static final String	TABLE_INFO			= "info";
	protected static final String	TABLE_DATA			= "data";

	private static final String	TAG					= "BlueMaestro.BMDatabase";
	/**
	 * Also the device address; getAddress returns it and every info-row query is keyed on it.
	 */
	protected final String		DATABASE_NAME;

	/**
	 * One row per database, keyed by address; thresholds are kept as a comma-separated string.
	 */
	private final String		CREATE_TABLE_INFO	= "CREATE TABLE " + TABLE_INFO + "(" +
														KEY_ADDR + " TEXT PRIMARY KEY," +
														KEY_NAME + " TEXT," +
														KEY_VERS + " INTEGER," +
														KEY_LAST_POINTER + " INTEGER," +
														KEY_MODE + " INTEGER," +
														KEY_LAST_DOWNLOAD + " TEXT," +
														KEY_THRESHOLDS + " TEXT" +
														")";
    /**
     * Left without its closing parenthesis so subclass constructors can append columns; onCreate
     * adds the ')'.
     */
    protected String     CREATE_TABLE_DATA   = "CREATE TABLE " + TABLE_DATA + "(" +
 													            KEY_INDEX + " INTEGER PRIMARY KEY";
	private ProgressBar progressBar1;

	/**
	 * Seconds between logged records, used to back-date the first record and spread the rest; it
	 * stays 0 until setLoggingInterval is called, in which case every record gets the same time.
	 */
	private int _loggingInterval ;

	/**
	 * Null when built from a bare address; then onCreate inserts no info row, and clear() needs it
	 * non-null.
	 */
	private BMDevice	bmDevice ;

	/**
	 * Formats the current time with milliseconds and parses it back into a Timestamp, whose
	 * toString becomes the stored last-download text.
	 */
	public static Timestamp TIMESTAMP_NOW() {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.SSS", Locale.UK) ;
		return Timestamp.valueOf(sdf.format(new Date()));
	}
	// Add to the database content
	public abstract ContentValues addToValues(ContentValues values, String key, double value);
	/**
	 * Rebuilds the adapter from scratch; each getter runs its own query against the info row.
	 */
	public void displayAsInfo(ArrayAdapter<String> list) {
		list.clear() ;
		list.add("Name: " + getName()) ;
		list.add("Address: " + getDatabaseName()) ;
		list.add("Version: " + getVersion()) ;
		list.add("Last downloaded: " + getLastDownloadDate()) ;
		list.add("") ;
		list.add("Number of records: " + getDataCount()) ;
		list.notifyDataSetChanged() ;
	}
	public abstract DownloadState downloadData(LevMobilityGattService gattService, BMDownloader downloader);

	// Add data to an existing table (defined by the class extending this class)
	public final DownloadState downloadData(LevMobilityGattService gattService, BMDownloader downloader, String[] entryNames, boolean download, String referenceDate) {
		if (entryNames.length < 1) return DownloadState.FAILURE_NOT_DEFINED ;
		// Read before a possible clear() so a resume request can use the saved position.
		int pointer = getLastPointer() ;
		SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK) ;
		Calendar calendar = Calendar.getInstance() ;
		downloader.clear(true);
		downloader.command = "*logall" ;
		// A full download empties the data table and resets the pointer first; otherwise the saved
		// pointer is appended, e.g. pointer 250 sends "*logall250".
		if( download ) {
			clear() ;
		} else {
			downloader.command =  "*logall" + pointer;
		}
		if (!CommandSender.sendCommand(gattService, downloader.command)) return DownloadState.FAILURE_NOT_DEFINED ;
		// Polls every 200 ms on the calling thread, so this blocks its caller; an interrupt is
		// printed and polling continues.
		while( downloader.isDownloading() ) {
			try {
				Thread.sleep(200);
			} catch(InterruptedException ignored) {
				ignored.printStackTrace();
			}
		}
		if( downloader.isdownloadFailure() ) return DownloadState.FAILURE_NOT_DEFINED ;
		double[][] data = downloader.getData();
		int nEntries = data.length ;
		// Each requested key needs exactly one data column, and there is at least one, so data[0]
		// exists below.
		if (data.length != entryNames.length) return DownloadState.FAILURE_NOT_DEFINED ;
		for (int i  = 0 ; i < data.length ; i++) {
			String msg = String.format(Locale.UK,"keys[%d] == %s , data[%d].length == %d", i, entryNames[i], i, data[i].length) ;
		}
		// Pointer and mode now come from the downloader and are saved in the info row.
		pointer = downloader.getLastPointer();
		byte mode = downloader.getMode();
		SQLiteDatabase db = this.getWritableDatabase();
		Timestamp timestamp = TIMESTAMP_NOW();
		String lastDownloadTime = getLastDownloadDate() ;
		Date referenceTime ;
		// The literal text "null" or a date not matching yyyy-MM-dd HH:mm:ss back-dates the first
		// record from now by interval × record count, e.g. 60 s × 100 records puts it 6000 s ago
		// and the last record 60 s ago.
		if (!referenceDate.equals("null")) {
			try {
				referenceTime = parser.parse(referenceDate);
			} catch (ParseException e) {
				e.printStackTrace();
				calendar.setTime(new Date());
				calendar.add(Calendar.SECOND, -( getLoggingInterval() * data[0].length)) ;
				referenceTime = calendar.getTime() ;
			}
		} else {
			calendar.setTime(new Date());
			calendar.add(Calendar.SECOND, -( getLoggingInterval() * data[0].length)) ;
			referenceTime = calendar.getTime() ;
		}
		String time = timestamp.toString() ;
		ContentValues values = new ContentValues() ;
		values.put(KEY_ADDR, getAddress());
		values.put(KEY_NAME, getName());
		values.put(KEY_VERS, getVersion());
		values.put(KEY_LAST_POINTER, pointer);
		values.put(KEY_MODE, mode);
		values.put(KEY_LAST_DOWNLOAD, time);
		values.put(KEY_THRESHOLDS, getThresholdsAsString(downloader, mode));
		String msg = String.format(Locale.UK, "UPDATE TABLE_INFO: %s, %s, %d, %d, %d, %s", getAddress(), getName(), getVersion(), pointer, getMode(), time) ;
		// Updates the existing info row for this address; without such a row nothing is written.
		db.update(TABLE_INFO, values, KEY_ADDR + "=?", new String[] {getAddress()});
		// Number of records at the top and bottom of the download that are formatted for logging
		final int nTop = 60 ;
		final int nTail = data[0].length - (nTop + 1) ;
		final String format0 = "nRecords == %d, nTop == %d, nTail == %d" ;
		final String format1 = "[%d] %s" ;
		final String format2 = "[%d] %s , T %.1f" ;
		final String format3 = "[%d] %s , T %.1f , H %.1f" ;
		final String format4 = "[%d] %s , T %.1f , H %.1f , P %.1f" ;
		String s = String.format(Locale.UK, format0, data[0].length, nTop, nTail) ;
		int record = 0 ;
		for (int i = 0 ; i < data[0].length ; i++) {
			ContentValues vals = new ContentValues() ;
			String timeStamp = getTimeStampForRecord(getLoggingInterval(), i, referenceTime, calendar, parser);
			if ((i < nTop)||(i > nTail)) {
				// The case follows the number of keys, and each shown value is divided by 10; more
				// than three keys show only index and time.
				switch (entryNames.length) {
					case 1 :
						s = String.format(Locale.UK, format2, record, timeStamp, data[0][i]/10) ;
						break ;
					case 2 :
						s = String.format(Locale.UK, format3, record, timeStamp, data[0][i]/10, data[1][i]/10) ;
						break ;
					case 3 :
						s = String.format(Locale.UK, format4, record, timeStamp, data[0][i]/10, data[1][i]/10, data[2][i]/10) ;
						break ;
					default :
						s = String.format(Locale.UK, format1, record, timeStamp) ;
						break ;
				}
			}
			record++ ;
			// log_index is the record's position within this download, starting at 0.
			vals.put(KEY_INDEX, i);
			vals.put(KEY_TIME, timeStamp);
			for (int j = 0 ; j < entryNames.length ; j++) {
				// The subclass chooses which keys become columns and returns the values object to
				// use next.
				vals = this.addToValues(vals, entryNames[j], data[j][i]) ;
			}
			db.insert(TABLE_DATA, null, vals);
		}
		db.close() ;
		// After storing, waits in 200 ms steps until the downloader reports the link closed, then
		// reports success.
		while (downloader.isConnected()) {
				try {
						Thread.sleep(200);
				} catch (InterruptedException e) {
						e.printStackTrace();
				}
		}
		return DownloadState.SUCCESS;
	}

	/**
	 * Sets the info row's pointer to 0 and last download to "N/A", then deletes every data row.
	 */
	public final void clear() {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ADDR, bmDevice.getAddress());
		values.put(KEY_LAST_POINTER, 0);
		values.put(KEY_LAST_DOWNLOAD, "N/A");
		db.update(TABLE_INFO, values, KEY_ADDR + "=?", new String[] {getAddress()});
		// Remove all logged records
		db.delete(TABLE_DATA, null, null);
	}

	/**
	 * Resets the shared calendar to the reference on each call, so record i is reference +
	 * interval × i seconds, e.g. interval 30 and i 4 give 120 s later.
	 */
	private String getTimeStampForRecord(int intervalInSeconds, int i, Date referenceTime, Calendar calendar, SimpleDateFormat parser) {
		calendar.setTime(referenceTime) ;
		calendar.add(Calendar.SECOND, intervalInSeconds*i) ;
		return parser.format(calendar.getTime()) ;
	}

	/**
	 * Only thresholds with a non-zero type are kept, joined by commas without a trailing comma;
	 * none kept gives an empty string. Types other than 1 to 3 are appended unscaled.
	 */
	private String getThresholdsAsString(BMDownloader downloader, byte mode) {
		String str = null;
		{
			StringBuilder sb = new StringBuilder();
			short[] thresholds = downloader.getThresholds();
			int[] types = downloader.getThresholdTypes();
			for (int i = 0; i < thresholds.length; i++) {
				double threshold = thresholds[i];
				if (types[i] != 0) {
					// Types 1 and 3 are converted to Fahrenheit in Fahrenheit mode; types 1 to 3 are scaled by 10
					switch (types[i]) {
						// Types 1 and 3 fall through into type 2's division by 10; in Fahrenheit
						// mode they are first converted from tenths of Celsius, e.g. 250 becomes
						// 250 × 1.8 + 320 = 770, then 77.0.
						case 1:
						case 3:
							if (mode >= 100) {
								threshold = (threshold * 1.8) + 320.00 ;
							}
						case 2:
							threshold /= 10;
							break;
					}
					sb.append(threshold);
					sb.append(",");
				}
			}
			if (sb.length() == 0) {
				str = sb.toString();
			} else {
				str = sb.substring(0, sb.length() - 1) ;
				StringBuilder sb2 = new StringBuilder();
				sb2.append(str);
				str = sb2.toString();
			}
		}
		return str;
	}

	/**
	 * Waits on this object's monitor in slices of up to 10 s, rechecking isDownloading after each
	 * wake; completedNotifyAll ends a wait early.
	 */
	private synchronized void waitForDownload(BMDownloader downloader) {
		while (downloader.isDownloading()) {
			try {
				wait(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public final synchronized void completedNotifyAll() {
		notifyAll() ;
	}

	/**
	 * Returns the cursor already on its first row so callers can read columns directly; callers
	 * close it.
	 */
	public final Cursor getCursor(String table, String idattr, String idval, String[] attrs) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(table, attrs, idattr + "=?", new String[]{idval}, null, null, null, null);
		if (cursor != null) cursor.moveToFirst() ;
		return cursor ;
	}
	public final Cursor getCursorHead(String table) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(table, new String[] {"*"}, null, null, null, null, null, null);
		if (cursor != null) cursor.moveToFirst() ;
		return cursor ;
	}

	public final String getAddress() {
		return DATABASE_NAME ;
	}
	public final int getDataCount() {
		SQLiteDatabase db = this.getReadableDatabase() ;
		int cnt = (int) DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM " + TABLE_DATA, null) ;
		return cnt ; }

	public final String getLastDownloadDate() {
		// Column indexes follow the projection order, so 5 is last_download; like the other info
		// getters it expects the info row to exist, since reading an empty cursor throws.
		Cursor cursor = getCursor(TABLE_INFO, KEY_ADDR, DATABASE_NAME,
				new String[] {KEY_ADDR, KEY_NAME, KEY_VERS, KEY_LAST_POINTER, KEY_MODE, KEY_LAST_DOWNLOAD, KEY_THRESHOLDS}) ;
		String status = cursor.getString(5) ;
		cursor.close() ;
		return status;
	}

	public final int getLastPointer() {
		Cursor cursor = getCursor(TABLE_INFO, KEY_ADDR, DATABASE_NAME,
				new String[] {KEY_ADDR, KEY_NAME, KEY_VERS, KEY_LAST_POINTER, KEY_MODE, KEY_LAST_DOWNLOAD, KEY_THRESHOLDS}) ;
		// Index 3 is last_pointer, read as text and parsed.
		int pointer = Integer.parseInt(cursor.getString(3)) ;
		cursor.close() ;
		return pointer ;
	}
	public int getLoggingInterval() { return _loggingInterval ; }

	public final byte getMode() {
		Cursor cursor = getCursor(TABLE_INFO, KEY_ADDR, DATABASE_NAME,
				new String[] {KEY_ADDR, KEY_NAME, KEY_VERS, KEY_LAST_POINTER, KEY_MODE, KEY_LAST_DOWNLOAD, KEY_THRESHOLDS}) ;
		// Index 4 is mode; values of 100 or more mean Fahrenheit.
		byte mode = Byte.parseByte(cursor.getString(4)) ;
		cursor.close() ;
		return mode ;
	}

	public final String getName() {
		Cursor cursor = getCursor(TABLE_INFO, KEY_ADDR, DATABASE_NAME,
				new String[] {KEY_ADDR, KEY_NAME, KEY_VERS, KEY_LAST_POINTER, KEY_MODE, KEY_LAST_DOWNLOAD, KEY_THRESHOLDS});
		String name = cursor.getString(1) ;
		cursor.close() ;
		return name ;
	}

	public final String getTempUnits() {
		if (isInFahrenheit()) return "°F" ;
		else return "°C" ;
	}
	public final double[] getThresholds() {
		Cursor cursor = getCursor(TABLE_INFO, KEY_ADDR, DATABASE_NAME,
				new String[] {KEY_ADDR, KEY_NAME, KEY_VERS, KEY_LAST_POINTER, KEY_MODE, KEY_LAST_DOWNLOAD, KEY_THRESHOLDS}) ;
		String thresholds = cursor.getString(6) ;
		if (thresholds == null || thresholds.isEmpty()) {
			return new double[0] ;
		}
		// Parses the text written by getThresholdsAsString; null or empty gives an empty array.
		String[] values_string = thresholds.split(",") ;
		double[] values = new double[values_string.length] ;
		for (int i = 0 ; i < values_string.length ; i++) {
			values[i] = Double.parseDouble(values_string[i]) ;
		}
		return values ;
	}

	public final byte getVersion() {
		Cursor cursor = getCursor(TABLE_INFO, KEY_ADDR, DATABASE_NAME,
				new String[] {KEY_ADDR, KEY_NAME, KEY_VERS, KEY_LAST_POINTER, KEY_MODE, KEY_LAST_DOWNLOAD, KEY_THRESHOLDS}) ;
		byte vers = Byte.parseByte(cursor.getString(2)) ;
		cursor.close() ;
		return vers ;
	}

	public final boolean isInFahrenheit() {
		return (getMode() >= 100) ;
	}

	/**
	 * Wraps one cursor over every data row; next() returns that same cursor moved one row on, so
	 * its values must be read before the next call.
	 */
	public final class BMDatabaseIterator implements Iterator<Cursor> {
		private int index = 0;
		private final SQLiteDatabase db = getReadableDatabase();
		private final Cursor cursor = db.query(TABLE_DATA, new String[] {"*"}, null, null, null, null, null, null) ;

		/**
		 * moveToFirst then moveToPrevious leaves the cursor before row 0, so the first next()
		 * lands on row 0.
		 */
		public BMDatabaseIterator() {
			if (cursor != null) cursor.moveToFirst() ;
			if (cursor != null) cursor.moveToPrevious() ;
		}

		@Override
		public void finalize() {
			cursor.close() ;
		}

		@Override
		public boolean hasNext() {
			// Peeks by stepping forward and back, leaving the position unchanged.
			boolean more = cursor.moveToNext() ;
			cursor.moveToPrevious() ;
			return more ;
		}

		@Override
		public Cursor next() {
			cursor.moveToNext() ;
			return cursor ;
		}
		@Override
		public void remove() {}
	}

	public BMDatabase(Context context, String databaseName) {
		super(context, databaseName, null, DATABASE_VERSION);
		DATABASE_NAME = databaseName ;
	}

	public BMDatabase(Context context, BMDevice bmDevice) {
		super(context, bmDevice.getAddress(), null, DATABASE_VERSION);
		this.bmDevice = bmDevice ;
		DATABASE_NAME = bmDevice.getAddress() ;
	}

	@Override
	public Iterator<Cursor> iterator() {
		return new BMDatabaseIterator();
	}

	/**
	 * Runs on first open, using whatever columns the subclass appended by then; the initial info
	 * row comes from the device only when one was given.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_INFO);
		db.execSQL(CREATE_TABLE_DATA + ")") ;
		if (bmDevice != null) {
			ContentValues values = new ContentValues() ;
			values.put(KEY_ADDR, bmDevice.getAddress());
			values.put(KEY_NAME, bmDevice.getName());
			values.put(KEY_VERS, bmDevice.getVersion());
			values.put(KEY_LAST_POINTER, 0);
			values.put(KEY_MODE, bmDevice.getMode());
			values.put(KEY_LAST_DOWNLOAD, "N/A");
			String s = String.format(Locale.UK, "INSERT TABLE_INFO: %s, %s, %d, %d, %d, %s",
					bmDevice.getAddress(), bmDevice.getName(), bmDevice.getVersion(), 0, bmDevice.getMode(), "N/A") ;
			db.insert(TABLE_INFO, null, values);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVers, int newVers) {
		// Any version change drops both tables, discarding logged records and info, then recreates
		// them.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_INFO);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA);
		this.onCreate(db);
	}

	public void setLoggingInterval(int intervalInSeconds) {
		_loggingInterval = intervalInSeconds ;
	}
}
