package app.beacon;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** The AD structures of one BLE scan record (advertisement plus scan response). */
public final class ScanPacket {
	public static final ParcelUuid MINEW_SERVICE_UUID = ParcelUuid.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
	public static final ParcelUuid MINEW_BATTERY_UUID = ParcelUuid.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	public static final ParcelUuid EDDYSTONE_SERVICE_UUID = ParcelUuid.fromString("0000feaa-0000-1000-8000-00805f9b34fb");
	public static final ParcelUuid ITAG_SERVICE_UUID = ParcelUuid.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
	public static final ParcelUuid LINK_LOSS_SERVICE_UUID = ParcelUuid.fromString("00001803-0000-1000-8000-00805f9b34fb");
	// only the 16-bit part of a service UUID has to match
	public static final ParcelUuid SERVICE_UUID_MASK = ParcelUuid.fromString("0000ffff-0000-0000-0000-000000000000");

	public static final ParcelUuid serviceUuid1 = MINEW_SERVICE_UUID;
	public static final ParcelUuid serviceUuid2 = MINEW_BATTERY_UUID;
	public static final ParcelUuid serviceUuid3 = EDDYSTONE_SERVICE_UUID;
	public static final ParcelUuid serviceUuid4 = ITAG_SERVICE_UUID;
	public static final ParcelUuid serviceUuid5 = LINK_LOSS_SERVICE_UUID;
	public static final ParcelUuid serviceUuidMask = SERVICE_UUID_MASK;

	public final BluetoothDevice device;
	public final int rssi;
	public final Long scanTime;
	public final Long timestamp;
	// every AD structure in the order received
	public final ArrayList<ServiceData> serviceDataList = new ArrayList<>();
	public final ArrayList<ServiceData> records = serviceDataList;
	// first 16-bit service data (0x16)
	public final ServiceData serviceData;
	public final ServiceData frameData;
	// first and second manufacturer specific data (0xFF), from the company id on
	public final ServiceData primaryData;
	public final ServiceData secondaryData;
	public final String deviceName;
	public final String name;
	// first 16-bit service UUID listed, else that of the service data
	public final Integer serviceUuid;
	public final Integer serviceUuid16;
	public final Integer flags;
	public final Integer txPower;
	public Integer manufacturerId;

	public int type;
	public int frameKind;
	public boolean handled = false;
	public boolean ready = false;

	public ScanPacket(BluetoothDevice device, int rssi, byte[] scanRecord, long time) {
		this.device = device;
		this.rssi = rssi;
		this.scanTime = time;
		this.timestamp = this.scanTime;
		ServiceData service = null;
		ServiceData manufacturer1 = null;
		ServiceData manufacturer2 = null;
		String localName = null;
		Integer uuid16 = null;
		Integer flagsValue = null;
		Integer power = null;
		int i = 0;
		while (scanRecord != null && i < scanRecord.length) {
			int length = scanRecord[i] & 0xff;
			if (length == 0) {
				i++;
				continue;
			}
			if (i + 1 + length > scanRecord.length) {
				break;
			}
			int adType = scanRecord[i + 1] & 0xff;
			byte[] payload = new byte[length - 1];
			System.arraycopy(scanRecord, i + 2, payload, 0, length - 1);
			ServiceData record = new ServiceData(adType, payload);
			serviceDataList.add(record);
			switch (adType) {
				case 0x01:
					if (payload.length > 0) flagsValue = payload[0] & 0xff;
					break;
				case 0x02:
				case 0x03:
					if (uuid16 == null && payload.length >= 2) uuid16 = record.uuid;
					break;
				case 0x08:
				case 0x09:
					if (localName == null) localName = new String(payload, StandardCharsets.UTF_8).trim();
					break;
				case 0x0A:
					if (payload.length > 0) power = (int) payload[0];
					break;
				case 0x16:
					if (service == null && payload.length >= 2) service = record;
					break;
				case 0xFF:
					if (payload.length < 2) break;
					if (manufacturer1 == null) manufacturer1 = record;
					else if (manufacturer2 == null) manufacturer2 = record;
					break;
				default:
					break;
			}
			i += length + 1;
		}
		if (uuid16 == null && service != null) uuid16 = service.uuid;
		this.serviceData = service;
		this.frameData = service;
		this.primaryData = manufacturer1;
		this.secondaryData = manufacturer2;
		this.deviceName = localName;
		this.name = localName;
		this.serviceUuid = uuid16;
		this.serviceUuid16 = uuid16;
		this.flags = flagsValue;
		this.txPower = power;
		this.manufacturerId = manufacturer1 == null ? null : manufacturer1.uuid;
	}

	/** Type word after the company id (Apple 0x0215 iBeacon, Minew 0xA401 ...). */
	public Integer getManufacturerType() {
		if (primaryData == null || primaryData.data.length < 4) return null;
		return ((primaryData.data[2] & 0xff) << 8) | (primaryData.data[3] & 0xff);
	}

	/** Blue Maestro version byte after the company id (13, 23, 27 ...). */
	public Integer getBlueMaestroType() {
		if (primaryData == null || primaryData.data.length < 3) return null;
		return primaryData.data[2] & 0xff;
	}

	public Integer getDataType() {
		return getBlueMaestroType();
	}

	/** Minew frame type and version after the service UUID (0xA101 ...). */
	public Integer getServiceDataType() {
		if (serviceData == null || serviceData.data.length < 4) return null;
		return ((serviceData.data[2] & 0xff) << 8) | (serviceData.data[3] & 0xff);
	}

	public Integer getServiceType() {
		return getServiceDataType();
	}

	/** Eddystone frame type after the service UUID (0x00 UID, 0x10 URL, 0x20 TLM). */
	public Integer getEddystoneFrameType() {
		if (serviceData == null || serviceData.data.length < 3) return null;
		return serviceData.data[2] & 0xff;
	}

	public Integer getFrameType() {
		return getEddystoneFrameType();
	}
}
