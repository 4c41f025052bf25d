package app.beacon;

import app.device.SqlUtils;
import app.device.Util;

import app.ui.WhysorDevice;
import app.ui.AppResources;
import app.ui.LocaleHelper;
import app.ui.MemberRecord;
import app.ui.WhysorApi;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.util.ArrayList;

import org.json.JSONObject;

public final class BeaconDevice {
	private static final String TAG = "ble.beacons.AnyBeacon";

	public final Resources resources;
	public final Lev_ThisApplication app;
	public final Util formatter;

	public MemberRecord sourceRecord;
	public WhysorDevice deviceRecord;

	public Long idKey = null;
	public long addrKey;
	public Long scanTime;
	public Long readTime;
	public int rssi = 0;
	public Integer txPower;
	public Integer batteryPercent;
	public String eventsJson = null;
	public Double tempAdjust = 0.0;
	public int typeCode = -1;
	public String typeName = "";
	public String address;
	public String deviceName;
	public boolean hasData = false;
	public boolean isType0 = false;
	public boolean isType1 = false;
	public boolean isType6 = false;
	public boolean isType3 = false;
	public boolean isType89 = false;
	public boolean isConfig = false;

	public ViewGroup view = null;

	public ScanPacket i3Frame;
	public ScanPacket e8Frame;
	public ScanPacket p1Frame;
	public ScanPacket s1Frame;
	public ScanPacket plusFrame;

	public Byte lightOn;
	public Byte magSwitch;
	public Byte tamperSwitch;
	public Byte changedFlag;

	public Double accX;
	public Double accY;
	public Double accZ;
	public Double setAccX;
	public Double setAccY;
	public Double setAccZ;
	public Byte motionState;
	public Integer pdu;
	public Integer runtime;
	public Integer signalId;
	public String modelName;

	public Integer logIntervalS;
	public Integer logCount;
	public Byte mode;
	public Integer stateByte;
	public Integer refInt;
	public Double probeTemp;

	public Double temperature;
	public Double humidity;
	public Double dewPoint;
	public Double pressure;
		
	public Double lowTemp;
	public Double lowHumidity;
	public Double maxTemp;
	public Double maxHumidity;
	
	public Double maxTemp24h;
	public Double maxHumidity24h;
	public Double maxDewPoint24h;
	
	public Double maxPressure24h;
	
	public Double minTemp24h;
	public Double minHumidity24h;
	public Double minDewPoint24h;
	
	public Double minPressure24h;
	
	public Double avgTemp24h;
	public Double avgHumidity24h;
	public Double avgDewPoint24h;
	
	public Double avgPressure24h;
	
	public boolean hasData24h = false;
	public boolean hasData23 = false;
	public boolean hasData13 = false;

	public Integer batteryMv;

	public ArrayList samples1;
	public ArrayList samples2;
	public ArrayList samples3;
	public ArrayList samples4;
	public ArrayList samples5;
	public ArrayList samples6;
	public ArrayList samples7;
	public ArrayList samples8;
	public ArrayList samples9;
	public ArrayList samples10;
	public ArrayList samples11;
	public ArrayList samples12;
	public ArrayList samples13;
	// the readings a Whysor sensor's values add (temperature D, humidity E, pressure G, battery % I and mV J, acceleration K L M)
	public ArrayList recordListD, recordListE, recordListF, recordListG, recordListH, recordListI, recordListJ;
	public ArrayList recordListK, recordListL, recordListM, recordListN, recordListO, recordListP;

	private static final int BLE_ADV_OE_ACCESS_POINT = 76;
	private static final int BLE_ADV_OE_IBEACON_BFB3 = 1593;
	private static final int BLE_ADV_NO_SAK_FW = 32767;
	private static final int BLE_ADV_NO_SAK_FW_MS03DC = 32766;
	private static final int BLE_ADV_NO_WHYSORAPI_SERVICE = 307;

	private static final int BLE_TYPE_ON_I3_S1 = 140;
	private static final int BLE_TYPE_ON_I3 = 141;
	private static final int BLE_TYPE_ON_I7 = 152;
	private static final int BLE_TYPE_ON_B10_D15N_E8 = 130;
	private static final int BLE_TYPE_ON_B10 = 133;
	private static final int BLE_TYPE_ON_A10_E8 = 134;
	private static final int BLE_TYPE_ON_S4 = 110;
	private static final int BLE_TYPE_ON_C10 = 151;
	private static final int BLE_TYPE_ON_E7 = 153;
	private static final int BLE_TYPE_ON_S1 = 142;
	private static final int BLE_TYPE_ON_E8 = 135;
	private static final int BLE_TYPE_ON_D15N_E8 = 131;
	private static final int BLE_TYPE_ON_P1 = 154;
	private static final int BLE_TYPE_ON_E6 = 123;

	private static final int BLE_TYPE_AIRTAG = 311;
	private static final int BLE_TYPE_P1 = 103;
	private static final int BLE_TYPE_E8 = 102;
	private static final int BLE_TYPE_i3 = 201;
	private static final int BLE_TYPE_S1 = 104;
	private static final int BLE_TYPE_PLUS = 101;

	private static final int BLE_TYPE_BM13 = 13;
	private static final int BLE_TYPE_BM23 = 23;
	private static final int BLE_TYPE_BM27 = 27;
	
	private static final int BLE_TYPE_API_OBJECT = 9100;


	private static final String JS_ID_ITEM_TYPE = "type";
	private static final String JS_ID_VERSION = "ver";

	private static final String JS_ID_RSSI = "rssi";
	private static final String JS_ID_TX_POWER = "TXpwr";
	private static final String JS_ID_ADDRESS = "addr";
	private static final String JS_ID_SIGNAL_ID = "sigID";
	private static final String JS_ID_SCAN_TIME = "ScanUTC_ms";
	private static final String JS_ID_SCAN_READ = "ReadUTC_ms";
	private static final String JS_ID_TEMP_ADJUST_DEGREE_C_FOR_LOCATION = "adjT";
	private static final String JS_ID_EVENTS = "events";

	private static final String JS_ID_NAME = "name";
	private static final String JS_ID_CONFIG_JSON = "jsonConfig";

	private static final String JS_ID_LIGHT_ON = "e6lightON";
	private static final String JS_ID_MAG_SWITCH = "s4magSW";
	private static final String JS_ID_TAMPER_SWITCH = "s4tamperSW";
	private static final String JS_ID_CHANGED_FLAG = "s4changed";
	private static final String JS_ID_BATTERY_PC = "bat_pc";
	
	private static final String JS_ID_BATTERY_MV = "bat_mV";
	private static final String JS_ID_PDU = "PDU";
	private static final String JS_ID_RUNTIME = "runtime";

	private static final String JS_ID_ACC_X = "accX";
	private static final String JS_ID_ACC_Y = "accY";
	private static final String JS_ID_ACC_Z = "accZ";
	private static final String JS_ID_SET_ACC_X = "setaccX";
	private static final String JS_ID_SET_ACC_Y = "setaccY";
	private static final String JS_ID_SET_ACC_Z = "setaccZ";

	private static final String JS_ID_TEMPERATURE = "curT";
	private static final String JS_ID_HUMIDITY = "curH";
	private static final String JS_ID_DEW_POINT = "curDP";
	private static final String JS_ID_PRESSURE = "curP";

	private static final String JS_ID_TEMP_LOG_INTERVAL = "logInterval_s";
	private static final String JS_ID_TEMP_LOG_COUNT = "logCount";
	private static final String JS_ID_TEMP_MODE = "mode";
	private static final String JS_ID_ACTIVITY_STATE = "st";
	private static final String JS_ID_BATT_INFO = "refByte";
	private static final String JS_ID_DEV_VER = "refInt4";
	
	private static final String JS_ID_MIN_TEMP_RANGE = "lowT";
	private static final String JS_ID_MAX_TEMP_RANGE = "highT";
	
	private static final String JS_ID_LOW_24H_TEMPERATURE = "low24T";
	private static final String JS_ID_LOW_24H_HUMIDITY = "low24H";
	private static final String JS_ID_LOW_24H_DEW_POINT = "low24DP";
	
	private static final String JS_ID_LOW_24H_PRESSURE = "low24P";
	
	private static final String JS_ID_AVG_24H_TEMPERATURE = "avg24T";
	private static final String JS_ID_AVG_24H_HUMIDITY = "avg24H";
	private static final String JS_ID_AVG_24H_DEW_POINT = "avg24DP";
	
	private static final String JS_ID_AVG_24H_PRESSURE = "avg24P";
	
	private static final String JS_ID_HIGH_24H_TEMPERATURE = "high24T";
	private static final String JS_ID_HIGH_24H_HUMIDITY = "high24H";
	private static final String JS_ID_HIGH_24H_DEW_POINT = "high24DP";
	
	private static final String JS_ID_HIGH_24H_PRESSURE = "high24P";
	
	private static final String JS_ID_MIN_HUMIDITY_RANGE = "lowH";
	private static final String JS_ID_MAX_HUMIDITY_RANGE = "highH";
	
	public BeaconDevice(WhysorDevice deviceRecord, long bleScanTime) {
		Context context = LocaleHelper.appContext;
		resources = context.getResources();
		app = (Lev_ThisApplication) context.getApplicationContext();
		formatter = app.timeFormatter;
		
		this.deviceRecord = deviceRecord;
		this.deviceRecord.toggleButton = this;
		
		idKey = deviceRecord.deviceKey;
		addrKey = (Long) deviceRecord.sensorId;
		
		setType(BLE_TYPE_API_OBJECT, "WhysorAPI");
		
		address = null;
		deviceName = (String) deviceRecord.context;
		scanTime = Long.valueOf(0);
		readTime = Long.valueOf(bleScanTime);
		
	}

