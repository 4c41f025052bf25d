/*
 * Runs a report query off the UI thread and hands the results back to the screen or dialog that
 * started it, choosing the work by type. Type 0 takes a ConfirmScreen, works out a time window and
 * asks the sensor client for values of the member's sensors, passing two callback runnables. Every
 * other type takes a TableReportDialog. It computes an hour or day window from the seek bar, reads
 * the member row and posts a header. It then runs the query for the report type between open and
 * complete on reportRequest and posts table updates to the content view. Payload fields such as
 * the offsets, pendingTask, isEnabled and isSaving are written from this thread.
 */
package app.ui;

import android.database.Cursor;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.util.ArrayList;
import java.util.Locale;

import net.casper.data.model.CDataRow;

import app.device.Util;
import app.device.Aggregate;
import app.data.CursorReader;
import app.beacon.BeaconDevice;

public final class ReportTask extends Thread {
  /**
   * Picks the branch in run: 0 for the sensor request, any other value for the table report;
   * payload must be the matching ConfirmScreen or TableReportDialog.
   */
  public final int type;
  public final Object payload;

  public ReportTask(int type, Object payload) {
    super();
    this.type = type;
    this.payload = payload;
  }

  @Override
  public final void run() {
    switch(this.type) {
    case 0: {
      ConfirmScreen caller = (ConfirmScreen) payload;

      // Only this device type gets a sensor request; any other type closes the screen instead.
      if(caller.entry.member.deviceType.longValue() == 9100L) {
        Lev_ThisApplication app = caller.app;
        Util dates = caller.dates;
        ArrayList<String> sensorNames = new ArrayList<>();
        try {
          long now = dates.getServerTime();
          long from, to;
          // A negative dayOffset means the first display: the window runs from 24 hours before
          // server time to one hour after it. Otherwise the offset is recomputed from the seek
          // bar, counting back whole days from endMillis.
          if(caller.dayOffset < 0) {
            from = now - 86400000L;
            to = now + 3600000L;
          } else {
            caller.dayOffset = caller.dayRange - caller.daySeekBar.getProgress();
            // Adding 26 hours to the day start and keeping only the date gives the next midnight:
            // 00:00 plus 26 h is 02:00 the next day, parsed back to its 00:00. The extra two hours
            // keep the result in the next day even on 23- or 25-hour days.
            from = dates.roundToNearestDay(caller.endMillis - caller.dayOffset * 86400000L);
            to = Util.parseDate(dates.formatEpochMillis("yyyy-MM-dd", 93600000L + from), "yyyy-MM-dd").getTime();
          }
          sensorNames.clear();
          MemberRecord member = caller.entry.member;
          BeaconDevice sensors = new BeaconDevice(member);
          sensorNames.clear();
          // Sensors are requested only when the device record has a sensor array; each entry's
          // sessionId becomes one name in the request.
          if(sensors.deviceRecord != null && sensors.deviceRecord.sensors != null) {
            int length = ((app.device.SensorDialog[]) sensors.deviceRecord.sensors).length;
            for(int i = 0; i < length; i++) {
              sensorNames.add((String) ((app.device.SensorDialog[]) sensors.deviceRecord.sensors)[i].sessionId);
            }
            ApiAsyncTask values = new ApiAsyncTask();
            // The request carries the group config, the window and the names, plus two callback
            // runnables that share the same values holder.
            app.sensorClient.requestSensorValues(values, caller.group.config, from, to, sensorNames,
              new PostedActionRunnable(caller, 2, values),
              new SensorReportRunnable(caller, values, sensors, from, to));
          }
        } catch(Exception e) {
          app.logException(e, "Dialog_SensorReport.getWhysorFromToSensorValues: ", null);
        }
      } else {
        caller.finish();
      }
      // Runs on every type 0 path, including after finish and after a logged exception.
      caller.showProgress(Boolean.FALSE);
      break;
    }
    default: {
      Cursor mCursor = null;
      TableReportDialog thisDialog = (TableReportDialog) payload;
      Util dta = thisDialog.dates;
      Lev_ThisApplication ap = thisDialog.app;
      Locale locale = ap.userLocale;

      // Without a main activity the dialog is dismissed and no query runs; the final post at the
      // end still happens if the view exists.
      if(ap.mainActivity == null) {
        thisDialog.dismissAndReclaim();
      } else {
        // Each null contentView check leaves this labelled block early; the code after it still
        // posts the closing update and closes the cursor.
        report:
        try {
          if(thisDialog.contentView == null) {
            break report;
          }
          long srvrTimestamp = dta.getServerTime();
          long fromDate, toDate;
          // A negative hourOffset marks the first display, covering the last hour up to two
          // minutes past server time. Otherwise the offset is the hour range minus the seek bar
          // progress, counted back in hours from maxMillis.
          if(thisDialog.isHourMode) {
            if(thisDialog.hourOffset >= 0) {
              thisDialog.hourOffset = thisDialog.hourRange - thisDialog.dateSeekBar.getProgress();
              fromDate = dta.roundToNearestHour(thisDialog.maxMillis - thisDialog.hourOffset * 3600000L);
              // Adding 62 minutes and formatting with the minutes forced to 00 yields the next
              // full hour: from 09:00 the text is 10:00, so the window is one hour.
              String fromText = dta.formatEpochMillis("yyyy-MM-dd HH:00", 3720000L + fromDate);
              toDate = Util.parseDate(fromText, "yyyy-MM-dd HH:mm").getTime();
            } else {
              // initial display
              fromDate = srvrTimestamp - 3600000L;
              toDate = srvrTimestamp + 120000L;
            }
          } else { // day mode
            // dayOffset works the same way in days from endMillis, with the next midnight as the
            // end.
            if(thisDialog.dayOffset >= 0) {
              thisDialog.dayOffset = thisDialog.dayRange - thisDialog.dateSeekBar.getProgress();
              fromDate = dta.roundToNearestDay(thisDialog.endMillis - thisDialog.dayOffset * 86400000L);
              String fromText = dta.formatEpochMillis("yyyy-MM-dd", 93600000L + fromDate);
              toDate = Util.parseDate(fromText, "yyyy-MM-dd").getTime();
            } else {
              // initial display
              fromDate = srvrTimestamp - 86400000L;
              toDate = srvrTimestamp + 3600000L;
            }
          }

          GroupDevicesTable s_table = ap.database.groupDevicesTable;
          Long themember = thisDialog.maxDate;

          // The row is looked up only when both the table and maxDate exist; maxDate is the value
          // used as the RegGroupMemberID filter.
          if(s_table != null && themember != null) {
            mCursor = s_table.query(
              "RegGroupMemberID=" + themember, null, null);
          }

          // The first row is read into pendingTask, which report type 102 uses for its device id.
          if(mCursor != null) {
            mCursor.moveToFirst();
            thisDialog.pendingTask = s_table.readRow(mCursor);
          }

          int reportType = thisDialog.reportType;
          // Report types of 900 and above get no time lines in the header, only the summary.
          thisDialog.isVisible = reportType < 900;
          // Line breaks become " - " so the summary stays on one header line above the time lines.
          String props = thisDialog.summaryText.replace("\n", " - ");

          String minText, maxText;
          if(thisDialog.isVisible) {
            if(thisDialog.isHourMode) {
              // When the window start is at or past maxMillis, two lines show the start and the
              // server time; otherwise one line shows the span and the start. In each pattern %<
              // reuses the previous argument, so one timestamp fills every date field.
              if (fromDate >= thisDialog.maxMillis) {
                minText = String.format(ap.locale, "%s %tY-%<tb-%<td %<ta %<tH:%<tM %<tZ",
                  thisDialog.resources.getString(2131886704), fromDate);
                maxText = String.format(ap.locale, "%s %tY-%<tb-%<td %<ta %<tH:%<tM %<tZ",
                  thisDialog.resources.getString(2131886706), srvrTimestamp);
              } else {
                // Half a minute is added before dividing to round to the nearest minute: a
                // 3,600,000 ms window gives 60.
                long nMinutes = ((toDate - fromDate + 30000L) / 60000L);
                minText = String.format(ap.locale, "%d%s %s %tY-%<tb-%<td %<ta %<tH:%<tM %<tZ",
                  nMinutes, thisDialog.resources.getString(2131887788),
                  thisDialog.resources.getString(2131886704), fromDate);
                maxText = null;
              }
            } else { // day mode
              if (fromDate >= thisDialog.endMillis) {
                minText = String.format(ap.locale, "%s %tY-%<tb-%<td %<ta %<tH:%<tM %<tZ",
                  thisDialog.resources.getString(2131886704), fromDate);
                maxText = String.format(ap.locale, "%s %tY-%<tb-%<td %<ta %<tH:%<tM %<tZ",
                  thisDialog.resources.getString(2131886706), srvrTimestamp);
              } else {
                // Rounds to the nearest hour: an 86,400,000 ms window gives 24.
                long nhours = ((toDate - fromDate + 1800000L) / 3600000L);
                minText = String.format(ap.locale, "%d%s %s %tY-%<tb-%<td %<ta %<tH:%<tM %<tZ",
                  nhours, thisDialog.resources.getString(2131887785),
                  thisDialog.resources.getString(2131886704), fromDate);
                maxText = null;
              }
            }
          } else {
            minText = null;
            maxText = null;
          }

          String headerText = props;
          if(minText != null) {
            headerText = headerText + "\n" + minText;
          }
          if(maxText != null) {
            headerText = headerText + "\n" + maxText;
          }

          if(thisDialog.contentView == null) {
            break report;
          }
          // The header is posted before the query starts, so it shows while the report loads.
          thisDialog.contentView.post(new ViewUpdateRunnable(thisDialog, headerText, 1));

          // query the report for the selected type
          thisDialog.reportRequest.open("Dialog_TableReport.DoTableReport: "); // closed by complete() below
          Aggregate mready = null;
          try {
          // Types 101 and 102 query by member, or by the member's device, passing null as the end
          // while isEnabled and toDate after that. Types 301–306 and 351–357 query fixed codes
          // over the window. Unlisted types leave mready null.
          switch(reportType) {
          case 101:
            if(themember != null) {
              if(thisDialog.isEnabled) {
                mready = thisDialog.reportRequest.queryMemberReport(ap.mainActivity.currentUser.id, themember, null);
              } else {
                mready = thisDialog.reportRequest.queryMemberReport(ap.mainActivity.currentUser.id, themember, toDate);
              }
            }
            break;
          case 102:
            MemberRecord member = thisDialog.pendingTask;
            if(member != null) {
              Long deviceId = member.deviceId;
              if(deviceId != null) {
                if(thisDialog.isEnabled) {
                  mready = thisDialog.reportRequest.queryDeviceReport(ap.mainActivity.currentUser.id, deviceId, null);
                } else {
                  mready = thisDialog.reportRequest.queryDeviceReport(ap.mainActivity.currentUser.id, deviceId, toDate);
                }
              }
            }
            break;
          case 301:
            mready = thisDialog.reportRequest.queryActivityReport(22, fromDate, toDate);
            break;
          case 302:
            mready = thisDialog.reportRequest.queryActivityReport(23, fromDate, toDate);
            break;
          case 303:
            mready = thisDialog.reportRequest.queryActivityReport(24, fromDate, toDate);
            break;
          case 304:
            mready = thisDialog.reportRequest.queryActivityReport(25, fromDate, toDate);
            break;
          case 305:
            mready = thisDialog.reportRequest.queryActivityReport(26, fromDate, toDate);
            break;
          case 306:
            mready = thisDialog.reportRequest.queryActivityReport(27, fromDate, toDate);
            break;
          case 351:
            mready = thisDialog.reportRequest.querySensorReport(1, fromDate, toDate);
            break;
          case 353:
            mready = thisDialog.reportRequest.querySensorReport(3, fromDate, toDate);
            break;
          case 354:
            mready = thisDialog.reportRequest.querySensorReport(4, fromDate, toDate);
            break;
          case 355:
            mready = thisDialog.reportRequest.querySensorReport(5, fromDate, toDate);
            break;
          case 356:
            mready = thisDialog.reportRequest.querySensorReport(6, fromDate, toDate);
            break;
          case 357:
            mready = thisDialog.reportRequest.querySensorReport(7, fromDate, toDate);
            break;
          // These types end in the exception below, which passes through the finally and is logged
          // by the outer catch.
          case 901:
          case 902:
          case 903:
          case 904:
          case 905:
          case 911:
          case 912:
          case 913:
          case 914:
          case 915:
            // always throws a NullPointerException
            ap.reportHelper.getClass();
            throw null;
          default:
            break;
          }
          } finally {
            // Runs on every exit from the switch, including a thrown exception, so each open is
            // paired with a complete.
            thisDialog.reportRequest.complete("Dialog_TableReport.DoTableReport: ");
          }

          // A null result posts update mode 0, a negative count posts mode 1, and otherwise the
          // rows are shown.
          if (mready == null) {
            thisDialog.contentView.post(new TableReportRunnable(thisDialog, 0));
          } else {
            CursorReader local = (CursorReader) mready.sum;

            if (mready.count >= 0) {
              // Only a load of type 101 or 102 while isEnabled is still true rebuilds the header
              // from the MIN and MAX timestamps in the sum reader and moves the seek bar.
              if(thisDialog.isEnabled
                && (reportType == 101 || reportType == 102)
              ) {
                // A missing timestamp reads as 0, the default passed here; a maxTs of 0 below
                // means no data.
                long minTs = local.getLong("MIN_Report_ms", 0L);
                long maxTs = local.getLong("MAX_Report_ms", 0L);
                if (!thisDialog.isVisible) {
                  minText = null;
                  maxText = null;
                } else {
                  if (thisDialog.isHourMode) {
                    if (minTs >= thisDialog.maxMillis) {
                      minText = String.format(ap.locale, "%s %tY-%<tb-%<td %<ta %<tH:%<tM %<tZ",
                        thisDialog.resources.getString(2131886704), minTs);
                      maxText = String.format(ap.locale, "%s %tY-%<tb-%<td %<ta %<tH:%<tM %<tZ",
                        thisDialog.resources.getString(2131886706), srvrTimestamp);
                    } else {
                      // Rounded to the nearest minute, then put into a localized span text.
                      long nMinutes = ((maxTs - minTs + 30000L) / 60000L);
                      String span = String.format(ap.locale, thisDialog.resources.getString(2131886715), nMinutes);
                      minText = String.format(ap.locale, "%s %s %tY-%<tb-%<td %<ta %<tH:%<tM %<tZ",
                        span, thisDialog.resources.getString(2131886706), maxTs);
                      maxText = null;
                    }
                  } else {
                    if (minTs >= thisDialog.endMillis) {
                      minText = String.format(ap.locale, "%s %tY-%<tb-%<td %<ta %<tH:%<tM %<tZ",
                        thisDialog.resources.getString(2131886704), minTs);
                      maxText = String.format(ap.locale, "%s %tY-%<tb-%<td %<ta %<tH:%<tM %<tZ",
                        thisDialog.resources.getString(2131886706), srvrTimestamp);
                    } else {
                      // Rounded to the nearest hour, then put into a localized span text.
                      long nhours = ((maxTs - minTs + 1800000L) / 3600000L);
                      String span = String.format(ap.locale, thisDialog.resources.getString(2131886713), nhours);
                      minText = String.format(ap.locale, "%s %s %tY-%<tb-%<td %<ta %<tH:%<tM %<tZ",
                        span, thisDialog.resources.getString(2131886706), maxTs);
                      maxText = null;
                    }
                  }
                }
                String rangeText = props;
                if (minText != null) {
                  rangeText = rangeText + "\n" + minText;
                }
                if (maxText != null) {
                  rangeText = rangeText + "\n" + maxText;
                }
                if(thisDialog.contentView == null) {
                  break report;
                }
                thisDialog.contentView.post(new ViewUpdateRunnable(thisDialog, rangeText, 0));
                if(maxTs == 0L){
                  // no data
                  thisDialog.updateDateLabel(thisDialog.setDateAdjustProgress(null));
                } else {
                  if(thisDialog.isHourMode) {
                    // next full hour at or after the newest entry
                    Long nHour = dta.roundToNearestHour(maxTs);
                    // If rounding gives a time before maxTs, one hour is added: a 10:00 result for
                    // an entry at 10:20 becomes 11:00.
                    if(nHour < maxTs) {
                      nHour += 3600000L;
                    }
                    thisDialog.updateDateLabel(thisDialog.setDateAdjustProgress(nHour));
                  } else {
                    // start of the day of the newest entry
                    Long nday;
                    // Subtracting the day's midnight from maxTs gives the time since midnight: an
                    // entry at 14:30 gives 52,200,000 ms, and maxTs minus that is 00:00 of the
                    // same day. At exactly midnight the difference is 0 and maxTs itself is used.
                    nday = maxTs - (Util.parseDate(dta.self.formatEpochMillis("yyyy-MM-dd", maxTs), "yyyy-MM-dd").getTime());
                    if(nday > 0L) {
                      nday = maxTs - nday;
                      thisDialog.updateDateLabel(thisDialog.setDateAdjustProgress(nday));
                    } else {
                      thisDialog.updateDateLabel(thisDialog.setDateAdjustProgress(maxTs));
                    }
                  }
                }
              }

              // After this isEnabled is false, so later runs pass toDate to the 101 and 102
              // queries and skip the header rebuild above.
              thisDialog.isEnabled = false;
              thisDialog.isSaving = true;

              CursorReader rows = (CursorReader) mready.max;
              // The max reader holds the table rows; load fills them before their count is read.
              rows.load();
              int nwhysor = rows.rows.length;
              if(thisDialog.contentView == null) {
                break report;
              }
              // The argument order picks between two TableReportTask constructors, one for an
              // empty result and one for rows.
              if(nwhysor < 1) {
                thisDialog.contentView.post(new TableReportTask(thisDialog, rows, nwhysor));
              } else {
                thisDialog.contentView.post(new TableReportTask(thisDialog, nwhysor, rows));
              }
            } else {
              thisDialog.contentView.post(new TableReportRunnable(thisDialog, 1));
            }
          }
        } catch(Exception nfe) {
          // Any exception, including the one thrown for types 901–915, is logged here, and the
          // closing steps below still run.
          ap.logException(nfe, "Dialog_TableReport.DoTableReport: ", null);
        }

        // Mode 2 is posted after every attempt, successful or not, when the view exists; then the
        // cursor opened above is closed.
        if(thisDialog.contentView != null) {
          thisDialog.contentView.post(new TableReportRunnable(thisDialog, 2));
        }
        if(mCursor != null) {
          mCursor.close();
        }
      }
      if(thisDialog.contentView != null) {
        // Posted for every type other than 0, including when there was no main activity, with code
        // 6 and FALSE.
        thisDialog.contentView.post(new PostedActionRunnable(thisDialog, 6, Boolean.FALSE));
      }
      break;
    }
    }
  }
}
