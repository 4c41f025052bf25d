package com.torrenia.mobility.levmobility;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Scanner;

import appbase.BaseApplication;

public class Lev_ThisApplication extends BaseApplication
{
	public String statusText;
	public int stateCode;
	public int modeCode;
	public int levelCode;
	public ArrayList<DataTables.EntryTable.EntryRecord> entryRecords;
	public AppController controller;
	public boolean initialized;
	public boolean started;
	public long lastUpdateMillis;
	public int optionCode;
	public boolean enabled;
	public boolean paused;
	public boolean loaded;
	public boolean busy;
	public final Lev_ThisApplication app;

	// Class for all located device object... Basic device in a cut-down object vs other more 'switch' driven objects
	public class LocatedDevice extends BaseApplication.DeviceBase
	{
		public class LocInfo
		{
			public String locationProvider;
			public Long locTimeMillis;
			public String parseError = "";
			public Timestamp locTimestamp;
			public Timestamp locTimeUtc;
			public Double locLatitude;
			public Double locLongitude;
			public Double altitude;
			public Double speed;
			public Double bearing;
			public Double accuracy;
			public Double locDistance;
			public Long prevTimeMillis = locTimeMillis = 0L;
			public Boolean isPassive;
			public boolean valid = false;

			// Parse the 'LocInfo' portion of any historical device database record
			public boolean parseFromString(String locInfoData)
			{
				String thisMet = String.format("%s.LocatedDeviceClass.LocInfoClass.fromStringDataOnly: ", "Lev_ThisApplication");

				isPassive = null;
				speed = null;
				from_database_string_loop: //Not a loop, but allows for easier parsing based on length of data
				{
					if (locInfoData == null) break from_database_string_loop;
					if (locInfoData.length() <= 0) break from_database_string_loop;
					try
					{
						Scanner scanner = new Scanner(locInfoData);
						parse_lines: // Parsing stops at the first missing line; what was read so far still counts as valid
						{
							// We *should* have at least the first set of LOCINFO data
							if (!scanner.hasNextLine()) break parse_lines;
							locTimestamp = timeFormatter.parseTimestamp(scanner.nextLine(), "yyyy-MM-dd HH:mm:ss");
							if (!scanner.hasNextLine()) break parse_lines;
							locationProvider = scanner.nextLine(); //This might be null???
							if (!scanner.hasNextLine()) break parse_lines;
							locLatitude = timeFormatter.parseDouble(scanner.nextLine()); //This might be null
							if (!scanner.hasNextLine()) break parse_lines;
							locLongitude = timeFormatter.parseDouble(scanner.nextLine()); //This might be null
							if (!scanner.hasNextLine()) break parse_lines;
							altitude = timeFormatter.parseDouble(scanner.nextLine()); //This might be null
							if (!scanner.hasNextLine()) break parse_lines;
							accuracy = timeFormatter.parseDouble(scanner.nextLine()); //This might be null
							if (!scanner.hasNextLine()) break parse_lines;
							bearing = timeFormatter.parseDouble(scanner.nextLine()); //This might be null
							if (!scanner.hasNextLine()) break parse_lines;
							speed = timeFormatter.parseDouble(scanner.nextLine()); //This might be null
							if (!scanner.hasNextLine()) break parse_lines;
							locTimeMillis = Long.parseLong(scanner.nextLine().trim());
							if (!scanner.hasNextLine()) break parse_lines;
							String temptime = scanner.nextLine();
							if (temptime == null || temptime.length() <= 0) break parse_lines;
							locTimeUtc = timeFormatter.parseTimestampInZone(temptime,"yyyy-MM-dd HH:mm:ss","UTC");
							if (!scanner.hasNextLine()) break parse_lines; //Rest of this is not always there
							isPassive = (scanner.nextLine().trim().startsWith("P"));
							if (!scanner.hasNextLine()) break parse_lines; //Rest of this is not always there
							locDistance = timeFormatter.parseDouble(scanner.nextLine());
							if (!scanner.hasNextLine()) break parse_lines; //Rest of this is not always there
							prevTimeMillis = Long.parseLong(scanner.nextLine().trim());
							Long timeBetweenMs = locTimeMillis - prevTimeMillis;
							if (timeBetweenMs < 1000)
							{
								speed = null; //<-- Tells system we cannot calculate speed
								break parse_lines;
							}
							speed = locDistance / ((double)timeBetweenMs) * 1000;  // Get meters/second
						}
						valid = true;
				    }
					catch (Exception LocInfo_fromStringException)
					{
						app.logError(thisMet, LocInfo_fromStringException, null);
						parseError = "Bad Database Data";
						valid = false;
					}
				}
				return valid;
			}

