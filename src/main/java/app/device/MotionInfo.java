package app.device;

import com.torrenia.mobility.levmobility.Lev_ThisApplication.DeviceBase;

import java.util.Scanner;

public final class MotionInfo {
  public String header;
  public String detail;
  public String dataCache;
  public String summary;
  public String sensorName;
  public int motionCode;
  public String motionName;
  public long accuracy;
  public Long extraMs;
  public Long elapsedMs;
  public Long endMs;
  public Long motionTime;
  public Long referenceTime;
  public Long startMs;
  public long nSamples;
  public Long countC;
  public Long countD;
  public Long countE;
  // 1 when this detection period is a new motion record (moving or moved), else 0 (MotionRow.moving)
  public Long valid = 0l;
  public Double gAvg;
  public Double gStd;
  public Double xAvg;
  public Double xStd;
  public Double yAvg;
  public Double yStd;
  public Double zAvg;
  public Double zStd;
  public double maxRange;
  public double resolution;
  public MotionRow settings;
  public final DeviceBase deviceInfo;
  public boolean parsed;
  public boolean negative;
  // First line starts with none of the markers '-', '#', '&'
  public boolean unmarked;

  public MotionInfo(final DeviceBase deviceInfo) {
    this.deviceInfo = deviceInfo;
    parsed = false;
    negative = false;
    unmarked = true;
    dataCache = "";
    referenceTime = 0l;
    header = "";
    detail = "";
    summary = "";
    countC = countD = countE = 0l;
  }

  // the name the application's located device reads a device row's motion info with
  public void fromStringDataOnly(final String data) {
    parseData(data);
  }

