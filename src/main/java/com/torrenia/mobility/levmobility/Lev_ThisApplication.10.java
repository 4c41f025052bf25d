package com.torrenia.mobility.levmobility;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.telephony.SmsManager;
import android.widget.ToggleButton;
import java.sql.Timestamp;
import java.util.Scanner;

import com.torrenia.mobility.trustedtransport.R;

import core.AppBase;
import database.DeviceTable;

public class Lev_ThisApplication extends AppBase
{
	private static final String TAG = "Lev_ThisApplication";

	public final Lev_ThisApplication app;
	public int retryCount;
	public LocatedDevice currentState;
	public boolean isPaused;
	public int selectedIndex;
	public int pageIndex;
	public int itemCount;
	public boolean isRunning;
	public boolean isEnabled;
	public FabStyles toggleIcons;
	public boolean bugMode;

	public Long endTime;

	/* Shows the on or off icon on the left of the button, keeping the other compound drawables */
	public void updateToggleIcon( ToggleButton button )
	{
		Drawable[] compoundDrawables = button.getCompoundDrawables();
		button.setCompoundDrawablesWithIntrinsicBounds( button.isChecked() ? toggleIcons.iconOn : toggleIcons.iconOff,
														compoundDrawables[1],
														compoundDrawables[2],
														compoundDrawables[3] );
	}

	public class SendSmsRunnable implements Runnable
	{
		public String smsRecipient;
		public String smsMessage;

		public SendSmsRunnable( String phoneNumber, String message )
		{
			this.smsRecipient = phoneNumber;
			this.smsMessage = message;
		}

		@Override
		public void run()
		{
			String tag = TAG + ".Runnable_Send_SMS.run(): ";
			try {
				SmsManager smsManager = SmsManager.getDefault();
				smsManager.sendTextMessage( smsRecipient,
											null,
											smsMessage,
											null,
											null );
			}
			catch (Exception e) {
				app.logException( tag, e, null );
			}
		}
	}

	public class LocatedDevice extends DeviceBase
	{
		public class LastPlaceExitInfo
		{
			public String text;
			public boolean valid;

			public Long placeId;
			public String placeLabel;
			public String placeName;
			public String placeType;
			public Double latitude;
			public Double longitude;
			public Double innerRadius;
			public Double outerRadius;
			public Timestamp gotoTimestamp;
			public Long gotoMillis;

			public LastPlaceExitInfo() {
				this.text = "";
				this.valid = false;
				this.gotoMillis = 0L;
			}

