package app.ui;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import app.device.DeviceInfo;
import androidx.appcompat.app.AlertDialog;

import java.util.Scanner;

/**
 * A member's device and report state, filled from a MemberRecord by loadFromRc. Several fields
 * hold the same value under the names different dialogs read.
 */
public final class ReportState extends DeviceInfo {
	public final Lev_ThisApplication app;
	public MemberRecord member;
	public boolean ownerSet, managerSet, guestSet;
	public Long lowerBound, upperBound, limitA, limitB;
	public final ThumbnailGridDialog thumbnailDialog;
	public final PlaceInfo placeTab, placeTabAlt;
	public final SensorValue sensorValue;
	// the names the member dialogs and listeners use for the member this state was loaded from
	public MemberRecord record, memberInfo;
	public MemberRecord.ContactInfo contact;
	public MemberRecord.Position position;
	public Long memberId;          // RegGroupMemberID
	public Long groupRef;          // RegGroupMemberID: null while the member is not yet in the group
	public String memberName;      // MemberName
	public boolean canDelete;      // a member without the app or an invitation: it is removed at once
	public Long serialNumber;      // InviteKey: the invitation a delete removes
	public Long threadId;          // the message being answered, set by the message dialog
	public Long reportTime;        // TMMHBTimeStamp_ms
	public String reportLocation;  // locInfo
	public boolean active;         // not IsPending
	public MemberRecord memberRecord; // the member row (the table reports' name)
	public String title;           // MemberName (the table reports' heading)
	public Long alertId;           // RegGroupMemberID: the member a message from a link goes to
	// the sensor event dialog's marks of the member: its report data, chosen (to receive the report) and selected
	public Object reportData;
	public boolean chosen, selected;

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
		// The stored setting overrides the in-house flag. The current value is kept when the
		// setting is absent.
		info.isInHouseDevice = app.instance.settings.getBoolean("IsMyDeviceTorrenia", info.isInHouseDevice);
	}

	/** A member's report state loaded for a page, for the callers that hold the member's record. */
	public static ReportState of(TabPageGroup session, MemberRecord member) {
		// Needs a non-null session and member. Errors inside loadFromRc are only reported, so a
		// partly filled state can be returned.
		ReportState state = new ReportState(session.app);
		state.bind(session, member);
		return state;
	}

	// loadFromRc as the task detail's member images (MemberImageClickListener) name it
	public final void setGroupMember(TabPageGroup session, MemberRecord member) {
		loadFromRc(session, member);
	}

	// loadFromRc as the task detail's long click (LongClickHandler kind 0) names it
	public final void bind(TabPageGroup session, MemberRecord member) {
		loadFromRc(session, member);
	}

	public final void loadFromRc(TabPageGroup session, MemberRecord member) {
		Long id;
		Scanner scanner;
		Exception e;
		String value;
		try {
			AlertDialog.Builder builder = dataStore;
			Lev_ThisApplication.applyResources(builder, session.getHostContext().getResources());
			this.member = member;
			// All aliases point at one record. Reassigning one later does not change the others.
			record = memberInfo = memberRecord = member;
			title = member.firstName;
			alertId = member.regGroupMemberId;
			contact = member.contactInfo;
			position = member.position;
			memberId = groupRef = member.regGroupMemberId;
			memberName = member.firstName;
			// A member can be deleted only when it has neither a tmmId nor an inviteId.
			canDelete = member.tmmId == null && member.inviteId == null;
			reportTime = member.tmmHbTimeStampMs;
			reportLocation = member.locInfo;
			active = !member.isPending;
			id = member.rowId;
			lowerBound = member.lowerBound;
			upperBound = member.upperBound;
			limitA = member.limitA;
			limitB = member.limitB;
			value = member.deviceName;
			// Null device strings become "". The MAC, IMEI, IMSI and ids keep null.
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
			// A null or 0 value gives false; any other value gives true.
			if (member.powerOnLock == null)
				powerOnLock = false;
			else if (member.powerOnLock != 0)
				powerOnLock = true;
			else
				powerOnLock = false;
			// The flag is true when bit 0 is clear or the bits are null: 6 gives true, 7 gives
			// false.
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
			// dirty means the member's session belongs to this group.
			boolean isMember = session.containsSession(sessionId);
			dirty = isMember;
			boolean adminStatus = session.activeConfig.admin;
			sessionAdmin = adminStatus;
			// Roles are reset on each load so a reused state keeps no old flags.
			ownerSet = false;
			managerSet = false;
			guestSet = false;
			// status true leaves guestSet false
			boolean status;
			// With a session and no lowerBound, the member is owner, and guest when admin status
			// differs from membership. With a lowerBound, the member is manager, and guest only as
			// a non-admin member. Without a session, the member is guest when the group is admin.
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
			// Any failure stops loading midway, leaving earlier fields set.
			e = e1;
			String message = "Lev_ThisApplication.setfromRC: ";
			app.instance.handleException(e, message, null);
		}
	}
}