	public BeaconDevice(MemberRecord member) {
		Context context = LocaleHelper.appContext;
		resources = context.getResources();
		app = (Lev_ThisApplication) context.getApplicationContext();
		formatter = app.timeFormatter;
		
		sourceRecord = member;
		String jsonStr=member.jsonData;
		if(member.bmSensorJsonExtra != null && !member.bmSensorJsonExtra.isEmpty()) {
			jsonStr = SqlUtils.mergeJson(member.jsonData, member.bmSensorJsonExtra);			
		}

		fromJson(jsonStr, true);
		if(scanTime == null) scanTime = formatter.getServerTime();
		if(readTime == null) readTime = scanTime;
		fillDetailNames();
	}

	public BeaconDevice(BluetoothDevice device) {
		Context context = LocaleHelper.appContext;
		resources = context.getResources();
		app = (Lev_ThisApplication) context.getApplicationContext();
		formatter = app.timeFormatter;
		
		address = device.getAddress();
		deviceName = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? device.getName() : null;
		addrKey = app.addressToKey(device.getAddress());
		scanTime = formatter.getServerTime();
		readTime = scanTime;
	}

	public static int toSignedShort(byte value1, byte value2) {
		int result = ((value1 & 0xff) << 8) | (value2 & 0xff);
		return result > 32767 ? result + -65536 : result;
	}

	public static int toInt32(byte value1, byte value2, byte value3, byte value4) {
		return ((value1 & 0xff) << 24) | ((value2 & 0xff) << 16) | ((value3 & 0xff) << 8) | (value4 & 0xff);
	}

	public static int unsignedByte(byte value) {
		int result = value & 0xff;
		return result < 0 ? result + 256 : result;
	}

	public static double dewPointOf(double temp, double humidity) {
		if (humidity < 1.0d) {
			return -199.0d;
		}
		double alpha = (17.27d * temp) / (temp + 237.3d) + Math.log(humidity / 100.0d);
		return (237.3d * alpha) / (17.27d - alpha);
	}

	/** One reading of a list (the Whysor sensor values' name for newTimedValue). */
	public static TimedValue newReading(long timeMs, double value) {
		return newTimedValue(timeMs, value);
	}

	public static TimedValue newTimedValue(long timeMs, double value) {
		TimedValue sample = new TimedValue();
		sample.timeMs = timeMs;
		sample.timeSec = timeMs / 1000L;
		sample.value = value;
		return sample;
	}
	
	public final void setType(int typeCode, String typeName) {
		this.typeCode = typeCode;
		this.typeName = typeName;
		if (typeCode < 0) {
			return;
		}
		// the hundreds digit selects the device class
		int iArrGetB10DeviceModel = typeCode / 100;
		this.isType0 = iArrGetB10DeviceModel == 0;
		this.isType1 = iArrGetB10DeviceModel == 1;
		this.isType6 = iArrGetB10DeviceModel == 6;
		this.isType3 = iArrGetB10DeviceModel == 3;
		this.isType89 = iArrGetB10DeviceModel == 89;
		this.isConfig = typeCode == 9100;
	}

	public final void applyAirTag(ScanPacket scanPacket) {
		String typeName;
		scanPacket.type = BLE_TYPE_AIRTAG;
		ServiceData serviceData = scanPacket.primaryData;
		if (serviceData != null) {
			int state = unsignedByte(serviceData.data[4]);
			int i = state / 64 & 0xff;
			this.batteryPercent = new int[]{100, 70, 30, 0}[i];
			this.stateByte = Integer.valueOf(state);
			scanPacket.ready = true;
			this.rssi = scanPacket.rssi;
			setAddress(this.address, Integer.valueOf(BLE_ADV_OE_ACCESS_POINT));
			if (scanPacket.name != null) {
				typeName = scanPacket.name;
			} else {
				typeName = "AirTag";
			}
			this.deviceName = typeName;
			setType(BLE_TYPE_AIRTAG, "AirTag");
			this.hasData = true;
		}
	}
	
	public final void applySimple(ScanPacket scanPacket, int advNo, int typeID, String typeName) {
		scanPacket.type = advNo;
		scanPacket.ready = true;
		this.rssi = scanPacket.rssi;
		if (!(scanPacket.txPower == null)) {
			this.txPower = scanPacket.txPower;
		}
		setAddress(this.address, Integer.valueOf(BLE_ADV_NO_SAK_FW));
		this.deviceName = scanPacket.name != null ? scanPacket.name : "";
		setType(typeID, typeName);
		this.hasData = true;
	}
	
	public final void applyITag(ScanPacket scanPacket) {
		scanPacket.type = 600;
		scanPacket.ready = true;
		rssi = scanPacket.rssi;
		if (!(scanPacket.txPower == null)) {
			this.txPower = scanPacket.txPower;
		}
		this.batteryPercent = null;
		setAddress(this.address, Integer.valueOf(BLE_ADV_NO_SAK_FW_MS03DC));
		this.deviceName = scanPacket.name != null ? scanPacket.name : "";
		setType(600, "iTag");
		this.hasData = true;
	}

	public final void applyBm13(ScanPacket scanPacket) {
		scanPacket.type = BLE_TYPE_BM13;
		ServiceData serviceData = scanPacket.primaryData;
		if (serviceData != null) {
			byte[] data = serviceData.data;
			this.batteryPercent = 100 - (100 - data[3]) * 3;
			this.logIntervalS = toSignedShort(data[4], data[5]);
			this.logCount = toSignedShort(data[6], data[7]);
			this.temperature = toSignedShort(data[8], data[9]) / 10.0d;
			this.mode = data[10];
			byte reserved = data[11]; // read but not used
			ServiceData extraData = scanPacket.secondaryData;
			if (extraData != null) {
				byte[] extra = extraData.data;
				this.lowTemp = toSignedShort(extra[2], extra[3]) / 10.0d;
				this.stateByte = unsignedByte(extra[4]);
				this.refInt = toInt32(extra[5], extra[6], extra[7], extra[8]);
				scanPacket.ready = true;
				this.rssi = scanPacket.rssi;
				setAddress(this.address, Integer.valueOf(BLE_ADV_NO_WHYSORAPI_SERVICE));
				if (scanPacket.name != null) {
					this.deviceName = scanPacket.name;
				}
				setType(BLE_TYPE_BM13, "BM13");
				this.hasData = true;
			}
		}
	}

	public final void applyBm23(ScanPacket scanPacket) {
		scanPacket.type = BLE_TYPE_BM23;
		ServiceData serviceData = scanPacket.primaryData;
		if (serviceData != null) {
			byte[] data = serviceData.data;
			this.batteryPercent = 100 - (100 - data[3]) * 3;
			this.logIntervalS = toSignedShort(data[4], data[5]);
			this.logCount = toSignedShort(data[6], data[7]);
			this.temperature = toSignedShort(data[8], data[9]) / 10.0d;
			this.humidity = toSignedShort(data[10], data[11]) / 10.0d;
			this.dewPoint = dewPointOf(this.temperature, this.humidity);
			this.mode = data[14];
			byte reserved = data[15]; // read but not used
			ServiceData extraData = scanPacket.secondaryData;
			if (extraData != null) {
				byte[] extra = extraData.data;
				this.maxTemp = toSignedShort(extra[2], extra[3]) / 10.0d;
				this.maxHumidity = toSignedShort(extra[4], extra[5]) / 10.0d;
				this.lowTemp = toSignedShort(extra[6], extra[7]) / 10.0d;
				this.lowHumidity = toSignedShort(extra[8], extra[9]) / 10.0d;
				this.maxTemp24h = toSignedShort(extra[10], extra[11]) / 10.0d;
				this.maxHumidity24h = toSignedShort(extra[12], extra[13]) / 10.0d;
				this.maxDewPoint24h = dewPointOf(this.maxTemp24h, this.maxHumidity24h);
				this.minTemp24h = toSignedShort(extra[14], extra[15]) / 10.0d;
				this.minHumidity24h = toSignedShort(extra[16], extra[17]) / 10.0d;
				this.minDewPoint24h = dewPointOf(this.minTemp24h, this.minHumidity24h);
				this.avgTemp24h = toSignedShort(extra[18], extra[19]) / 10.0d;
				this.avgHumidity24h = toSignedShort(extra[20], extra[21]) / 10.0d;
				this.avgDewPoint24h = dewPointOf(this.avgTemp24h, this.avgHumidity24h);
				this.stateByte = unsignedByte(extra[22]);
				this.refInt = toInt32(extra[23], extra[24], extra[25], extra[26]);
				scanPacket.ready = true;
				this.rssi = scanPacket.rssi;
				setAddress(this.address, Integer.valueOf(BLE_ADV_NO_WHYSORAPI_SERVICE));
				if (scanPacket.name != null) {
					this.deviceName = scanPacket.name;
				}
				setType(BLE_TYPE_BM23, "BM23");
				this.hasData = true;
			}
		}
	}

