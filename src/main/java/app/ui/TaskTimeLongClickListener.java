/*
 * Each instance edits either the start time (index 0) or the duration (any other index), starting
 * from the value stored as a Long in the label's tag. The step is element 1 of the long array
 * tagged on the pressed button, and it is added directly to a millisecond value. The result is
 * passed to the dialog's progress setter and to setTimeRange alongside the unchanged other value.
 * Returning true consumes the long click.
 */
package app.ui;

import android.view.View;

/**
 * Long-click on the date and duration adjust buttons of the task edit dialog.
 * The clicked button's tag holds the step; a step that leaves the allowed
 * one-day range is taken back.
 */
public final class TaskTimeLongClickListener implements View.OnLongClickListener {
    public final int index;
    public final TaskEditDialog owner;

    public TaskTimeLongClickListener(TaskEditDialog dialog, int i) {
        index = i;
        owner = dialog;
    }

    @Override
    public boolean onLongClick(View sourceButton) {
        switch (index) {
            case 0: {
                String dialogTag = "Dialog_EditTask" + (".btnDateAdjust_OnLongClickListener.onLongClick: ");
                TaskEditDialog dialog = owner;
                Object baseTag = dialog.dateTimeLabel.getTag();
                // With no tag on the label, the start falls back to baseTime, which is also the
                // lower bound.
                long dialogBaseMillis = baseTag == null ? dialog.baseTime : ((Long)baseTag).longValue();
                Object rawClickOffset = sourceButton.getTag();
                long[] offsetData = rawClickOffset == null ? null : (long[])rawClickOffset;
                // A button with no tag gives a step of 0, leaving the value unchanged.
                long perClickMinutes = offsetData == null ? 0L : offsetData[1];
                long adjustedMillis = dialogBaseMillis + perClickMinutes;
                // Example: with a start of baseTime + 1h and a step of −2h the sum falls below
                // baseTime, so the step is undone and the start stays at baseTime + 1h.
                if (adjustedMillis < dialog.baseTime) {
                    adjustedMillis -= perClickMinutes;
                }
                dialog.dataStore.getClass();
                // The upper bound is baseTime + 86400000 ms (one day). From baseTime + 23h, a +2h
                // step gives baseTime + 25h, which is undone back to baseTime + 23h.
                if (adjustedMillis >= dialog.baseTime + 86400000L) {
                    adjustedMillis -= perClickMinutes;
                }
                dialog.setDateAdjustProgress(adjustedMillis);
                // The new start is paired with the task's current duration.
                dialog.setTimeRange(adjustedMillis, dialog.taskRecord.duration);
                return true;
            }
            default: {
                String dialogTag = "Dialog_EditTask" + (".btnDurationAdjust_OnLongClickListener.onLongClick: ");
                TaskEditDialog dialog = owner;
                Object baseTag = dialog.durationLabel.getTag();
                // With no tag the duration starts at 0.
                long dialogBaseMillis = baseTag == null ? 0L : ((Long) baseTag).longValue();
                Object rawClickOffset = sourceButton.getTag();
                long[] offsetData = rawClickOffset == null ? null : (long[])rawClickOffset;
                long perClickMillis = offsetData == null ? 0L : offsetData[1];
                long adjustedMillis = dialogBaseMillis + perClickMillis;
                // Example: a 30-minute duration with a −1h step gives −30 minutes, so the step is
                // undone.
                if (adjustedMillis < 0L) {
                    adjustedMillis -= perClickMillis;
                }
                dialog.dataStore.getClass();
                // Durations of 86400000 ms (one day) or more are also undone, so the value stays
                // below one day.
                if (adjustedMillis >= 86400000L) {
                    adjustedMillis -= perClickMillis;
                }
                dialog.setDurationAdjustProgress(adjustedMillis);
                // The new duration is paired with the task's current start time.
                dialog.setTimeRange(dialog.taskRecord.startTime, adjustedMillis);
                return true;
            }
        }
    }
}
