package app.ui;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import app.device.DeviceInfo;
import androidx.appcompat.app.AlertDialog;

import java.util.Scanner;

public final class ReportState extends DeviceInfo {
	public final Lev_ThisApplication app;
	public MemberRecord member;
	public boolean ownerSet, managerSet, guestSet;
	public Long lowerBound, upperBound, limitA, limitB;
	public final ThumbnailGridDialog thumbnailDialog;
	public final PlaceInfo placeTab, placeTabAlt;
	public final SensorValue sensorValue;

	public ReportState(Lev_ThisApplication app) {
		// constructor
		super(app);
		this.app = app;
		thumbnailDialog = new ThumbnailGridDialog(this);
		placeTab = new PlaceInfo(this, 0);
		placeTabAlt = new PlaceInfo(this, 1);
		sensorValue = new SensorValue(this);
		ownerSet = false;
		managerSet = false;
		guestSet = false;
	}

	@Override
	public final void refreshDevice() {
		super.refreshDevice();
		Lev_ThisApplication.DeviceBase info = app.deviceInfo;
		info.isInHouseDevice = app.instance.settings.getBoolean("IsMyDeviceTorrenia", info.isInHouseDevice);
	}

	public final void loadFromRc(TabPageGroup session, MemberRecord member) {
		long id;
		Scanner scanner;
		Exception e;
		String value;
		try {
			AlertDialog.Builder builder = dataStore;
			Lev_ThisApplication.applyResources(builder, session.getHostContext().getResources());
			this.member = member;
			id = member.rowId;
			lowerBound = member.lowerBound;
			upperBound = member.upperBound;
			limitA = member.limitA;
			limitB = member.limitB;
			value = member.deviceName;
			defaultDeviceName = value == null ? "" : value;
			deviceLabel = member.deviceLabel;
			value = member.deviceBrand;
			brand = value == null ? "" : value;
			value = member.deviceModel;
			model = value == null ? "" : value;
			value = member.deviceAndroid;
			sdkVersion = value == null ? "" : value;
			value = member.deviceManufacturer;
			manufacturer = value == null ? "" : value;
			value = member.product;
			product = value == null ? "" : value;
			wifiMac = member.deviceWifiMac;
			imei = member.deviceImei;
			imsi = member.deviceImsi;
			deviceId = member.levDeviceId;
			sessionId = member.sessionId;
			networkName = member.networkName;
			serialNumber = member.serialNumber;
			if (member.powerOnLock == null)
				powerOnLock = false;
			else if (member.powerOnLock != 0)
				powerOnLock = true;
			else
				powerOnLock = false;
			if (member.diagnosticBits == null)
				diagnosticFlag = true;
			else if ((member.diagnosticBits & 1)==0)
				diagnosticFlag = true;
			else
				diagnosticFlag = false;
			firstSeen = member.firstSeen;
			// line-based status text: date, timestamp, error, three numbers, then four ignored lines
			if (member.runtimeStatus != null) {
				scanner = new Scanner(member.runtimeStatus);
				try {
					if (scanner.hasNextLine()) {
						value = scanner.nextLine();
						lastSeen = app.timeFormatter.parseDate(value.trim(), "yyyy-MM-dd HH:mm:ss");
						if (scanner.hasNextLine()) {
							value = scanner.nextLine();
							app.timeFormatter.parseTimestamp(value);
							if (scanner.hasNextLine()) {
								lastError = scanner.nextLine().trim();
								isSaved = true;
								if (scanner.hasNextLine()) {
									timeA = Long.parseLong(scanner.nextLine().trim());
									if (scanner.hasNextLine()) {
										timeB = Long.parseLong(scanner.nextLine().trim());
										if (scanner.hasNextLine()) {
											timeC = Long.parseLong(scanner.nextLine().trim());
											if (scanner.hasNextLine()) {
												value = scanner.nextLine();
												if (scanner.hasNextLine()) {
													value = scanner.nextLine();
													if (scanner.hasNextLine()) {
														value = scanner.nextLine();
														if (scanner.hasNextLine()) {
															value = scanner.nextLine();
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
				} catch (Exception scanError) {
					app.instance.handleException(scanError, "Lev_ThisApplication.setfromRC: ", null);
					isSaved = false;
				}
			} else
				isSaved = false;
			batteryInfo.load(member.batInfo);
			networkState.load(member.netInfo);
			thumbnailDialog.fromStringData(member.thumbnailData);
			placeTab.fromStringData(member.lastPlaceEntryInfo);
			placeTabAlt.fromStringData(member.lastPlaceExitInfo);
			sensorValue.fromStringDataOnly(member.motionInfo);
			tracker.load(member.locInfo);
			boolean isMember = session.containsSession(sessionId);
			dirty = isMember;
			boolean adminStatus = session.activeConfig.admin;
			sessionAdmin = adminStatus;
			ownerSet = false;
			managerSet = false;
			guestSet = false;
			// status true leaves guestSet false
			boolean status;
			if (sessionId != null)
				if (lowerBound == null) {
					ownerSet = true;
					status = adminStatus == isMember;
				} else {
					managerSet = true;
					status = adminStatus || !isMember;
				}
			else
				status = !adminStatus;
			if (!status)
				guestSet = true;
		} catch (Exception e1) {
			e = e1;
			String message = "Lev_ThisApplication.setfromRC: ";
			app.instance.handleException(e, message, null);
		}
	}
}
