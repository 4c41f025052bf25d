package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Save button of a typed action of a task: kinds 0 to 2 are the text, count and amount,
 * 3 to 5 the second and 6 to 8 the third of each. Stores the typed value on the event and the task.
 */
public final class ValueSaveClickListener implements View.OnClickListener {
    // the DetailButtonAction that stores each kind's value
    public static final int[] ACTIONS = {3, 7, 8, 0, 4, 2, 5, 1, 6};

    public final TaskDetailFragment fragment;
    public final Button saveButton;
    public final EditText input;
    public final LinearLayout buttonLayout;
    public final DialogConfig task;
    public final LinearLayout row;
    public final DialogConfig event;
    public final int kind;

    public ValueSaveClickListener(TaskDetailFragment fragment, Button saveButton, EditText input, LinearLayout buttonLayout,
                                  DialogConfig task, LinearLayout row, DialogConfig event, int kind) {
        this.fragment = fragment;
        this.saveButton = saveButton;
        this.input = input;
        this.buttonLayout = buttonLayout;
        this.task = task;
        this.row = row;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        fragment.applyFieldChanges();
        new DetailButtonAction(fragment, input, event, task, row, ACTIONS[kind]).run();
    }
}
