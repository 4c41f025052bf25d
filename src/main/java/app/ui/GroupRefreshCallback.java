package app.ui;

import android.widget.LinearLayout;

/**
 * Run when the time adjuster of a task's detail closes: the task's buttons are drawn
 * again with the adjusted time.
 */
public class GroupRefreshCallback implements Runnable {
    public final TaskDetailFragment fragment;
    public final DialogConfig rowHolder;
    public final DialogConfig dueTime;
    public final LinearLayout layout;
    public final int kind;

    public GroupRefreshCallback(TaskDetailFragment fragment, DialogConfig rowHolder, DialogConfig dueTime, LinearLayout layout, int kind) {
        this.fragment = fragment;
        this.rowHolder = rowHolder;
        this.dueTime = dueTime;
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void run() {
        layout.removeAllViews();
        fragment.renderTaskButtons(layout, dueTime, rowHolder);
    }
}