	public final void applyBm27(ScanPacket scanPacket) {
		scanPacket.type = BLE_TYPE_BM27;
		ServiceData serviceData = scanPacket.primaryData;
		if (serviceData != null) {
			byte[] data = serviceData.data;
			this.batteryPercent = 100 - (100 - data[3]) * 3;
			this.logIntervalS = toSignedShort(data[4], data[5]);
			this.logCount = toSignedShort(data[6], data[7]);
			this.temperature = toSignedShort(data[8], data[9]) / 10.0d;
			this.humidity = toSignedShort(data[10], data[11]) / 10.0d;
			this.dewPoint = dewPointOf(this.temperature, this.humidity);
			this.pressure = toSignedShort(data[12], data[13]) / 10.0d;
			this.mode = data[14];
			byte reserved = data[15]; // read but not used
			ServiceData extraData = scanPacket.secondaryData;
			if (extraData != null) {
				byte[] extra = extraData.data;
				this.maxPressure24h = toSignedShort(extra[2], extra[3]) / 10.0d;
				this.avgPressure24h = toSignedShort(extra[4], extra[5]) / 10.0d;
				this.minPressure24h = toSignedShort(extra[6], extra[7]) / 10.0d;
				byte reserved1 = extra[8]; // read but not used
				byte reserved2 = extra[9]; // read but not used
				this.maxTemp24h = toSignedShort(extra[10], extra[11]) / 10.0d;
				this.maxHumidity24h = toSignedShort(extra[12], extra[13]) / 10.0d;
				this.maxDewPoint24h = dewPointOf(this.maxTemp24h, this.maxHumidity24h);
				this.minTemp24h = toSignedShort(extra[14], extra[15]) / 10.0d;
				this.minHumidity24h = toSignedShort(extra[16], extra[17]) / 10.0d;
				this.minDewPoint24h = dewPointOf(this.minTemp24h, this.minHumidity24h);
				this.avgTemp24h = toSignedShort(extra[18], extra[19]) / 10.0d;
				this.avgHumidity24h = toSignedShort(extra[20], extra[21]) / 10.0d;
				this.avgDewPoint24h = dewPointOf(this.avgTemp24h, this.avgHumidity24h);
				this.stateByte = unsignedByte(extra[22]);
				this.refInt = toInt32(extra[23], extra[24], extra[25], extra[26]);
				scanPacket.ready = true;
				this.rssi = scanPacket.rssi;
				setAddress(this.address, Integer.valueOf(BLE_ADV_NO_WHYSORAPI_SERVICE));
				if (scanPacket.name != null) {
					this.deviceName = scanPacket.name;
				}
				setType(BLE_TYPE_BM27, "BM27");
				this.hasData = true;
			}
		}
	}
	
	public final void applyE8(ScanPacket scanPacket) {	
		scanPacket.type = BLE_TYPE_E8;
		ServiceData serviceData = scanPacket.frameData;
		if(serviceData != null) {
			byte[] data = serviceData.data;
			this.batteryPercent = (int) data[4];
			this.accX = toSignedShort(data[5], data[6]) / 256.0d;
			this.accY = toSignedShort(data[7], data[8]) / 256.0d;
			this.accZ = toSignedShort(data[9], data[10]) / 256.0d;
			scanPacket.ready = true;
			this.e8Frame = scanPacket;
			this.rssi = scanPacket.rssi;
			setAddress(this.address, Integer.valueOf(BLE_ADV_OE_IBEACON_BFB3));
			if (typeCode == BLE_TYPE_ON_B10_D15N_E8 || typeCode == BLE_TYPE_ON_D15N_E8) {
				refineType();
			}
			updateMotion();
			this.hasData = isReady();
		}	
	}

	public final void applyI3(ScanPacket scanPacket) {
		scanPacket.type = BLE_TYPE_i3;
		ServiceData serviceData = scanPacket.frameData;
		if (serviceData != null) {
			byte[] data = serviceData.data;
			this.batteryMv = ((data[4] & 255) << 8) | (data[5] & 255);

			double temp = toSignedShort(data[6], data[7]) / 256.0d;
			// -45 marks a missing reading; a probe temperature takes precedence
			if (temp != -45.0d && probeTemp == null) {
				this.temperature = temp;
			}
			this.pdu = Integer.valueOf(toInt32(data[8], data[9], data[10], data[11]));
			this.runtime = Integer.valueOf(toInt32(data[12], data[13], data[14], data[15]));
			scanPacket.ready = true;
			this.i3Frame = scanPacket;
			this.rssi = scanPacket.rssi;
			
			if (typeCode == BLE_TYPE_ON_B10_D15N_E8 || typeCode == BLE_TYPE_ON_D15N_E8) {
				refineType();
			} else if (typeCode == BLE_TYPE_ON_I3_S1) {
				setType(BLE_TYPE_ON_I3, "i3");
				this.deviceName = "i3";
			}
			this.hasData = isReady();
		}
	}
	
	public final void applyBatteryTail(ScanPacket scanPacket) {
		scanPacket.type = 105;
		ServiceData serviceData = scanPacket.frameData;
		if (serviceData != null) {
			byte[] data = serviceData.data;
			this.batteryPercent = (int) data[data.length - 1];
			byte flags = data[data.length - 2]; // read but not used
			scanPacket.ready = true;
			this.rssi = scanPacket.rssi;
			if (typeCode == BLE_TYPE_ON_B10_D15N_E8 || typeCode == BLE_TYPE_ON_D15N_E8) {
				refineType();
			}
		}
	}

	public final void applyE6(ScanPacket scanPacket) {
		scanPacket.type = BLE_TYPE_ON_E6;
		ServiceData serviceData = scanPacket.frameData;
		if (serviceData != null) {
			byte[] data = serviceData.data;
			this.batteryPercent = (int) data[4];
			this.lightOn = data[5];
			scanPacket.ready = true;
			this.rssi = scanPacket.rssi;
			setAddress(this.address, Integer.valueOf(BLE_ADV_OE_IBEACON_BFB3));
			setType(BLE_TYPE_ON_E6, "E6");
			this.deviceName = "E6";
			this.hasData = true;
		}
	}

	public final void applyP1(ScanPacket scanPacket) {
		scanPacket.type = BLE_TYPE_P1;
		ServiceData serviceData = scanPacket.frameData;
		if (serviceData != null) {
			byte[] data = serviceData.data;
	        this.batteryPercent = (int) data[4];
	        double temp = toSignedShort(data[5], data[6]) / 256.0d;
			if (temp != -45.0d) {
				this.temperature = temp;
				this.probeTemp = temp;
				scanPacket.ready = true;
				this.p1Frame = scanPacket;
			}
			this.rssi = scanPacket.rssi;
			setAddress(this.address, Integer.valueOf(BLE_ADV_OE_IBEACON_BFB3));
			setType(BLE_TYPE_ON_P1, "P1");
			this.deviceName = "P1";
			this.hasData = isReady();
		}
	}

	public final void applyS1(ScanPacket scanPacket) {
		scanPacket.type = BLE_TYPE_S1;
		ServiceData serviceData = scanPacket.frameData;
		if (serviceData != null) {
			byte[] data = serviceData.data;
	        this.batteryPercent = (int) data[4];
			double temp = toSignedShort(data[5], data[6]) / 256.0d;
			this.probeTemp = temp;
			this.temperature = temp;
			this.humidity = toSignedShort(data[7], data[8]) / 256.0d;
			this.dewPoint = dewPointOf(this.temperature, this.humidity);
			scanPacket.ready = true;
			this.s1Frame = scanPacket;
			this.rssi = scanPacket.rssi;
			setAddress(this.address, Integer.valueOf(BLE_ADV_OE_IBEACON_BFB3));
			setType(BLE_TYPE_ON_S1, "S1");
			this.deviceName = "S1";
			this.hasData = isReady();
		}
	}

	public final void applyPlusOrPlusS(ScanPacket scanPacket) {		
		scanPacket.type = BLE_TYPE_PLUS;
		ServiceData serviceData = scanPacket.frameData;
		if (serviceData != null) {
			byte[] data = serviceData.data;
			this.batteryPercent = (int) data[4];
			// the model name follows the 11-byte header
			int len = data.length - 11;
			byte[] tempHum = new byte[len];
			System.arraycopy(data, 11, tempHum, 0, len);
			this.modelName = new String(tempHum);
			scanPacket.ready = true;
			this.plusFrame = scanPacket;
			this.rssi = scanPacket.rssi;
			setAddress(this.address, Integer.valueOf(BLE_ADV_OE_IBEACON_BFB3));
			if (this.typeCode == -1 ) {
				if (this.modelName.equals("Plus")) {
					setType(BLE_TYPE_ON_B10_D15N_E8, "B10_D15N_E8");
					this.deviceName = "B10_D15N_E8";
					refineType();
				} else if (this.modelName.equals("PLUS")) {
					String typeName;
					int type;
					if (s1Frame != null) {
						typeName = "S1";
						type = BLE_TYPE_ON_S1;
					} else if (i3Frame != null) {
						typeName = "i3";
						type = BLE_TYPE_ON_I3;
					} else {
						typeName = "i3_S1";
						type = BLE_TYPE_ON_I3_S1;
					}
					setType(type, typeName);
					deviceName = typeName;
				} else if (this.modelName.equals("P1")) {
					setType(BLE_TYPE_ON_P1, "P1");
					this.deviceName = "P1";
				} else if (this.modelName.equals("C10")) {
					setType(BLE_TYPE_ON_C10, "C10");
					this.deviceName = "C10";
				} else if (this.modelName.equals("E7")) {
					setType(BLE_TYPE_ON_E7, "E7");
					this.deviceName = "E7";
				} else if (this.modelName.equals("I7")) {
					setType(BLE_TYPE_ON_I7, "I7");
					this.deviceName = "I7";					
				}
			}
			this.hasData = isReady();
		}
	}

	public final void applyS4Frame(ScanPacket scanPacket) {
		scanPacket.type = 112;
		scanPacket.ready = true;
		this.rssi = scanPacket.rssi;
		setAddress(this.address, Integer.valueOf(BLE_ADV_OE_IBEACON_BFB3));
		setType(BLE_TYPE_ON_S4, "S4");
		this.deviceName = "S4";
	}

