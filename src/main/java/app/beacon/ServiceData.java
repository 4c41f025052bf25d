package app.beacon;

/** One AD structure of a BLE advertisement: its AD type and its payload. */
public final class ServiceData {
	public final int type;
	// little-endian 16-bit value at the start of the payload: service UUID or company id
	public final int uuid;
	public final byte[] data;
	public final byte[] bytes;

	public ServiceData(int type, byte[] data) {
		this.type = type;
		this.data = data;
		this.bytes = data;
		this.uuid = data.length < 2 ? -1 : ((data[1] & 0xff) << 8) | (data[0] & 0xff);
	}
}