			// Returns 'short' location data from the locInfo section
			public String toShortString(boolean fullFormat, boolean showTimeAgoOnly)
			{
				String thisMethodName = String.format("%s.LocatedDeviceClass.LocInfoClass.toStringShort: ", "Lev_ThisApplication");
				StringBuilder ret = new StringBuilder();

				try
				{
					if (!valid)
					{
						ret.append("Invalid");
						return parseError = ret.toString();
					}

					if (fullFormat)
					{
						ret.append(locationProvider.substring(0, 3).toUpperCase()).append(" ");
						if (showTimeAgoOnly) ret.append(String.format("%s", timeFormatter.formatTimeAgo(locTimeMillis)));
						else ret.append(String.format("%s", timeFormatter.formatTimeWithAgo(locTimeMillis)));
						return parseError = ret.toString();
					}
					ret.append(locationProvider.substring(0, 3).toUpperCase()).append(" ");
					ret.append(String.format("%s", timeFormatter.formatCompactTime(locTimeMillis, "?????", "HH:mm", "MMMdd")));
					return parseError = ret.toString();
				}
				catch (Exception toStringShortException)
				{
					app.logError(thisMethodName, toStringShortException, null);
				}

				return parseError;
			}

			// Returns a string representation of the local info class
			@Override
			public String toString()
			{
				String thisMethodName = String.format("%s.LocatedDeviceClass.LocInfoClass.toString: ", "Lev_ThisApplication");
				StringBuilder sb = new StringBuilder();

				try
				{
					if (!valid) //Means that data is missing or bad
					{
						sb.append("LocTimestamp: ").append("\n");
						sb.append("LocationProvider: ").append("\n");
						sb.append("Latitude: ").append("\n");
						sb.append("Longitude: ").append("\n");
						sb.append("Altitude: ").append("\n");
						sb.append("Accuracy: ").append("\n");
						sb.append("Bearing: ").append("\n");
						sb.append("Speed: ").append("\n");
						sb.append("LocTime_ms: ").append("\n");
						sb.append("\n");
						return parseError = sb.toString();
					}

					// OK, so we have valid data to deal with...
					sb.append(timeFormatter.formatTimestamp(locTimestamp)).append("\n"); //For LocInfo, this is the One non-UTC timestamp
					sb.append((locationProvider == null
							? "LocationProvider: ?" + "\n"
							: "LocationProvider: " + locationProvider + "\n")); //If null, show question mark
					sb.append((locLatitude == null
							? "Latitude: ?" + "\n"
							: String.format(app.locale, "Latitude: %.7f\n", locLatitude)));
					sb.append((locLongitude == null
							? "Longitude: ?" + "\n"
							: String.format(app.locale, "Longitude: %.7f\n", locLongitude)));
					sb.append((altitude == null
							? "Altitude: ?" + "\n"
							: String.format(app.locale, "Altitude: %dm\n", altitude.intValue())));
					sb.append((accuracy == null
							? "Accuracy: ?" + "\n"
							: String.format(app.locale, "Accuracy: +/-%dm\n", accuracy.intValue())));
					sb.append((bearing == null
							? "Bearing: ?" + "\n"
							: String.format(app.locale, "Bearing: %d N360\n", bearing.intValue())));
					sb.append((speed == null
							? "Speed: ?" + "\n"
							: String.format(app.locale, "Speed: %dm/s\n", speed.intValue())));
					sb.append(String.format(app.locale, "LocTime_ms: %d\n", locTimeMillis));
					sb.append("LocTime_ms: ").append(timeFormatter.formatMillisUtc(locTimeMillis, "yyyy-MM-dd HH:mm:ss z")).append("\n");
					sb.append("LocTime_ms: ").append(timeFormatter.formatMillisLocal(locTimeMillis, "yyyy-MM-dd HH:mm:ss z")).append("\n");
					sb.append("LocTimeUTC: ").append(timeFormatter.formatTimestampUtc(locTimeUtc, "yyyy-MM-dd HH:mm:ss z")).append("\n");
					sb.append("LocTimeUTC: ").append(timeFormatter.formatTimestampLocal(locTimeUtc, "yyyy-MM-dd HH:mm:ss z")).append("\n");
					long thLocTimeUtcMillis = locTimeUtc.getTime();
					sb.append(String.format(app.locale, "LocTimeUTC_UTCms: %d\n", thLocTimeUtcMillis));
					sb.append("LocTimeUTC_UTCms: ").append(timeFormatter.formatMillisUtc(thLocTimeUtcMillis, "yyyy-MM-dd HH:mm:ss z")).append("\n");
					sb.append("LocTimeUTC_UTCms: ").append(timeFormatter.formatMillisLocal(thLocTimeUtcMillis, "yyyy-MM-dd HH:mm:ss z")).append("\n");
					long L2getTimestamp = timeFormatter.getTimestamp();
					sb.append("L2getTimestamp: ").append(L2getTimestamp).append("\n");
					sb.append("L2getTimestamp: ").append(timeFormatter.formatMillisUtc(L2getTimestamp, "yyyy-MM-dd HH:mm:ss z")).append("\n");
					sb.append("L2getTimestamp: ").append(timeFormatter.formatMillisLocal(L2getTimestamp, "yyyy-MM-dd HH:mm:ss z")).append("\n");
					Long locAge = L2getTimestamp - locTimeMillis;
					sb.append(String.format(app.locale, "Loc: %s ago\n", timeFormatter.formatElapsed(locTimeMillis)));
					parseError = sb.toString();
					}
					catch (Exception toStringException)
					{
						app.logError(thisMethodName, toStringException, null);
						parseError = "Bad locInfo Data";
						valid = false;
					}
					return parseError;
			}
		}