	public final void applyS4(ScanPacket scanPacket) {
		scanPacket.type = 111;
		ServiceData serviceData = scanPacket.primaryData;
		if (serviceData != null) {
			byte[] data = serviceData.data;
			this.batteryPercent = (int) data[4];
			this.magSwitch = data[5];
			this.tamperSwitch = data[6];
			this.changedFlag = data[7];
			scanPacket.ready = true;
			this.rssi = scanPacket.rssi;
			setAddress(this.address, Integer.valueOf(BLE_ADV_OE_IBEACON_BFB3));
			setType(BLE_TYPE_ON_S4, "S4");
			this.deviceName = "S4";
			this.hasData = true;
		}
	}

	public final void fromJson(String frag, boolean readNonAdvFields) {
		try {
			JSONObject json = parseJsonFragment(frag);
			if (json == null) {
				return;
			}
			this.scanTime = jsonGetLong(json, JS_ID_SCAN_TIME);
			if (this.scanTime == null) {
				this.scanTime = 0L;
			}
			this.readTime = jsonGetLong(json, JS_ID_SCAN_READ);
			if (this.readTime == null) {
				this.readTime = this.scanTime;
			}
			this.typeCode = jsonGetInt(json, JS_ID_VERSION);
			this.typeName = jsonGetString(json, JS_ID_ITEM_TYPE);
			if (this.typeCode == BLE_TYPE_API_OBJECT) {
				this.rssi = 0;
				this.txPower = 0;
				this.signalId = -1;
				String deviceJson = jsonGetString(json, JS_ID_CONFIG_JSON);
				JSONObject configJson = new JSONObject(deviceJson);
				WhysorApi api = app.whysorApi;
				long scanMs = scanTime;
				long readMs = readTime;
				Lev_ThisApplication apiApp = (Lev_ThisApplication) api.app;
				WhysorDevice record;
				try {
					record = new WhysorDevice(api, configJson, scanMs, readMs, this);
				} catch (Exception e) {
					apiApp.logError("Lev_WhysorAPI.newWhysorDevice: ", e);
					record = null;
				}
				deviceRecord = record;
				setType(this.typeCode, this.typeName);
			} else {
				setType(this.typeCode, this.typeName);
				this.rssi = jsonGetInt(json, JS_ID_RSSI);
				this.txPower = jsonGetInt(json, JS_ID_TX_POWER);
				this.signalId = jsonGetInt(json, JS_ID_SIGNAL_ID);
				setAddress(jsonGetString(json, JS_ID_ADDRESS), this.signalId);
			}
			this.deviceName = jsonGetString(json, JS_ID_NAME);
			if (readNonAdvFields) {
				this.batteryPercent = jsonGetInt(json, JS_ID_BATTERY_PC);
			}
			int i = this.typeCode;
			if (i == BLE_TYPE_BM13) {
				readJson13(json);
			} else if (i == BLE_TYPE_BM23) {
				readJson23(json);
			} else if (i == BLE_TYPE_BM27) {
				readJson27(json);
			} else if (i != BLE_TYPE_AIRTAG) {
				if (readNonAdvFields) {
					readJsonMinew(json);
				}
			} else {
				try {
					this.stateByte = jsonGetInt(json, JS_ID_ACTIVITY_STATE);
					this.logCount = jsonGetInt(json, JS_ID_TEMP_LOG_COUNT);
				} catch (Exception e) {
					app.logException(e, TAG + ".fromJSON_AirTag Exception: ", null);
				}
			}
			this.tempAdjust = jsonGetDouble(json, JS_ID_TEMP_ADJUST_DEGREE_C_FOR_LOCATION);
			if (this.tempAdjust == null) {
				this.tempAdjust = 0.0d;
			}
			JSONObject eventsObj = jsonGetJSONObject(json, JS_ID_EVENTS);
			this.eventsJson = eventsObj == null ? null : eventsObj.toString();
		} catch (Exception e2) {
			app.logException(e2, TAG + ".fromJSON Exception: ", null);
		}
	}

	public final void updateFromJson(String frag) {
		try {
			JSONObject json = parseJsonFragment(frag);
			if (json == null) {
				return;
			}
			this.setAccX = jsonGetDouble(json, JS_ID_SET_ACC_X);
			this.setAccY = jsonGetDouble(json, JS_ID_SET_ACC_Y);
			this.setAccZ = jsonGetDouble(json, JS_ID_SET_ACC_Z);
			updateMotion();
			this.tempAdjust = jsonGetDouble(json, JS_ID_TEMP_ADJUST_DEGREE_C_FOR_LOCATION);
			if (this.tempAdjust == null) {
				this.tempAdjust = 0.0d;
			}
			JSONObject eventsObj = jsonGetJSONObject(json, JS_ID_EVENTS);
			this.eventsJson = eventsObj == null ? null : eventsObj.toString();
		} catch (Exception e) {
			app.logException(e, TAG + ".fromJSON Exception: ", null);
		}
	}

	public final void readJson13(JSONObject json) {
		try {
			this.logIntervalS = jsonGetInt(json, JS_ID_TEMP_LOG_INTERVAL);
			this.logCount = jsonGetInt(json, JS_ID_TEMP_LOG_COUNT);
			this.mode = jsonGetByte(json, JS_ID_TEMP_MODE);
			this.stateByte = jsonGetInt(json, JS_ID_BATT_INFO);
			this.refInt = jsonGetInt(json, JS_ID_DEV_VER);
			this.temperature = jsonGetDouble(json, JS_ID_TEMPERATURE);
			this.lowTemp = jsonGetDouble(json, JS_ID_MIN_TEMP_RANGE);
			this.hasData13 = true;
		} catch (Exception e) {
			app.logException(e, TAG + ".fromJSON_13 Exception: ", null);
		}
	}

	public final void readJson23(JSONObject json) {
		try {
			this.logIntervalS = jsonGetInt(json, JS_ID_TEMP_LOG_INTERVAL);
			this.logCount = jsonGetInt(json, JS_ID_TEMP_LOG_COUNT);
			this.mode = jsonGetByte(json, JS_ID_TEMP_MODE);
			this.stateByte = jsonGetInt(json, JS_ID_BATT_INFO);
			this.refInt = jsonGetInt(json, JS_ID_DEV_VER);
			this.temperature = jsonGetDouble(json, JS_ID_TEMPERATURE);
			this.humidity = jsonGetDouble(json, JS_ID_HUMIDITY);
			this.dewPoint = jsonGetDouble(json, JS_ID_DEW_POINT);
			this.minTemp24h = jsonGetDouble(json, JS_ID_LOW_24H_TEMPERATURE);
			this.minHumidity24h = jsonGetDouble(json, JS_ID_LOW_24H_HUMIDITY);
			this.minDewPoint24h = jsonGetDouble(json, JS_ID_LOW_24H_DEW_POINT);
			this.avgTemp24h = jsonGetDouble(json, JS_ID_AVG_24H_TEMPERATURE);
			this.avgHumidity24h = jsonGetDouble(json, JS_ID_AVG_24H_HUMIDITY);
			this.avgDewPoint24h = jsonGetDouble(json, JS_ID_AVG_24H_DEW_POINT);
			this.maxTemp24h = jsonGetDouble(json, JS_ID_HIGH_24H_TEMPERATURE);
			this.maxHumidity24h = jsonGetDouble(json, JS_ID_HIGH_24H_HUMIDITY);
			this.maxDewPoint24h = jsonGetDouble(json, JS_ID_HIGH_24H_DEW_POINT);
			this.lowTemp = jsonGetDouble(json, JS_ID_MIN_TEMP_RANGE);
			this.lowHumidity = jsonGetDouble(json, JS_ID_MIN_HUMIDITY_RANGE);
			this.maxTemp = jsonGetDouble(json, JS_ID_MAX_TEMP_RANGE);
			this.maxHumidity = jsonGetDouble(json, JS_ID_MAX_HUMIDITY_RANGE);
			this.hasData23 = true;
		} catch (Exception e) {
			app.logException(e, TAG + ".fromJSON_23 Exception: ", null);
		}
	}

	public final void readJson27(JSONObject json) {
		try {
			this.logIntervalS = jsonGetInt(json, JS_ID_TEMP_LOG_INTERVAL);
			this.logCount = jsonGetInt(json, JS_ID_TEMP_LOG_COUNT);
			this.mode = jsonGetByte(json, JS_ID_TEMP_MODE);
			this.stateByte = jsonGetInt(json, JS_ID_BATT_INFO);
			this.refInt = jsonGetInt(json, JS_ID_DEV_VER);
			this.temperature = jsonGetDouble(json, JS_ID_TEMPERATURE);
			this.humidity = jsonGetDouble(json, JS_ID_HUMIDITY);
			this.dewPoint = jsonGetDouble(json, JS_ID_DEW_POINT);			
			this.pressure = jsonGetDouble(json, JS_ID_PRESSURE);
			this.minTemp24h = jsonGetDouble(json, JS_ID_LOW_24H_TEMPERATURE);
			this.minHumidity24h = jsonGetDouble(json, JS_ID_LOW_24H_HUMIDITY);
			this.minDewPoint24h = jsonGetDouble(json, JS_ID_LOW_24H_DEW_POINT);
			this.minPressure24h = jsonGetDouble(json, JS_ID_LOW_24H_PRESSURE);
			this.avgTemp24h = jsonGetDouble(json, JS_ID_AVG_24H_TEMPERATURE);
			this.avgHumidity24h = jsonGetDouble(json, JS_ID_AVG_24H_HUMIDITY);
			this.avgDewPoint24h = jsonGetDouble(json, JS_ID_AVG_24H_DEW_POINT);
			this.avgPressure24h = jsonGetDouble(json, JS_ID_AVG_24H_PRESSURE);
			this.maxTemp24h = jsonGetDouble(json, JS_ID_HIGH_24H_TEMPERATURE);
			this.maxHumidity24h = jsonGetDouble(json, JS_ID_HIGH_24H_HUMIDITY);
			this.maxDewPoint24h = jsonGetDouble(json, JS_ID_HIGH_24H_DEW_POINT);
			this.maxPressure24h = jsonGetDouble(json, JS_ID_HIGH_24H_PRESSURE);
			this.hasData24h = true;
		} catch (Exception e) {
			app.logException(e, TAG + ".fromJSON_27 Exception: ", null);
		}
	}
	
