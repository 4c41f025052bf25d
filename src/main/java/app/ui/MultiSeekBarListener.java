/*
 * Handles seek bar movement for several dialogs, with kind choosing the dialog type that the
 * target is cast to. Most kinds turn the progress into a time by multiplying it by a fixed step of
 * five minutes, one hour or one day in milliseconds, adding a base time plus an offset, then
 * rounding and handing the result to the dialog. Kind 1 uses the progress directly as a colour
 * hue. When the touch is released, kinds 0 and 1 run a follow-up refresh and other kinds do
 * nothing.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

public final class MultiSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final Object target;

    public MultiSeekBarListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        switch (this.kind) {
            case 0:
                // Dialog_GotoPlace.sbDateAdjust_OnSeekBarChangeListener.onProgressChanged
                EventEditorFragment gotoPlaceDialog = (EventEditorFragment) this.target;
                // Progress changes the ETA only while the ETA toggle is checked; each step is
                // 300000 ms, five minutes, with one extra step added, so progress 2 gives now plus
                // 15 minutes.
                if (gotoPlaceDialog.etaToggle.isChecked()) {
                    long j = i * 300000L;
                    long nowMs = gotoPlaceDialog.nowMillis;
                    gotoPlaceDialog.timeSource.getClass();
                    gotoPlaceDialog.timeSource.getClass();
                    gotoPlaceDialog.updateEtaDisplay(j + nowMs + 300000L);
                    return;
                }
                return;
            case 1:
                // Dialog_SelectColour.sbColourHueAdjust_OnSeekBarChangeListener.onProgressChanged
                SelectColourDialog selectColourDialog = (SelectColourDialog) this.target;
                // The raw progress value becomes the hue without any scaling.
                selectColourDialog.hue = i;
                selectColourDialog.updateSwatches();
                return;
            case 2:
                ConfirmScreen confirmScreen = (ConfirmScreen) this.target;
                long baseMs = confirmScreen.baseMillis;
                confirmScreen.dates.getClass();
                // Each step is one day plus a fixed 10800000 ms (three hours): progress 1 gives
                // base plus 27 hours, which roundToNearestDay then turns into the selected date.
                long selectedDateMs = (i * 86400000L) + baseMs + 10800000L;
                confirmScreen.dates.getClass();
                confirmScreen.setSelectedDate(confirmScreen.dates.roundToNearestDay(selectedDateMs));
                return;
            case 3:
                TableReportDialog tableReportDialog = (TableReportDialog) this.target;
                ImageView imageView = tableReportDialog.photoView;
                // Only photoView is null-checked; the other result views must exist, and all of
                // them are hidden before the new end time is set.
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
                tableReportDialog.reportWebView.setVisibility(View.GONE);
                tableReportDialog.extraPanel.setVisibility(View.GONE);
                tableReportDialog.saveButton.setVisibility(View.INVISIBLE);
                tableReportDialog.errorDetailLabel.setVisibility(View.INVISIBLE);
                // Hour mode uses progress hours plus start plus five minutes, rounded to the hour;
                // day mode uses progress days plus start plus three hours, rounded to the day. For
                // example, progress 2 in hour mode gives start plus 2 h 5 min before rounding.
                long selectedMillis = tableReportDialog.isHourMode ? tableReportDialog.dates.roundToNearestHour((i * 3600000L) + tableReportDialog.startMillis + 300000L) : tableReportDialog.dates.roundToNearestDay((i * 86400000L) + tableReportDialog.startMillis + 10800000L);
                tableReportDialog.setEndTime(selectedMillis);
                return;
            case 4:
                TaskDetailFragment taskDetailDialog = (TaskDetailFragment) this.target;
                // Only user drags change endTimeMs, which is truncated to whole seconds (a sum of
                // 12345 ms becomes 12000); programmatic changes keep the stored value but still
                // refresh the label.
                if (z) {
                    taskDetailDialog.endTimeMs = ((((long) i * taskDetailDialog.adjustStepMs) + taskDetailDialog.startTimeMs) / 1000L) * 1000L;
                }
                taskDetailDialog.updateTimeLabel(taskDetailDialog.endTimeMs);
                return;
            default:
                TableReportDialog reportDialog = (TableReportDialog) this.target;
                // Uses the same formula as kind 3, but rounds with dateFormatter and reports
                // through onTimeSelected without hiding any views.
                long selectedTimeMs = !reportDialog.isHourMode ? (i * 86400000L) + reportDialog.startMillis + 10800000L : (i * 3600000L) + reportDialog.startMillis + 300000L;
                reportDialog.dateFormatter.getClass();
                reportDialog.onTimeSelected(!reportDialog.isHourMode ? reportDialog.dateFormatter.roundToNearestDay(selectedTimeMs) : reportDialog.dateFormatter.roundToNearestHour(selectedTimeMs));
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        int i = this.kind;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Follow-up work runs only when the drag ends, not on every progress step.
        switch (this.kind) {
            case 0:
                ((EventEditorFragment) this.target).updateVisibility();
                return;
            case 1:
                ((SelectColourDialog) this.target).updateSwatches();
                return;
            default:
                return;
        }
    }
}
