/*
 * Turns Bluetooth LE advertisements into BeaconDevice records and saves them to the local database
 * when a scan session ends. startScan takes a partial wake lock and starts scanRunnable on a new
 * thread. scanBleBeacons(true) builds scan filters from the logging settings and registers
 * scanCallback. processScanResult passes each result's raw record to processScanBytes2, which
 * classifies the packet by flags, service UUID and manufacturer id and asks getBeacon for the
 * matching device. stopScan stops the radio scan and timers, waits briefly for getBeacon, saves
 * beacons that have data together with a location fix, then prunes old rows and reloads
 * sensorCache.
 */
package app.ui;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import app.beacon.BeaconDevice;
import app.beacon.ScanPacket;
import app.beacon.ServiceData;
import app.compat.ScanSettingsCompat;
import app.device.LogEntry;
import app.device.RepeatingTimer;
import app.device.SqlUtils;
import app.device.Util;
import app.location.DistanceCalc;
import tasks.PopulateTask;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class BeaconScanner {

	/**
	 * Application object that supplies settings, locale, logging, power manager and database
	 * handles to every method here.
	 */
	public final Lev_ThisApplication context;
	
	/**
	 * Taken from context.thisSystem; supplies sleepMillis and getServerTime, and stopScan also
	 * uses it as a monitor.
	 */
	public final Util lock;
	
	/**
	 * Null until stopScan or refreshDatabase first needs it, when it is filled from
	 * context.sqliteStore.
	 */
	public SqliteStore beaconStore = null;

	/**
	 * Created lazily by refreshDatabase, reloaded from beaconStore on each refresh, and has its
	 * connection closed afterwards.
	 */
	public ColourList sensorCache = null;

	/**
	 * Raw list that holds only BeaconDevice items, because getBeacon casts it to
	 * ArrayList<BeaconDevice>; it holds devices whose stored JSON was found, and stopScan saves
	 * those with data.
	 */
	public ArrayList beacons = new ArrayList();
	
	/**
	 * First-seen devices with no stored JSON; getBeacon searches them after beacons, but stopScan
	 * never saves them.
	 */
	public ArrayList pendingBeacons = new ArrayList();

	/**
	 * Set by initBluetoothScanner; once non-null, isAvailable stops retrying initialization.
	 */
	public BluetoothAdapter bluetoothAdapter = null;
	/**
	 * Set by initBluetoothScanner and refetched in scanBleBeacons if still null; it must be
	 * non-null for the scan to start.
	 */
	public BluetoothLeScanner leScanner = null;
	
	/**
	 * Set by startScan and cleared only at the end of stopScan; blocks a second start, and
	 * getBeacon returns null while it is false.
	 */
	public boolean scanning = false;
	/**
	 * True while stopScan runs; processScanBytes2 drops packets and getBeacon returns null, and a
	 * nested stopScan returns at once.
	 */
	public boolean stopping = false;
	/**
	 * True during each getBeacon call; stopScan polls it before saving so a lookup in progress can
	 * finish.
	 */
	public boolean processing = false;
	
	/**
	 * Replaced on each scheduleRestart; only one restart timer is kept at a time.
	 */
	public RepeatingTimer scanRestartTimer = null;
	
	/**
	 * Created by startTimers with stopScanTask and 14000, and stopped and dropped by stopScan.
	 */
	public RepeatingTimer scanStopTimer = null;
	
	/**
	 * Cleared by startTimers and stopScan; no method here sets it to true.
	 */
	public boolean stopPending = false;
	
	/**
	 * Quit by stopScan when set; no method here assigns it.
	 */
	public Looper scanLooper;

    /**
     * Task run by scanStopTimer.
     */
    public final PopulateTask stopScanTask = new PopulateTask(29, this);

    /**
     * Task run by the timer that scheduleRestart creates.
     */
    public final BluetoothScanRunnable restartScanTask = new BluetoothScanRunnable(this, 0);

    /**
     * Runnable that startScan hands to a fresh Thread.
     */
    public final BluetoothScanRunnable scanRunnable = new BluetoothScanRunnable(this, 1);

    /**
     * One shared callback, so the stopScan call in scanBleBeacons(false) cancels the same
     * registration that startScan made.
     */
    public final BleScanCallback scanCallback = new BleScanCallback(0, this);
    
// the phone has a Bluetooth LE adapter the scanner can use (the member detail's sensor toggle asks)
public final boolean isAvailable()
{
	// The short-circuit initializes only while the adapter is null; once an adapter exists this
	// returns true even if no LE scanner was obtained.
	return bluetoothAdapter != null || initBluetoothScanner();
}

/**
 * Creates the shared DistanceCalc once if the application has none, then tries to bind the
 * adapter. A failure is only logged, so the adapter stays null and isAvailable will retry later.
 */
public BeaconScanner(Lev_ThisApplication p_context)
{
    
	// Used only as the label for exception logs.
	String funcName = "Lev_Bluetooth".concat(" NEW: ");

	context = p_context;
	lock = context.thisSystem;

	try
	{
		
		if (context.distanceCalc == null)
		{
			context.distanceCalc = new DistanceCalc(context, context.distanceConfig);
		}
	
		initBluetoothScanner();
	}
	catch (Exception exception)
	{
		context.logException(exception,funcName,null);
	}
	
}

public final void startScan()
{

	String funcName = "Lev_Bluetooth".concat(".BLE_Beacon_BluetoothScannerStart: ");

	// A call made while a session is active does nothing, because scanning stays true until
	// stopScan finishes.
	if (!scanning)
	{
		
		scanning = true;
		
		stopping = false;
		
		processing = false;
		
		// The wake lock is stored on scanService so stopScan can release it; acquire(55000L) makes
		// the system drop it after 55 seconds even if stopScan never runs.
		String wakeLockTag = SqlUtils.concat(context.getPackageName(), ":BluetoothScannerWakeLock");
		context.scanService.wakeLock = context.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
		context.scanService.wakeLock.acquire(55000L);
		
		SystemClock.uptimeMillis();
		
		(new Thread(scanRunnable)).start();
		
	}

}

public final void stopScan(boolean isLogoff)
{

	String funcName = "Lev_Bluetooth".concat(".BLE_Beacon_BluetoothScannerStop: ");

	try
	{
		
		stopPending = false;
				
		// Guards against re-entry: a call made during another stop returns here, before its
		// timers, saving, wake-lock release and flag reset.
		if (stopping)
		{
			
			return;
			
		}
		
		stopping = true;
		
		// Stops the radio scan first: scanBleBeacons(false) calls leScanner.stopScan when
		// initialization succeeds, so no new packets change beacons while they are saved.
		scanBleBeacons(false);
		if (scanStopTimer != null) scanStopTimer.stop();
		scanStopTimer = null;
		if (scanLooper != null) scanLooper.quit();

		int logIndex = 0;
		
		LogEntry thisLoc = null;
		
		// The network fix is the default location for saved rows; thisLoc stays null when there is
		// no network locator or fix.
		if (context.networkLocator != null)
		{
			
			thisLoc = context.networkLocator.netFix;
			
		}
		
		if (thisLoc != null)
		{
			// The countdown starts at 17, but a single pass either switches to context.lastFix or
			// may wait before falling through.
			logIndex = 17;
			while ((--logIndex) > 0)
			{
				
				// prefer the other fix when its duration is greater
				if (context.lastFix != null)
				{
					
					if (context.lastFix.duration > context.networkLocator.netFix.duration)
					{
						
						thisLoc = context.lastFix;						
						break;
						
					}
					
				}
	
				// Waits 1990 ms only when scanService has an exit timer and this stop is not a
				// logoff, so a logoff stop returns faster.
				if ((context.scanService.exitTimer != null) && (!isLogoff))
				{
				
					lock.sleepMillis(1990);
					
				}
				
				// the loop body runs only once
				logIndex = 0;
								
			}
		}
		
		// Allows at most five 100 ms sleeps, about half a second, for getBeacon to clear
		// processing, then goes on whether or not it has.
		int stopCount = 5;
		while ((processing) && (stopCount > 0))
		{
			
			--stopCount;
			lock.sleepMillis(100);
			
		}
		
		// Falls back to the application store if refreshDatabase has not run yet.
		if (beaconStore == null)
		{
			beaconStore = context.sqliteStore;
		}
		
		Iterator it = beacons.iterator();
		BeaconDevice thisBeacon;
		while (it.hasNext())
		{
			
			thisBeacon = (BeaconDevice)(it.next());
			
			// Only beacons with data are saved. readTime is copied from scanTime so each row
			// carries the time of the latest packet, and thisLoc may be null here.
			if (thisBeacon.hasData)
			{
			
				thisBeacon.readTime = thisBeacon.scanTime;
				
				beaconStore.ratesTable.saveScanRecord(thisBeacon, thisLoc);
							
			}
			else
			{
				
				// the diagnostic message is built but not written
				funcName.concat("BluetoothScannerStop: "
					+ "IsValid_ForLogging = false "
					+ ", thisBeacon.addr = " + thisBeacon.getAddress()
					+ ", thisBeacon.name = " + thisBeacon.deviceName);
				synchronized (lock)
				{
				}
				
			}
			
		}
		
		// Runs after saving, so the old-row prune and the cache reload both see this session's
		// rows.
		refreshDatabase();
		
	}
	catch (Exception exception)
	{
		context.logException(exception,funcName,null);
	}

	// Runs even after a caught exception, so the wake lock from startScan is released and both
	// flags are reset, which lets startScan run again.
	PowerManager.WakeLock wakeLock = context.scanService.wakeLock;
	if(wakeLock !=null){
		wakeLock.release();
	}

	context.scanService.wakeLock=null;
	
	stopping = false;
	
	scanning = false;
			
}

/**
 * Deletes rate rows older than the server time minus 176400000 ms, then reloads sensorCache from
 * beaconStore. The connection is closed even when loading fails.
 */
public final void refreshDatabase()
{

	final String funcName = "Lev_Bluetooth".concat(".Bluetooth_DB_Refresh ");

	try
	{
		
		// rows with Read_ms older than 49 hours
		context.sqliteStore.ratesTable.deleteWhere(String.format(context.locale,
			"Read_ms < %d",
			lock.getServerTime() - 176400000L));

		// Built once and reused; later refreshes only reload it.
		if (sensorCache == null) {
			sensorCache = new ColourList(context.appDatabase, context);
		} 
		
		if (beaconStore == null)
		{
			beaconStore = context.sqliteStore;
		}
	
		sensorCache.loadFrom(beaconStore);
		
}
	catch (Exception t)
	{
		context.logException(t,funcName,null);
		
	}
	finally
	{
		
		// sensorCache is null here only when its constructor threw, so any cache that was created
		// gets its connection closed.
		if (sensorCache != null)
		{
			
			sensorCache.closeConnection(funcName);
			
		}
		
	}
	
}

/**
 * Returns null when there is no members table or no row matches. Returns "" when rows match but
 * none has non-empty jsonData, and otherwise the first non-empty jsonData found. For example, a
 * matching row whose jsonData is "" gives "", which getBeacon treats as a known sensor with
 * nothing to apply.
 */
public final String getJsonForSensor(long sensorAddrKey)
{

	String name = null;
	
	String funcName = "Lev_Bluetooth.GetJSONforSensor";
	
	try
	{
		
		GroupDevicesTable sensorDB = context.sqliteStore.members;
		
		if (sensorDB != null)
		{
		
			Cursor thisCursor = sensorDB.query(String.format(context.locale,
					"BMsensorSensorID=%d AND BMsensor_jsonData IS NOT NULL",
					sensorAddrKey),
					null, "1");
			try
			{
	
			// With no matching rows, name stays null, which getBeacon reads as an unknown sensor.
			int count = thisCursor.getCount();
			if (count > 0)
			{
				
				// Setting "" marks that at least one row matched, even if no JSON is found below.
				name = "";
				
				if ((thisCursor.moveToFirst()))
				{
					
					MemberRecord thisSensor;
					// The loop is bounded by count and by moveToNext, so it ends at the last row
					// at the latest.
					for (int i = 0; i < count; ++i)
					{
						
						thisSensor = sensorDB.readRow(thisCursor);
						if (thisSensor == null)
						{
							// An unreadable row stops the search and returns "", not null.
							return name;
						}
						else if (thisSensor.jsonData != null)
						{
							if (!thisSensor.jsonData.isEmpty())
							{
								
								return thisSensor.jsonData;
								
							}
							
						}
						
						if (!thisCursor.moveToNext())
						{
							return name;
						}
						
					}
					
				}
				
			}
			
			}
			finally
			{
				// Closes the cursor even on the early returns inside the loop.
				thisCursor.close();
			}
			
		}
		
	}
	catch (Exception e)
	{
		
		context.logError(funcName + ": ", e);
	
	}
	
	return name;
	
}

/**
 * Replaces any restart timer with a new one bound to a no-argument Handler, so it must be called
 * on a thread with a Looper, and that thread runs restartScanTask with an interval argument of
 * 998.
 */
public final void scheduleRestart()
{
	
	// Now schedule the next restart
	if (scanRestartTimer != null) scanRestartTimer.stop();
	scanRestartTimer = null;
	
	scanRestartTimer = new RepeatingTimer(new Handler(), restartScanTask, 998);
	scanRestartTimer.start();

}

/**
 * Stops both existing timers before creating new ones, so at most one stop timer and one restart
 * timer run. The stop timer gets 14000 and the restart timer 998.
 */
public final void startTimers()
{
	
	stopPending = false;
	
	// Kill the current timers
	if (scanRestartTimer != null) scanRestartTimer.stop();
	scanRestartTimer
		 = null;
	
	if (scanStopTimer != null) scanStopTimer.stop();
	scanStopTimer
		 = null;
	
	scanStopTimer = new RepeatingTimer(new Handler(), stopScanTask, 14000);
	scanStopTimer.start();
	
	scheduleRestart();
	
}

/**
 * Returns true only when an LE scanner is obtained; bluetoothAdapter may be set even when the
 * result is false. Any exception is logged and gives false, and it runs again on every
 * scanBleBeacons call.
 */
public final boolean initBluetoothScanner()
{

	String funcName = "Lev_Bluetooth".concat(".getActiveBluetooth: ");
	
	boolean result = false;

	try
	{

		if (context.isBluetoothReady())
		{

			BluetoothManager bluetoothManager = (BluetoothManager) (context.getApplicationContext()
					.getSystemService(Context.BLUETOOTH_SERVICE));

			if (bluetoothManager != null)
			{

				bluetoothAdapter = bluetoothManager.getAdapter();

				if (bluetoothAdapter != null)
				{
					
					leScanner = bluetoothAdapter.getBluetoothLeScanner();
					
					if (leScanner != null)					
					{
						result = true;
					}

				}

			}

		}

	}
	catch (Exception exception)
	{

		context.logException(exception,funcName,null);

	}
	
	return result;
	
}

/**
 * Finds or creates the BeaconDevice for a packet's address key, searching beacons first and then
 * pendingBeacons. It returns null when no session is active, when stopping, or when the address
 * has no key.
 */
public final BeaconDevice getBeacon(ScanPacket packet)
{

	BeaconDevice returned = null;

	Locale locale = context.locale;

	// Stays true until the end of the method, even after a caught exception, so stopScan's wait
	// ends.
	processing = true;

	try
	{

		if ((scanning) && (!stopping))
		{

			// look for existing beacon

			Long thisSensorAddrKey = context.addressToKey(packet.device.getAddress());

			boolean isFound = true;
			// With a null key the block is skipped, so the method returns null and no scanTime is
			// set.
			if (thisSensorAddrKey != null)
			{
				
				isFound = false;

				// find mac in list:
				for (BeaconDevice thisItem:(ArrayList<BeaconDevice>)beacons)
				{
	
					if (thisItem.addrKey == thisSensorAddrKey.longValue())
					{
						
						returned = thisItem;
						isFound = true;
						break;
						
					}
	
				}
				
				// look for it among the pending beacons
				if (!isFound)
				{					
					
					for (BeaconDevice thisItem:(ArrayList<BeaconDevice>)pendingBeacons)
					{
						
						if (thisItem.addrKey == thisSensorAddrKey.longValue())
						{
							
							returned = thisItem;
							isFound = true;
							break;
							
						}
						
					}				
					
				}
				
				// not known yet
				if (!isFound)
				{
					
					// New device: its stored JSON decides which list it joins.
					returned = new BeaconDevice(packet.device);

					String sensorJSON = getJsonForSensor(thisSensorAddrKey);

					// For frame kind 311 with no stored JSON, applyAirTag fills the device and
					// toJson gives a non-null string, so the device goes to beacons and not to
					// pendingBeacons.
					if (packet.frameKind == 311)
					{
	
						if (sensorJSON == null)
						{
							// if it is an apple tag and new
							returned.applyAirTag(packet);
							sensorJSON = returned.toJson();
	
						}
						
					}
					
					// if it is new then add to pending 
					if (sensorJSON == null)
					{
													
						pendingBeacons.add(returned);
						
					}					
					else
					{

						// An empty string still adds the device to beacons, but without calling
						// fromJson. For example, a row with jsonData "" gives a known beacon with
						// default fields.
						if (!sensorJSON.isEmpty())
						{
							
							returned.fromJson(sensorJSON, false);
							
						}
						
						beacons.add(returned);
						
					}
					
				}

				// Set for found and new devices alike, so stopScan saves the latest packet time.
				returned.scanTime = packet.scanTime;
				
			}

		}

	} catch (Exception e)
	{
		
		context.logException(e,"Lev_Bluetooth.".concat("getAnyBeacon_UI: ").concat(" Exception: "),null);
		
	}

	processing = false;

	return returned;
	
}

/**
 * Parses raw advertisement bytes into a ScanPacket and sends it down one branch chosen by its
 * flags (null, under 8, or 8 and up), then by service UUID and manufacturer id. Only branches that
 * call getBeacon update a device, and each applies the matching apply method.
 */
public final void processScanBytes2(String funcTag, BluetoothDevice device,
			int rssi, byte[] scanRecord)
{

	Lev_ThisApplication context = this.context;
	Locale locale = context.locale;

	String funcName = funcTag.concat(".processScanBytes(): ");
	
	try
	{
		
		// Packets that arrive during stopScan are dropped so the beacon list is not changed while
		// it is being saved.
		if (!stopping)
		{

			// Stamps each packet with server time; getBeacon later copies it into the device's
			// scanTime.
			final ScanPacket packet = new ScanPacket(device, rssi, scanRecord, lock.getServerTime());
			
			final ArrayList services = packet.serviceDataList;
			final int requestedRssi = packet.rssi;
			final ServiceData serviceData = packet.serviceData;
			final String thisDeviceName = packet.deviceName;
			final Integer thisManufacturerId = packet.serviceUuid;
			final Integer thisDeviceType = packet.flags;
			
			if (thisDeviceType != null)
			{
				
				if (thisDeviceType < 8)
				{
					
					// Service UUID 65504 or 6147 with flags under 8 wins over any manufacturer
					// data: manufacturerId is overwritten with 32766 before the lookup.
					if (thisManufacturerId != null
							&& (thisManufacturerId == 65504 || thisManufacturerId == 6147)) // 0xFFE0, 0x1803
					{
						
						packet.manufacturerId = 32766;
						
						final BeaconDevice returned = getBeacon(packet);
						
						if (returned != null)
						{
							
							returned.applyITag(packet);
							
						}
						
					}
					else if (packet.manufacturerId != null)
					{
						
						// For manufacturer 307, only sub-types 13, 23 and 27 reach a device; other
						// types are not applied to any device.
						if (packet.manufacturerId == 307) // BlueMaestro
						{
							
							final Integer type = packet.getBlueMaestroType();
							if (type != null)
							{
								
								switch (type)
								{
								case 13:
									{
										final BeaconDevice returned = getBeacon(packet);
										
										if (returned != null)
										{
											
											returned.applyBm13(packet);
											
										}
										
									} // case Bm13
									break;
	
								case 23:
									{
										final BeaconDevice returned = getBeacon(packet);
										
										if (returned != null)
										{
											
											returned.applyBm23(packet);
											 
										}
										
									} // case Bm23
									break;
	
								case 27:
									{
										final BeaconDevice returned = getBeacon(packet);
										
										if (returned != null)
										{
											
											returned.applyBm27(packet);
																					
										}
										
									} // case Bm27
									break;
	
								default:
									{
										
										String.format(locale, "BlueMaestro other type 0x%02X", type);
										
									}
	
								} // switch type
								
							}
												
						} // endif blue maestro
						else if (packet.manufacturerId == 76) // 0x004C apple
						{
									
							final Integer type = packet.getManufacturerType();
							if (type != null)
							{
								
								// Type 533 rewrites manufacturerId to 1593, but this branch looks
								// up no beacon.
								if (type == 533) // 0x0215
								{
	
									packet.manufacturerId = 1593;
									
								}
								else
								{
									
									String.format(locale, "Apple type 0x%04X with flags=%02X", (int) type, thisDeviceType);
										
								}
									
							}
							else
							{
													
								String.format(locale, "Apple with flags=%02X", thisDeviceType);
									
							}
								
						}
						else if (packet.manufacturerId == 1593) // 0x0639 Minew
						{
	
							final Integer type = packet.getManufacturerType();
							if (type != null)
							{
								switch (type)
								{
	
								// Under manufacturer 1593, type 0xA400 goes to applyS4Ping and
								// 0xA401 to applyS4; other types are not applied to any device.
								case 0xA400:
									{
										final BeaconDevice returned = getBeacon(packet);
										
										if (returned != null)
										{
										
											returned.applyS4Ping(packet);
										
										}
										
									} // case PING
									break;

								case 0xA401:
									{
										final BeaconDevice returned = getBeacon(packet);
										
										if (returned != null)
										{

											returned.applyS4(packet);
										
										}
										
									} // case S4
									break;

								default:
									{
										
										String.format(locale, "Minew 0x%04X other type 0x%04X", packet.manufacturerId, type);
										
									}
	
								} // switch type
	
							}
							else
							{
								
								String.format(locale, "Minew 0x%04X other no type", packet.manufacturerId);
								
							}
	
						}
						else if (packet.manufacturerId == 89) // 0x0059 Nordic
						{
							
							// Manufacturers 89 and 0x87 reach applySimple with fixed max and power
							// values of 400 and 500.
							final BeaconDevice returned = getBeacon(packet);
							
							if (returned != null)
							{

								final int max = 400;
								final int powerLevel = 400;
								final String device_S4_name_class = "Nordic";
								returned.applySimple(packet, max, powerLevel, device_S4_name_class);
		
							}
							
							String.format(locale, "Nordic 0x%04X", packet.manufacturerId);
							
						}				
						else if (packet.manufacturerId == 0x87) // 0x0087 Garmin
						{
							
							final BeaconDevice returned = getBeacon(packet);
							
							if (returned != null)
							{

								final int max = 500;
								final int powerLevel = 500;
								final String device_S4_name_class = "Garmin";
								returned.applySimple(packet, max, powerLevel, device_S4_name_class);
			
							}
							
							String.format(locale, "Garmin 0x%04X", packet.manufacturerId);
							
						}				
						else
						{
							
							// Any other manufacturer is applied only if the packet has a name,
							// using the 8900 values.
							if (thisDeviceName != null)
							{
								
								final BeaconDevice returned = getBeacon(packet);
								
								if (returned != null)
								{
									
									final int max = 8900;
									final int powerLevel = 8900;
									final String device_S4_name_class = "8900";

									returned.applySimple(packet, max, powerLevel, device_S4_name_class);
									
								}
																	
							}
							
							String.format(locale, "Other Manufacturer (not an iTag) 0x%04X", packet.manufacturerId);
							
						}
						
					}
					else
					{
						
						// With flags under 8 and no manufacturer id, service UUIDs 65505, 65521
						// and 65194 each return after their branch, so only other UUIDs reach the
						// named-device fallback below.
						if (thisManufacturerId != null)
						{
							
							// Rewrites manufacturerId to 1593 before lookup, then picks the apply
							// method by service-data type: 0xA108 named frame, 0xA113 P1, 0xA101
							// S1, 0xA102 E6, 0xA103 accel.
							if (thisManufacturerId == 65505) // Minew 0xFFE1
							{
								
								packet.manufacturerId = 1593;
								
								final Integer type = packet.getServiceDataType();
								if (type != null)
								{
									
									switch (type)
									{
									case 0xA108:

										final BeaconDevice returned3 = getBeacon(packet);
										
										if (returned3 != null)
										{
										
											returned3.applyNamedFrame(packet);
										
										}
										
										break;

									case 0xA113:
										
										final BeaconDevice returned_P1 = getBeacon(packet);
										
										if (returned_P1 != null)
										{
										
											returned_P1.applyP1(packet);
										
										}
										
										break;

									case 0xA101:
										
										final BeaconDevice returned = getBeacon(packet);
										
										if (returned != null)
										{
										
											returned.applyS1(packet);
										
										}
																						
										break;

									case 0xA102:
									
										final BeaconDevice returned2 = getBeacon(packet);
										
										if (returned2 != null)
										{
										
											returned2.applyE6(packet);
										
										}									
										break;

									case 0xA103:
										{
											final BeaconDevice returned4 = getBeacon(packet);
											
											if (returned4 != null)
											{
											
												returned4.applyAccel(packet);
											
											}
											
										} // case ACCEL
										break;

									default:
										{
											
											String.format(locale, "Other Minew service type 0x%04X", type);
																					
										}
									} // switch type
									
								}
								else
								{
										
									String.format(locale, "Other Minew service type 0x%04X", type);
										
								}
								
								return;
								
							} // if Minew
							
							// Also rewritten to 1593, then handled as battery data.
							if (thisManufacturerId == 65521) // 0xFFF1
							{
								
								packet.manufacturerId = 1593;
								
								final BeaconDevice returned = getBeacon(packet);
								
								if (returned != null)
								{
								
									returned.applyBatteryTail(packet);
								
								}
								
								return;
								
							}
							
							// Frame types 0 and 16 only tag frameKind, mark the packet handled and
							// copy RSSI; type 32 goes to applyEddystone.
							if (thisManufacturerId == 65194) // 0xFEAA Eddystone
							{
								
								if (serviceData != null)
								{
									
									final Integer serviceName = packet.getEddystoneFrameType();
									if (serviceName != null)
									{
										
										switch (serviceName)
										{
										case 0:
											{
											
												final BeaconDevice returned = getBeacon(packet);
												
												if (returned != null)
												{
													packet.frameKind = 203;
														
													if (serviceData == null) return;
													
													// Reading bytes[3] throws when the service data has
													// fewer than four bytes; the outer catch logs it and
													// the packet is dropped.
													final byte thisBeaconLevel = serviceData.bytes[3];
												
													packet.handled = true;
																								
													returned.rssi = requestedRssi;
													
												}
												
											} // case

											break;

										case 16:
											{
		
												final BeaconDevice returned = getBeacon(packet);
												
												if (returned != null)
												{
													packet.frameKind = 202;
												
													if (serviceData == null) return;
														
													final byte thisBeaconLevel = serviceData.bytes[3];
												
													packet.handled = true;
																								
													returned.rssi = requestedRssi;
													
												}
												
											} // case

											break;

										case 32:
											{
		
												final BeaconDevice returned = getBeacon(packet);
												
												if (returned != null)
												{
													
													returned.applyEddystone(packet);
													
												}
												
											} // case

											break;

										default: String.format(locale, "Other Eddystone service type 0x%04X", serviceName);

										} // end handle service type subtypes
				
									}
									
								} // end service
								else if (services.size() > 2)
								{

									final int thisDataType = ((ServiceData) services.get(2)).type;
		
								} // end device without service codes
								
								return;
		
							} // EddyStone
							
						}
						
						// Reached with flags under 8, no manufacturer id and an unlisted or
						// missing service UUID; named devices get the 8996 values.
						if (thisDeviceName != null)
						{
							
							final BeaconDevice returned = getBeacon(packet);
							
							if (returned != null)
							{
								
								final int max = 8996;
								final int power = 8996;
								final String device_S4_name_class = "8996";
								
								returned.applySimple(packet, max, power, device_S4_name_class);
								
							}
							
						}
						
						String.format(locale, "Unknown with flags < 08 =%02X", thisDeviceType);
						
					}
					
				}
				else
				{
					
					// With flags of 8 or more, manufacturer 76 is not applied to any device; other
					// named devices get the 8997 values.
					if (packet.manufacturerId != null && packet.manufacturerId == 76) // 0x004C apple
					{
						
						final Integer type = packet.getManufacturerType();
						if (type != null)
						{
							
							String.format(locale, "Apple type 0x%04X with flags=%02X", (int) type, thisDeviceType);
							
						}
						else
						{
							
							String.format(locale, "Apple with flags=%02X", thisDeviceType);
							
						}
						
					}
					else
					{
						
						if (thisDeviceName != null)
						{
												
							final BeaconDevice returned = getBeacon(packet);
							
							if (returned != null)
							{
								
								final int max = 8997;
								final int power = 8997;
								final String device_S4_name_class = "8997";
		
								returned.applySimple(packet, max, power, device_S4_name_class);
								
							}
																				
						}
						
						String.format(locale, "Unknown with flags=%02X", thisDeviceType);
						
					}
										
				}
				
			}
			else // no flags
			{
					
				// Without flags, manufacturer 76 of type 4633 is set to frameKind 311 before the
				// lookup, so a new device without stored JSON is filled by getBeacon's applyAirTag
				// and then by applyAirTag here as well.
				if (packet.manufacturerId != null && packet.manufacturerId == 76) // 0x004C apple
				{
					
					final Integer type = packet.getManufacturerType();
					if (type != null)
					{
						
						// types 0x0719 and 0x1202 are ignored
						if (type != 1817 && type != 4610)
						{
							
							if (type != 4633)
							{
								
								String.format(locale, "Apple type 0x%04X without flags", type);
								
							}
							else
							{
								
								packet.frameKind = 311;
								final BeaconDevice returned = getBeacon(packet);
								
								if (returned != null)
								{
								
									returned.applyAirTag(packet);
								
								}
								
							}
							
						}
						
					}
					else if (thisDeviceName != null)
					{

						// Named manufacturer-76 packets with no type get max and power of 8995 but
						// the class "8998".
						final BeaconDevice returned = getBeacon(packet);
						
						if (returned != null)
						{

							final int power = 8995;
							final String device_S4_name_class = "8998";
						
							returned.applySimple(packet, 8995, power, device_S4_name_class);
						
						}
																			
					}
						
				}
				else if (thisDeviceName != null)
				{ 
					
					// Any other named packet without flags gets the 8998 values; unnamed packets
					// are ignored.
					final BeaconDevice returned1 = getBeacon(packet);

					if (returned1 != null)
					{
						
						final int power = 8998;
						final String device_S4_name_class = "8998";

						returned1.applySimple(packet, 8998, power, device_S4_name_class);
						
					}
					
				}
				
			}

		}
		
	}
	catch (Exception ex)
	{
		// Any parse or apply failure is logged and only this packet is lost.
		context.logException(ex,funcName,null);  
	}
	
}

/**
 * Adds callbackType to the log label and forwards the device, RSSI and raw bytes. A result with no
 * scan record is skipped.
 */
public final void processScanResult(String p_funcTag, int callbackType,
			ScanResult result)
{

	final Lev_ThisApplication xapp = context;
	final String funcName = String.format(xapp.locale,"%s.processScanResult(%d): ",p_funcTag, callbackType);
	
	try
	{
		
		final ScanRecord scanRecord = result
				.getScanRecord();
		
		if (scanRecord != null)
		{
			processScanBytes2(funcName, result.getDevice(), result.getRssi(),
					scanRecord.getBytes());
						
		}
		
	}
	catch (Exception xex)
	{
		
		xapp.logException(xex, funcName, null);

	}
	
}

/**
 * Starts or stops the LE scan with scanCallback. If initialization fails, neither happens.
 */
public final void scanBleBeacons(boolean isEnable)
{

	Lev_ThisApplication app_UI = context;
	
	String funcName = "Lev_Bluetooth".concat(".scan_BLE_Beacon: ");
	
	try
	{

		if (initBluetoothScanner())
		{

			// && binds tighter than ||, so scanning is refused when enabling with sensorScanning
			// off, or whenever all four logging flags are off. For example, isEnable true with
			// sensorScanning on and every logging flag off becomes false, and the else branch
			// stops the scan.
			if (isEnable && (!app_UI.settings.sensorScanning) || !(app_UI.settings.blueMaestroLogging || app_UI.settings.minewLogging || app_UI.settings.appleLogging || app_UI.settings.bleITagLogging))
			{
				
				isEnable = false; // don't scan
			
			}
			
			if (isEnable)
			{

				try
				{
									
					ArrayList<ScanFilter> filters;
					filters = new ArrayList<ScanFilter>();

					// An empty data array filters on the manufacturer id alone, whatever its
					// payload.
					if (app_UI.settings.blueMaestroLogging)
					{

						byte[] blank = {};
						filters.add(new ScanFilter.Builder()
								.setManufacturerData(307, blank).build());

					}
					
					if (app_UI.settings.minewLogging)
					{

						byte[] blank = {};
						filters.add(new ScanFilter.Builder().setManufacturerData(1593, blank)
								.build());
							
						// From API 28, masked service-UUID filters are added; on older versions an
						// empty filter is added instead, which matches every advertisement.
						if (Build.VERSION.SDK_INT >= 28)
						{
								
							filters.add(new ScanFilter.Builder()
									.setServiceUuid(ScanPacket.MINEW_SERVICE_UUID, ScanPacket.SERVICE_UUID_MASK)
									.build());
							
							filters.add(new ScanFilter.Builder()
									.setServiceUuid(ScanPacket.MINEW_BATTERY_UUID, ScanPacket.SERVICE_UUID_MASK)
									.build());
							
							filters.add(new ScanFilter.Builder()
									.setServiceUuid(ScanPacket.EDDYSTONE_SERVICE_UUID, ScanPacket.SERVICE_UUID_MASK)
									.build());
							
						}
						else
						{
							filters.add(new ScanFilter.Builder().build());
						}

					}

					if (app_UI.settings.appleLogging)
					{
						
						byte[] blank = {};
						filters.add(new ScanFilter.Builder().setManufacturerData(76, blank)
								.build());
							
					}

					if (app_UI.settings.bleITagLogging)
					{
												
						if (Build.VERSION.SDK_INT >= 28)
						{
							
							filters.add(new ScanFilter.Builder()
									.setServiceUuid(ScanPacket.ITAG_SERVICE_UUID, ScanPacket.SERVICE_UUID_MASK)
									.build());
							
							filters.add(new ScanFilter.Builder()
									.setServiceUuid(ScanPacket.LINK_LOSS_SERVICE_UUID, ScanPacket.SERVICE_UUID_MASK)
									.build());
							
						}
						else
						{
							
							filters.add(new ScanFilter.Builder().build());
							
						}
						
					}
					
					
					ScanSettings settings;
					// API 23 and up asks for batched results every 2250 ms, and the 30-and-up
					// branch builds the same settings. Below 23, a report delay of 0 delivers each
					// result at once.
					if (Build.VERSION.SDK_INT >= 30)
					{
						
						settings = ScanSettingsCompat.withNumOfMatches(ScanSettingsCompat.withMatchMode(ScanSettingsCompat.withCallbackType(
								new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED))))
								.setReportDelay(2250).build();
						
					}
					else if (Build.VERSION.SDK_INT >= 23)
					{
                                                
						settings = ScanSettingsCompat.withNumOfMatches(ScanSettingsCompat.withMatchMode(ScanSettingsCompat.withCallbackType(
								new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED))))
								.setReportDelay(2250).build();
							
					}
					else
					{
					
						settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED)
								.setReportDelay(0)
								.build();
					}

					if (leScanner == null)
					{
						
						leScanner = bluetoothAdapter.getBluetoothLeScanner();
						
					}
					
					if (leScanner != null)
					{
					
						// On API 31 and up, a missing BLUETOOTH_SCAN permission returns without
						// starting and without logging.
						if ((Build.VERSION.SDK_INT >= 31) && (!(app_UI.hasPermission(Manifest.permission.BLUETOOTH_SCAN))))
						{
						
							return;
							
						}
						
						leScanner.startScan(filters, settings,
								scanCallback);
						
					}
					
				}
				catch (Exception ex)
				{

					app_UI.logException(ex,funcName,null);

				}

			}
			else
			{
				
				// initBluetoothScanner returned true, so leScanner is set; the same callback
				// instance cancels the earlier startScan.
				leScanner.stopScan(scanCallback);
					
			}
			
		}
		
	}
	catch (SecurityException securityException)
	{
		
		// Marks security failures in the log label so they stand apart from other exceptions.
		funcName += "SecurityException";
		
		app_UI.logException(securityException,funcName,null);

	}
	catch (Exception exception)
	{
	
		app_UI.logException(exception,funcName,null);
		
	}
	
}


}
