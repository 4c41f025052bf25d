package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class ApplyClickListener implements View.OnClickListener{
    public final TaskDetailFragment taskDetailFragment;


    public final Button applyTogButt1;
    public final Button applyTogButt2;
    public final Button applyTogButt3;
    public final Button applyTogButt4;
    public final Button applyTogButt5;
    public final Button applyTogButt6;
    public final Button applyTogButt7;

    public final LinearLayout contentLayout;
    public final DialogConfig taskRecord;
    public final LinearLayout detailLayout;
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final DialogConfig helper;

    public ApplyClickListener(
            final TaskDetailFragment fragment,
            final Button button1,
            final Button button2,
            final Button button3,
            final Button button4,
            final Button button5,
            final Button button6,
            final Button button7,
            LinearLayout content, DialogConfig record, LinearLayout detail, ImageView left, ImageView right, DialogConfig eventRecord) {
        this.taskDetailFragment = fragment;
        this.applyTogButt1 = button1;
        this.applyTogButt2 = button2;
        this.applyTogButt3 = button3;
        this.applyTogButt4 = button4;
        this.applyTogButt5 = button5;
        this.applyTogButt6 = button6;
        this.applyTogButt7 = button7;

        this.contentLayout = content;
        this.taskRecord = record;
        this.detailLayout = detail;
        this.leftIcon = left;
        this.rightIcon = right;
        this.helper = eventRecord;
    }

    @Override
    public final void onClick(final View parent){
        final TaskDetailFragment fragment = this.taskDetailFragment;

        this.applyTogButt1.setEnabled(false);
        this.applyTogButt2.setEnabled(false);
        this.applyTogButt3.setEnabled(false);
        this.applyTogButt4.setEnabled(false);
        this.applyTogButt5.setEnabled(false);
        this.applyTogButt6.setEnabled(false);
        this.applyTogButt7.setEnabled(false);

        final DialogConfig record = this.taskRecord;
        final Long authCode = record.estCompleteMs;
        final Long startTime = fragment.templateRecord.startTime;
        final Long currentTime = fragment.timeFormatter.currentTime();

        final Long stateLong = startTime != null ? startTime : currentTime;

        fragment.setupDialogLayout(
                this.contentLayout, authCode, this.detailLayout, stateLong,
                new TaskMenuActionRunnable(
                        fragment,
                        leftIcon,
                        rightIcon,
                        this.helper,
                        record,
                        this.detailLayout
                )
        );
    }

}
