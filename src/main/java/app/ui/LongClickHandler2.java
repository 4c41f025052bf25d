/*
 * Handles a long press on date and time adjust buttons, picking one of five bodies by kind, and
 * each body returns true so the press is consumed. Every body except kind 0 reads a base time from
 * the owner, adds the second element of the pressed view's long[] tag as an offset, then rounds or
 * clamps the sum and writes it back through the owner's display methods. Kind 0 instead passes a
 * one-minute step, or null, to an ETA editor.
 */
package app.ui;

import android.view.View;

public final class LongClickHandler2 implements View.OnLongClickListener {
    public final int kind;          // selects the handler body in onLongClick
    /**
     * Cast to EventEditorFragment, ConfirmScreen, TableReportDialog or TaskDetailFragment
     * according to kind.
     */
    public final Object owner;
    public LongClickHandler2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    
    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) { case 0: {
                Long stepMs = (Long) view.getTag();
                // a tagged button moves by one minute in its direction
                if (stepMs != null) {
                    // Only the tag's sign is used: -300000 becomes -60000, and 0 or any positive
                    // value becomes 60000. An untagged view passes null on to adjustEta.
                    stepMs = stepMs.longValue() < 0 ? -60000L : 60000L;
                }
                ((EventEditorFragment) this.owner).adjustEta(stepMs);
                return true;
            }
            case 1: {
                // Dialog_SensorReport.btnDateAdjust_OnLongClickListener.onLongClick
                ConfirmScreen confirmScreen = (ConfirmScreen) this.owner;
                Long l = (Long) confirmScreen.dateAdjustButton.getTag();
                // The base is the date adjust button's own tag when set, otherwise currentMillis.
                // A missing view tag adds nothing, and a fixed offset is added before rounding to
                // the nearest day.
                long j = l == null ? confirmScreen.currentMillis : l.longValue();
                long[] jArr = (long[]) view.getTag();
                confirmScreen.updateDisplay(confirmScreen.toDisplayValue(confirmScreen.dateFormatter.roundToNearestDay((jArr != null ? jArr[1] : 0L) + j + 10800000)));
                return true;
            }
            case 2: {
                // Dialog_TableReport.btnDateAdjust_OnLongClickListener.onLongClick
                TableReportDialog tableReportDialog = (TableReportDialog) this.owner;
                // Panels are hidden before the new date is computed and shown.
                tableReportDialog.hidePanels();
                Long tagMs = (Long) tableReportDialog.dateLabel.getTag();
                // The base is the label's tag if present, otherwise maxMillis in hour mode or
                // endMillis in day mode.
                long baseMs = tagMs == null ? tableReportDialog.isHourMode ? tableReportDialog.maxMillis : tableReportDialog.endMillis : tagMs.longValue();
                long[] adjustTag = (long[]) view.getTag();
                long targetMs = baseMs + (adjustTag != null ? adjustTag[1] : 0L);
                // A fixed offset is added before rounding, 300000 ms for the hour and 10800000 ms
                // for the day. The rounded value passes through setDateAdjustProgress before the
                // label is updated.
                long roundToNearestHour = tableReportDialog.isHourMode
                        ? tableReportDialog.dates.roundToNearestHour(targetMs + 300000)
                        : tableReportDialog.dates.roundToNearestDay(targetMs + 10800000);
                tableReportDialog.updateDateLabel(tableReportDialog.setDateAdjustProgress(roundToNearestHour));
                return true;
            }
            case 3: {
                // Dialog_TaskDetailMenu.btnDateAdjust_OnLongClickListener.onLongClick
                TaskDetailFragment taskDetailDialog = (TaskDetailFragment) this.owner;
                Long endMs = taskDetailDialog.endTimeMs;
                // The end falls back to the start time when unset. The target is raised to at
                // least startTimeMs and at least 0, then truncated to whole seconds: with start
                // 5000, no end and an offset of -2000, target 3000 is raised to 5000, while a
                // target of 12345678 becomes 12345000.
                long longValue = endMs == null ? taskDetailDialog.startTimeMs : endMs.longValue();
                long[] adjustTag = (long[]) view.getTag();
                long targetMs = longValue + (adjustTag == null ? 0L : adjustTag[1]);
                long clampedMs = taskDetailDialog.startTimeMs;
                if (targetMs >= clampedMs) {
                    clampedMs = targetMs;
                }
                long newEndMs = clampedMs > 0 ? clampedMs : 0L;
                taskDetailDialog.endTimeMs = Long.valueOf((newEndMs / 1000) * 1000);
                taskDetailDialog.setTimeValue(taskDetailDialog.endTimeMs);
                taskDetailDialog.updateTimeLabel(taskDetailDialog.endTimeMs);
                return true;
            }
            default: {
                // LevActivityFrag_Map.btnDateAdjust_OnLongClickListener.onLongClick
                TableReportDialog reportDialog = (TableReportDialog) this.owner;
                // Same computation as kind 2 but without hiding panels first.
                Long tagMs = (Long) reportDialog.dateLabel.getTag();
                long baseMs = tagMs == null ? reportDialog.isHourMode ? reportDialog.maxMillis : reportDialog.endMillis : tagMs.longValue();
                long[] adjustTag = (long[]) view.getTag();
                long targetMs = baseMs + (adjustTag != null ? adjustTag[1] : 0L);
                long roundToNearestHour2 = reportDialog.isHourMode
                        ? reportDialog.dates.roundToNearestHour(targetMs + 300000)
                        : reportDialog.dates.roundToNearestDay(targetMs + 10800000);
                reportDialog.updateDateLabel(reportDialog.setDateAdjustProgress(roundToNearestHour2));
                return true;
            }
        }
    }
}