		// Class containing arrival info (if available) about the last place the device entered
		public class ArrivalInfo
		{
			public String placeLabel;
			public String parseError = "";
			public Long placeID;
			public Long entryTimeMillis = 0L;
			public Timestamp entryTimestamp;
			public String placeType;
			public String placeName;
			public Double latitude;
			public Double longitude;
			public Double innerRadius;
			public Double outerRadius;
			public boolean valid = false;

			// Parse the 'Arrival Info' portion of any historical device database record
			public boolean parseFromString(String arrivalData)
			{
				String thisMet = String.format("%s.LocatedDeviceClass.LastPlaceEntryInfoClass.fromStringDataOnly: ", "Lev_ThisApplication");

				do //Not a loop, but allows for 'break', which allows for easier error messaging in if() chain
				{
					if (arrivalData == null) break; //null is okay, we just 'break'... no data to parse
					if (arrivalData.length() <= 0) break; //0 length is okay, we just 'break'... no data to parse
					try
					{
						Scanner scanner = new Scanner(arrivalData);
						parse_lines: // Parsing stops at the first missing line; what was read so far still counts as valid
						{
							if (!scanner.hasNextLine()) break parse_lines; //missing data... just 'break'
							String temp = scanner.nextLine(); //Timestamp
							if (temp == null || temp.length() <= 0) break parse_lines;
							//arrival is UTC timestamp.. Convert to millis
							entryTimeMillis = (entryTimestamp = timeFormatter.parseTimestampInZone(temp, "yyyy-MM-dd HH:mm:ss","UTC")).getTime();
							if (!scanner.hasNextLine()) break parse_lines; //missing data... just 'break'
							placeID = Long.parseLong(scanner.nextLine().trim());
							if (!scanner.hasNextLine()) break parse_lines; //missing data... just 'break'
							placeLabel = scanner.nextLine();
							if (!scanner.hasNextLine()) break parse_lines; //missing data... just 'break'
							placeName = scanner.nextLine();
							if (!scanner.hasNextLine()) break parse_lines; //missing data... just 'break'
							placeType = scanner.nextLine();
							if (!scanner.hasNextLine()) break parse_lines; //missing data... just 'break'
							latitude = timeFormatter.parseDouble(scanner.nextLine()); //This might be null
							if (!scanner.hasNextLine()) break parse_lines; //missing data... just 'break'
							longitude = timeFormatter.parseDouble(scanner.nextLine()); //This might be null
							if (!scanner.hasNextLine()) break parse_lines; //missing data... just 'break'
							innerRadius = timeFormatter.parseDouble(scanner.nextLine()); //This might be null
							if (!scanner.hasNextLine()) break parse_lines; //missing data... just 'break'
							outerRadius = timeFormatter.parseDouble(scanner.nextLine()); //This might be null
						}
						valid = true;
					}
					catch (Exception LastPlaceEntryInfo_fromStringException)
					{
						app.logError(thisMet, LastPlaceEntryInfo_fromStringException, null);
						parseError = "Bad Database Data";
						valid = false;
					}
				} while (false);
				return valid;
			}

