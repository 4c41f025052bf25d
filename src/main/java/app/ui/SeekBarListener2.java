/*
 * Listens to the TaskEditDialog's duration bar (kind 0) and start-time bar (any other kind). Both
 * turn progress into milliseconds at five minutes per step and pass the result to setTimeRange.
 * Touch start and stop do nothing.
 */
package app.ui;

import android.widget.SeekBar;

public final class SeekBarListener2 implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final TaskEditDialog dialog;

    public SeekBarListener2(TaskEditDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }
    @Override public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.kind) {
            case 0: {
                TaskEditDialog p = this.dialog;
                Long _prevOrNull = (Long) p.durationSeekBar.getTag();
                long i_prev = _prevOrNull == null ? 0L : _prevOrNull;
                long i_next = 0L;
                // A user move resets the stored offset to 0, so the value comes from progress
                // alone. A programmatic change adds the offset kept in the bar's tag, or 0 when
                // the tag is empty.
                if (fromUser) {
                    p.durationSeekBar.setTag(i_next);
                } else {
                    i_next = i_prev;
                }
                // each progress step is five minutes
                long i_timeExtra_now = i_next + progress * 300000L;
                // Example: a user move to progress 6 gives 6 × 300000 = 1,800,000 ms, a 30-minute
                // duration with the start time unchanged. Multiplying by a long literal keeps the
                // product from overflowing int.
                p.setTimeRange(p.taskRecord.startTime, i_timeExtra_now);
                return;
            }
            default: {
                TaskEditDialog p = this.dialog;
                Long _prevOrNull = (Long) p.dateSeekBar.getTag();
                long i_prev = _prevOrNull == null ? 0L : _prevOrNull;
                long i_next = 0L;
                if (fromUser) {
                    p.dateSeekBar.setTag(i_next);
                } else {
                    i_next = i_prev;
                }
                long i_timeExtra_now = i_next + progress * 300000L;
                long taskEffectiveAt = p.baseTime;
                // The start time is baseTime plus the offset, and the current duration is kept.
                // Example: progress 12 from the user gives baseTime + 3,600,000 ms, one hour
                // later.
                long i_taskStartAt = taskEffectiveAt + i_timeExtra_now;
                p.setTimeRange(i_taskStartAt, p.taskRecord.duration);
                return;
            }
        }
    }
    @Override public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.kind) {
            case 0: {
                return;
            }
            default: {
                return;
            }
        }
    }
    @Override public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.kind) {
            case 0: {
                return;
            }
            default: {
                return;
            }
        }
    }
}
