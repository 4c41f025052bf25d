package app.device;

import com.torrenia.mobility.levmobility.Lev_ThisApplication.DeviceBase;

import java.sql.Timestamp;
import java.util.Locale;
import java.util.Scanner;

public final class NetInfo {
	public String networkState;
	public boolean available;
	public boolean connected;
	public boolean connectingOrConnected;
	public boolean failover;
	public boolean roaming;
	public int subtype;
	public int type;
    public String dataStatus;
	public String detailName;
	public String extraInfo;
	public String reason;
	public String stateFrom;
	public String stateTo;
	public String subtypeName;
    public final DeviceBase deviceInfo;
    public boolean parsed;
    public String carrier, ssid, networkName;

    public Timestamp timestamp;
    // the live network as the server calls send it: type name, state and one summary line
    public String typeName = "";
    public String state = "";
    public String summary = "";

    public final String[] typeNames = {
	    "MOBILE",        // 0
        "WIFI",          // 1
        "MOBILE_MMS",    // 2
        "MOBILE_SUPL",   // 3
        "MOBILE_DUN",    // 4
        "MOBILE_HIPRI",  // 5
        "WIMAX",         // 6
        "BLUETOOTH",     // 7
        "DUMMY",         // 8
        "ETHERNET",      // 9
        "10", "11", "12", "13", "14", "15", "16",
        "VPN",           // 17
	};

    public NetInfo(final DeviceBase deviceInfo) {
        this.deviceInfo = deviceInfo;
        parsed = false;
        dataStatus = "";
    }

    public void parseData(final String data) {

        try {
            if (data == null) {
                dataStatus = "null Database Data";
                parsed = false;
                return;
            }

            final Scanner scanner = new Scanner(data);
            // 0
            if (scanner.hasNextLine()) {
                timestamp = Util.parseDate(scanner.nextLine(), "yyyy-MM-dd HH:mm:ss");
                // 1
                if (scanner.hasNextLine()) {
                    reason = scanner.nextLine();
                    // 2
                    if (scanner.hasNextLine()) {
                        type = parseIntOrNone(scanner.nextLine());
                        // 3
                        if (scanner.hasNextLine()) {
                            detailName = scanner.nextLine();
                            // 4
                            if (scanner.hasNextLine()) {
                                scanner.nextLine();
                                // 5
                                if (scanner.hasNextLine()) {
                                    subtype = parseIntOrNone(scanner.nextLine());
                                    // 6
                                    if (scanner.hasNextLine()) {
                                        subtypeName = scanner.nextLine();
                                        // 7
                                        if (scanner.hasNextLine()) {
                                            extraInfo = scanner.nextLine();
                                            // 8
                                            if (scanner.hasNextLine()) {
                                                stateFrom = scanner.nextLine();
                                                // 9
                                                if (scanner.hasNextLine()) {
                                                    stateTo = scanner.nextLine();
                                                    // 10
                                                    if (scanner.hasNextLine()) {
                                                        available = Boolean.parseBoolean(scanner.nextLine());
                                                        // 11
                                                        if (scanner.hasNextLine()) {
                                                            connected = Boolean.parseBoolean(scanner.nextLine());
                                                            // 12
                                                            if (scanner.hasNextLine()) {
                                                                connectingOrConnected = Boolean.parseBoolean(scanner.nextLine());
                                                                // 13
                                                                if (scanner.hasNextLine()) {
                                                                    failover = Boolean.parseBoolean(scanner.nextLine());
                                                                    // 14
                                                                    if (scanner.hasNextLine()) {
                                                                        roaming = Boolean.parseBoolean(scanner.nextLine());
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            dataStatus = data;
            // the names a member's detail shows: the kind of network, its subtype and the network's name
            carrier = typeNameOf(type);
            ssid = subtypeName;
            networkName = extraInfo;
            networkState = type < 0 ? null : String.valueOf(stateTo);
            parsed = true;
        } catch (Exception e) {
            deviceInfo.app.instance.logException(e, "LevApplication.DeviceClass.NetInfoClass.fromStringDataOnly: ", null);
            dataStatus = "Bad Database Data";
            parsed = false;
        }
    }

    public String toDataString() {
        final StringBuilder stringBuilder = new StringBuilder();

        final Locale locale = new Locale("en", deviceInfo.app.instance.country);
        stringBuilder.append(deviceInfo.app.dateUtil.formatTimestamp(timestamp)).append("\n");
        if (networkState == null) {
            stringBuilder.append("\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
        } else {
            stringBuilder.append(reason).append("\n")
            .append(String.format(locale, "%d", type)).append("\n")
            .append(detailName).append("\n")
            .append(typeNameOf(type)).append("\n")
            .append(String.format(locale, "%d", subtype)).append("\n")
            .append("<" + (subtypeName == null ? "<null>" : subtypeName) + ">\n")
            .append(extraInfo).append("\n")
            .append(stateFrom).append("\n")
            .append(stateTo).append("\n")
            .append(available).append("\n")
            .append(connected).append("\n")
            .append(connectingOrConnected).append("\n")
            .append(failover).append("\n")
            .append(roaming).append("\n");
        }
        dataStatus = stringBuilder.toString();
        return dataStatus;
    }

	@Override
	public String toString() {
		final StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(deviceInfo.app.dateUtil.formatTimestamp(timestamp)).append("\n");
		if (networkState == null) {
			stringBuilder.append("No Network Connection");
        } else {
			stringBuilder.append("Reason: ").append(reason).append("\n");

			stringBuilder.append(String.format(deviceInfo.app.instance.locale, "Type: %d %s\n", type, typeNameOf(type)));

			stringBuilder.append(String.format(deviceInfo.app.instance.locale, "Subtype: %d <%s>\n", subtype,
					subtypeName == null ? "<null>" : subtypeName));
			stringBuilder.append("ExtraInfo: ").append(extraInfo).append("\n");

			stringBuilder.append("State: " + stateFrom + " / " + stateTo + "\n");

		    stringBuilder.append("isAvailable: ").append(available)
			.append("\nisConnected: ").append(connected)
			.append("\nisConnectedOrConnecting: ").append(connectingOrConnected)
			.append("\nisFailover: ").append(failover)
			.append("\nisRoaming: ").append(roaming).append("\n");
		}
		return stringBuilder.toString();
	}

    private static int parseIntOrNone(final String line) {
        return line.isEmpty() ? -1 : Integer.parseInt(line);
    }

    private String typeNameOf(final int type) {
        return type >= 0 && type < typeNames.length ? typeNames[type] : String.valueOf(type);
    }

    // the same as parseData, the name DeviceInfo's loaders use
    public void load(final String data) {
        parseData(data);
    }

    /** Takes the active network's values (DeviceBase.refresh); no network leaves type -1, "NONE". */
    public void update(final android.net.NetworkInfo info) {
        if (info == null) {
            type = -1;
            typeName = "NONE";
            state = "DISCONNECTED";
            extraInfo = null;
            roaming = false;
            connected = false;
        } else {
            type = info.getType();
            typeName = info.getTypeName();
            subtype = info.getSubtype();
            subtypeName = info.getSubtypeName();
            state = String.valueOf(info.getState());
            extraInfo = info.getExtraInfo();
            roaming = info.isRoaming();
            available = info.isAvailable();
            connected = info.isConnected();
            connectingOrConnected = info.isConnectedOrConnecting();
            failover = info.isFailover();
            reason = info.getReason();
        }
        networkState = state;
        summary = typeName + (extraInfo == null ? "" : " <" + extraInfo + ">") + ", " + state + (roaming ? ", Roaming" : "");
    }
}
