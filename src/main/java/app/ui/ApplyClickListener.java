/*
 * Handles a click that starts a dialog for a task record. On each click it disables the seven
 * buttons it holds. It then hands the fragment's setupDialogLayout the record's estCompleteMs, a
 * start time and a new TaskMenuActionRunnable. The start time is the template's startTime, or the
 * formatter's current time when that is null. All views and records are final fields set once by
 * the constructor, so one instance always acts on the same widgets and records.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class ApplyClickListener implements View.OnClickListener{
    public final TaskDetailFragment taskDetailFragment;


    /**
     * The constructor maps photoStartButton, photoEndButton, photoSaveButton, previewButton,
     * startImageButton, endImageButton and resetImagesButton to 1 through 7, in that order.
     */
    public final Button applyTogButt1;
    public final Button applyTogButt2;
    public final Button applyTogButt3;
    public final Button applyTogButt4;
    public final Button applyTogButt5;
    public final Button applyTogButt6;
    public final Button applyTogButt7;

    public final LinearLayout contentLayout;
    /**
     * Read for estCompleteMs on each click and also passed on to the runnable; helper is only
     * passed on to the runnable.
     */
    public final DialogConfig taskRecord;
    public final LinearLayout detailLayout;
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final DialogConfig helper;

    public ApplyClickListener(
            final TaskDetailFragment fragment,
            final Button photoStartButton,
            final Button photoEndButton,
            final Button photoSaveButton,
            final Button previewButton,
            final Button startImageButton,
            final Button endImageButton,
            final Button resetImagesButton,
            LinearLayout content, DialogConfig record, LinearLayout detail, ImageView left, ImageView right, DialogConfig eventRecord) {
        this.taskDetailFragment = fragment;
        this.applyTogButt1 = photoStartButton;
        this.applyTogButt2 = photoEndButton;
        this.applyTogButt3 = photoSaveButton;
        this.applyTogButt4 = previewButton;
        this.applyTogButt5 = startImageButton;
        this.applyTogButt6 = endImageButton;
        this.applyTogButt7 = resetImagesButton;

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

        // Disabling comes before the dialog is set up, and this method never re-enables the
        // buttons.
        this.applyTogButt1.setEnabled(false);
        this.applyTogButt2.setEnabled(false);
        this.applyTogButt3.setEnabled(false);
        this.applyTogButt4.setEnabled(false);
        this.applyTogButt5.setEnabled(false);
        this.applyTogButt6.setEnabled(false);
        this.applyTogButt7.setEnabled(false);

        final DialogConfig record = this.taskRecord;
        // Boxed Long values are passed along unchanged, null included.
        final Long authCode = record.estCompleteMs;
        final Long startTime = fragment.templateRecord.startTime;
        final Long currentTime = fragment.timeFormatter.currentTime();

        // A null template start falls back to now: with startTime null and currentTime 1000,
        // stateLong is 1000; with startTime 500 it stays 500.
        final Long stateLong = startTime != null ? startTime : currentTime;

        // detailLayout goes both to the layout call and into the runnable, so both act on the same
        // view.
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
