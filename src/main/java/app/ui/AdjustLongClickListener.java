package app.ui;

import android.view.View;

/**
 * Long click on the minus (kind 0) or plus (kind 1) button of a task's estimated completion:
 * moves the estimate by one minute, the direction taken from the button's tag.
 */
public final class AdjustLongClickListener implements View.OnLongClickListener {
    public final TaskDetailFragment fragment;
    public final int kind;

    public AdjustLongClickListener(TaskDetailFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        fragment.btnEstCompleteAdjustOnLongClick(view);
        return true;
    }
}
