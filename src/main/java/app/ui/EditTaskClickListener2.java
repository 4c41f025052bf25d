/*
 * Handles three kinds of clicks in the task edit dialog, chosen by mode: stepping the start time,
 * stepping the duration, and toggling weekdays. The two stepping modes read the current value from
 * a label's tag and take out any amount the seek bar recorded in its own tag. They then add the
 * step carried by the clicked view and undo a step that would leave the allowed window. The result
 * goes to the dialog's seek bar progress and its time range. The weekday mode acts only when no
 * weekday toggle is left checked.
 */
package app.ui;

import android.view.View;
import android.widget.ToggleButton;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public final class EditTaskClickListener2 implements View.OnClickListener {
    public final int mode;
    public final TaskEditDialog owner;

    public EditTaskClickListener2(TaskEditDialog owner, int i) {
        mode = i;
        this.owner = owner;
    }


        @Override
        public final void onClick(View v) {
            switch (mode) {
                case 0: {
                    String tag = "Dialog_EditTask".concat(".btnDateAdjust_OnClickListener.onClick: ");

                    // The label's tag holds the current start time in milliseconds; before any
                    // adjustment it is absent and the dialog's base time is used instead.
                    long value = owner.dateTimeLabel.getTag() == null ? owner.baseTime
                            : (long) owner.dateTimeLabel.getTag();
                    // Each adjust button carries its step as the first element of a long array in
                    // its tag; a button without a tag steps by zero.
                    long dateOffet = v.getTag() == null ? 0L : ((long[]) v.getTag())[0];

                    long seekTimeStamp = owner.dateSeekBar.getTag() == null ? 0L : (long) owner.dateSeekBar.getTag();

                    // A positive seek bar tag is taken out once, and the tag is reset to 0 so the
                    // next click does not subtract it again. For a negative step the step is also
                    // subtracted here, so the later addition cancels it and only the seek amount
                    // is removed: value 5000, seek 2000, step -1000 gives 3000.
                    if (seekTimeStamp > 0L) {
                        value -= seekTimeStamp;

                        if (dateOffet < 0L)
                            value -= dateOffet;
                        owner.dateSeekBar.setTag(0L);
                    }

                    value += dateOffet;

                    // keep the date within one day from the base time
                    if (value < owner.baseTime)
                        value -= dateOffet;

                    // The window is half-open, from the base time inclusive to the base time plus
                    // 86,400,000 ms exclusive. A result outside it is stepped back by the same
                    // offset rather than clamped: with no seek amount, base + 86,000,000 plus a
                    // 600,000 step falls back to base + 86,000,000.
                    if (value >= (owner.baseTime + TimeUnit.DAYS.toMillis(1)))
                        value -= dateOffet;

                    owner.setDateAdjustProgress(value);

                    // The new start time is paired with the task's stored duration.
                    owner.setTimeRange(value, owner.taskRecord.duration);
                    return;
                }
                case 1: {
                    String tag = "Dialog_EditTask".concat(".btnDurationAdjust_OnClickListener.onClick: ");

                    long value = owner.durationLabel.getTag() == null ? 0L
                            : (long) owner.durationLabel.getTag();
                    long durationOffset = v.getTag() == null ? 0L : ((long[]) v.getTag())[0];

                    long seekDuration = owner.durationSeekBar.getTag() == null ? 0L : (long) owner.durationSeekBar.getTag();

                    if (seekDuration > 0L) {
                        value -= seekDuration;

                        if (durationOffset < 0L)
                            value -= durationOffset;
                        owner.durationSeekBar.setTag(0L);
                    }

                    value += durationOffset;

                    // keep the duration between zero and one day
                    if (value < 0L)
                        value -= durationOffset;

                    // A full day, 86,400,000 ms, is itself excluded, so a step that reaches it is
                    // undone.
                    if (value >= TimeUnit.DAYS.toMillis(1))
                        value -= durationOffset;

                    owner.setDurationAdjustProgress(value);

                    // A duration change keeps the task's stored start time.
                    owner.setTimeRange(owner.taskRecord.startTime, value);
                    return;
                }
                default: {
                    String tag = "Dialog_EditTask".concat(".tbWeekdays_OnClickListener.onClick: ");
                    // Each weekday toggle's tag is an Integer used as the Calendar.DAY_OF_WEEK
                    // value.
                    int day = (Integer) ((ToggleButton) v).getTag();
                    Calendar calendar = Calendar.getInstance();
                    // The current time is shifted by the data store's dbDateDiffms before the
                    // weekday is set.
                    calendar.setTimeInMillis(calendar.getTimeInMillis() + owner.dataStore.dbDateDiffms);
                    calendar.set(Calendar.DAY_OF_WEEK, day);
                    // no weekday left selected: select them all again
                    if (!owner.mondayToggle.isChecked() && !owner.tuesdayToggle.isChecked()
                            && !owner.wednesdayToggle.isChecked() && !owner.thursdayToggle.isChecked()
                            && !owner.fridayToggle.isChecked() && !owner.saturdayToggle.isChecked()
                            && !owner.sundayToggle.isChecked()) {
                        owner.mondayToggle.setChecked(true);
                        owner.tuesdayToggle.setChecked(true);
                        owner.wednesdayToggle.setChecked(true);
                        owner.thursdayToggle.setChecked(true);
                        owner.fridayToggle.setChecked(true);
                        owner.saturdayToggle.setChecked(true);
                        owner.sundayToggle.setChecked(true);
                        // The field changes are applied only after all seven toggles are checked
                        // again, and the UI is refreshed after that.
                        owner.applyFieldChanges();
                        owner.refreshUi();
                    }
                    return;
                }
            }
        }

    }