			// Returns a 'short' string the last place entry information
			public String toShortString(boolean fullFormat, boolean showTimeAgoOnly)
			{
				String thisMethodName = String.format("%s.LocatedDeviceClass.LastPlaceEntryInfoClass.toStringShort: ", "Lev_ThisApplication");
				StringBuilder ret = new StringBuilder();

				try
				{
					parseError = ret.append((!valid ? "None" + "\n"
							: String.format("%s", placeLabel) + ((!showTimeAgoOnly) && (placeLabel.length() > 12)
									? " "
									: "\n") + (fullFormat
											? (showTimeAgoOnly
													? String.format("%s", timeFormatter.formatTimeAgo(entryTimeMillis))
													: String.format("%s", timeFormatter.formatTimeWithAgo(entryTimeMillis)))
											: String.format("%s", timeFormatter.formatShortTime(entryTimeMillis, "?????"))))).toString();
					}
					catch (Exception toStringShortException)
					{
						app.logError(thisMethodName, toStringShortException, null);
						parseError = "Bad lastPlaceEntryInfo Data";
					    valid = false;
					}
					return parseError;
			}

			// Returns a string of all the last place entry information
			@Override
			public String toString()
			{
				String thisMethodName = String.format("%s.LocatedDeviceClass.LastPlaceEntryInfoClass.toString: ", "Lev_ThisApplication");
				StringBuilder sb = new StringBuilder();

				try
				{
					if (!valid) //Means that data is missing or bad
					{
						sb.append("inTimestampUTC: ").append("\n");
						sb.append("PlaceID: ").append("\n");
						sb.append("PlaceLabel: ").append("\n");
						sb.append("PlaceName: ").append("\n");
						sb.append("PlaceType: ").append("\n");
						sb.append("Latitude: ").append("\n");
						sb.append("Longitude: ").append("\n");
						sb.append("InnerRadius: ").append("\n");
						sb.append("OuterRadius: ").append("\n");
					}
					else //We have good data to work with
					{
						sb.append(timeFormatter.formatTimestampUtc(entryTimestamp, "yyyy-MM-dd HH:mm:ss z")).append("\n");
						sb.append(String.format(app.locale, "PlaceID: %d\n", placeID));
						sb.append(String.format("PlaceLabel: %s\n", placeLabel));
						sb.append(String.format("PlaceName: %s\n", placeName));
						sb.append(String.format("PlaceType: %s\n", placeType));
						sb.append(String.format(app.locale, "Latitude: %.7f\n", latitude));
						sb.append(String.format(app.locale, "Longitude: %.7f\n", longitude));
						sb.append(String.format(app.locale, "InnerRadius: %dm\n", innerRadius.intValue()));
						sb.append(String.format(app.locale, "OuterRadius: %dm\n", outerRadius.intValue()));
						sb.append(String.format(app.locale, "inTimestampUTC_UTCms: %d\n", entryTimeMillis));
						sb.append("inTimestampUTC_UTCms: ").append(timeFormatter.formatMillisUtc(entryTimeMillis, "yyyy-MM-dd HH:mm:ss z")).append("\n");
						sb.append("inTimestampUTC_UTCms: ").append(timeFormatter.formatMillisLocal(entryTimeMillis, "yyyy-MM-dd HH:mm:ss z")).append("\n");
						sb.append(String.format("IN: %s ago\n", timeFormatter.formatElapsed(entryTimeMillis)));
					}
					parseError = sb.toString();
				}
				catch (Exception toStringException)
				{
					app.logError(thisMethodName, toStringException, null);
					parseError = "Bad lastPlaceEntryInfo Data";
					valid = false;
				}
				return parseError;
			}
		}

		public DataTables.DeviceTable.DeviceRecord device;
		public Long deviceId;
		public boolean hasLocation = false; //Does device have a valid, recent device location?
		public boolean hasLastPlace = false; //Does device have a valid last-in-out-of-group place
		public ArrivalInfo arrivalInfo = new ArrivalInfo();
	}


}