	public final void readJsonMinew(JSONObject json) {
		try {
			this.lightOn = jsonGetByte(json, JS_ID_LIGHT_ON);
			this.magSwitch = jsonGetByte(json, JS_ID_MAG_SWITCH);
			this.tamperSwitch = jsonGetByte(json, JS_ID_TAMPER_SWITCH);
			this.changedFlag = jsonGetByte(json, JS_ID_CHANGED_FLAG);
			this.accX = jsonGetDouble(json, JS_ID_ACC_X);
			this.accY = jsonGetDouble(json, JS_ID_ACC_Y);
			this.accZ = jsonGetDouble(json, JS_ID_ACC_Z);
			this.setAccX = jsonGetDouble(json, JS_ID_SET_ACC_X);
			this.setAccY = jsonGetDouble(json, JS_ID_SET_ACC_Y);
			this.setAccZ = jsonGetDouble(json, JS_ID_SET_ACC_Z);
			updateMotion();
			this.temperature = jsonGetDouble(json, JS_ID_TEMPERATURE);
			this.humidity = jsonGetDouble(json, JS_ID_HUMIDITY);
			this.dewPoint = jsonGetDouble(json, JS_ID_DEW_POINT);
			this.batteryMv = jsonGetInt(json, JS_ID_BATTERY_MV);
			this.pdu = jsonGetInt(json, JS_ID_PDU);
			this.runtime = jsonGetInt(json, JS_ID_RUNTIME);
		} catch (Exception e) {
			app.logException(e, TAG + ".fromJSON_Minew Exception: ", null);
		}
	}
	
	public final String getAddress() {
        return this.typeCode == BLE_TYPE_API_OBJECT ? (String) this.deviceRecord.externalId : this.address;
    }
	
	public final void setAddress(String address2, Integer signalId2) {
		this.address = address2;
		this.addrKey = app.addressToKey(address2);
		if (signalId2 != null) {
			this.signalId = signalId2;
			// signal id goes into the top 16 bits of the key
			this.idKey = ((long) signalId2.intValue() << 48) | addrKey;
		}
	}

	public final JSONObject parseJsonFragment(final String frag) {
		if(frag == null) return null;
		final String text = frag.trim();
		if (text.isEmpty()) return null;
		try {
			String jsonStr = text.startsWith(",") ? text.replaceFirst(",", "").trim() : text;
			if (jsonStr.isEmpty()) return null;
			if (!jsonStr.startsWith("{")) jsonStr = "{\n" + jsonStr + "\n}";
			return new JSONObject(jsonStr);
		} catch (Exception e) {
			app.logError(TAG + ".JSONObject_from_JSONfragment(): Exception: ", e);
			return null;
		}
	}
	
	public static String jsonGetString(JSONObject json, String id) {
		try {
			return json.isNull(id) ? null : json.getString(id);
		} catch (Exception e) {
			// malformed value: treated as missing
			return null;
		}
	}

	public static Long jsonGetLong(JSONObject json, String id) {
		try {
			return json.isNull(id) ? null : Long.valueOf(json.getLong(id));
		} catch (Exception e) {
			// malformed value: treated as missing
			return null;
		}
	}

	public static Integer jsonGetInt(JSONObject json, String id) {
		try {
			return json.isNull(id) ? null : Integer.valueOf(json.getInt(id));
		} catch (Exception e) {
			// malformed value: treated as missing
			return null;
		}
	}

	public static Byte jsonGetByte(JSONObject json, String id) {
		try {
			return json.isNull(id) ? null : Byte.valueOf((byte) json.getInt(id));
		} catch (Exception e) {
			// malformed value: treated as missing
			return null;
		}
	}

	public static Double jsonGetDouble(JSONObject json, String id) {
		try {
			return json.isNull(id) ? null : Double.valueOf(json.getDouble(id));
		} catch (Exception e) {
			// malformed value: treated as missing
			return null;
		}
	}

	private static JSONObject jsonGetJSONObject(JSONObject json, String id) {
		try {
			return json.isNull(id) ? null : json.getJSONObject(id);
		} catch (Exception e) {
			// malformed value: treated as missing
			return null;
		}
	}

	/** 1 when the acceleration differs from the set position by more than 0.15 on any axis, 0 when not, null without data. */
	public final Byte updateMotion() {
		Byte b = null;
		if (this.setAccX != null && this.setAccY != null && this.setAccZ != null && this.accX != null && this.accY != null && this.accZ != null) {
			b = Byte.valueOf((byte) 1);
			double range = this.setAccX - this.accX;
			if (range >= -0.15d && range <= 0.15d) {
				double range2 = this.setAccY - this.accY;
				if (range2 >= -0.15d && range2 <= 0.15d) {
					double range3 = this.setAccZ - this.accZ;
					if (range3 >= -0.15d && range3 <= 0.15d) {
						b = Byte.valueOf((byte) 0);
					}
				}
			}
		}
		this.motionState = b;
		return b;
	}

	public final boolean isReady() {
		switch (this.typeCode) {
			case BLE_TYPE_ON_S4:
			case BLE_TYPE_ON_E6:
			case BLE_TYPE_ON_B10:
			case BLE_TYPE_ON_E8:
				return (this.i3Frame != null && this.i3Frame.ready)
						|| (this.plusFrame != null && this.plusFrame.ready)
						|| (this.e8Frame != null && this.e8Frame.ready);
			case BLE_TYPE_ON_B10_D15N_E8:
			case BLE_TYPE_ON_D15N_E8:
			case BLE_TYPE_ON_A10_E8:
			case BLE_TYPE_ON_I3_S1:
			case BLE_TYPE_ON_I3:
			case BLE_TYPE_ON_C10:
			case BLE_TYPE_ON_I7:
			case BLE_TYPE_ON_E7:
				return (this.i3Frame != null && this.i3Frame.ready)
						|| (this.plusFrame != null && this.plusFrame.ready);
			case BLE_TYPE_ON_S1:
				return this.s1Frame != null && this.s1Frame.ready;
			case BLE_TYPE_ON_P1:
				return this.p1Frame != null && this.p1Frame.ready;
			default:
				return false;
		}
	}

	public final void refineType() {
		String typeName;
		int type;
		if (this.typeCode != -1 && (this.typeCode == BLE_TYPE_ON_B10_D15N_E8 || this.typeCode == BLE_TYPE_ON_D15N_E8)) {
			if (this.batteryMv != null) {
				if (this.batteryPercent != null) {
					if ((1000 - (this.batteryPercent.intValue() * 10)) + this.batteryMv.intValue() > 3500) {
						setType(BLE_TYPE_ON_B10, "B10");
						this.deviceName = "B10";
					} else if (this.e8Frame != null ? this.e8Frame.ready : false) {
						setType(BLE_TYPE_ON_E8, "E8");
						this.deviceName = "E8";
					} else {
						setType(BLE_TYPE_ON_D15N_E8, "D15N_E8");
						this.deviceName = "D15N_E8";
					}
				} else if (this.batteryMv.intValue() > 3500) {
					setType(BLE_TYPE_ON_B10, "B10");
					this.deviceName = "B10";
				} else if (this.batteryMv.intValue() < 3000) {
					if (this.e8Frame == null ? false : this.e8Frame.ready) {
						typeName = "E8";
						type = BLE_TYPE_ON_E8;
					} else {
						typeName = "D15N_E8";
						type = BLE_TYPE_ON_D15N_E8;
					}
					setType(type, typeName);
					this.deviceName = typeName;
				}
			}
		}
	}

