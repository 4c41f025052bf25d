/*
 * Handles a click on one of a task's two date pickers. Mode 0 seeds the picker from the template's
 * start time and any other mode from its due time, falling back to the server time when that field
 * is null. Both branches take the currently selected value from the value holder's estCompleteMs.
 * They pass the picker layout, that value, the primary button, the seed time and a new
 * TaskMenuActionRunnable to the fragment's setupDialogLayout. The runnable's last argument is the
 * reverse of the mode: 1 for mode 0 and 0 otherwise.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public final class DatePickClickListener implements View.OnClickListener {
    public final TaskDetailFragment owner;
    public final LinearLayout pickerLayout;
    public final DialogConfig valueHolder;
    public final DialogConfig stateHolder;
    public final LinearLayout secondaryLayout;
    public final Button primaryButton;
    public final Button secondaryButton;
    /**
     * Picks the branch in onClick: 0 for the start-time picker, any other value for the due-time
     * picker.
     */
    public final int mode;

    public DatePickClickListener(TaskDetailFragment owner, LinearLayout pickerLayout, DialogConfig valueHolder, Button primaryButton, LinearLayout secondaryLayout, Button secondaryButton, DialogConfig stateHolder, int i) {
        mode = i;
        this.owner = owner;
        this.pickerLayout = pickerLayout;
        this.valueHolder = valueHolder;
        this.primaryButton = primaryButton;
        this.secondaryLayout = secondaryLayout;
        this.secondaryButton = secondaryButton;
        this.stateHolder = stateHolder;
    }

        @Override
        public final void onClick(View v) {
            switch(mode) {
                case 0: {
                    TaskDetailFragment h = owner;
                    DialogConfig record = valueHolder;
                    Long selected_date = record.estCompleteMs;

                    Long startTime = h.templateRecord.startTime;
                    Long serverTime = h.timeFormatter.getServerTime();
                    // When the template has no start time, the picker opens at the server's
                    // current time; a start time equal to the server time gives the same result
                    // either way.
                    Long now = startTime != null ? startTime : serverTime;

                    TaskMenuActionRunnable selectionTask =
                            new TaskMenuActionRunnable(h, primaryButton, secondaryLayout, secondaryButton,
                                    stateHolder, record, 1);

                    h.setupDialogLayout(pickerLayout, selected_date, primaryButton, now, selectionTask);
                }
                break;

                default:
                    {
                        TaskDetailFragment h = owner;
                        DialogConfig record = valueHolder;
                        Long selected_date = record.estCompleteMs;

                        Long dueTime = h.templateRecord.dueTime;
                        Long serverTime = h.timeFormatter.getServerTime();
                        // Same fallback as the start-time branch, but keyed on the template's due
                        // time.
                        Long now = dueTime != null ? dueTime : serverTime;

                        TaskMenuActionRunnable selectionTask =
                                new TaskMenuActionRunnable(h, primaryButton, secondaryLayout, secondaryButton,
                                        stateHolder, record, 0);

                        h.setupDialogLayout(pickerLayout, selected_date, primaryButton, now, selectionTask);
                    }
                    break;
            }
        }

    }