  // Creates summary
  public void parseData(final String data) {
    try {
      if (data == null) {
        summary = "No motion\ndata";

        startMs = endMs = elapsedMs = extraMs = null;
      } else {
        final Scanner scanner = new Scanner(data);

        if (scanner.hasNextLine()) {
          header = scanner.nextLine();
          negative = header.startsWith("-");
          unmarked = !header.startsWith("-") && !header.startsWith("#") && !header.startsWith("&");

          if (scanner.hasNextLine()) {
            detail = scanner.nextLine();
            summary = header + "\n" + detail;
            if (!summary.startsWith("No motion")) {

              if (scanner.hasNextLine()) {
                String value = scanner.nextLine().trim();
                // A blank line may precede the start time
                if (value.isEmpty()) {
                  if (!scanner.hasNextLine()) {
                    parsed = true;
                    return;
                  }
                  value = scanner.nextLine().trim();
                }
                if (value.isEmpty()) startMs = null;
                else {
                  startMs = Long.parseLong(value);
                  if (startMs == 0) startMs = null;
                }
                if (scanner.hasNextLine()) {
                  scanner.nextLine();
                  if (scanner.hasNextLine()) {
                    value = scanner.nextLine().trim();
                    if (value.isEmpty()) endMs = null;
                    else {
                      endMs = Long.parseLong(value);
                      if (endMs == 0) endMs = null;
                    }
                    if (scanner.hasNextLine()) {
                      scanner.nextLine();
                      if (scanner.hasNextLine()) {
                        value = scanner.nextLine().trim();
                        if (value.isEmpty()) elapsedMs = null;
                        else {
                          elapsedMs = Long.parseLong(value);
                          if (elapsedMs == 0) elapsedMs = null;
                        }
                        if (scanner.hasNextLine()) {
                          scanner.nextLine();
                          if (scanner.hasNextLine()) {
                            motionCode = Integer.parseInt(scanner.nextLine().trim());
                            motionName = deviceInfo.activity.label(motionCode);

                            if (scanner.hasNextLine()) {
                              scanner.nextLine();
                              if (scanner.hasNextLine()) {
                                value = scanner.nextLine().trim();
                                if (value.isEmpty()) extraMs = null;
                                else {
                                  extraMs = Long.parseLong(value);
                                  if (extraMs == 0) extraMs = null;
                                }
                                if (scanner.hasNextLine()) {
                                  scanner.nextLine();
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
      parsed = true;
    } catch (Exception e) {
      deviceInfo.app.instance.logException(e, "LevApplication.DeviceClass.MotionInfoClass.fromServerStringDataOnly: ", null);
      deviceInfo.app.log("LevApplication.DeviceClass.MotionInfoClass.fromServerStringDataOnly: ", data, null, null);
      parsed = false;
    }
  }

  public String toDataString() {
    final StringBuilder stringBuilder = new StringBuilder();

    if (motionTime == null) motionTime = 0l;
    stringBuilder.append(deviceInfo.app.dateUtil.formatTime(motionTime)).append("\n");
    if (sensorName == null) {
      stringBuilder.append("\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
    } else {
      stringBuilder.append(motionTime).append("\n")
      .append(deviceInfo.app.dateUtil.formatTimeUtc(motionTime)).append("\n")

      .append(accuracy).append("\n")
      .append(String.format(deviceInfo.app.instance.locale, "%.6f", maxRange).replace(",", ".")).append("\n")
      .append(String.format(deviceInfo.app.instance.locale, "%.6f", resolution).replace(",", ".")).append("\n")
      .append(nSamples).append("\n")
      .append(String.format(deviceInfo.app.instance.locale, "%.6f", xAvg).replace(",", ".")).append("\n")
      .append(String.format(deviceInfo.app.instance.locale, "%.6f", xStd).replace(",", ".")).append("\n")
      .append(String.format(deviceInfo.app.instance.locale, "%.6f", yAvg).replace(",", ".")).append("\n")
      .append(String.format(deviceInfo.app.instance.locale, "%.6f", yStd).replace(",", ".")).append("\n")
      .append(String.format(deviceInfo.app.instance.locale, "%.6f", zAvg).replace(",", ".")).append("\n")
      .append(String.format(deviceInfo.app.instance.locale, "%.6f", zStd).replace(",", ".")).append("\n")
      .append(String.format(deviceInfo.app.instance.locale, "%.6f", gAvg).replace(",", ".")).append("\n")
      .append(String.format(deviceInfo.app.instance.locale, "%.6f", gStd).replace(",", ".")).append("\n");
    }
    return stringBuilder.toString();
  }

  @Override
  public String toString() {
    final StringBuilder stringBuilder = new StringBuilder();

    if (motionTime == null) motionTime = 0l;
    stringBuilder.append(deviceInfo.app.dateUtil.formatTime(motionTime)).append("\n");
    if (sensorName == null) {
      stringBuilder.append("No ACCELEROMETER.");
    } else {
      stringBuilder.append("motionTime_ms: ").append(motionTime).append("\n")
      .append("motionTimestampUTC: ").append(deviceInfo.app.dateUtil.formatTimeUtc(motionTime)).append("\n")

      .append("Accuracy: ").append(accuracy).append("\n")
      .append("maxRange: ").append(String.format(deviceInfo.app.instance.locale, "%.6f", maxRange)).append("\n")
      .append("Resolution: ").append(String.format(deviceInfo.app.instance.locale, "%.6f", resolution)).append("\n")
      .append("nSamples: ").append(nSamples).append("\n")
      .append("xAvg: ").append(String.format(deviceInfo.app.instance.locale, "%.6f", xAvg)).append("\n")
      .append("xStd: +/- ").append(String.format(deviceInfo.app.instance.locale, "%.6f", xStd)).append("\n")
      .append("yAvg: ").append(String.format(deviceInfo.app.instance.locale, "%.6f", yAvg)).append("\n")
      .append("yStd: +/- ").append(String.format(deviceInfo.app.instance.locale, "%.6f", yStd)).append("\n")
      .append("zAvg: ").append(String.format(deviceInfo.app.instance.locale, "%.6f", zAvg)).append("\n")
      .append("zStd: +/- ").append(String.format(deviceInfo.app.instance.locale, "%.6f", zStd)).append("\n")
      .append("gAvg: ").append(String.format(deviceInfo.app.instance.locale, "%.6f", gAvg)).append("\n")
      .append("gStd: +/- ").append(String.format(deviceInfo.app.instance.locale, "%.6f", gStd)).append("\n");
    }
    return stringBuilder.toString();
  }
}