	public final void updateView(ViewGroup view) {
		try {
			((LinearLayout) view.findViewById(2131297379)).setTag(this);

			TextView tx = view.findViewById(2131298542);
			TextView ty = view.findViewById(2131298621);
			tx.setVisibility(View.GONE);
			ty.setVisibility(View.GONE);

			TextView typeIcon = view.findViewById(2131298579);
			TextView typeName = view.findViewById(2131298582);
			typeName.setText(String.format(app.displayLocale, "V%d", typeCode));
			Lev_ThisApplication.setViewDrawable(typeName, app.images.versionIcon);
			TextView signal = view.findViewById(2131298580);
			TextView spare = view.findViewById(2131298581);
			TextView batt = view.findViewById(2131298577);
			signal.setVisibility(View.GONE);
			spare.setVisibility(View.GONE);
			batt.setVisibility(View.GONE);
			if (isType1) {
				Lev_ThisApplication.setViewDrawable(typeIcon, app.images.beaconIcon);
				signal.setVisibility(View.VISIBLE);
				Lev_ThisApplication.setViewDrawable(signal, getIcon());
				batt.setVisibility(View.VISIBLE);
				Lev_ThisApplication.setViewDrawable(batt, app.images.type1BadgeIcon);
			} else if (isType6) {
				Lev_ThisApplication.setViewDrawable(typeIcon, app.images.beaconIcon);
				signal.setVisibility(View.VISIBLE);
				Lev_ThisApplication.setViewDrawable(signal, app.images.type6ModelIcon);
				batt.setVisibility(View.VISIBLE);
				Lev_ThisApplication.setViewDrawable(batt, app.images.type6BadgeIcon);
			} else if (isType0) {
				Lev_ThisApplication.setViewDrawable(typeIcon, getTypeIcon());
				batt.setVisibility(View.VISIBLE);
				Lev_ThisApplication.setViewDrawable(batt, app.images.type0BadgeIcon);
			} else if (isType3) {
				switch (typeCode) {
					case 311:
					case 312:
					case 313:
						Lev_ThisApplication.setViewDrawable(typeIcon, app.images.airTagIcon);
						break;
					default:
						Lev_ThisApplication.setViewDrawable(typeIcon, app.images.sensorIcon);
						break;
				}
				batt.setVisibility(View.VISIBLE);
				Lev_ThisApplication.setViewDrawable(batt, app.images.type3BadgeIcon);
			} else {
				Lev_ThisApplication.setViewDrawable(typeIcon, app.images.beaconIcon);
			}

			TextView name = view.findViewById(2131298683);
			TextView title = view.findViewById(2131298543);
			TextView _rssi = view.findViewById(2131298723);
			TextView battery = view.findViewById(2131298559);
			TextView time = view.findViewById(2131298725);
			Button js = view.findViewById(2131298636);
			js.setVisibility(View.GONE);
			js.setText(toJson());

			bindTitle(name, title);
			bindRssi(_rssi);
			bindBattery(battery);
			time.setText(formatTime(formatter.getServerTime(), true));
			time.setVisibility(View.VISIBLE);
			time.setTextColor(app.ageColor(scanTime));

			final View motion1 = view.findViewById(2131298517);
			final View motion0 = view.findViewById(2131298518);
			final View light1 = view.findViewById(2131298686);
			final View light0 = view.findViewById(2131298685);
			final View mag1 = view.findViewById(2131298670);
			final View mag0 = view.findViewById(2131298669);
			final View s4tamper1 = view.findViewById(2131298761);
			final View s4tamper0 = view.findViewById(2131298760);
			TextView tempView = view.findViewById(2131298770);
			TextView humidityView = view.findViewById(2131298634);
			TextView dewPointView = view.findViewById(2131298583);
			TextView hiddenView = view.findViewById(2131298584);
			TextView pressureView = view.findViewById(2131298690);
			TextView mvView = view.findViewById(2131298561);
			TextView hiddenView2 = view.findViewById(2131298659);
			if (motionState == null) {
				motion1.setVisibility(View.GONE);
				motion0.setVisibility(View.GONE);
			} else if (motionState == 0) {
				motion1.setVisibility(View.GONE);
				motion0.setVisibility(View.VISIBLE);
			} else {
				motion1.setVisibility(View.VISIBLE);
				motion0.setVisibility(View.GONE);
			}
			if (lightOn == null) {
				light1.setVisibility(View.GONE);
				light0.setVisibility(View.GONE);
			} else if (lightOn == 0) {
				light1.setVisibility(View.GONE);
				light0.setVisibility(View.VISIBLE);
			} else {
				light1.setVisibility(View.VISIBLE);
				light0.setVisibility(View.GONE);
			}
			if (magSwitch == null) {
				mag1.setVisibility(View.GONE);
				mag0.setVisibility(View.GONE);
			} else if (magSwitch == 0) {
				mag1.setVisibility(View.GONE);
				mag0.setVisibility(View.VISIBLE);
			} else {
				mag1.setVisibility(View.VISIBLE);
				mag0.setVisibility(View.GONE);
			}
			if (tamperSwitch == null) {
				s4tamper1.setVisibility(View.GONE);
				s4tamper0.setVisibility(View.GONE);
			} else if (tamperSwitch == 0) {
				s4tamper1.setVisibility(View.GONE);
				s4tamper0.setVisibility(View.VISIBLE);
			} else {
				s4tamper1.setVisibility(View.VISIBLE);
				s4tamper0.setVisibility(View.GONE);
			}

			boolean isFahrenheit = app.useFahrenheit;
			String tempUnit = isFahrenheit ? resources.getString(2131887808) : resources.getString(2131887807);
			if (temperature == null) {
				tempView.setVisibility(View.GONE);
			} else {
				tempView.setVisibility(View.VISIBLE);
				tempView.setText(String.format(app.displayLocale, "%.1f%s", adjustedTemp(temperature), tempUnit));
			}
			if (this.dewPoint == null) {
				dewPointView.setVisibility(View.GONE);
			} else {
				dewPointView.setVisibility(View.VISIBLE);
				dewPointView.setText(String.format(app.displayLocale, "%.1f%s", adjustedTemp(this.dewPoint), tempUnit));
			}
			if (humidity == null) {
				humidityView.setVisibility(View.GONE);
			} else {
				humidityView.setVisibility(View.VISIBLE);
				humidityView.setText(String.format(app.displayLocale, "%.1f%s", humidity, "%"));
			}
			hiddenView.setVisibility(View.GONE);
			if (pressure == null) {
				pressureView.setVisibility(View.GONE);
			} else {
				pressureView.setVisibility(View.VISIBLE);
				pressureView.setText(pressure + " hPa");
			}
			if (batteryMv == null) {
				mvView.setVisibility(View.GONE);
			} else {
				mvView.setVisibility(View.VISIBLE);
				bindBatteryMv(mvView);
			}
			hiddenView2.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void bindTitle(TextView t1, TextView t2) {
		t1.setVisibility(View.GONE);
		t2.setText(getAddress() + "\n" + deviceName);
		t2.setVisibility(View.VISIBLE);
		t2.setTextColor(app.ageColor(readTime));
	}
	
	public final void bindRssi(TextView rssi) {
		int rssiValue = this.rssi;
		rssi.setTag(Integer.valueOf(rssiValue));
		if(rssiValue != 0) {
			Drawable sigIcon = rssiValue > -58 ? app.images.signal4Icon :
								rssiValue > -77 ? app.images.signal3Icon :
								rssiValue > -96 ? app.images.signal2Icon :
								app.images.signal1Icon;
			rssi.setVisibility(View.VISIBLE);
			rssi.setText(String.format(app.displayLocale,"%d dBm", Integer.valueOf(rssiValue)));
			Lev_ThisApplication.setTextDrawable(rssi, sigIcon);
			rssi.setTextColor(app.ageColor(scanTime));
		} else {
			rssi.setVisibility(View.GONE);
		}
	}
	
	public final void bindBattery(TextView bat) {	
		if(batteryPercent == null) {
			bat.setVisibility(View.GONE);	
		} else {
			bat.setVisibility(View.VISIBLE);
			String str = String.format(app.dataLocale, "%d%%", batteryPercent);
			int colorBg;
			if (batteryPercent > 15) {
				colorBg = app.normalBgColor;
				bat.setTextColor(app.ageColor(scanTime));
			} else {
				AppResources pic = app.images;
				colorBg = pic.lowBatteryBgColor;
				bat.setTextColor(pic.lowBatteryTextColor);
			}
			if (batteryPercent < 0) {
				if (!app.displaySettings.showRawBattery) {
					str = "0%";
				}
			} else if (batteryPercent > 100 && !app.displaySettings.showRawBattery) {
				str = "100%";
			}
			bat.setText(str);
			Lev_ThisApplication.setTextDrawable(bat, getBatteryIcon());
			bat.setBackgroundColor(colorBg);
		}
	}
	
	public final void bindBatteryMv(TextView bat) {
		if(batteryPercent == null) {
			bat.setVisibility(View.GONE);	
		} else {
			bat.setVisibility(View.VISIBLE);	
			bat.setText(String.format(app.displayLocale, "%d %s", batteryMv, "mV"));
			Lev_ThisApplication.setTextDrawable(bat, getBatteryIcon());
			if (batteryPercent <= 15) {
				bat.setBackgroundColor(app.images.lowBatteryBgColor);
			}
		}
	}
	
	public final String toJson() {
		final StringBuilder stringBuilder = new StringBuilder(1000);
		try {
			int type = typeCode;
			if (type < 9000) {
				stringBuilder.append(String.format(app.dataLocale, "\"ver\":%d", Integer.valueOf(type)));
				stringBuilder.append(",\n\"type\":\"" + typeName + "\"");
				stringBuilder.append(",\n\"name\":\"" + deviceName + "\"");
				if (txPower != null) {
					stringBuilder.append(String.format(app.dataLocale, ",\n\"TXpwr\":%d", txPower));
				}
				if (batteryPercent != null) {
					stringBuilder.append(String.format(app.dataLocale, ",\n\"bat_pc\":%d", batteryPercent));
				}
				stringBuilder.append(String.format(app.dataLocale, ",\n\"rssi\":%d", Integer.valueOf(rssi)));
				stringBuilder.append(",\n\"addr\":\"" + getAddress() + "\"");
				stringBuilder.append(String.format(app.dataLocale, ",\n\"sigID\":%d", signalId));
				stringBuilder.append(String.format(app.dataLocale, ",\n\"ScanUTC_ms\":%d", scanTime));
				readTime = scanTime;
				stringBuilder.append(String.format(app.dataLocale, ",\n\"ReadUTC_ms\":%d", readTime));
				switch (typeCode) {
					case BLE_TYPE_BM13:
						stringBuilder.append(toJsonBm13());
						break;
					case BLE_TYPE_BM23:
						stringBuilder.append(toJsonBm23());
						break;
					case BLE_TYPE_BM27:
						stringBuilder.append(toJsonBm27());
						break;
					case BLE_TYPE_AIRTAG:
						try {
							stringBuilder.append(String.format(app.dataLocale, ",\n\"st\":%d", stateByte));
						} catch (Exception e) {
							app.logError(TAG + ".toJSON_AirTag Exception: ", e);
						}
						break;
					default:
						stringBuilder.append(toJsonMinew());
						break;
				}
			} else if (type == BLE_TYPE_API_OBJECT) {
				stringBuilder.append(String.format(app.dataLocale, "\"ver\":%d", Integer.valueOf(type)));
				stringBuilder.append(",\n\"type\":\"" + typeName + "\"");
				stringBuilder.append(",\n\"name\":\"" + deviceName + "\"");
				stringBuilder.append(String.format(app.dataLocale, ",\n\"rssi\":%d", Integer.valueOf(rssi)));
				stringBuilder.append(",\n\"addr\":\"" + getAddress() + "\"");
				if (scanTime != null) {
					stringBuilder.append(String.format(app.dataLocale, ",\n\"ScanUTC_ms\":%d", scanTime));
				}
				if (readTime != null) {
					stringBuilder.append(String.format(app.dataLocale, ",\n\"ReadUTC_ms\":%d", readTime));
				}
				if (txPower != null) {
					stringBuilder.append(String.format(app.dataLocale, ",\n\"TXpwr\":%d", txPower));
				}
				if (batteryPercent != null) {
					stringBuilder.append(String.format(app.dataLocale, ",\n\"bat_pc\":%d", batteryPercent));
				}
				if (batteryMv != null) {
					stringBuilder.append(String.format(app.dataLocale, ",\n\"bat_mV\":%d", batteryMv));
				}
				if (temperature != null) {
					stringBuilder.append(String.format(app.dataLocale, ",\n\"curT\":%.1f", temperature));
				}
				if (humidity != null) {
					stringBuilder.append(String.format(app.dataLocale, ",\n\"curH\":%.1f", humidity));
				}
				if (dewPoint != null) {
					stringBuilder.append(String.format(app.dataLocale, ",\n\"curDP\":%.1f", dewPoint));
				}
				if (pressure != null) {
					stringBuilder.append(String.format(app.dataLocale, ",\n\"curP\":%.1f", pressure));
				}
				if (accX != null) {
					stringBuilder.append(String.format(app.dataLocale, ",\n\"accX\":%.3f", accX));
				}
				if (accY != null) {
					stringBuilder.append(String.format(app.dataLocale, ",\n\"accY\":%.3f", accY));
				}
				if (accZ != null) {
					stringBuilder.append(String.format(app.dataLocale, ",\n\"accZ\":%.3f", accZ));
				}
				if(deviceRecord.json != null) {
					stringBuilder.append(",\n\"jsonConfig\":" +  deviceRecord.json);
				}
			}
		} catch (Exception e) {
			app.logError(TAG + ".toJSON Exception: ", e);
		}
		return stringBuilder.toString();
	}
	
	public final String toJsonBm13() {
		final StringBuilder stringBuilder = new StringBuilder(1000);
		try {
			stringBuilder.append(String.format(app.dataLocale, ",\n\"logInterval_s\":%d", logIntervalS));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"logCount\":%d", logCount));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"mode\":%d", mode));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"refByte\":%d", stateByte));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"refInt4\":%d", refInt));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"curT\":%.1f", temperature));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"lowT\":%.1f", lowTemp));
		} catch (Exception e) {
			app.logError(TAG + ".toJSON_13 Exception: ", e);
		}
		return stringBuilder.toString();
	}
	
	public final String toJsonBm23() {
		final StringBuilder stringBuilder = new StringBuilder(1000);
		try {
			stringBuilder.append(String.format(app.dataLocale, ",\n\"logInterval_s\":%d", logIntervalS));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"logCount\":%d", logCount));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"mode\":%d", mode));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"refByte\":%d", stateByte));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"refInt4\":%d", refInt));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"curT\":%.1f", temperature));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"curH\":%.1f", humidity));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"curDP\":%.1f", dewPoint));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"low24T\":%.1f", minTemp24h));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"low24H\":%.1f", minHumidity24h));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"low24DP\":%.1f", minDewPoint24h));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"avg24T\":%.1f", avgTemp24h));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"avg24H\":%.1f", avgHumidity24h));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"avg24DP\":%.1f", avgDewPoint24h));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"high24T\":%.1f", maxTemp24h));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"high24H\":%.1f", maxHumidity24h));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"high24DP\":%.1f", maxDewPoint24h));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"lowT\":%.1f", lowTemp));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"lowH\":%.1f", lowHumidity));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"highT\":%.1f", maxTemp));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"highH\":%.1f", maxHumidity));
		} catch (Exception e) {
			app.logError(TAG + ".toJSON_23 Exception: ", e);
		}
		return stringBuilder.toString();
	}
	
	public final String toJsonBm27() {
		final StringBuilder stringBuilder = new StringBuilder(1000);
		try {
			stringBuilder.append(String.format(app.dataLocale, ",\n\"logInterval_s\":%d", logIntervalS));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"logCount\":%d", logCount));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"mode\":%d", mode));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"refByte\":%d", stateByte));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"refInt4\":%d", refInt));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"curT\":%.1f", temperature));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"curH\":%.1f", humidity));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"curDP\":%.1f", dewPoint));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"curP\":%.1f", pressure));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"low24T\":%.1f", minTemp24h));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"low24H\":%.1f", minHumidity24h));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"low24DP\":%.1f", minDewPoint24h));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"low24P\":%.1f", minPressure24h));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"avg24T\":%.1f", avgTemp24h));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"avg24H\":%.1f", avgHumidity24h));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"avg24DP\":%.1f", avgDewPoint24h));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"avg24P\":%.1f", avgPressure24h));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"high24T\":%.1f", maxTemp24h));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"high24H\":%.1f", maxHumidity24h));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"high24DP\":%.1f", maxDewPoint24h));
			stringBuilder.append(String.format(app.dataLocale, ",\n\"high24P\":%.1f", maxPressure24h));
		} catch (Exception e) {
			app.logError(TAG + ".toJSON_27 Exception: ", e);
		}
		return stringBuilder.toString();
	}
	
	public final String toJsonExtras() {
		final StringBuilder stringBuilder = new StringBuilder(100);
		try {
			if (tempAdjust != 0.0d) {
				stringBuilder.append(String.format(app.dataLocale, ",\n\"adjT\":%.1f", tempAdjust));
			}
			if (setAccX != null){
				stringBuilder.append(String.format(app.dataLocale, ",\n\"setaccX\":%.3f", setAccX));				
			}
			if (setAccY != null){
				stringBuilder.append(String.format(app.dataLocale, ",\n\"setaccY\":%.3f", setAccY));				
			}
			if (setAccZ != null){
				stringBuilder.append(String.format(app.dataLocale, ",\n\"setaccZ\":%.3f", setAccZ));				
			}
			if ((eventsJson != null) && ! eventsJson.isEmpty())
				stringBuilder.append(",\n\"events\":" + eventsJson);
		} catch (Exception e) {
			app.logError(TAG + ".toJSON Exception: ", e);
		}
		return stringBuilder.toString();
	}
	
	public final String toJsonMinew() {
		final StringBuilder stringBuilder = new StringBuilder(1000);
		try {
			if (lightOn != null) {
				stringBuilder.append(String.format(app.dataLocale, ",\n\"e6lightON\":%d", lightOn));
			}
			if (magSwitch != null) {
				stringBuilder.append(String.format(app.dataLocale, ",\n\"s4magSW\":%d", magSwitch));
			}
			if (tamperSwitch != null) {
				stringBuilder.append(String.format(app.dataLocale, ",\n\"s4tamperSW\":%d", tamperSwitch));
			}
			if (changedFlag != null) {
				stringBuilder.append(String.format(app.dataLocale, ",\n\"s4changed\":%d", changedFlag));
			}
			if (accX != null) {
				stringBuilder.append(String.format(app.dataLocale, ",\n\"accX\":%.3f", accX));
			}
			if (accY != null) {
				stringBuilder.append(String.format(app.dataLocale, ",\n\"accY\":%.3f", accY));
			}
			if (accZ != null) {
				stringBuilder.append(String.format(app.dataLocale, ",\n\"accZ\":%.3f", accZ));
			}
			if (temperature != null) {
				stringBuilder.append(String.format(app.dataLocale, ",\n\"curT\":%.1f", temperature));
			}
			if (humidity != null) {
				stringBuilder.append(String.format(app.dataLocale, ",\n\"curH\":%.1f", humidity));
			}
			if (dewPoint != null) {
				stringBuilder.append(String.format(app.dataLocale, ",\n\"curDP\":%.1f", dewPoint));
			}
			if (batteryMv != null) {
				stringBuilder.append(String.format(app.dataLocale, ",\n\"bat_mV\":%d", batteryMv));
			}
			if (pdu != null) {
				stringBuilder.append(String.format(app.dataLocale, ",\n\"PDU\":%d", pdu));
			}
			if (runtime != null) {
				stringBuilder.append(String.format(app.dataLocale, ",\n\"runtime\":%d", runtime));
			}
		} catch (Exception e) {
			app.logError(TAG + ".toJSON_Minew Exception: ", e);
		}
		return stringBuilder.toString();
	}
	
	public final String formatTime(Long time, boolean relative) {
		if (scanTime == null)
			scanTime = 0L;
		if (scanTime < 1000L && time != null)
			scanTime = time;
		return relative ? formatter.formatTimeOrDay(scanTime, "?????", "%tH:%<tM:%<tS", "%tb %<td %<tb") :
				formatter.formatTimeOrFallback(scanTime, "?????");
	}
	
	public final Double adjustedTemp(Double temp) {
		if (temp == null)
			return null;
		double adjusted = tempAdjust + temp;
		if (app.useFahrenheit)
			adjusted = Util.c_to_f(adjusted);
		return adjusted;
	}
	
	public final Drawable getIcon() {
		Drawable icon;
		switch (typeCode) {
			case BLE_TYPE_ON_S4:
				icon = app.images.s4Icon;
				break;
			case BLE_TYPE_ON_E6:
				icon = app.images.e6Icon;
				break;
			case BLE_TYPE_ON_D15N_E8:
				icon = app.images.d15nE8Icon;
				break;
			case BLE_TYPE_ON_I3:
				icon = app.images.i3Icon;
				break;
			case BLE_TYPE_ON_S1:
				icon = app.images.s1Icon;
				break;
			case BLE_TYPE_ON_B10:
				icon = app.images.b10Icon;
				break;
			case BLE_TYPE_ON_A10_E8:
				icon = app.images.a10E8Icon;
				break;
			case BLE_TYPE_ON_E8:
				icon = app.images.e8Icon;
				break;
			case BLE_TYPE_ON_C10:
				icon = app.images.c10Icon;
				break;
			case BLE_TYPE_ON_I7:
				icon = app.images.i7Icon;
				break;
			case BLE_TYPE_ON_E7:
				icon = app.images.e7Icon;
				break;
			case BLE_TYPE_ON_P1:
				icon = app.images.p1Icon;
				break;
			default:
				icon = app.images.defaultModelIcon;
				break;
		}
		return icon;
	}
	
	public final Drawable getBatteryIcon() {
		Drawable batteryIcon;
		
		if((batteryPercent >= 0) && (batteryPercent <= 100) ) {
			if(batteryPercent <= 97) {
		           if(batteryPercent > 85) {
		        	   batteryIcon = app.images.battery5Icon;
		           } else if(batteryPercent > 65) {
		        	   batteryIcon = app.images.battery4Icon;
		           } else if(batteryPercent > 35) {
		        	   batteryIcon = app.images.battery3Icon;
		           } else if(batteryPercent > 15) {
		        	   batteryIcon = app.images.battery2Icon;
		           } else if(batteryPercent > 2) {
		        	   batteryIcon = app.images.battery1Icon;
		           } else {
		        	   batteryIcon = app.images.batteryEmptyIcon;
		           }
			}else {
        	   batteryIcon = app.images.batteryFullIcon;
			}
		}else if(batteryPercent < 0) {
				batteryIcon = app.images.batteryEmptyIcon;
		} else {	
        	   batteryIcon = app.images.batteryFullIcon;
		}
		return batteryIcon;
	}
	
	public final Drawable getTypeIcon() {
		Drawable icon;
		switch (this.typeCode) {
			case BLE_TYPE_BM13:
				icon = app.images.bm13Icon;
				break;
			case BLE_TYPE_BM23:
				icon = app.images.bm23Icon;
				break;
			case BLE_TYPE_BM27:
				icon = app.images.bm27Icon;
				break;
			default:
				icon = app.images.sensorIcon;
				break;
		}
		return icon;
	}

	// The same actions under the names BeaconMemberView and BeaconScanner call.
	public final String getDisplayId() {
		return getAddress();
	}

	public final Drawable getStatusIcon() {
		return getIcon();
	}

	public final void bindView(ViewGroup view) {
		updateView(view);
	}

	public final void setName(String name) {
		this.deviceName = name;
	}

	public final void setGenericInfo(ScanPacket scanPacket, int advNo, int typeID, String typeName) {
		applySimple(scanPacket, advNo, typeID, typeName);
	}

	/** iTag: 16-bit service 0xFFE0 or 0x1803. */
	public final void parseFfe0Service(ScanPacket scanPacket) {
		applyITag(scanPacket);
	}

	/** Minew info frame 0xA108 (model name). */
	public final void parseMinewA108(ScanPacket scanPacket) {
		applyPlusOrPlusS(scanPacket);
	}

	public final void applyNamedFrame(ScanPacket scanPacket) {
		applyPlusOrPlusS(scanPacket);
	}

	/** Minew temperature probe frame 0xA113. */
	public final void parseMinewA113(ScanPacket scanPacket) {
		applyP1(scanPacket);
	}

	/** Minew temperature and humidity frame 0xA101. */
	public final void parseMinewA101(ScanPacket scanPacket) {
		applyS1(scanPacket);
	}

	/** Minew light frame 0xA102. */
	public final void parseMinewA102(ScanPacket scanPacket) {
		applyE6(scanPacket);
	}

	/** Minew acceleration frame 0xA103. */
	public final void parseMinewA103(ScanPacket scanPacket) {
		applyE8(scanPacket);
	}

	public final void applyAccel(ScanPacket scanPacket) {
		applyE8(scanPacket);
	}

	/** Minew battery service 0xFFF1. */
	public final void parseFff1Service(ScanPacket scanPacket) {
		applyBatteryTail(scanPacket);
	}

	/** Eddystone TLM frame 0x20. */
	public final void parseEddystoneFrame20(ScanPacket scanPacket) {
		applyI3(scanPacket);
	}

	public final void applyEddystone(ScanPacket scanPacket) {
		applyI3(scanPacket);
	}

	public final void parseBlueMaestro0D(ScanPacket scanPacket) {
		applyBm13(scanPacket);
	}

	public final void parseBlueMaestro17(ScanPacket scanPacket) {
		applyBm23(scanPacket);
	}

	public final void parseBlueMaestro1B(ScanPacket scanPacket) {
		applyBm27(scanPacket);
	}

	/** Minew manufacturer type 0xA400 (S4 ping). */
	public final void parseMinewA400(ScanPacket scanPacket) {
		applyS4Frame(scanPacket);
	}

	public final void applyS4Ping(ScanPacket scanPacket) {
		applyS4Frame(scanPacket);
	}

	/** Minew manufacturer type 0xA401 (S4 switches). */
	public final void parseMinewA401(ScanPacket scanPacket) {
		applyS4(scanPacket);
	}

	/** Apple type 0x1219 (AirTag). */
	public final void parseApple1219(ScanPacket scanPacket) {
		applyAirTag(scanPacket);
	}

	// ---- The names the member's sensor detail (MemberDialog.renderSensorDetail) and the member editor
	// (EditMemberClickListener, accelerometer zero) use; fillDetailNames sets them from what fromJson read.
	public int sensorType;                                        // typeCode
	public boolean hasLevelData, hasClimateData, hasAirData;      // hasData13, hasData23, hasData24h
	public Double temperatureRaw, temperatureMinRaw, temperatureMaxRaw; // temperature, 24 h low and high
	public Double humidityRaw, humidityMinRaw, humidityMaxRaw;    // humidity, 24 h low and high
	public Double dewPointMin, dewPointMax, pressureMin, pressureMax; // 24 h low and high
	public Double levelRaw;                                       // temperature (one-value loggers)
	public Integer sampleSeconds, sampleCount;                    // logIntervalS, logCount
	public boolean hasMotion;                                     // an accelerometer reading is there
	public Byte buttonState;                                      // magSwitch
	public Double accelX, accelY, accelZ;                         // accX, accY, accZ
	public Double gyroX, gyroY, gyroZ;                            // no beacon sends these yet
	public Double readingX, readingY, readingZ;                   // accX, accY, accZ
	public Double zeroX, zeroY, zeroZ;                            // setAccX, setAccY, setAccZ
	public Long lastChecked, lastActive;                          // scanTime, readTime
	public String nearby;                                         // the name the beacon was seen under

	public final void fillDetailNames() {
		sensorType = typeCode;
		hasLevelData = hasData13;
		hasClimateData = hasData23;
		hasAirData = hasData24h;
		temperatureRaw = temperature;
		temperatureMinRaw = minTemp24h;
		temperatureMaxRaw = maxTemp24h;
		humidityRaw = humidity;
		humidityMinRaw = minHumidity24h;
		humidityMaxRaw = maxHumidity24h;
		dewPointMin = minDewPoint24h;
		dewPointMax = maxDewPoint24h;
		pressureMin = minPressure24h;
		pressureMax = maxPressure24h;
		levelRaw = temperature;
		sampleSeconds = logIntervalS == null ? 0 : logIntervalS;
		sampleCount = logCount == null ? 0 : logCount;
		hasMotion = accX != null || accY != null || accZ != null;
		buttonState = magSwitch;
		accelX = readingX = accX;
		accelY = readingY = accY;
		accelZ = readingZ = accZ;
		zeroX = setAccX;
		zeroY = setAccY;
		zeroZ = setAccZ;
		lastChecked = scanTime;
		lastActive = readTime;
		nearby = deviceName;
	}

	// the zero the editor set becomes the accelerometer's reference, and the motion state follows it
	public final void update() {
		setAccX = zeroX;
		setAccY = zeroY;
		setAccZ = zeroZ;
		updateMotion();
		fillDetailNames();
	}

	public final Double toDouble(Number value) {
		return value == null ? null : Double.valueOf(value.doubleValue());
	}

	// the time since the given moment, or the moment itself
	public final String formatAge(Long millis, boolean absolute) {
		return absolute ? formatter.formatTimeOrMonthDay(millis, "?") : formatter.formatAgeFromNow(millis);
	}

	public final void renderNearby(TextView view) {
		view.setText(nearby == null ? "" : nearby);
	}
}
