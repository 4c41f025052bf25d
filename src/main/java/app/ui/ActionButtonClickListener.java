package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public final class ActionButtonClickListener implements View.OnClickListener {
    public final int action;
    public final TaskDetailFragment owner;
    public final LinearLayout layout;
    public final DialogConfig state;
    public final Button button;
    public final DialogConfig holder;

    public ActionButtonClickListener(TaskDetailFragment owner, LinearLayout layout, DialogConfig state, Button button, DialogConfig holder, int action) {
        this.action = action;
        this.owner = owner;
        this.layout = layout;
        this.state = state;
        this.button = button;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        TaskDetailFragment dialog;
        Long storedTime;
        Long now;
        Long time;
        Long referenceTime;
        switch (this.action) {
            case 0:
                dialog = this.owner;
                storedTime = dialog.templateRecord.spanTime;
                now = dialog.timeFormatter.getCurrentTime();
                time = storedTime == null ? now : storedTime;
                dialog.templateRecord.spanTime = null;
                referenceTime = this.state.estCompleteMs;
                dialog.showTimeAdjust(this.layout, referenceTime, this.button, time, new SyncTimestampTask(dialog, this.button, this.holder, this.state, 0));
                return;
            case 1:
                dialog = this.owner;
                dialog.getClass();
                referenceTime = this.state.estCompleteMs;
                storedTime = dialog.templateRecord.secondTime;
                now = dialog.timeFormatter.getCurrentTime();
                time = storedTime == null ? now : storedTime;
                dialog.showTimeAdjust(this.layout, referenceTime, this.button, time, new SyncTimestampTask(dialog, this.button, this.holder, this.state, 3));
                return;
            case 2:
                dialog = this.owner;
                dialog.getClass();
                referenceTime = this.state.estCompleteMs;
                storedTime = dialog.templateRecord.thirdTime;
                now = dialog.timeFormatter.getCurrentTime();
                time = storedTime == null ? now : storedTime;
                dialog.showTimeAdjust(this.layout, referenceTime, this.button, time, new SyncTimestampTask(dialog, this.button, this.holder, this.state, 1));
                return;
            default:
                dialog = this.owner;
                dialog.getClass();
                referenceTime = this.state.estCompleteMs;
                storedTime = dialog.templateRecord.fourthTime;
                now = dialog.timeFormatter.getCurrentTime();
                time = storedTime != null ? storedTime : now;
                dialog.showTimeAdjust(this.layout, referenceTime, this.button, time, new SyncTimestampTask(dialog, this.button, this.holder, this.state, 2));
        }
    }
}
