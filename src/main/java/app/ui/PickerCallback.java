package app.ui;

import android.widget.TextView;

/**
 * Finish of a member sensor's readings request (kind 0): the member dialog stops showing it is busy;
 * when the request failed, the reading's title shows why.
 */
public final class PickerCallback implements Runnable {
    public final MemberDialog dialog;
    public final ApiAsyncTask response;
    public final TextView titleView;
    public final TextView dateView;
    public final TextView timeView;
    public final int kind;

    public PickerCallback(MemberDialog dialog, ApiAsyncTask response, TextView titleView, TextView dateView, TextView timeView, int kind) {
        this.dialog = dialog;
        this.response = response;
        this.titleView = titleView;
        this.dateView = dateView;
        this.timeView = timeView;
        this.kind = kind;
    }

    @Override
    public final void run() {
        dialog.setLoading(false);
        if (response.errorText != null) {
            titleView.setText(response.errorText);
        }
    }
}
