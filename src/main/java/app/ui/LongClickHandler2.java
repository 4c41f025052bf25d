package app.ui;

import android.view.View;

public final class LongClickHandler2 implements View.OnLongClickListener {
    public final int kind;          // selects the handler body in onLongClick
    public final Object owner;
    public LongClickHandler2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    
    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) { case 0: {
                Long l5 = (Long) view.getTag();
                // a tagged button moves by one minute in its direction
                if (l5 != null) {
                    l5 = l5.longValue() < 0 ? -60000L : 60000L;
                }
                ((EventEditorFragment) this.owner).adjustEta(l5);
                return true;
            }
            case 1: {
                // Dialog_SensorReport.btnDateAdjust_OnLongClickListener.onLongClick
                ConfirmScreen confirmScreen = (ConfirmScreen) this.owner;
                Long l = (Long) confirmScreen.dateAdjustButton.getTag();
                long j = l == null ? confirmScreen.currentMillis : l.longValue();
                long[] jArr = (long[]) view.getTag();
                confirmScreen.updateDisplay(confirmScreen.toDisplayValue(confirmScreen.dateFormatter.roundToNearestDay((jArr != null ? jArr[1] : 0L) + j + 10800000)));
                return true;
            }
            case 2: {
                // Dialog_TableReport.btnDateAdjust_OnLongClickListener.onLongClick
                TableReportDialog tableReportDialog = (TableReportDialog) this.owner;
                tableReportDialog.hidePanels();
                Long l2 = (Long) tableReportDialog.dateLabel.getTag();
                long j2 = l2 == null ? tableReportDialog.isHourMode ? tableReportDialog.maxMillis : tableReportDialog.endMillis : l2.longValue();
                long[] jArr2 = (long[]) view.getTag();
                long j3 = j2 + (jArr2 != null ? jArr2[1] : 0L);
                long roundToNearestHour = tableReportDialog.isHourMode
                        ? tableReportDialog.dates.roundToNearestHour(j3 + 300000)
                        : tableReportDialog.dates.roundToNearestDay(j3 + 10800000);
                tableReportDialog.updateDateLabel(tableReportDialog.setDateAdjustProgress(roundToNearestHour));
                return true;
            }
            case 3: {
                // Dialog_TaskDetailMenu.btnDateAdjust_OnLongClickListener.onLongClick
                TaskDetailFragment taskDetailDialog = (TaskDetailFragment) this.owner;
                Long l3 = taskDetailDialog.endTimeMs;
                long longValue = l3 == null ? taskDetailDialog.startTimeMs : l3.longValue();
                long[] jArr3 = (long[]) view.getTag();
                long j4 = longValue + (jArr3 == null ? 0L : jArr3[1]);
                long j5 = taskDetailDialog.startTimeMs;
                if (j4 >= j5) {
                    j5 = j4;
                }
                long j6 = j5 > 0 ? j5 : 0L;
                taskDetailDialog.endTimeMs = Long.valueOf((j6 / 1000) * 1000);
                taskDetailDialog.setTimeValue(taskDetailDialog.endTimeMs);
                taskDetailDialog.updateTimeLabel(taskDetailDialog.endTimeMs);
                return true;
            }
            default: {
                // LevActivityFrag_Map.btnDateAdjust_OnLongClickListener.onLongClick
                TableReportDialog reportDialog = (TableReportDialog) this.owner;
                Long l4 = (Long) reportDialog.dateLabel.getTag();
                long j7 = l4 == null ? reportDialog.isHourMode ? reportDialog.maxMillis : reportDialog.endMillis : l4.longValue();
                long[] jArr4 = (long[]) view.getTag();
                long j8 = j7 + (jArr4 != null ? jArr4[1] : 0L);
                long roundToNearestHour2 = reportDialog.isHourMode
                        ? reportDialog.dates.roundToNearestHour(j8 + 300000)
                        : reportDialog.dates.roundToNearestDay(j8 + 10800000);
                reportDialog.updateDateLabel(reportDialog.setDateAdjustProgress(roundToNearestHour2));
                return true;
            }
        }
    }
}
