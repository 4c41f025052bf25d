/*
 * Handles a press on a member dialog's picker button. It resets the toggle, then, if enabled and
 * the beacon source is lit, gathers the sessionId of each SensorDialog entry in the source's
 * deviceRecord. It passes that list to the picker's requestSensorValues together with two
 * callbacks. One ApiAsyncTask instance is handed to both callbacks and to the request, so the
 * progress callback and the result callback work on the same response object.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.beacon.BeaconDevice;
import app.device.SensorDialog;

import java.util.ArrayList;

public final class ListPickerClickListener implements View.OnClickListener {
    public final MemberDialog owner;
    public final ToggleButton toggle;
    public final boolean enabled;
    public final BeaconDevice source;
    public final TextView titleView;
    public final TextView dateView;
    public final TextView timeView;
    public final MemberRecord holder;
    public final Button button;

    public ListPickerClickListener(MemberDialog dialog, ToggleButton toggle, boolean enabled, BeaconDevice source, TextView titleView, TextView dateView, TextView timeView, MemberRecord holder, Button button) {
        this.owner = dialog;
        this.toggle = toggle;
        this.enabled = enabled;
        this.source = source;
        this.titleView = titleView;
        this.dateView = dateView;
        this.timeView = timeView;
        this.holder = holder;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        MemberDialog dialog = this.owner;
        dialog.getClass();
        // The toggle is unchecked on every click, even when disabled or when the request is
        // skipped below.
        this.toggle.setChecked(false);
        if (this.enabled) {
            BeaconDevice source = this.source;
            // lightOn is an object that may be null; a null source, a null lightOn or a zero value
            // all end the click without a request.
            if (source == null || source.lightOn == null || source.lightOn == 0) {
                return;
            }
            // entries must be a SensorDialog array, as the cast requires. Its length sets how many
            // session IDs are sent.
            int length = ((SensorDialog[]) source.deviceRecord.entries).length;
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.clear();
            for (int i = 0; i < length; i++) {
                arrayList.add((String) ((SensorDialog[]) source.deviceRecord.entries)[i].sessionId);
            }
            ApiAsyncTask response = new ApiAsyncTask();
            // The trailing 0 goes to PickerCallback, and the result callback gets the source,
            // holder and button so it can act on the reply.
            this.owner.app.picker.requestSensorValues(response, this.owner.app.mainActivity.activeConfig, null, null, arrayList, new PickerCallback(dialog, response, this.titleView, this.dateView, this.timeView, 0), new PickerResultCallback(dialog, this.dateView, response, source, this.holder, this.button, this.timeView));
        }
    }
}
