/*
 * Handles a long press on a button held by a BeaconMemberView: the button flips between VISIBLE
 * and GONE, and the host view then refreshes its scan state.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

import app.beacon.BeaconDevice;

import java.util.Locale;

/**
 * Toggles the button's visibility on long press.
 */
public final class LongClickToggleListener implements View.OnLongClickListener {

    public final BeaconMemberView host;
    public final Button button;

    public LongClickToggleListener(BeaconMemberView host, Button button) {
        this.host = host;
        this.button = button;
    }

    @Override
    public final boolean onLongClick(View view) {
        Locale locale = this.host.parentScreen.app.locale;
        button.setVisibility(button.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        this.host.refreshScanState();
        BeaconDevice bridge = (BeaconDevice)view.getTag();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
