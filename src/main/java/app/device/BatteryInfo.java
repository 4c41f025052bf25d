package app.device;

import com.torrenia.mobility.levmobility.Lev_ThisApplication.DeviceBase;

import android.os.BatteryManager;

import java.sql.Timestamp;
import java.util.Locale;
import java.util.Scanner;

public final class BatteryInfo {
  public String technology;
  public int health;
  public int iconSmall;
  public int level;
  public int percent;
  public int levelCategory;
  public int plugged;
  public int scale;
  public int status;
  public int temperature;
  public int voltage;
  public int spare1;
  public int spare2;
  public boolean present;
  public Timestamp timestamp;
  public final DeviceBase deviceInfo;
  public boolean parsed;
  public String dataStatus;

  public final String[] healthNames = {
    "BATTERY_HEALTH = ",     // 0
    "UNKNOWN",               // 1
    "GOOD",                  // 2
    "OVERHEAT",              // 3
    "DEAD",                  // 4
    "OVER_VOLTAGE",          // 5
    "UNSPECIFIED_FAILURE",   // 6
    "COLD",                  // 7
    "BAD_CODE_8"             // 8
  };

  public final String[] pluggedNames = {
    "NONE",                                // 0
    "AC",                                  // 1
    "USB",                                 // 2
    "AC+USB",                              // 3
    "WIRELESS",                            // 4
    "WIRELESS+AC",                         // 5
    "WIRELESS+USB",                        // 6
    "WIRELESS+AC+USB"                      // 7
  };

  public final String[] statusNames = {
    "BATTERY_STATUS = ",  // 0
    "UNKNOWN",            // 1
    "CHARGING",           // 2
    "DISCHARGING",        // 3
    "NOT_CHARGING",       // 4
    "FULL"                // 5
  };

  public static int wideLevelBucket(final int level) {
    // Buckets 7..12, used while charging / full
    return (level <= 87 ?
      (level > 62 ? 11 : (level > 37 ? 10 : (level > 12 ? 9 : (level > 5 ? 8 : 7)))) : 12);
  }

  public static int levelBucket(final int level) {
    // Buckets 1..6, used while discharging / not charging
    return (level > 87 ? 6 : (level > 62 ? 5 : (level > 37 ? 4 :
      (level > 12 ? 3 : (level > 5 ? 2 : 1)))));
  }

  public BatteryInfo(final DeviceBase deviceInfo) {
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
      if (scanner.hasNextLine()) {
        timestamp = Util.parseDate(scanner.nextLine(), "yyyy-MM-dd HH:mm:ss");
        if (scanner.hasNextLine()) {
          health = Integer.parseInt(scanner.nextLine());
          if (scanner.hasNextLine()) {
            scanner.nextLine();
            if (scanner.hasNextLine()) {
              level = Integer.parseInt(scanner.nextLine());
              if (scanner.hasNextLine()) {
                plugged = Integer.parseInt(scanner.nextLine());
                if (scanner.hasNextLine()) {
                  scanner.nextLine();
                  if (scanner.hasNextLine()) {
                    present = Boolean.parseBoolean(scanner.nextLine());
                    if (scanner.hasNextLine()) {
                      scale = Integer.parseInt(scanner.nextLine());
                      if (scanner.hasNextLine()) {
                        status = Integer.parseInt(scanner.nextLine());
                        if (scanner.hasNextLine()) {
                          scanner.nextLine();
                          if (scanner.hasNextLine()) {
                            technology = scanner.nextLine();
                            if (scanner.hasNextLine()) {
                              temperature = Integer.parseInt(scanner.nextLine());
                              if (scanner.hasNextLine()) {
                                voltage = Integer.parseInt(scanner.nextLine());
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
      percent = (int) (level * 100.0 / scale);
      switch (status) {
        case BatteryManager.BATTERY_STATUS_CHARGING:
        case BatteryManager.BATTERY_STATUS_FULL:
          levelCategory = wideLevelBucket(percent);
          break;
        case BatteryManager.BATTERY_STATUS_DISCHARGING:
        case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
          levelCategory = levelBucket(percent);
          break;
        default:
          levelCategory = 0;
      }
      dataStatus = data;
      parsed = true;
    } catch (Exception e) {
      deviceInfo.app.instance.logException(e, "LevApplication.DeviceClass.BatInfoClass.fromStringDataOnly: ", null);
      dataStatus = "Bad Database Data";
      parsed = false;
    }
  }

  public String healthName(final int nHealth) {
    if (nHealth < 0 || nHealth >= healthNames.length) {
      return String.format(deviceInfo.app.instance.locale, "INVALID BATTERY_HEALTH = %d", nHealth);
    }
    return healthNames[nHealth];
  }

  public String pluggedName(final int nPlugged) {
    if (nPlugged < 0 || nPlugged >= pluggedNames.length) {
      return String.format(deviceInfo.app.instance.locale, "INVALID BATTERY_PLUGGED = %d", nPlugged);
    }
    return pluggedNames[nPlugged];
  }

  public String statusName(final int nStatus) {
    if (nStatus < 0 || nStatus >= statusNames.length) {
      return String.format(deviceInfo.app.instance.locale, "INVALID BATTERY_STATUS = %d", nStatus);
    }
    return statusNames[nStatus];
  }

  public String toDataString() {
    final Locale locale = new Locale("en", deviceInfo.app.instance.country);
    return new StringBuilder()
      .append(deviceInfo.app.dateUtil.formatTimestamp(timestamp)).append("\n")
      .append(String.format(locale, "%d", health)).append("\n")
      .append(healthName(health)).append("\n")
      .append(String.format(locale, "%d", level)).append("\n")
      .append(String.format(locale, "%d", plugged)).append("\n")
      .append(pluggedName(plugged)).append("\n")
      .append(present).append("\n")
      .append(String.format(locale, "%d", scale)).append("\n")
      .append(String.format(locale, "%d", status)).append("\n")
      .append(statusName(status)).append("\n")
      .append(technology).append("\n")
      .append(String.format(locale, "%d", temperature)).append("\n")
      .append(String.format(locale, "%d", voltage)).append("\n")
      .toString();
  }

  @Override
  public String toString() {
    return new StringBuilder()
      .append(deviceInfo.app.dateUtil.formatTimestamp(timestamp)).append("\n")
      .append(String.format(deviceInfo.app.instance.locale, "Health: %d %s\n", health, healthName(health)))
      .append("Icon Small: ").append(iconSmall)
      .append("\nLevel: ").append(level).append("\n")
      .append(String.format(deviceInfo.app.instance.locale, "Plugged: %d %s\n", plugged, pluggedName(plugged)))
      .append("Present: ").append(present)
      .append("\nScale: ").append(scale).append("\n")
      .append(String.format(deviceInfo.app.instance.locale, "Status: %d %s\n", status, statusName(status)))
      .append("Technology: ").append(technology)
      .append("\nTemperature: ").append(temperature)
      .append("\nVoltage: ").append(voltage).append("\n")
      .toString();
  }

    // the same as parseData, the name DeviceInfo's loaders use
    public void load(final String data) {
        parseData(data);
    }
}