			public boolean fromStringDataOnly( String data )
			{
				String tag = TAG + "."+ "LocatedDeviceClass.LastPlaceExitInfoClass.fromStringDataOnly: ";
				try {
					if ((data != null) && (data.length() > 0)) {
						Scanner s = new Scanner(data);
						String stringValue;
						if (s.hasNextLine()) {
							stringValue = s.nextLine();
							if ((stringValue != null) && (stringValue.length() > 0)) {
								gotoTimestamp = Lev_ThisApplication.this.timeUtils.parseTimestamp( stringValue, "yyyy-MM-dd HH:mm:ss", "UTC" );
								gotoMillis = gotoTimestamp.getTime();
								if (s.hasNextLine()) {
									placeId = Long.parseLong( s.nextLine().trim() );
									if (s.hasNextLine()) {
										placeLabel = s.nextLine();
										if (s.hasNextLine()) {
											placeName = s.nextLine();
											if (s.hasNextLine()) {
												placeType = s.nextLine();
												if (s.hasNextLine()) {
													stringValue = s.nextLine(); /* latitude */
													latitude = Lev_ThisApplication.this.timeUtils.parseDouble( stringValue );
													if (s.hasNextLine()) {
														stringValue = s.nextLine(); /* longitude */
														longitude = Lev_ThisApplication.this.timeUtils.parseDouble( stringValue );
														if (s.hasNextLine()) {
															stringValue = s.nextLine(); /* innerRadius */
															innerRadius = Lev_ThisApplication.this.timeUtils.parseDouble( stringValue );
															if (s.hasNextLine()) {
																stringValue = s.nextLine(); /* outerRadius */
																outerRadius = Lev_ThisApplication.this.timeUtils.parseDouble( stringValue );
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
						this.valid = true;
					}
				}
				catch (Exception e) {
					app.logException( tag, e, null );
					this.text = "Bad Database Data";
					this.valid = false;
				}
				return (this.valid);
			}

			@Override
			public String toString()
			{
				String tag = TAG + "."+ "LocatedDeviceClass.LastPlaceExitInfoClass.toString: ";
				StringBuilder temp = new StringBuilder();
				try {
					if (!valid) {
						temp.append( "gotoTimestampUTC: " + "\n" );
						temp.append( "PlaceID: " + "\n" );
						temp.append( "PlaceLabel: " + "\n" );
						temp.append( "PlaceName: " + "\n" );
						temp.append( "PlaceType: " + "\n" );
						temp.append( "Latitude: " + "\n" );
						temp.append( "Longitude: " + "\n" );
						temp.append( "InnerRadius: " + "\n" );
						temp.append( "OuterRadius: " + "\n" );
					}
					else
					{
						temp.append( Lev_ThisApplication.this.timeUtils.formatTimestamp( gotoTimestamp, "yyyy-MM-dd HH:mm:ss z" ) + "\n" );
						temp.append( String.format( app.locale, "PlaceID: %d\n", placeId ) );
						temp.append( String.format( "PlaceLabel: %s\n", placeLabel ) );
						temp.append( String.format( "PlaceName: %s\n", placeName ) );
						temp.append( String.format( "PlaceType: %s\n", placeType ) );
						temp.append( String.format( app.locale, "Latitude: %.7f\n", latitude ) );
						temp.append( String.format( app.locale, "Longitude: %.7f\n", longitude ) );
						temp.append( String.format( app.locale, "InnerRadius: %dm\n", innerRadius.intValue() ) );
						temp.append( String.format( app.locale, "OuterRadius: %dm\n", outerRadius.intValue() ) );
						temp.append( String.format( app.locale, "gotoTimestampUTC_UTCms: %d\n", gotoMillis ) );
						temp.append( "gotoTimestampUTC_UTCms: " );
						temp.append( Lev_ThisApplication.this.timeUtils.formatMillisUtc( gotoMillis, "yyyy-MM-dd HH:mm:ss z" ) + "\n" );
						temp.append( "gotoTimestampUTC_UTCms: " );
						temp.append( Lev_ThisApplication.this.timeUtils.formatMillisLocal( gotoMillis, "yyyy-MM-dd HH:mm:ss z" ) + "\n" );
						temp.append( String.format( "IN: %s ago\n", Lev_ThisApplication.this.timeUtils.formatElapsed( gotoMillis ) ) );
					}
					this.text = temp.toString();
				}
				catch (Exception e) {
					app.logException( tag, e, null );
					this.text = "Bad lastPlaceExitInfo Data";
					this.valid = false;
				}
				return(this.text);
			}

			public String toStringShort( boolean noSeconds, boolean shortDate )
			{
				String tag = TAG + "."+ "LocatedDeviceClass.LastPlaceExitInfoClass.toStringShort: ";
				StringBuilder temp = new StringBuilder();
				try {
					if (!valid) {
						temp.append( "None\n" );
					}
					else
					{
						temp.append( String.format( "%s", placeLabel ));
						if(shortDate || (placeLabel.length() <= 12) ){
							temp.append( "\n" );
						}
						else{
							temp.append( " " );
						}
						if (noSeconds) {
							if (shortDate) {
								temp.append( String.format( "%s", Lev_ThisApplication.this.timeUtils.formatAgeShort( gotoMillis ) ));
							}
							else {
								temp.append( String.format( "%s", Lev_ThisApplication.this.timeUtils.formatAge( gotoMillis ) ));
							}
						}
						else {
							temp.append( String.format( "%s", Lev_ThisApplication.this.timeUtils.formatTime( gotoMillis, "?????" ) ));
						}
					}
					this.text = temp.toString();
				}
				catch (Exception e) {
					app.logException( tag, e, null );
					this.text = "Bad lastPlaceExitInfo Data";
					this.valid = false;
				}
				return(this.text);
			}
		}

		public class GotoPlaceInfo
		{
			public String text;
			public String description;
			public boolean valid;

			public long createdMillis;
			public Timestamp gotoTimestamp;
			public Long gotoMillis;
			public Long placeId;
			public String placeLabel;
			public String freeText;
			public Timestamp etaTimestamp;
			public Long etaMillis;

			public GotoPlaceInfo() {
				valid = true;
				createdMillis = Lev_ThisApplication.this.timeUtils.nowMillis();
				gotoMillis = createdMillis;
				gotoTimestamp = new Timestamp( createdMillis );
				placeId = 0L;
				placeLabel = "none";
				freeText = "";
				etaTimestamp = gotoTimestamp;
				etaMillis = gotoMillis;
				description = "";

				StringBuilder temp = new StringBuilder();
				if (!valid) {
					temp.append( "\n" );
					temp.append( "\n" );
					temp.append( "\n" );
					temp.append( "\n" );
					temp.append( "\n" );
				}
				else
				{
					temp.append( Lev_ThisApplication.this.timeUtils.formatTimestamp( gotoTimestamp, "yyyy-MM-dd HH:mm:ss z" ) + "\n" );
					temp.append( placeId + "\n" );
					temp.append( placeLabel + "\n" );
					temp.append( freeText + "\n" );
					if (etaTimestamp != null) {
						temp.append( Lev_ThisApplication.this.timeUtils.formatTimestampZone( etaTimestamp, "yyyy-MM-dd HH:mm:ss z", "", "UTC" ));
					}
					temp.append( "\n" );
					if (etaMillis != null) {
						temp.append( etaMillis );
					}
				}
				temp.append( "\n" );
				text = temp.toString();
			}

			public boolean fromStringDataOnly( String data )
			{
				String tag = TAG + "."+ "LocatedDeviceClass.GotoPlaceInfoClass.fromStringDataOnly: ";
				try {
					if ((data != null) && (data.length() > 0)) {
						Scanner s = new Scanner(data);
						etaTimestamp = null;
						etaMillis = null;

						String gotoTimestamp_string;
						String placeId_string;
						String etaTimestamp_string;
						String etaMillis_string;
						if (s.hasNextLine()) {
							gotoTimestamp_string = s.nextLine();
							if ((gotoTimestamp_string != null) && (gotoTimestamp_string.length() > 0 ) && !gotoTimestamp_string.equals("null")) {
								gotoTimestamp = Lev_ThisApplication.this.timeUtils.parseTimestamp( gotoTimestamp_string, "yyyy-MM-dd HH:mm:ss", "UTC" );
								gotoMillis = gotoTimestamp.getTime();
								if (s.hasNextLine()) {
									placeId_string = s.nextLine().trim();
									if ((placeId_string != null) && (placeId_string.length() > 0) && !placeId_string.equals("null")) {
										placeId = Long.parseLong( placeId_string );
										if (s.hasNextLine()) {
											placeLabel = s.nextLine();
											if (s.hasNextLine()) {
												freeText = s.nextLine();
												if (s.hasNextLine()) {
													etaTimestamp_string = s.nextLine();
													if ((etaTimestamp_string.length() > 0 ) && !etaTimestamp_string.equals("null")) {
														etaTimestamp = Lev_ThisApplication.this.timeUtils.parseTimestamp( etaTimestamp_string, "yyyy-MM-dd HH:mm:ss", "UTC" );
														if (s.hasNextLine()) {
															etaMillis_string = s.nextLine().trim();
															if ((etaMillis_string.length() > 0 ) && !etaMillis_string.equals("null")) {
																try {
																	etaMillis = Long.parseLong( etaMillis_string );
																}
																catch (Exception ee) {
																	etaMillis = null;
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
						text = data;
						valid = true;
					}
				}
				catch (Exception e) {
					app.logException( tag, e, null );
					text = "Bad Database Data";
					description = text;
					valid = false;
				}
				return(valid);
			}

			@Override
			public String toString()
			{
				String tag = TAG + "."+ "LocatedDeviceClass.GotoPlaceInfoClass.toString: ";
				StringBuilder temp = new StringBuilder();
				try {
					if (!valid) {
						temp.append( "gotoTimestampUTC: " + "\n" );
						temp.append( "PlaceID: " + "\n" );
						temp.append( "PlaceLabel: " + "\n" );
						temp.append( "FreeText: " + "\n" );
						temp.append( "etaTimestampUTC: " + "\n" );
						temp.append( "etaTimestampUTC_UTCms: " + "\n" );
					}
					else
					{
						temp.append( Lev_ThisApplication.this.timeUtils.formatTimestamp( gotoTimestamp, "yyyy-MM-dd HH:mm:ss z" ) + "\n" );
						temp.append( String.format( app.locale, "PlaceID: %d\n", placeId ) );
						temp.append( String.format( "PlaceLabel: %s\n", placeLabel ) );
						temp.append( String.format( "FreeText: %s\n", freeText ) );
						if (etaTimestamp == null) {
							temp.append( "etaTimestampUTC: " + "\n" );
						}
						else {
							temp.append( "etaTimestampUTC: " + "\n" );
							temp.append( Lev_ThisApplication.this.timeUtils.formatTimestamp( etaTimestamp, "yyyy-MM-dd HH:mm:ss z" ) + "\n" );
						}
						if (etaMillis != null) {
							temp.append( String.format( app.locale, "etaTimestampUTC_UTCms: %d\n", etaMillis ) );
						}
						else {
							temp.append( "etaTimestampUTC_UTCms: " + "\n" );
						}
					}
					description = temp.toString();
					return(description);
				}
				catch (Exception e) {
					app.logException( tag, e, null );
					text = "Bad GotoPlaceInfo Data";
					description = text;
					valid = false;
					return(description);
				}
			}

			public String toStringShort( boolean noSeconds, boolean etaLate, Resources res )
			{
				String tag = TAG + "."+ "LocatedDeviceClass.GotoPlaceInfoClass.toStringShort: ";
				StringBuilder temp = new StringBuilder();
				try {
					if (!valid) {
						temp.append( "None\n" );
					}
					else
					{
						temp.append( String.format( "%s", placeLabel ));
						if(etaLate || (placeLabel.length() <= 12) ){
							temp.append( "\n" );
						}
						else{
							temp.append( " " );
						}
						long curTimeUTC_ms = Lev_ThisApplication.this.timeUtils.nowMillis();
						if (etaMillis != null) {
							if ((etaMillis) > curTimeUTC_ms) {
								if (noSeconds) {
									temp.append( String.format( "%s %s",
																res.getString( R.string.goto_eta ),
																Lev_ThisApplication.this.timeUtils.formatDuration( curTimeUTC_ms, etaMillis )));
								}
								else {
									temp.append( String.format( "%s %s",
																res.getString( R.string.goto_eta ),
																Lev_ThisApplication.this.timeUtils.formatTime( etaMillis, "?????" )));
								}
							}
							else {
								if (noSeconds) {
									temp.append( String.format( "%s %s",
																res.getString( R.string.goto_late ),
																Lev_ThisApplication.this.timeUtils.formatDuration( etaMillis, curTimeUTC_ms )));
								}
								else {
									temp.append( String.format( "%s %s",
																res.getString( R.string.goto_due ),
																Lev_ThisApplication.this.timeUtils.formatTime( etaMillis, "?????" )));

								}
							}
						}
					}
					description = temp.toString();
					return(description);
				}
				catch (Exception e) {
					app.logException( tag, e, null );
					text = res.getString( R.string.goto_bad_goto );
					description = text;
					valid = false;
					return(text);
				}
			}

			/* Older than two days */
			public boolean isStale()
			{
				if (gotoMillis < (Lev_ThisApplication.this.timeUtils.nowMillis() - (1000 * 60 * 60 * 24 * 2)))
					return(true);
				else
					return(false);
			}
		}

		public ArrivalInfo arrivalInfo;
		public StatusInfo statusInfo;
		public LastPlaceExitInfo lastPlaceExit;
		public GotoPlaceInfo gotoPlaceInfo;

		public boolean hasLastPlace;
		public boolean hasGoto;
		public boolean gotoFresh;
		public Long gotoPlaceId;
		public Long lastExitId;
		public Long arrivalId;
		public Long timeFormatter;
		public DeviceTable.DeviceRecord deviceRecord;

		public LocatedDevice() {
			super();
			hasLastPlace = false;
			hasGoto = false;
			gotoFresh = false;
			arrivalInfo = new ArrivalInfo();
			statusInfo = new StatusInfo();
			lastPlaceExit = new LastPlaceExitInfo();
			gotoPlaceInfo = new GotoPlaceInfo();
		}

		public LocatedDevice setFromRecord( AppContext ac, DeviceTable.DeviceRecord dr )
		{
			String tag = String.format( "%s.setfromRC: ", TAG );
			try {
				app.loadMotionLabels( this.motionLabels, ac.getAppResources() );
				deviceRecord = dr;
				int status = dr.status;
				this.gotoPlaceId = dr.gotoPlaceId;
				this.lastExitId = dr.lastExitId;
				this.arrivalId = dr.arrivalId;
				this.timeFormatter = dr.timeFormatter;
				this.displayName = ((dr.displayName == null) ? "" : dr.displayName);
				this.deviceKey = dr.deviceKey;
				this.nickname = ((dr.nickname == null) ? "" : dr.nickname);
				this.addressLine = ((dr.addressLine == null) ? "" : dr.addressLine);
				this.cityLine = ((dr.cityLine == null) ? "" : dr.cityLine);
				this.stateLine = ((dr.stateLine == null) ? "" : dr.stateLine);
				this.notes = ((dr.notes == null) ? "" : dr.notes);
				this.macAddress = dr.macAddress;
				this.mode = dr.mode;
				this.notifications = dr.notifications;
				this.deviceType = dr.deviceType;
				this.deviceId = dr.deviceId;
				this.lastUpdateMillis = (dr.lastUpdateMillis == null) ? 0L : dr.lastUpdateMillis;
				this.statusText = (dr.statusText == null) ? "" : dr.statusText;
				this.flags = dr.flags;
				this.iconId = dr.iconId;
				this.colorId = dr.colorId;
				if (dr.onlineFlag == null) {
					this.isOnline = false;
				}
				else {
					this.isOnline = ((dr.onlineFlag != 0) ? true : false );
				}
				if (dr.flags == null) {
					this.isDefaultMode = true;
				}
				else {
					this.isDefaultMode = (((dr.flags & 1) == 0) ? true : false);
				}
				this.timeZoneId = dr.timeZoneId;
				/* Any line missing leaves hasArrival as it is; no text or a parse error clears it */
				parseLocation:
				{
					if (dr.locationText != null) {
						Scanner scanner = new Scanner(dr.locationText);
						try {
							if (!scanner.hasNextLine()) break parseLocation;
							String firstLine = scanner.nextLine();
							this.updateTime = Lev_ThisApplication.this.timeUtils.convertDate( firstLine.trim(), "yyyy-MM-dd HH:mm:ss" );
							if (!scanner.hasNextLine()) break parseLocation;
							String temp_string = scanner.nextLine();
							Lev_ThisApplication.this.timeUtils.parseDouble( temp_string );
							if (!scanner.hasNextLine()) break parseLocation;
							this.arrivalPlace = scanner.nextLine().trim();
							this.hasArrival = true;
							if (!scanner.hasNextLine()) break parseLocation;
							this.arrivalMillis = Long.parseLong( scanner.nextLine().trim() );
							if (!scanner.hasNextLine()) break parseLocation;
							this.inTimeoutMillis = Long.parseLong( scanner.nextLine().trim() );
							if (!scanner.hasNextLine()) break parseLocation;
							this.arrivalPlaceId = Long.parseLong( scanner.nextLine().trim() );
							if (!scanner.hasNextLine()) break parseLocation;
							scanner.nextLine();
							if (!scanner.hasNextLine()) break parseLocation;
							scanner.nextLine();
							if (!scanner.hasNextLine()) break parseLocation;
							scanner.nextLine();
							if (!scanner.hasNextLine()) break parseLocation;
							scanner.nextLine();
							break parseLocation;
						}
						catch (Exception e) {
							app.logException( tag, e, null );
						}
					}
					this.hasArrival = false;
				}
				this.locationInfo.fromStringDataOnly( dr.locationData );
				this.motionInfo.fromStringDataOnly( dr.motionData );
				this.arrivalInfo.fromStringDataOnly( dr.arrivalData );
				this.statusInfo.fromStringDataOnly( dr.statusData );
				this.lastPlaceExit.fromStringDataOnly( dr.lastPlaceExitData );
				this.gotoPlaceInfo.fromStringDataOnly( dr.gotoPlaceData );
				this.placeInfo.fromStringDataOnly( dr.placeData );
				boolean watched = ac.isWatched( this.deviceId );
				this.isWatched = watched;
				boolean inverted = ac.settings.invertedMode;
				this.invertedMode = inverted;
				this.hasLastPlace = false;
				this.hasGoto = false;
				this.gotoFresh = false;
				/* The inverted setting flips which watch state counts as fresh */
				if (this.deviceId != null) {
					if (this.gotoPlaceId == null) {
						this.hasLastPlace = true;
						if (inverted ? watched : !watched) {
							return (this);
						}
					}
					else {
						this.hasGoto = true;
						if (inverted || !watched) {
							return (this);
						}
					}
				}
				else if (!inverted) {
					return (this);
				}
				this.gotoFresh = true;
			}
			catch (Exception e) {
				app.logException( tag, e, null );
			}
			return (this);
		}

		@Override
		public void refresh()
		{
			super.refresh();
			currentState.isKnownDevice = false;
			if (currentState.macAddress.equals( "02:00:00:00:00:01" ) ||
				currentState.macAddress.equals( "02:00:00:00:00:02" ) ||
				currentState.macAddress.equals( "02:00:00:00:00:03" ) ||
				currentState.macAddress.equals( "02:00:00:00:00:04" ) ||
				currentState.macAddress.equals( "02:00:00:00:00:05" ) ||
				currentState.macAddress.equals( "02:00:00:00:00:06" ) ||
				currentState.macAddress.equals( "02:00:00:00:00:07" ) ||
				currentState.macAddress.equals( "02:00:00:00:00:08" ) ||
				currentState.macAddress.equals( "02:00:00:00:00:09") ) {
				currentState.isKnownDevice = true;
			}
		}

	}

}
